/*
 * Lists CheckList entries in a RecyclerView, showing each checkpoint name over a background image
 * tinted by status. Rows are bound from data by position. A tap hands the entry at the row's
 * current layout position to mListener if it is not null.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.fragments.crm.ovourage.ChecklistLevelFragment
import com.brirelor.objects.crm.CheckList

class CRMOvourageCheckListAdapter(private var data: List<CheckList>, private var mListener: OnItemSelectedListener?) : RecyclerView.Adapter<CRMOvourageCheckListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_ovourage_checklist, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binData(data[position]);
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Swaps the backing list and rebinds every row, because the adapter sends no per-item change
     * notices.
     */
    fun setData(data: List<CheckList>) {
        this.data = data
        this.notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onItemSelected(data[layoutPosition])
                }
            }
        }

        fun binData(item: CheckList) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.checkPointName
            // setColorFilter tints the existing image with the color
            // ChecklistLevelFragment.getColor returns for the status, rather than replacing the
            // image.
            itemView.findViewById<ImageView>(R.id.imvBackground).setColorFilter(ChecklistLevelFragment.getColor(item.status))
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(item: CheckList)
    }
}
