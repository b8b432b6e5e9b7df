/*
 * Star-rating question view: a grid of star cells whose selection reflects the numeric title of
 * the question's first answer. init seeds an answer of 0 when there is none, then sizes the grid
 * at 6 or 10 cells depending on getQuestNb1. Tapping a cell replaces all answers with one holding
 * the cell's 1-based position and notifies the listener.
 */
package com.brirelor.views.formquestion

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.views.ScaledImageView

class STFormQuestionView(
    context: Context, allQuestions: List<FormQuestion>, question: FormQuestion,
    textColor: Int, isEnabled: Boolean, listener: OnQuestionAnswerChangedListener?
) :
    BaseFormQuestionView(context, allQuestions, question, textColor, isEnabled) {
    /**
     * Nullable; every call checks it first, so without a listener the answers still change but no
     * one is told.
     */
    internal var mListener: OnQuestionAnswerChangedListener?
    override fun getContentLayoutId(): Int {
        return R.layout.item_survey_question_st
    }

    override fun init() {
        super.init()
        if (mQuestion.getAnswers().isEmpty()) {
            val item = FormQuestionItem()
            item.setTitle("0")
            mQuestion.getAnswers().add(item)
            if (mListener != null) mListener!!.onQuestionAnswerChanged(mQuestion, item)
        }
        // Example: a getQuestNb1 of 5 gives 6, and 7 or more gives 10. The same count serves as
        // both span count and item count, so the stars fill one row.
        val maxStar = if (mQuestion.getQuestNb1() < 7) 6 else 10
        val listStar = findViewById<View>(R.id.listStar) as RecyclerView
        listStar.layoutManager = GridLayoutManager(context, maxStar)
        (findViewById<View>(R.id.listStar) as RecyclerView).adapter =
            STListAdapter(mQuestion, maxStar)
    }

    private inner class STListAdapter(var q: FormQuestion, var stars: Int) :
        RecyclerView.Adapter<STListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(getContext())
                .inflate(R.layout.item_survey_question_st_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            var sNb = 0
            if (q.getAnswers().size > 0) try {
                sNb = java.lang.Integer.parseInt(q.getAnswers()[0].getTitle())
            } catch (e: NumberFormatException) {
                // a non-numeric answer selects no star
            }
            val view = viewHolder.itemView.findViewById<View>(R.id.imvStar) as ScaledImageView
            // With an answer of 3, sNb is 3 and the cells at positions 0, 1 and 2 are selected; an
            // answer of 0 selects none.
            view.isSelected = position <= sNb - 1
        }

        override fun getItemCount(): Int {
            return stars
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
            itemView
        ) {
            init {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Taps only count while the enclosing view is enabled. A tap on position 4
                        // stores answer 5, and notifyDataSetChanged rebinds every cell so that
                        // positions 0 through 4 show as selected.
                        if (isEnabled) {
                            q!!.getAnswers().clear()
                            val answer = FormQuestionItem()
                            answer.setTitle((this@ViewHolder.getLayoutPosition() + 1).toString())
                            q!!.getAnswers().add(answer)
                            notifyDataSetChanged()
                            if (mListener != null) mListener!!.onQuestionAnswerChanged(q, answer)
                        }
                    }
                })
            }
        }
    }

    interface OnQuestionAnswerChangedListener {
        fun onQuestionAnswerChanged(question: FormQuestion, answer: FormQuestionItem)
    }

    /**
     * mListener is set before init() runs, so the listener also hears about the seeded 0 answer.
     */
    init {
        mListener = listener
        init()
    }
}
