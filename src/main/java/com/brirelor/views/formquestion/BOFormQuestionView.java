/*
 * Shows a yes/no question as one selectable row, with the title on the left taking the free width
 * and the content wrapping on the right. The answer lives in the title of the question's first
 * answer: the row starts selected for "true" or "1", and each click flips the selection and writes
 * back "true" or "false".
 */
package com.brirelor.views.formquestion;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.List;

public class BOFormQuestionView extends BaseFormQuestionView {

    public BOFormQuestionView(Context context, List<FormQuestion> allQuestions, FormQuestion question, int textColor, boolean enabled) {
        super(context, allQuestions, question, textColor, enabled);

        init();
    }

    @Override
    protected void init() {
        super.init();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        if (mContentView != null) {
            LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            mContentView.setLayoutParams(params);
        }

        // A width of 0 with weight 1 lets the title take all the width the content does not use.
        if (mTitleView != null) {
            LayoutParams params = (LayoutParams) mTitleView.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            params.height = LayoutParams.WRAP_CONTENT;

            mTitleView.setLayoutParams(params);


        }
        // A question without answers gets one titled "false", so get(0) below always has an
        // element.
        if (mQuestion.getAnswers().size() == 0) {
            FormQuestionItem item = new FormQuestionItem();
            item.setTitle("false");
            mQuestion.addAnswer(item);
        }
        setSelected("true".equals(mQuestion.getAnswers().get(0).getTitle()) || "1".equals(mQuestion.getAnswers().get(0).getTitle()));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                // String.valueOf writes "true" or "false", so an answer stored as "1" is rewritten
                // on the first click.
                mQuestion.getAnswers().get(0).setTitle(String.valueOf(view.isSelected()));
            }
        });
        if (!isEnabled()||(mQuestion.getQuestionType()!=null&&
                (mQuestion.getQuestionType().equals("EVE")||mQuestion.getQuestionType().equals("PRO"))
                        &&mQuestion.getQuestionFormat()!=null
                        &&(mQuestion.getQuestionFormat().equals("FNM")||mQuestion.getQuestionFormat().equals("FMJ")))) {
            // A disabled view ignores clicks, so this also stops the toggle.
            setEnabled(false);
        }
    }

    @Override
    int getContentLayoutId() {
        return R.layout.item_survey_question_bo2;
    }
}
