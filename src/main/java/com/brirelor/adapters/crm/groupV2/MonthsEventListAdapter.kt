/*
 * Shows one row per month key and lists under it the events from mViewModel.mEvents whose
 * beginDate falls in that month. setMonths replaces the keys. Each row's holder owns a nested
 * ComEventAllListAdapter, which gets a filtered event list on every bind and sends taps to
 * onClickItem. Tapping the row header toggles the nested list.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.objects.crm.Event
import com.brirelor.utils.Configs
import com.brirelor.viewmodels.crm.groupV2.EventViewModel
import com.brirelor.views.HeaderViewTeamV2
import java.util.Calendar
import java.util.Date

class MonthsEventListAdapter(private var mViewModel : EventViewModel , private val onClickItem :(Event) -> Unit) : RecyclerView.Adapter<MonthsEventListAdapter.MonthViewHolder>() {

    /**
     * mutableSetOf keeps insertion order, so rows follow the order of the set given to setMonths,
     * and duplicate keys collapse into one row.
     */
    private val monthSet : MutableSet<Long> = mutableSetOf()

    /**
     * Returns the live set, not a copy. Editing it without setMonths leaves the display out of
     * sync until the next notify.
     */
    fun getMonths(): MutableSet<Long> {
        return monthSet
    }

     fun setMonths(value : Set<Long>){
         monthSet.clear()
         monthSet.addAll(value)
         notifyDataSetChanged()
     }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): MonthViewHolder {
        return MonthViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_test_layout , parent , false))
    }

    override fun getItemCount(): Int {
        return monthSet.size
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        // elementAt walks the set from the start on every bind.
        holder.bindData(monthSet.elementAt(position))
    }

    inner class MonthViewHolder(view : View) : RecyclerView.ViewHolder(view){

        /**
         * One nested adapter per holder, created when init attaches it. A recycled holder reuses
         * it for whatever month it binds next.
         */
        private val mAdapter  by lazy {
            ComEventAllListAdapter(onClickItem)
        }

        init {
            // The click passes the nested RecyclerView to the header's toggleShow.
            itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderCategory)?.let { header ->
                header.setOnClickListener {
                    itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderCategory)?.let {
                        it.toggleShow(itemView.findViewById(R.id.mRvTestList))
                    }
                }
            }

            itemView.findViewById<RecyclerView>(R.id.mRvTestList)?.let {
                it.layoutManager = LinearLayoutManager(itemView.context , LinearLayoutManager.VERTICAL , false)
            }

            itemView.findViewById<RecyclerView>(R.id.mRvTestList)?.let {
                it.adapter = mAdapter
            }
        }

        fun bindData(month: Long ) {

            itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderCategory)?.let {
                // The header text comes from the month key itself, so it matches the month used to
                // filter events below.
                val dateString = Configs.DATE_FORMATTER_15.format(Date(month))
                it.setText(dateString)
            }


            val list = mutableListOf<Event>()
            // Scans every event for each bound row, so the work grows with the number of months
            // times the number of events.
            mViewModel.mEvents.forEach { event ->
                Calendar.getInstance().apply {
                    clear()
                    // beginDate is taken as epoch milliseconds in the default time zone.
                    timeInMillis = event.beginDate
                }.also { calendar ->

                    var cc = Calendar.getInstance().apply {
                        // clear() zeroes the other fields, so the key is midnight on day 1 of the
                        // event's month, the month the row's header shows. Keys passed to
                        // setMonths must follow the same rule, or rows stay empty.
                        clear()
                        set(Calendar.YEAR , calendar.get(Calendar.YEAR))
                        set(Calendar.MONTH , calendar.get(Calendar.MONTH))
                    }.also { calendar ->
                        if(month == calendar.timeInMillis){
                            // Equality must be exact. An event at 14:30 on the 15th yields the key
                            // for midnight on the 1st of that month, and only a row with that
                            // exact key collects it.
                            list.add(event)
                        }
                    }


                }


            }

            // Called on every bind, even when the list is empty, so the nested adapter always
            // receives this row's current month list.
            mAdapter.setEvents(list)

        }


    }

}
