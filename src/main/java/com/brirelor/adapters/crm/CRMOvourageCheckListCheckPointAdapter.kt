/*
 * Lists CheckPoint entries in a RecyclerView, each with its name and a RoundedView colored through
 * ChecklistLevelFragment.getColor. Binding reads data by position. A tap sends the CheckPoint at
 * the holder's current layout position to mListener when one is set. setData swaps the list and
 * refreshes all rows.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.fragments.crm.ovourage.ChecklistLevelFragment
import com.brirelor.objects.crm.CheckPoint
import com.brirelor.views.RoundedView

class CRMOvourageCheckListCheckPointAdapter(private var data: List<CheckPoint>, private var mListener: OnItemSelectedListener?) : RecyclerView.Adapter<CRMOvourageCheckListCheckPointAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_ovourage_checklist_checkpoint, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binData(data[position]);
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(data: List<CheckPoint>) {
        this.data = data
        this.notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The listener is attached once per holder in init, so recycled holders reuse it. The
            // item comes from layoutPosition when the tap happens.
            view.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onItemSelected(data[layoutPosition])
                }
            }
        }

        fun binData(structure: CheckPoint) {
            // Both views are looked up on every bind and written every time, so a recycled row
            // keeps none of its old values.
            itemView.findViewById<TextView>(R.id.tvTitle).text = structure.name
            itemView.findViewById<RoundedView>(R.id.icStatus).setColorBackground(ChecklistLevelFragment.getColor(structure.status));
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(item: CheckPoint)
    }
}
