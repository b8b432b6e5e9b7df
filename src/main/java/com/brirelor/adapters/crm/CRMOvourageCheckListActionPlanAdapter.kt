/*
 * Lists ActionPlan items in a RecyclerView. Each row is titled by category and checkpoint name and
 * marked with a status color from ChecklistLevelFragment.getColor. Rows are bound from data by
 * position. A tap passes the ActionPlan at the row's current layout position to mListener when one
 * is set.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.fragments.crm.ovourage.ChecklistLevelFragment
import com.brirelor.objects.crm.ActionPlan

class CRMOvourageCheckListActionPlanAdapter(private var data: List<ActionPlan>, private var mListener: OnItemSelectedListener?) : RecyclerView.Adapter<CRMOvourageCheckListActionPlanAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_ovourage_checklist_actionplan, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binData(data[position]);
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(data: List<ActionPlan>) {
        this.data = data
        this.notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The item is looked up when the tap happens, not captured at bind time, so after
            // setData the tap reports the entry now shown at that position.
            view.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onItemSelected(data[layoutPosition])
                }
            }
        }

        fun binData(item: ActionPlan) {
            // The title is the category, a hyphen, then the checkpoint name, e.g. "Safety -
            // Exits".
            itemView.findViewById<TextView>(R.id.tvTitle).text = "${item.checkPointCatName} - ${item.checkpointName}"
            itemView.findViewById<View>(R.id.viewStatus).setBackgroundColor(ChecklistLevelFragment.getColor(item.checkingItemStatus))
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(item: ActionPlan)
    }
}
