/*
 * Shows a flat list of OvourageStructure rows, each with its name and a status colour, and reports
 * a tapped row to an optional listener. onBindViewHolder hands the item at each position to the
 * ViewHolder, which fills the title and colours the status icon from
 * ChecklistLevelFragment.getColor. setData swaps the whole list and redraws every row.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.fragments.crm.ovourage.ChecklistLevelFragment
import com.brirelor.objects.crm.OvourageStructure
import kotlinx.android.synthetic.main.item_crm_ovourage_checklist_structure.view.*

class CRMOvourageCheckListStructureAdapter(private var data : List<OvourageStructure>, private var mListener : OnItemSelectedListener?)
    :RecyclerView.Adapter<CRMOvourageCheckListStructureAdapter.ViewHolder>() {


    interface OnItemSelectedListener {
        fun onItemSelected(item: OvourageStructure)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_ovourage_checklist_structure, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binData(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // Replaces the list reference and calls notifyDataSetChanged, so every visible row rebinds; no
    // per-item difference is computed.
    fun setData(data : List<OvourageStructure>) {
        this.data = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(view : View): RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // The item is looked up at click time by layoutPosition, so a click after setData
                // reports the item from the new list.
                mListener?.onItemSelected(data[layoutPosition])
            }
        }

        fun binData(structure: OvourageStructure) {
            with(itemView) {
                tvTitle.text = structure.name
                icStatus.setColorBackground(ChecklistLevelFragment.getColor(structure.status))
            }
        }
    }
}
