/*
 * Shows a question's first answer title in a text field and hands the question to a listener when
 * the field is clicked. A view that is already disabled, or an EVE or PRO question in FNM or FMJ
 * format, gets a read-only field with a transparent background.
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.List;

public class CMFormQuestionView extends BaseFormQuestionView {

    public interface OnQuestionClickListener {
        void onClick(FormQuestion question);
    }

    private EditText mEditText;
    private TextView mTvLegend;
    private OnQuestionClickListener mOnClickListener;

    public CMFormQuestionView(Context context, List<FormQuestion> questions, FormQuestion question, int level, boolean showTitle, OnQuestionClickListener listener) {
        super(context, questions, question, level, showTitle);
        mOnClickListener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();

        mTvLegend = (TextView) findViewById(R.id.mTvLegend);
        mEditText = (EditText) findViewById(R.id.edt_answer);
        // The legend view is always hidden here.
        mTvLegend.setVisibility(View.GONE);

        updateText();

        // Clicks pass the whole question to the listener; with a null listener the click does
        // nothing.
        mEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.onClick(mQuestion);
            }
        });
        // The body is empty: the view is left as is only when it is enabled and the question is
        // not an EVE or PRO question in FNM or FMJ format, and every other case disables it.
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
        if(mQuestion.isOuvrageFormQuestIsMultiple()){
        }
    }

    /**
     * Only the first answer is shown; with no answers the field keeps whatever text it already
     * had.
     */
    public void updateText() {
        if (mQuestion.getAnswers().size() > 0) {
            mEditText.setText(mQuestion.getAnswers().get(0).getTitle());
        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_text_with_legend_uy;
    }
}
