/*
 * Renders a tree of OvourageStructure items as nested lists. Each row holds an inner RecyclerView
 * whose adapter is a new instance of this same class, built from that row's children, so nesting
 * depth follows the data. Tapping a row opens or closes it when it has children, and tapping its
 * checkbox sets selectedStructure and reports it through mListener. Each nested adapter's listener
 * stores a child's selection, redraws its own rows and forwards the item to its own listener, so a
 * selection climbs level by level to the top adapter.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.objects.crm.OvourageStructure
import kotlinx.android.synthetic.main.item_crm_ovourage_checklist_structure_child.view.*

class CRMOvourageCheckListStructureChildItemAdapter(internal var mData : List<OvourageStructure>
        , var selectedStructure : OvourageStructure?
        , var isSelectable : Boolean
        , var isEmptyChildSelectable : Boolean
        , internal var mListener : OnItemSelectedChangeListener?)
    : RecyclerView.Adapter<CRMOvourageCheckListStructureChildItemAdapter.ViewHolder>() {

    // The setter swaps the backing list and redraws all rows, while the getter returns mData
    // unchanged.
    var data : List<OvourageStructure>
        get() = mData
        set(value) {
            mData = value
            notifyDataSetChanged()
        }

    interface OnItemSelectedChangeListener {
        fun onItemSelectedChanged(item: OvourageStructure)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_ovourage_checklist_structure_child, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binData(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(view : View): RecyclerView.ViewHolder(view) {
        init {
            val layoutManager = LinearLayoutManager(view.context)
            // Auto-measure lets the nested list take the height of its content inside the parent
            // row.
            layoutManager.isAutoMeasureEnabled = true
            itemView.listChild.layoutManager = layoutManager

            view.setOnClickListener {
                val item = mData[layoutPosition]

                // Rows without children ignore taps. isOpening is stored on the item itself, so
                // binData restores the open or closed state after the row is recycled or rebound.
                if (item.children.size > 0) {
                    item.isOpening = !item.isOpening
                    if (item.isOpening) {
                        itemView.icDropdown.isSelected = true
                        itemView.layoutChild.visibility = View.VISIBLE
                    } else {
                        itemView.icDropdown.isSelected = false
                        itemView.layoutChild.visibility = View.GONE
                    }
                }
            }

            itemView.icCheckbox.setOnClickListener {
                val item = data[layoutPosition]

                // Selection needs isSelectable and either children or isEmptyChildSelectable. For
                // example, a leaf row with isEmptyChildSelectable false never becomes selected.
                if ((item.children.size > 0
                                || isEmptyChildSelectable)
                            && isSelectable) {
                    selectedStructure = item
                    mListener?.onItemSelectedChanged(selectedStructure!!)
                    notifyDataSetChanged()
                }
            }
        }

        fun binData(structure: OvourageStructure) {
            with(itemView) {
                tvTitle.text = structure.name
                // The background fades with depth: level 1 gives alpha 1, level 2 gives 0.5 and
                // level 4 gives 0.25.
                viewBgItem.alpha = 1f / structure.level

                // When this item or its parent is selected, children receive this item as their selection
                listChild.adapter = CRMOvourageCheckListStructureChildItemAdapter(structure.children
                        , if (selectedStructure != null && (selectedStructure!!.id == structure.id || selectedStructure!!.id == structure.parentId)) structure else selectedStructure
                        , isSelectable
                        , isEmptyChildSelectable
                        , object : OnItemSelectedChangeListener {
                    // A selection made in the nested list becomes this adapter's selection. Every
                    // row here then rebinds and gets a fresh nested adapter built with the new
                    // value, and only after that is the item passed up.
                    override fun onItemSelectedChanged(item : OvourageStructure) {
                        selectedStructure = item
                        notifyDataSetChanged()
                        mListener?.onItemSelectedChanged(selectedStructure!!)
                    }
                })

                if (structure.children.size > 0) {
                    itemView.icDropdown.visibility = View.VISIBLE
                    if (structure.isOpening) {
                        itemView.icDropdown.isSelected = true
                        itemView.layoutChild.visibility = View.VISIBLE
                    } else {
                        itemView.icDropdown.isSelected = false
                        itemView.layoutChild.visibility = View.GONE
                    }
                } else {
                    // INVISIBLE hides the arrow on leaf rows but keeps its space, and the child
                    // area stays closed.
                    itemView.icDropdown.visibility = View.INVISIBLE
                    itemView.layoutChild.visibility = View.GONE
                }

                // Together with the selection handed to nested adapters, this ticks the selected
                // row and every row under it. For example, selecting id 5 ticks row 5, and each
                // child of 5 is passed down as the selection for its own children, so each level
                // matches on parentId.
                itemView.icCheckbox.isSelected = selectedStructure != null && (selectedStructure!!.id == structure.id || selectedStructure!!.id == structure.parentId)
            }
        }
    }
}
