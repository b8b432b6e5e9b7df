/*
 * A title-only question entry that adds no content layout, returning 0 as its id, and enlarges the
 * question title to 20 scaled pixels.
 */
package com.brirelor.views.formquestion;

import android.content.Context;

import com.brirelor.objects.FormQuestion;

import java.util.List;

public class DSFormQuestionView extends BaseFormQuestionView {

    public DSFormQuestionView(Context context, List<FormQuestion> allSubQuestions, FormQuestion question, int questionNumber, boolean formEditable) {
        super(context, allSubQuestions, question, questionNumber, formEditable);
        init();
    }

    protected void init(){
        super.init();

        mTvTitle.setTextSize(20f);

    }

    @Override
    int getContentLayoutId() {
        return 0;
    }
}
