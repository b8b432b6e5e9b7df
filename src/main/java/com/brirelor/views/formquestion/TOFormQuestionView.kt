/*
 * Shows a question's options as tappable rounded chips where one option stays selected whenever
 * any options exist, and stores that choice as the first entry of the question's answers list.
 * setItems carries an earlier choice over to the new options or falls back to the first option.
 * setText then builds one getSpan per option. Tapping a chip replaces the answer, redraws every
 * chip and reports the new and previous items to the listener.
 */
package com.brirelor.views.formquestion

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.brirelor.R
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.utils.Utils
import com.brirelor.views.RoundedBackgroundSpan
import kotlinx.android.synthetic.main.item_survey_question_to.view.*

/**
 * Tagme Một Lựa Chọn
 */
class TOFormQuestionView constructor(
        context: Context,
        allQuestions: List<FormQuestion>,
        question: FormQuestion,
        textColor: Int,
        isEnabled: Boolean,
        mListener: OnQuestionAnswerChangedListener?
) : BaseFormQuestionView(context, allQuestions, question, textColor, isEnabled) {

    // Set in the init block, which runs after this initializer, so the passed listener is kept.
    private var mListener: OnQuestionAnswerChangedListener? = null
    var textSize = 0f

    init {
        this.mListener = mListener
        textSize = Utils.convertDpToPixel(16f, context)
        init()
    }

    override fun getContentLayoutId(): Int {
        return contentLayoutId
    }

    override fun init() {
        super.init()
        // Needed for ClickableSpan taps to fire; the transparent highlight hides the tap flash.
        tvQuestionItems.movementMethod = LinkMovementMethod.getInstance()
        tvQuestionItems.highlightColor = Color.TRANSPARENT
    }

    fun setItems(items: MutableList<FormQuestionItem>) {
        var oldItem: FormQuestionItem? = null
        val newAnswers = mutableListOf<FormQuestionItem>()
        try {
            // The previous single answer is captured so the listener can be given it; with no
            // answers, there is no previous item and it stays null.
            if (mQuestion.answers.size > 0) {
                oldItem = mQuestion.answers[0]
            } else {
                oldItem = null
            }
            // Ids are compared with ==, so two null ids count as a match. The matching option's
            // instance replaces the stored answer.
            for (answer in mQuestion.answers) {
                for (item in items) {
                    if (answer.id == item.id) {
                        newAnswers.add(item)
                        break
                    }
                }
            }
        } catch (e: Exception) {
        }
        mQuestion.answers.clear()
        mQuestion.answers.addAll(newAnswers)
        // Falls back to the first option when nothing carried over. Example: a stored answer with
        // id 5 and items with ids 1 and 2 give no match, so the answer becomes item 1 and the
        // listener gets item 1 with old item 5. With an empty items list the answers stay empty
        // and no call is made.
        if (mQuestion.answers.size == 0 && items.size > 0) mQuestion.answers.add(items[0])
        setText(items)
        // Only a change of id is reported, so re-supplying the same options makes no call.
        if (mQuestion.answers.size > 0 && mListener != null && (oldItem == null || oldItem.id != mQuestion.answers[0].id)) {
            mListener!!.onQuestionAnswerChanged(mQuestion, mQuestion.answers[0], oldItem)
        }
    }

    // The chip style is fixed here from whether the item is in the answers, which is why every
    // change redraws all chips.
    fun getSpan(item: FormQuestionItem, items: MutableList<FormQuestionItem>): SpannableString {
        val spaceStr = SpannableString(item.title)
        if (mQuestion.answers.contains(item)) {
            spaceStr.setSpan(RoundedBackgroundSpan(-0x8e6131, -0x1, textSize), 0, item.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spaceStr.setSpan(RoundedBackgroundSpan(-0x333334, -0xbbbbbc, textSize), 0, item.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spaceStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The previous answer is captured before clearing. Tapping the already chosen item
                // still calls the listener, with that item as both the new and the previous one.
                var oldItem: FormQuestionItem? = null
                if (mQuestion.answers.size > 0) {
                    oldItem = mQuestion.answers[0]
                }
                mQuestion.answers.clear()
                mQuestion.answers.add(item)
                setText(items)
                if (mListener != null) {
                    mListener!!.onQuestionAnswerChanged(mQuestion, item, oldItem)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 0, item.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spaceStr
    }

    private fun setText(items: MutableList<FormQuestionItem>) {
        val ssb = SpannableStringBuilder()
        for (item in items) {
            ssb.append(getSpan(item, items))
            // Chips are separated by one space with none after the last, except after a repeat of
            // an earlier equal item, since indexOf returns the first match.
            if ((items.indexOf(item)) < (items.size - 1)) {
                ssb.append(" ")
            }
        }
        tvQuestionItems.text = ssb
    }

    internal open val contentLayoutId: Int
        get() = R.layout.item_survey_question_to

    // previousItem is null when no answer was stored before the change.
    interface OnQuestionAnswerChangedListener {
        fun onQuestionAnswerChanged(question: FormQuestion, answer: FormQuestionItem, previousItem: FormQuestionItem?)

    }
}
