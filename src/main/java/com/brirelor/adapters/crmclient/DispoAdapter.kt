/*
 * Shows a list of date rows, each of which expands to a three-column grid of time slots, with at
 * most one slot selected across all dates. The outer adapter holds a map from a date key to that
 * date's forms. Each row holder owns its own nested hour adapter, and binding a row copies that
 * date's list into it. The selected slot lives on the outer adapter. Tapping a slot writes it
 * there, which refreshes every row and so rebinds each hour list, moving the highlight to the new
 * slot.
 */
package com.brirelor.adapters.crmclient

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crmclient.Form
import com.brirelor.utils.Configs

import kotlinx.android.synthetic.main.view_holder_dispo.view.*
import kotlinx.android.synthetic.main.view_holder_dispo_hour.view.*

import java.util.Date

class DispoAdapter : RecyclerView.Adapter<DispoAdapter.DispoHolder>() {

    /**
     * The setter copies into the held map rather than replacing it, then redraws all rows.
     */
    var mDispos: HashMap<Long, MutableList<Form>> = HashMap()
        set(value) {
            field.clear()
            field.putAll(value)
            notifyDataSetChanged()
        }

    /**
     * This is shared by every row's hour grid and compared with ==. Setting it redraws all rows so
     * that each grid re-evaluates its highlight.
     */
    var selectedDispo: Form? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DispoHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_holder_dispo, parent, false)
    )

    /**
     * There is one row per distinct date key.
     */
    override fun getItemCount() = mDispos.size

    override fun onBindViewHolder(holder: DispoHolder, position: Int) {
        // Date rows are ordered by their date key, so a position maps to the entry at that rank in
        // date order.
        val entry = mDispos.entries.sortedBy { it.key }[position]
        holder.bindData(entry)
    }

    /**
     * This is inner so that its nested hour adapter can read and write selectedDispo on the outer
     * adapter.
     */
    inner class DispoHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val mAdapter = DispoHourAdapter()
        /**
         * The flag belongs to the holder, not to a date, so it follows the view when it is reused
         * for another date.
         */
        private var isExpand: Boolean = false

        init {
            // The three columns here must match the divisor used to size each slot in
            // DispoHourViewholder.
            itemView.mRvHours?.layoutManager = GridLayoutManager(itemView.context, 3, GridLayoutManager.VERTICAL, false)
            itemView.mRvHours?.adapter = mAdapter
            itemView.mTvDate?.setOnClickListener {
                // Collapsing fades to transparent over 200 ms and sets GONE only when the fade
                // ends. Expanding first sets alpha to 0 and VISIBLE, then fades in.
                if (itemView.mLlWrapHours?.visibility == View.VISIBLE) {
                    itemView.mLlWrapHours?.animate()
                        ?.alpha(0f)
                        ?.setDuration(200)
                        ?.withEndAction {
                            itemView.mLlWrapHours?.visibility = View.GONE
                        }
                        ?.start()
                    isExpand = false
                } else {
                    itemView.mLlWrapHours?.animate()
                        ?.alpha(1f)
                        ?.setDuration(200)
                        ?.withStartAction {
                            itemView.mLlWrapHours?.alpha = 0f
                            itemView.mLlWrapHours?.visibility = View.VISIBLE
                        }
                        ?.withEndAction {
                            itemView.mLlWrapHours?.alpha = 1f
                        }
                        ?.start()
                    isExpand = true
                }
            }
        }

        fun bindData(entry: Map.Entry<Long, MutableList<Form>>) {

            // Visibility is restored without animation, because every selection change rebinds all
            // rows.
            if (isExpand) itemView.mLlWrapHours?.visibility = View.VISIBLE
            else itemView.mLlWrapHours?.visibility = View.GONE

            // The key is read as epoch milliseconds.
            itemView.mTvDate?.text = Configs.DATE_FORMATTER8.format(Date(entry.key))

            // This copies the list and refreshes only this row's grid.
            mAdapter.mDispo = entry.value
        }


        inner class DispoHourAdapter : RecyclerView.Adapter<DispoHourAdapter.DispoHourViewholder>() {
            var mDispo: MutableList<Form> = ArrayList()
                set(value) {
                    field.clear()
                    field.addAll(value)
                    notifyDataSetChanged()
                }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DispoHourViewholder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_holder_dispo_hour, parent, false)
            )

            override fun getItemCount() = mDispo.size

            override fun onBindViewHolder(holder: DispoHourViewholder, position: Int) {
                val item = mDispo[position]
                holder.itemView.mTvTime?.text =
                    "${item.beginHour}:${item.beginMinute} - ${item.endHour}:${item.endMinute}"
                // A null selection clears the highlight on every slot. Otherwise only the slot
                // equal to the selected form is highlighted.
                if (selectedDispo != null) {
                    holder.itemView.mTvTime.isSelected = selectedDispo == item
                } else {
                    holder.itemView.mTvTime.isSelected = false
                }
            }

            inner class DispoHourViewholder(view: View) : RecyclerView.ViewHolder(view) {

                init {
                    val padding =
                        itemView.resources.getDimensionPixelSize(R.dimen.padding_grid_meeting) * 2 //padding start & end
                    // For example, a 1080 px wide screen with 24 px padding gives (1080 - 48) / 3
                    // = 344 px per slot.
                    val itemWidth =
                        (itemView.resources.displayMetrics.widthPixels - padding) / 3 // three columns per row

                    itemView.mTvTime.layoutParams.width = itemWidth

                    // Tapping the highlighted slot clears the selection, and tapping any other
                    // slot selects it. Either way the outer setter redraws everything.
                    itemView.setOnClickListener {
                        if (itemView.mTvTime.isSelected) {
                            selectedDispo = null
                        } else {
                            selectedDispo = mDispo[layoutPosition]
                        }
                    }
                }
            }
        }

    }
}
