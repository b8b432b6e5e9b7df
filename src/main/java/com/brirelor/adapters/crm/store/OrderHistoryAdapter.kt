/*
 * Shows OrderHistory entries as a timeline of rows, each with its creator, its content and a
 * timestamp. Rows are joined by connector lines. The optional Callback receives the entry at the
 * tapped row's layoutPosition.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crm.store.OrderHistory

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.item_crm_store_order_history.view.*

class OrderHistoryAdapter(
    var data: ArrayList<OrderHistory>,
    private var listener: Callback?
) : RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder>() {

    interface Callback {
        fun onItemClick(item: OrderHistory)
    }

    // One formatter serves every bind and uses the device's default locale. SimpleDateFormat is
    // not thread-safe, so binding must stay on one thread.
    val dateFormatter = SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_order_history, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val history = data[position]
        holder.itemView.tvCreator.text = history.creator
        holder.itemView.tvContent.text = history.content
        holder.itemView.tvDate.text = dateFormatter.format(Date(history.createdDate))
        // The last row hides its top line and the first row hides its bottom line. With three
        // entries, row 1 shows both lines, and a single entry shows neither.
        holder.itemView.topLine.visibility = if (position == data.size - 1) View.GONE else View.VISIBLE
        holder.itemView.bottomLine.visibility = if (position == 0) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                listener?.onItemClick(data[layoutPosition])
            }
        }
    }
}
