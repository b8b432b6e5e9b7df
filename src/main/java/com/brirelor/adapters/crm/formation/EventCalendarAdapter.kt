/*
 * Builds a Monday-first month grid for a RecyclerView and binds each cell as a date. The
 * constructor fills days once with trailing days of the previous month, every day of the given
 * month, and leading days of the next month up to Sunday, so the list always holds whole weeks.
 * Month days whose number is a key of mObjects are marked for the event style. Binding reads that
 * mark and today's date, and a click hands the day and its events to onItemClickListener.
 */
package com.brirelor.adapters.crm.formation

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.brirelor.R
import com.brirelor.objects.MyDate
import com.brirelor.objects.crm.Event
import com.brirelor.utils.Utils
import com.brirelor.views.RoundedTextView
import java.util.Calendar

/**
 * month uses 0-based Calendar.MONTH numbering, since it goes to Calendar.set and is compared with
 * Calendar.MONTH values; mObjects is keyed by day of month only.
 */
class EventCalendarAdapter(private var context: Context, var month: Int, var year : Int, internal  val mObjects:LinkedHashMap<Int, List<Event>>, var onItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<EventCalendarAdapter.ViewHolder>() {
    private val screenWidth: Int
    private val colorMain: Int
    private val colorText: Int
    private val colorNow: Int
    private val radius: Float
    internal val days = ArrayList<MyDate>()
    private val daysOfMonth = ArrayList<MyDate>()
    init {

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        screenWidth = display.width
        colorMain = context.getResources().getColor(R.color.crm_main_color)
        colorText = context.getResources().getColor(R.color.crm_text_color)
        // Today's cell background is the main color at alpha 51 of 255, about 20% opacity.
        colorNow = Color.argb(51, Color.red(colorMain), Color.green(colorMain), Color.blue(colorMain))
        radius = Utils.convertDpToPixel(15f, context)

        val calendar: Calendar = Calendar.getInstance()
        // clear() drops the current time fields so only the date set next counts.
        calendar.clear()
        calendar.set(year, month, 1)
        // Weeks start on Monday: number of trailing days of the previous month shown before the 1st
        val y1: Int
        y1 = if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            6
        } else {
            calendar.get(Calendar.DAY_OF_WEEK) - 2
        }

        // Walks back one day at a time and inserts at index 0, so the earliest padding day ends up
        // first; a month starting on Wednesday gives y1 = 2 and adds Monday, then Tuesday, before
        // the 1st.
        for (i in 0 until y1) {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val obj = MyDate()
            obj.date = calendar.get(Calendar.DATE)
            obj.month = calendar.get(Calendar.MONTH)
            obj.year = calendar.get(Calendar.YEAR)
            days.add(0, obj)
        }

        // Returns to the 1st after the backward walk.
        calendar.add(Calendar.DAY_OF_MONTH, y1)
        while (calendar.get(Calendar.MONTH) == month) {
            val obj = MyDate()
            obj.date = calendar.get(Calendar.DATE)
            obj.month = calendar.get(Calendar.MONTH)
            obj.year = calendar.get(Calendar.YEAR)
            // Only the day number is checked; padding days never get this mark.
            if(mObjects.containsKey(obj.date)){
                obj.idBackground = R.drawable.calendar_item_alert
            }else {
                obj.idBackground = 0
            }
            daysOfMonth.add(obj)
            days.add(obj)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Fill the last week with leading days of the next month up to Sunday
        val i = calendar.get(Calendar.DAY_OF_WEEK);
        // i is the weekday of the next month's 1st. For Tuesday to Saturday the loop adds n + 1
        // days and stops on Sunday, which the check below appends: a Wednesday (4) gives n = 3,
        // adding Wednesday to Saturday plus Sunday. A Monday adds nothing, since the month ended
        // on Sunday.
        if (i > 2) {
            val n = 7 - i

            for (i in 0..n) {
                val obj = MyDate()
                obj.date = calendar.get(Calendar.DATE)
                obj.month = calendar.get(Calendar.MONTH)
                obj.year = calendar.get(Calendar.YEAR)
                days.add(obj)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }

            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                val obj = MyDate()
                obj.date = calendar.get(Calendar.DATE)
                obj.month = calendar.get(Calendar.MONTH)
                obj.year = calendar.get(Calendar.YEAR)
                days.add(obj)
            }
        } else if (i == Calendar.SUNDAY) {
            val obj = MyDate()
            obj.date = calendar.get(Calendar.DATE)
            obj.month = calendar.get(Calendar.MONTH)
            obj.year = calendar.get(Calendar.YEAR)
            days.add(obj)
        }
    }

    override fun getItemCount(): Int {
        return days.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_event_calendar, parent, false)

        return ViewHolder(v, parent)
    }

    override fun onBindViewHolder(holder: EventCalendarAdapter.ViewHolder, position: Int) {
        val obj = days[position]
        holder.itemView.findViewById<RoundedTextView>(R.id.tvDate).setText(obj.date.toString())
        // Padding days get the plain item background, a fixed text color and no filled circle.
        if(obj.month != month) {
            holder.itemView.isEnabled = true
            holder.itemView.findViewById<RoundedTextView>(R.id.tvDate).setBackgroundResource(R.drawable.calendar_item)
            holder.itemView.findViewById<RoundedTextView>(R.id.tvDate).setTextColor(-5131855)
            holder.itemView.findViewById<RoundedTextView>(R.id.tvDate).setColorBackground(0)
        } else {
            holder.itemView.isEnabled = true
            val now = Calendar.getInstance()

            if(obj.date == now.get(Calendar.DAY_OF_MONTH)
                && obj.month == now.get(Calendar.MONTH)
                && obj.year == now.get(Calendar.YEAR)){
                holder.itemView.setBackgroundColor(colorNow)
            } else if (position / 7 % 2 == 0) {
                holder.itemView.setBackgroundColor(Color.WHITE)
            }

            if (obj.idBackground != 0) {
                holder.itemView.findViewById<RoundedTextView>(R.id.tvDate).setColorBackground(colorMain)
                holder.itemView.findViewById<RoundedTextView>(R.id.tvDate).setTextColor(Color.WHITE)
            }
            else {
                holder.itemView.findViewById<RoundedTextView>(R.id.tvDate).setColorBackground(0)
                holder.itemView.findViewById<RoundedTextView>(R.id.tvDate).setBackgroundResource(R.drawable.calendar_item)
                holder.itemView.findViewById<RoundedTextView>(R.id.tvDate).setTextColor(colorText)
            }
        }
    }

    /**
     * Only days of the displayed month count, not padding, compared with MyDate's equality.
     */
    fun isDayOfMonth(date: MyDate): Boolean {
        return daysOfMonth.contains(date);
    }

    inner class ViewHolder constructor(itemView: View, parent: ViewGroup?) : RecyclerView.ViewHolder(itemView) {
        init {
            if(parent != null) {
                // Width is a seventh of the parent and height a seventh of the screen width,
                // giving a seven-column grid.
                itemView.layoutParams = RecyclerView.LayoutParams(parent.width / 7, screenWidth / 7)
            }

            itemView.setOnClickListener {
                // The event list is looked up by day number and is null when mObjects has no
                // entry.
                val day = days[getLayoutPosition()]
                onItemClickListener?.onItemClick(day, mObjects[day.date], getLayoutPosition())
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(date: MyDate, events: List<Event>?, position: Int)
    }
}
