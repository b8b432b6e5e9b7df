/*
 * Shows ReceiveOrder records in the same row layout and reports the tapped order to the shared
 * EmatViewModel. setList replaces the backing list, and each bind fills a row from it by position.
 * Each holder gets the activity-scoped view model, sets translated labels once, and on click
 * stores the order and posts it to currentOrderLiveData. Rows need an EmatActivity context for the
 * cast.
 */
package com.brirelor.adapters.emat.recyclerview.sidebar

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.emat.EmatActivity
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.viewmodels.emat.EmatViewModel

import kotlinx.android.synthetic.main.item_current_order_inventory.view.*

class CurrentOrdersAdapter : RecyclerView.Adapter<CurrentOrdersAdapter.CurrentOrderHolder>() {
    private val items = mutableListOf<ReceiveOrder>()

    // Returns the backing list itself, not a snapshot.
    fun getList(): List<ReceiveOrder> = items
    // Replaces all content and redraws every row.
    fun setList(newList: List<ReceiveOrder>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrentOrderHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_current_order_inventory, parent, false)
        return CurrentOrderHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CurrentOrderHolder, position: Int) {
        holder.bindData(items[position])
    }

    inner class CurrentOrderHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * One view model instance per activity, shared by every holder.
         */
        val mViewModel: EmatViewModel = ViewModelProviders.of(itemView.context as EmatActivity).get(EmatViewModel::class.java)

        init {
            // Label texts do not depend on the row, so they are set once per holder.
            itemView.mTvLabelEntity?.text = mViewModel.mTransdataHelper.getTranslation("emat_entity", "entity").value
            itemView.mTvLabelSupplier?.text = mViewModel.mTransdataHelper.getTranslation("emat_supplier", "supplier").value
            itemView.mTvLabelOrder?.text = mViewModel.mTransdataHelper.getTranslation("emat_order", "order").value

            itemView.setOnClickListener {
                // adapterPosition is read at click time; getOrNull gives null for NO_POSITION (-1)
                // or an index past the end, and the click is then ignored.
                val order = items.getOrNull(adapterPosition) ?: return@setOnClickListener
                // receiveOrder is set at once; observers of currentOrderLiveData get the order
                // later on the main thread.
                mViewModel.receiveOrder = order
                mViewModel.currentOrderLiveData.postValue(order)
            }
        }

        fun bindData(receiveorder: ReceiveOrder) {
            // E.g. codes "R7" and "Pallets" give "R7 - Pallets"; a null field prints as "null".
            itemView.mTvReceptionTitle?.text = "${receiveorder.poReceiptCode} - ${receiveorder.reciptDescription}"
            itemView.mTvEntity?.text = receiveorder.reciptOrganization
            itemView.mTvSupplier?.text = receiveorder.supplierCode
            itemView.mTvOrder?.text = receiveorder.purchaseOrderCode
        }
    }
}
