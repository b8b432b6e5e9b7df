/*
 * Shows one month as a calendar grid for a form question and lets the user toggle answer items by
 * tapping days. init reads the month and year from the question, writes the month label and builds
 * a CalendarAdapter, which lays out whole Monday-to-Sunday weeks in a seven-column grid. setItems
 * maps each available item by its itemValue, which the adapter matches against a day number as
 * text. It also trims the question's answers to those items. A tap adds or removes the day's item
 * in mQuestion.answers, reports the change through mListener and redraws the grid.
 */
package com.brirelor.views.formquestion

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.controls.SessionManager
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.MyDate

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap

import kotlinx.android.synthetic.main.item_survey_question_ca.view.*
import kotlinx.android.synthetic.main.item_survey_question_ca_item.view.*

class CAFormQuestionView : BaseFormQuestionView {
    private lateinit var mItems: List<FormQuestionItem>
    private lateinit var mAdapter: CalendarAdapter
    // Cells look items up with the day of month as text, so an item whose itemValue is "15"
    // belongs to day 15; a later item with the same itemValue replaces an earlier one.
    var mItemValues = TreeMap<String, FormQuestionItem>()
    // After init this holds the first day of the shown month, and the adapter reads it once, when
    // it is built.
    private val mDate = Calendar.getInstance()

    private lateinit var mLocale: Locale

    var mListener: OnQuestionAnswerChangedListener? = null

    constructor(context: Context, allQuestions: List<FormQuestion>, question: FormQuestion, textColor: Int,
                isEnabled: Boolean, mListener: OnQuestionAnswerChangedListener?) : super(
        context,
        allQuestions,
        question,
        textColor,
        isEnabled
    ) {
        this.mListener = mListener
        init()
    }

