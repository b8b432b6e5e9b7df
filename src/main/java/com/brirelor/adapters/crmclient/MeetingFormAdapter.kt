/*
 * Lists meeting forms one per row, showing the date, the time range and the title. The list setter
 * copies the new items into the held list and redraws. A tap on a row reports only its layout
 * position to the callback given at construction, so the caller must look the form up in the same
 * list.
 */
package com.brirelor.adapters.crmclient

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crmclient.Form
import com.brirelor.utils.Configs

import kotlinx.android.synthetic.main.view_holder_meeting_form.view.*

import java.util.Date

class MeetingFormAdapter(private val onClickItem: (Int) -> Unit) :
    RecyclerView.Adapter<MeetingFormAdapter.MeetingFormHolder>() {

    var meetings: MutableList<Form> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MeetingFormHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_holder_meeting_form, parent, false), onClickItem
    )

    override fun getItemCount() = meetings.size

    override fun onBindViewHolder(holder: MeetingFormHolder, position: Int) {
        holder.bindData(meetings[position])
    }

    class MeetingFormHolder(view: View, val onClick: ((Int) -> Unit)) : RecyclerView.ViewHolder(view) {

        init {
            // This keeps RecyclerView from putting this holder back in its pool for reuse at other
            // positions.
            setIsRecyclable(false)

            itemView.setOnClickListener {
                // Only the position is passed on, not the Form itself.
                onClick.invoke(layoutPosition)
            }
        }

        fun bindData(meeting: Form) {
            val originTime = "${meeting.beginHour}:${meeting.beginMinute} - ${meeting.endHour}:${meeting.endMinute}"

            // The date shown comes from responseDate, read as epoch milliseconds, and not from the
            // meeting hours.
            itemView.mTvDate?.text = Configs.DATE_FORMATTER8.format(Date(meeting.responseDate))
            itemView.mTvTime?.text = originTime
            itemView.mTvName?.text = meeting.title
        }
    }
}
