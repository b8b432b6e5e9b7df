/*
 * Lists store menu entries with a title, a description, an icon and an optional notification
 * badge. Row taps go to the optional listener with the entry and its position.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.objects.crm.MenuItem
import com.brirelor.views.RoundedTextView

/**
 * Bind and click code read data directly, so a caller that changes or replaces it must call a
 * notify method itself.
 */
class StoreMenuAdapter(var data: ArrayList<MenuItem>, private var listener : IOnItemClickListener?)  : RecyclerView.Adapter<StoreMenuAdapter.ViewHolder>() {

    interface IOnItemClickListener {
        fun onItemClick(item : MenuItem, position : Int);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data.get(position)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tvDescription).text = item.description
        holder.itemView.findViewById<ImageView>(R.id.imvIcon).setImageResource(item.iconRes)
        // Both branches set the badge visibility because holders are recycled, and without the
        // GONE branch a count from an earlier entry would stay visible. A count of 0 or less hides
        // the badge.
        if (item.notifyCount > 0) {
            holder.itemView.findViewById<RoundedTextView>(R.id.tvNotificationCount).text = item.notifyCount.toString()
            holder.itemView.findViewById<RoundedTextView>(R.id.tvNotificationCount).visibility = View.VISIBLE
        }
        else {
            holder.itemView.findViewById<RoundedTextView>(R.id.tvNotificationCount).visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                // layoutPosition is the position as last laid out, and a null listener makes taps
                // do nothing.
                listener?.onItemClick(data.get(layoutPosition), layoutPosition)
            }
        }
    }
}
