/*
 * Renders events as tappable rows showing begin time, title and category, plus an end time when
 * the two dates fall on different days of the month. setEvents replaces the data and redraws. Each
 * row's click listener is set once when its holder is created and looks up the event by the
 * holder's current position before passing it to onClickItem.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.crm.Event
import com.brirelor.utils.Configs

import java.util.Calendar
import java.util.Date

class ComEventAllListAdapter(private val onClickItem: (Event) -> Unit) : RecyclerView.Adapter<ComEventAllListAdapter.EventHolder>() {
    
    private val dataList: MutableList<Event> = mutableListOf()
    
    fun setEvents(datas: List<Event>) {
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getEvents(): List<Event> {
        return dataList
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): EventHolder {
        return EventHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_com_event_all_layout, parent, false))
    }
    
    override fun getItemCount(): Int {
        return dataList.size
    }
    
    override fun onBindViewHolder(holder: EventHolder, p1: Int) {
        holder.bindData(dataList[p1])
    }
    
    inner class EventHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        
        
        init {
            // The listener reads dataList at click time rather than capturing an event, so a
            // recycled holder reports the event at its current position.
            itemView?.findViewById<FrameLayout>(R.id.mFrame)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    onClickItem(dataList[layoutPosition])
                    
                }
                
            })
        }
        
        fun bindData(event: Event) {
            itemView?.findViewById<TextView>(R.id.mTvBeginTime)?.text = formatTime(event.beginDate)
            itemView?.findViewById<TextView>(R.id.mTvEndTime)?.text = formatTime(event.endDate)
            
            itemView?.findViewById<TextView>(R.id.mTvTitle)?.text = event.title
            itemView?.findViewById<TextView>(R.id.mTvCategory)?.text = event.catName
            
            // The end time is hidden when the event begins and ends on the same day of the month
            if (getDate(event.beginDate) == getDate(event.endDate)) {
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                itemView?.findViewById<TextView>(R.id.mTvEndTime)?.visibility = View.INVISIBLE
            } else {
                // Holders are recycled, so without this branch a row hidden for a one-day event
                // would stay hidden when rebound to a multi-day event.
                itemView?.findViewById<TextView>(R.id.mTvEndTime)?.visibility = View.VISIBLE
            }
        }
        
        private fun formatTime(time: Long): String {
            // Times are epoch milliseconds, formatted with the shared pattern in
            // Configs.DATE_FORMATTER13.
            return Configs.DATE_FORMATTER13.format(Date(time))
        }
        
        private fun getDate(time: Long): Int {
            // Calendar.getInstance uses the device's default time zone, so the same instant can
            // land on different days on different devices.
            val cal = Calendar.getInstance()
            cal.timeInMillis = time
            return cal.get(Calendar.DAY_OF_MONTH)
        }
    }
}
