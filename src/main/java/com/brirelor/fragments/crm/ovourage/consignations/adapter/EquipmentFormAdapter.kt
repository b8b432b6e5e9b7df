/*
 * Binds each ConsignationsInstance to the platform's two-line list row: the equipment name on the
 * first line, and the code, with its localisation when present, on the second. The list given to
 * the constructor is the one this adapter reads and that replaceData rewrites. Taps go to
 * IOnItemClicklistener with the bound instance.
 */
package com.brirelor.fragments.crm.ovourage.consignations.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance

/**
 * The equipment instances under one question item: name and code (with its place when known); a
 * tap hands the instance to the listener.
 */
class EquipmentFormAdapter(
        private val items: MutableList<ConsignationsInstance>,
        private val listener: IOnItemClicklistener
) : RecyclerView.Adapter<EquipmentFormAdapter.InstanceViewHolder>() {

    interface IOnItemClicklistener {
        fun onItemClick(instance: ConsignationsInstance)
    }

    /**
     * Clears and refills the same list object instead of swapping it, so the caller's list changes
     * too; empty data leaves no rows. Every row is redrawn.
     */
    fun replaceData(data: List<ConsignationsInstance>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstanceViewHolder =
            InstanceViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: InstanceViewHolder, position: Int) = holder.bindData(items[position])

    inner class InstanceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(instance: ConsignationsInstance) {
            itemView.findViewById<TextView>(android.R.id.text1).text = instance.equipName
            itemView.findViewById<TextView>(android.R.id.text2).text =
                    if (instance.localisation.isEmpty()) instance.instanceCode else "${instance.instanceCode} - ${instance.localisation}"
            // The listener is set again on every bind, so a recycled row reports the instance it
            // now shows.
            itemView.setOnClickListener { listener.onItemClick(instance) }
        }
    }
}