    override fun init() {
        super.init()

        val sessionManager = SessionManager(context)
        mLocale = Locale(sessionManager.getLanguage())

        try {
            val sdf = SimpleDateFormat("M yyyy", Locale.getDefault())
            // questNb1 is read as the month number and questNb2 as the year, so "3 2021" gives
            // March 2021; if parsing fails, mDate keeps the current date and the current month is
            // shown.
            mDate.time = sdf.parse("${mQuestion.questNb1} ${mQuestion.questNb2}")
        } catch (e: ParseException) {
        }

        mDate.set(Calendar.DAY_OF_MONTH, 1)
        val monthFormat = SimpleDateFormat("MMMM yyyy", mLocale)
        val month = monthFormat.format(mDate.time)
        tvMonth.text = "${month.substring(0, 1).toUpperCase()}${month.substring(1)}"

        // Seven columns, so each row of cells is one week.
        val layoutManager = GridLayoutManager(context, 7)
        layoutManager.setAutoMeasureEnabled(true)
        listDate.layoutManager = layoutManager
        // This must come after mDate is set, because the adapter builds all its cells in its init
        // block; changing mDate later does not rebuild them.
        mAdapter = CalendarAdapter()
        listDate.adapter = mAdapter

        // Only EVE and PRO questions are checked further, and for them an FNM or FMJ format turns
        // off tap handling.
        if (mQuestion.questionType == null || mQuestion.questionType != "EVE" && mQuestion.questionType != "PRO") {
            return
        }

        if (mQuestion.questionFormat != null && (mQuestion.questionFormat == "FNM" || mQuestion.questionFormat == "FMJ")) {
            isEnabled = false
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.item_survey_question_ca
    }

    // Rebuilds the day-to-item map from items and redraws. With isReset, answers become the
    // question's own questions when its type is "CA". Otherwise each answer whose id matches an
    // item id is replaced by that item, and answers that newItems does not contain are collected
    // in unchanged.
    fun setItems(items: List<FormQuestionItem>, isReset: Boolean) {
        val unchanged = ArrayList<FormQuestionItem>()
        val newItems = ArrayList<FormQuestionItem>()

        mItemValues.clear()
        for (item in items) {
            mItemValues[item.itemValue] = item
        }

        if (isReset) {
            if (mQuestion.type == "CA") {
                newItems.addAll(mQuestion.questions)
            }
        } else {
            for (newItem in mQuestion.answers) {
                for (oldItem in items) {
                    if (newItem.id != null && newItem.id == oldItem.id) {
                        newItems.add(oldItem)
                        break
                    }
                }
                if (!newItems.contains(newItem)) {
                    unchanged.add(newItem)
                }
            }
        }

        mItems = items
        mAdapter.notifyDataSetChanged()

        // An empty items list leaves the current answers as they are.
        if (!items.isEmpty()) {
            mQuestion.answers.clear()
            mQuestion.answers.addAll(newItems)
        }

        // Each collected answer is reported as unchecked.
        mListener?.run {
            for (newItem in unchanged) {
                onQuestionAnswerChanged(mQuestion, newItem, false)
            }
        }
    }

    inner class CalendarAdapter : RecyclerView.Adapter<CalendarAdapter.ViewHolder>() {
        private val mDatesOfMonth = ArrayList<MyDate>()
        val mDates: ArrayList<MyDate>

        init {
            mDates = ArrayList<MyDate>()

            val calendar = Calendar.getInstance()
            calendar.time = mDate.time

            // Weeks start on Monday: fill in the trailing days of the previous month
            val weekDaysBefore = if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                6
            } else {
                calendar.get(Calendar.DAY_OF_WEEK) - 2
            }
            for (i in 0 until weekDaysBefore) {
                calendar.add(Calendar.DATE, -1)

                val date = MyDate()

                date.date = calendar.get(Calendar.DATE)
                date.month = calendar.get(Calendar.MONTH)
                date.year = calendar.get(Calendar.YEAR)

                // Inserted at the front because the loop walks backwards in time.
                mDates.add(0, date)
            }

            // Steps forward again to the 1st of the month.
            calendar.add(Calendar.DATE, weekDaysBefore)

            // The loop stops on the 1st of the next month.
            while (calendar.get(Calendar.MONTH) == mDate.get(Calendar.MONTH)) {
                val date = MyDate()

                date.date = calendar.get(Calendar.DATE)
                date.month = calendar.get(Calendar.MONTH)
                date.year = calendar.get(Calendar.YEAR)

                // Only these days can be selected; the padding days are kept in mDates alone.
                mDatesOfMonth.add(date)
                mDates.add(date)

                calendar.add(Calendar.DATE, 1)
            }

            // Fill in the leading days of the next month up to the end of the last week
            if (calendar.get(Calendar.DAY_OF_WEEK) > 2) {
                val weekDaysLeft = 7 - calendar.get(Calendar.DAY_OF_WEEK)
                for (i in 0..weekDaysLeft) {
                    val date = MyDate()

                    date.date = calendar.get(Calendar.DATE)
                    date.month = calendar.get(Calendar.MONTH)
                    date.year = calendar.get(Calendar.YEAR)

                    mDates.add(date)
                    calendar.add(Calendar.DATE, 1)
                }

                if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                    val date = MyDate()

                    date.date = calendar.get(Calendar.DATE)
                    date.month = calendar.get(Calendar.MONTH)
                    date.year = calendar.get(Calendar.YEAR)

                    mDates.add(date)
                }
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                val date = MyDate()

                date.date = calendar.get(Calendar.DATE)
                date.month = calendar.get(Calendar.MONTH)
                date.year = calendar.get(Calendar.YEAR)

                mDates.add(date)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_survey_question_ca_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val date = mDates[position]
            holder.itemView.tvDate.text = "${date.date}"

            // Padding days keep their cell so the grid stays aligned, but their number is hidden
            // and they are disabled.
            if (mDatesOfMonth.contains(date)) {
                holder.itemView.tvDate.visibility = View.VISIBLE

                // Days in the month with no matching item are shown but disabled.
                if (mItemValues.containsKey("${date.date}")) {
                    holder.itemView.isEnabled = true
                    holder.itemView.isSelected = mQuestion.answers.contains(mItemValues["${date.date}"])
                } else {
                    holder.itemView.isEnabled = false
                }
            } else {
                holder.itemView.isEnabled = false
                holder.itemView.tvDate.visibility = View.INVISIBLE
            }

        }

        override fun getItemCount(): Int {
            return mDates.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // This reads the enclosing question view's enabled flag, set in init, not
                        // the cell's own flag.
                        if (isEnabled) {
                            val date = mDates[layoutPosition]
                            val newAnswer = mItemValues["${date.date}"]

                            val isSelected = mQuestion.answers.contains(mItemValues["${date.date}"])
                            if (isSelected) {
                                mQuestion.answers.remove(mItemValues["${date.date}"])
                            } else {
                                mQuestion.answers.add(newAnswer)
                            }

                            // isChecked is true when the item has just been added.
                            mListener?.onQuestionAnswerChanged(mQuestion, newAnswer!!, !isSelected)
                            // Redraws every cell so the selection state follows mQuestion.answers.
                            notifyDataSetChanged()
                        }
                    }
                })
            }
        }
    }

    interface OnQuestionAnswerChangedListener {
        fun onQuestionAnswerChanged(question: FormQuestion, answer: FormQuestionItem, isChecked: Boolean)
    }
}
