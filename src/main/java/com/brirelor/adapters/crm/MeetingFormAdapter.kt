/*
 * Lists meeting forms, each row showing the date, the begin-end time and the title. A tapped row's
 * position goes to the function given at construction.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.objects.Form
import com.brirelor.utils.Configs
import java.util.ArrayList
import java.util.Date

class MeetingFormAdapter(
    private val onClickItem: (Int) -> Unit

) : RecyclerView.Adapter<MeetingFormAdapter.MeetingFormHolder>() {
    /**
     * The setter copies the given items into this adapter's own list instead of keeping the
     * caller's list, then redraws every row.
     */
    var meetings: MutableList<Form> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingFormHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_meeting_form, parent, false)
        return MeetingFormHolder(view, onClickItem)
    }

    override fun getItemCount(): Int {
        return meetings.size
    }

    override fun onBindViewHolder(holder: MeetingFormHolder, position: Int) {
        holder.bindData(meetings[position])
    }

    /**
     * Nested rather than inner, so it gets the click callback as a parameter; it reports
     * layoutPosition, the position as of the last layout pass.
     */
    class MeetingFormHolder(view: View, val onClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(view) {

        init {
            setIsRecyclable(false)
            itemView.setOnClickListener {
                onClick(layoutPosition)
            }
        }

        fun bindData(form: Form) {
            // Hour and minute are joined without padding, so an hour of 14 and a minute of 0 give
            // "14:0".
            val timeString =
                form.beginHour.toString() + ":" + form.beginMinute + " - " + form.endHour + ":" + form.endMinute
            itemView.findViewById<TextView>(R.id.mTvDate)?.text =
                    Configs.DATE_FORMATTER8.format(Date(form.dispoDay.toLong()))

            itemView.findViewById<TextView>(R.id.mTvTime)?.text = timeString
            itemView.findViewById<TextView>(R.id.mTvName)?.text = form.title

        }

    }
}
