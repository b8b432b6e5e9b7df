/*
 * Shows a question's options as one line of tappable rounded chips, where any number of them can
 * be selected, and keeps the question's answers list in step with taps. setItems first trims the
 * stored answers to those still offered. setText then builds the text from one getSpan per option.
 * Each span's click handler edits the answers, rebuilds the whole text through setText and informs
 * the listener. The answers list on mQuestion is the shared state that decides each chip's style.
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
 * Tagme Nhiều Lựa Chọn
 */
class TNFormQuestionView constructor(
        context: Context,
        allQuestions: List<FormQuestion>,
        question: FormQuestion,
        textColor: Int,
        isEnabled: Boolean,
        mListener: OnQuestionAnswerChangedListener?
) : BaseFormQuestionView(context, allQuestions, question, textColor, isEnabled) {

    interface OnQuestionAnswerChangedListener {
        fun onQuestionAnswerChanged(question: FormQuestion, answer: FormQuestionItem, isChecked: Boolean)
    }

    // Assigned in the init block below, which runs after this initializer, so the constructor's
    // listener is kept rather than reset to null.
    internal var mListener: OnQuestionAnswerChangedListener? = null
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
        // ClickableSpan taps are only delivered when LinkMovementMethod is set; the transparent
        // highlight hides the tap flash.
        tvQuestionItems.movementMethod = LinkMovementMethod.getInstance()
        tvQuestionItems.highlightColor = Color.TRANSPARENT
    }

    // A stored answer is kept only if its non-null id matches an option, and the option's own
    // instance replaces it, so answers hold the objects the spans are built from. Example: answers
    // with ids 1 and 2 and items with ids 2 and 3 leave only item 2 in the answers, and answer 1
    // is reported to the listener as unchecked.
    fun setItems(items: MutableList<FormQuestionItem>) {
        val itemsToRemove = mutableListOf<FormQuestionItem>()
        val selectedItems = mutableListOf<FormQuestionItem>()
        for (answer in mQuestion.answers) {
            var isSelected = false
            for (item in items) {
                if (answer.id != null && answer.id == item.id) {
                    selectedItems.add(item)
                    isSelected = true
                    break
                }
            }
            if (!isSelected) {
                itemsToRemove.add(answer)
            }
        }
        mQuestion.answers.clear()
        mQuestion.answers.addAll(selectedItems)
        // Removals are reported only after the text has been redrawn.
        setText(items)
        if (mListener != null) {
            for (item in itemsToRemove) {
                mListener!!.onQuestionAnswerChanged(mQuestion, item, false)
            }
        }
    }

    // The whole title gets one style span, chosen by current membership in the answers, and one
    // click span over the same range.
    fun getSpan(item: FormQuestionItem, items: MutableList<FormQuestionItem>): SpannableString {
        val spaceStr = SpannableString(item.title)
        if (mQuestion.answers.contains(item)) {
            spaceStr.setSpan(RoundedBackgroundSpan(-0x8e6131, -0x1, textSize), 0, item.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spaceStr.setSpan(RoundedBackgroundSpan(-0x333334, -0xbbbbbc, textSize), 0, item.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spaceStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Toggles membership, then rebuilds every span, because each span's style was
                // fixed when it was built. The listener gets isChecked true when the item was just
                // added.
                val exists = mQuestion.answers.contains(item)
                if (exists) {
                    mQuestion.answers.remove(item)
                } else {
                    mQuestion.answers.add(item)
                }
                setText(items)
                if (mListener != null) {
                    mListener!!.onQuestionAnswerChanged(mQuestion, item, !exists)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drops the default link underline.
                ds.isUnderlineText = false
            }
        }, 0, item.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spaceStr
    }

    private fun setText(items: MutableList<FormQuestionItem>) {
        val ssb = SpannableStringBuilder()
        for (item in items) {
            ssb.append(getSpan(item, items))
            // indexOf finds the first equal item, so a repeat of an earlier item is followed by a
            // space even when it is last.
            if ((items.indexOf(item)) < (items.size - 1)) {
                ssb.append(" ")
            }
        }
        tvQuestionItems.text = ssb
    }

    internal open val contentLayoutId: Int
        get() = R.layout.item_survey_question_to
}
