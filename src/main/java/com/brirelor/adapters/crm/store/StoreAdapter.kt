/*
 * Shows Store entries in a RecyclerView, each with its name, a "structure - service" description
 * and an icon loaded through Picasso. Row taps are forwarded to an optional listener.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.crm.store.Store
import com.squareup.picasso.Picasso

import java.util.ArrayList

class StoreAdapter(var data: ArrayList<Store>, private var listener: IOnItemClickListener?) : RecyclerView.Adapter<StoreAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tvDescription).text = item.structureName + " - " + item.serviceName

        // Holders are recycled, so an empty icon clears the image instead of leaving the previous
        // store's picture in place.
        if (!TextUtils.isEmpty(item.icon)) {
            Picasso.with(holder.itemView.context).load(item.icon).into(holder.itemView.findViewById<ImageView>(R.id.imvIcon))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imvIcon).setImageBitmap(null)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The item is read at tap time from layoutPosition, so the listener receives the store
            // currently shown; taps are ignored while listener is null.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (listener != null) {
                        val item = data[layoutPosition]
                        listener!!.onItemClick(item)
                    }
                }
            })
        }
    }

    /**
     * Receives the Store whose row was tapped.
     */
    interface IOnItemClickListener {
        fun onItemClick(item: Store)
    }
}
