/*
 * Shows a question's first answer title in a text field, with a space added after each comma, and
 * passes the question to a listener on click. A view that is already disabled, or an EVE or PRO
 * question in FNM or FMJ format, gets a read-only field with a transparent background.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.List;

public class COFormQuestionView extends BaseFormQuestionView {
    public interface OnQuestionClickListener {
        void onClick(FormQuestion question);
    }
    private EditText mEditText;
    private OnQuestionClickListener mOnClickListener;

    public COFormQuestionView(Context context, List<FormQuestion> questions, FormQuestion question, int level, boolean showTitle, OnQuestionClickListener listener) {
        super(context, questions, question, level, showTitle);
        mOnClickListener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();

        mEditText = (EditText) findViewById(R.id.edt_answer);

        updateText();

        mEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.onClick(mQuestion);
            }
        });
        // Empty body: only an enabled view whose question falls outside the EVE or PRO with FNM or
        // FMJ combination stays editable.
        if(isEnabled()
                && (mQuestion.getQuestionType()==null || (!mQuestion.getQuestionType().equals("EVE") && !mQuestion.getQuestionType().equals("PRO")) ||
                mQuestion.getQuestionFormat() == null ||
                (!mQuestion.getQuestionFormat().equals("FNM")&&!mQuestion.getQuestionFormat().equals("FMJ")) )){

        }else{
            setEnabled(false);
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setEnabled(false);
        }
    }

    public void updateText() {
        if (mQuestion.getAnswers().size() > 0) {
            // Example: a title "Mon,Tue" is shown as "Mon, Tue". With no answers the field is left
            // unchanged.
            mEditText.setText(mQuestion.getAnswers().get(0).getTitle().replace(",", ", "));
        }
    }
    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_dt2;
    }
}
