/*
 * Lists Intel items by title and passes the tapped item to an optional listener. getItemCount
 * reads the public mData directly, so replacing that list must be followed by a RecyclerView
 * notify call.
 */
package com.brirelor.adapters.crm.digital

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crm.intel.Intel
import kotlinx.android.synthetic.main.item_crm_digital_itl.view.*

class ITLAdapter(var mData: List<Intel>, private var mOnClickListener: IOnItemClickListener?) : RecyclerView.Adapter<ITLAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_digital_itl, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val intel = mData[position]

        holder.itemView.tvTitle.text = intel.title
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                // layoutPosition picks the item as currently laid out. A null listener makes taps
                // do nothing.
                mOnClickListener?.onItemClick(mData[layoutPosition])
            }
        }
    }

    // Implemented by the screen that owns the list to react to a tapped Intel.
    interface IOnItemClickListener {
        fun onItemClick(intel: Intel)
    }
}
