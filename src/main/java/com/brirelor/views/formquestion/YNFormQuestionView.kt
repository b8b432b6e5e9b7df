/*
 * Shows a yes/no question as a horizontal row in which the title takes the spare width and the
 * content keeps its natural size. The answer lives in the question's first answer item as text,
 * and the view's selected state reflects it. Each tap flips the selection and writes "true" or
 * "false" back to that item.
 */
package com.brirelor.views.formquestion

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

import com.brirelor.R
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem

/**
 * Yes/No question
 */
class YNFormQuestionView(
    context: Context,
    allQuestions: List<FormQuestion>,
    question: FormQuestion,
    textColor: Int,
    isEnabled: Boolean
) : BaseFormQuestionView(context, allQuestions, question, textColor, isEnabled) {

    override fun getContentLayoutId(): Int = R.layout.item_survey_question_yn

    init {
        init()
    }

    protected override fun init() {
        super.init()
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        if (mContentView != null) {
            val lp = mContentView.layoutParams as LinearLayout.LayoutParams
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            mContentView.layoutParams = lp
        }

        if (mTitleView != null) {
            val lp = mTitleView.layoutParams as LinearLayout.LayoutParams
            // Zero width with weight 1 lets the title fill whatever space the content leaves.
            lp.width = 0
            lp.weight = 1f
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            mTitleView.layoutParams = lp
        }

        // Makes sure a first answer item exists, so the read below and the click handler can index
        // 0; a new question starts as "false".
        if (mQuestion.answers.size == 0) {
            val item = FormQuestionItem()
            item.title = "false"
            mQuestion.addAnswer(item)
        }
        // Both "true" and "1" count as yes, but a tap only ever writes "true" or "false".
        isSelected = "true" == (mQuestion.answers[0] as FormQuestionItem).title ||
                "1" == (mQuestion.answers[0] as FormQuestionItem).title

        setOnClickListener { v ->
            v.isSelected = !v.isSelected

            val item = mQuestion.answers[0] as FormQuestionItem
            item.title = v.isSelected.toString()
        }

        if (!isEnabled || (mQuestion.questionType != null &&
                    (mQuestion.questionType == "EVE" || mQuestion.questionType == "PRO") &&
                    mQuestion.questionFormat != null &&
                    (mQuestion.questionFormat == "FNM" || mQuestion.questionFormat == "FMJ"))
        )
            // Uses the same read-only rule as the dictation question: the view is disabled
            // outright, or its type and format codes match the listed values.
            setEnabled(false)
    }
}
