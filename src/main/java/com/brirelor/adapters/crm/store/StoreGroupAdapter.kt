/*
 * Shows one row per store group with the group name and how much of the group budget is used, and
 * reports row taps through the constructor callback. The rows are replaced all at once through
 * mList, which redraws every row. Each bind reads the current CRM user id from shared preferences
 * and asks the order table for that group's amount.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.SharedPreferenceHelper

class StoreGroupAdapter(val onClickStore: (Store) -> Unit): RecyclerView.Adapter<StoreGroupAdapter.StoreGroupViewHolder>() {

    private var list = mutableListOf<Store>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StoreGroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_group, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: StoreGroupViewHolder, position: Int) {
        (holder).bindData(list[position])
    }

    var mList: List<Store>
        get() = list
        set(value) {
            // The backing list is refilled in place rather than swapped, so the getter and the
            // click handler keep reading the same object.
            list.clear()
            list.addAll(value)
            notifyDataSetChanged()
        }

    inner class StoreGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                val pos = adapterPosition
                // adapterPosition is NO_POSITION while a row is being removed or waits for
                // relayout after notifyDataSetChanged, and such taps are dropped rather than
                // indexing the list.
                if (pos != RecyclerView.NO_POSITION) onClickStore(list.get(pos))
            }
        }

        fun bindData(store: Store) {
            var dbHelper = OrderTableAdapter.getInstance(IApplication.mInstance)
            var groupeId: Long = store.groupeId
            val speed = SharedPreferenceHelper.getInstance(itemView.context)
            val crmUserId: String = speed.crmUserId
            var amount = dbHelper.getBudgetAmountByGroup(groupeId, crmUserId, store.isManager)
            itemView.findViewById<TextView>(R.id.mTvGroupName).text = store.groupName
            // toLong drops the fraction, so an amount of 1250.7 shows as 1250. The currency sign,
            // a slash and groupeBudget as printed by its own toString follow it.
            itemView.findViewById<TextView>(R.id.mTvAmount).text = "${amount.toLong()}${store.deviseSigle}/${store.groupeBudget}${store.deviseSigle}"
        }
    }
}
