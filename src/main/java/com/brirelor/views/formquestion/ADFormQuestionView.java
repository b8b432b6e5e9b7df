/*
 * Shows a question's first answer in a text field whose clicks go to a caller-supplied listener
 * along with the question. The field is disabled and drawn without a background when the view is
 * disabled, or when a type of EVE or PRO comes with a format of FNM or FMJ.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;

import java.util.List;

public class ADFormQuestionView extends BaseFormQuestionView {
    private EditText mEditText;

    private OnQuestionClickListener mOnClickListener;

    public ADFormQuestionView(Context context, List<FormQuestion> allQuestions, FormQuestion question, int textColor, boolean enabled, OnQuestionClickListener onClickListener) {
        super(context, allQuestions, question, textColor, enabled);
        this.mOnClickListener = onClickListener;
        init();
    }

    @Override
    protected void init() {
        super.init();
        mEditText = (EditText) findViewById(R.id.edt_answer);
        updateText();
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes the click do nothing.
                if (mOnClickListener != null) mOnClickListener.onClick(mQuestion);
            }
        });
        if (!isEnabled()||(mQuestion.getQuestionType()!=null&&
                (mQuestion.getQuestionType().equals("EVE")||mQuestion.getQuestionType().equals("PRO"))
                        &&mQuestion.getQuestionFormat()!=null
                        &&(mQuestion.getQuestionFormat().equals("FNM")||mQuestion.getQuestionFormat().equals("FMJ")))) {
            // Disabled fields keep the question's text color on a transparent background.
            setEnabled(false);
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setTextColor(mTextColor);
            mEditText.setEnabled(false);
        }

    }

    /**
     * Leaves the text as it is when the question has no answers; callers can run it again after
     * changing the first answer.
     */
    public void updateText(){
        if (mQuestion.getAnswers().size() > 0) {
            mEditText.setText(mQuestion.getAnswers().get(0).getTitle());
        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_dt2;
    }

    public interface OnQuestionClickListener {
        public void onClick(FormQuestion question);
    }
}
