/*
 * Shows a tappable list of time ranges taken from Form objects, each drawn as its begin and end
 * time. Callers replace the whole list through mDispo, which redraws every row. A tap hands the
 * row's position back to onClickDispo.
 */
package com.brirelor.adapters.crm.profile

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.Form

class DispoHourAdapter(val onClickDispo: (Int) -> Unit) : RecyclerView.Adapter<DispoHourAdapter.DispoHourViewholder>() {

    private val dispoList = ArrayList<Form>()

    /**
     * The setter copies the given items into dispoList, so later changes to the caller's list do
     * not reach the adapter until mDispo is set again.
     */
    var mDispo: List<Form>
        get() = dispoList
        set(value) {
            dispoList.clear()
            dispoList.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DispoHourViewholder {
        return DispoHourViewholder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_dispo_hour, parent, false))
    }

    override fun getItemCount(): Int = mDispo.size

    override fun onBindViewHolder(holder: DispoHourViewholder, position: Int) {
        val dispo = mDispo[position]
        // Minutes are zero-padded, so 9h05 to 10h00 renders as "9:05 - 10:00".
        val dispoHour = "${dispo.beginHour}:${dispo.beginMinute.toString().padStart(2, '0')} - ${dispo.endHour}:${dispo.endMinute.toString().padStart(2, '0')}"
        holder.itemView.findViewById<TextView>(R.id.mTvTime)?.text = dispoHour
    }

    inner class DispoHourViewholder(view: View): RecyclerView.ViewHolder(view) {

        init {
            // The listener reads layoutPosition when the tap happens, not when the holder is
            // created, so a recycled holder reports the row it shows at that moment.
            itemView.setOnClickListener { onClickDispo(layoutPosition) }
        }

    }
}
