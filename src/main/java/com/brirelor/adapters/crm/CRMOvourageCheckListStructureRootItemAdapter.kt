/*
 * Shows a list of root structures, each row holding a title, a dropdown icon, a checkbox and a
 * nested list of children drawn by a child adapter. A single selection is kept in
 * selectedStructure and passed to every child adapter when a row is bound. A pick from a root
 * checkbox or from any child replaces that selection, rebinds all rows and is reported to
 * mListener. Whether a row is expanded is stored on each structure's isOpening, so it survives
 * rebinding.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crm.OvourageStructure
import kotlinx.android.synthetic.main.item_crm_ovourage_checklist_structure_root.view.*

class CRMOvourageCheckListStructureRootItemAdapter(internal var mData: List<OvourageStructure>, var selectedStructure: OvourageStructure?, var isSelectable: Boolean, var isEmptyChildSelectable: Boolean) : RecyclerView.Adapter<CRMOvourageCheckListStructureRootItemAdapter.ViewHolder>() {

    // Set from outside the class and may stay null, in which case selection changes are applied
    // without being reported.
    internal var mListener: OnItemSelectedChangeListener? = null

    var data: List<OvourageStructure>
        get() = mData
        set(data) {
            mData = data
            // Replaces the whole list and redraws every row without diffing.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_ovourage_checklist_structure_root, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binData(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun binData(structure: OvourageStructure) {
            itemView.tvTitle.text = structure.name
            // A new child adapter is built on every bind and receives the selection as it stands
            // at that moment, so a later change reaches the children only through a rebind.
            itemView.listChild.adapter = CRMOvourageCheckListStructureChildItemAdapter(structure.children, selectedStructure, isSelectable, isEmptyChildSelectable, object : CRMOvourageCheckListStructureChildItemAdapter.OnItemSelectedChangeListener {
                override fun onItemSelectedChanged(item: OvourageStructure) {
                    selectedStructure = item
                    // The rebind rebuilds the child adapters with the new selection, which clears
                    // the mark shown in other rows.
                    notifyDataSetChanged()
                    if (mListener != null) {
                        mListener!!.onItemSelectedChanged(selectedStructure!!)
                    }
                }

            })
            if (structure.children.isNotEmpty()) {
                itemView.icDropdown.visibility = View.VISIBLE
                if (structure.isOpening) {
                    itemView.icDropdown.isSelected = true
                    itemView.layoutChild.visibility = View.VISIBLE
                } else {
                    itemView.icDropdown.isSelected = false
                    itemView.layoutChild.visibility = View.GONE
                }
            } else {
                // A row with no children hides the dropdown but leaves its empty child area
                // visible.
                itemView.icDropdown.visibility = View.GONE
                itemView.layoutChild.visibility = View.VISIBLE
            }
            // The match is by id, so a different instance with the same id still shows as checked.
            itemView.icCheckbox.isSelected = selectedStructure != null && selectedStructure!!.id == structure.id
        }

        init {
            val linearLayoutManager = LinearLayoutManager(view.context)
            // Lets the nested list measure its own height inside the row.
            linearLayoutManager.isAutoMeasureEnabled = true
            itemView.listChild.layoutManager = linearLayoutManager

            // Tapping the row expands or collapses its children
            view.setOnClickListener {
                val data = mData[layoutPosition]
                // The toggle is written back to the structure, so a later bind restores the same
                // open or closed state.
                data.isOpening = !data.isOpening
                if (data.isOpening) {
                    itemView.icDropdown.isSelected = true
                    itemView.layoutChild.visibility = View.VISIBLE
                } else {
                    itemView.icDropdown.isSelected = false
                    itemView.layoutChild.visibility = View.GONE
                }
            }

            itemView.icCheckbox.setOnClickListener {
                // Only isSelectable is checked here; isEmptyChildSelectable is passed to the child
                // adapters.
                if (isSelectable) {
                    selectedStructure = data[layoutPosition]
                    if (mListener != null) {
                        mListener!!.onItemSelectedChanged(selectedStructure!!)
                    }

                    notifyDataSetChanged()
                }
            }
        }
    }

    interface OnItemSelectedChangeListener {
        fun onItemSelectedChanged(item: OvourageStructure)
    }
}
