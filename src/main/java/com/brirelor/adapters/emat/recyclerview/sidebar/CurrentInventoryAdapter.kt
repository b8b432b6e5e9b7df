/*
 * Shows Stock records as rows and reports the tapped one to the shared EmatViewModel. setList
 * replaces the backing list, and onBindViewHolder fills each row from it by position. Each holder
 * gets the activity-scoped view model when it is created, sets its translated labels, and on click
 * stores the stock and posts it to currentInventoryLiveData. Rows must be inflated with an
 * EmatActivity context, or the cast throws.
 */
package com.brirelor.adapters.emat.recyclerview.sidebar

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.emat.EmatActivity
import com.brirelor.controls.db.emat.entities.Stock
import com.brirelor.viewmodels.emat.EmatViewModel

import kotlinx.android.synthetic.main.item_current_order_inventory.view.*

class CurrentInventoryAdapter : RecyclerView.Adapter<CurrentInventoryAdapter.CurrentInventoryHolder>() {
    private val items = mutableListOf<Stock>()

    // Returns the backing list itself, so a later setList also changes what an earlier caller
    // holds.
    fun getList(): List<Stock> = items
    // Replaces all content and redraws every row, since no per-item difference is computed.
    fun setList(newList: List<Stock>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrentInventoryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_current_order_inventory, parent, false)
        return CurrentInventoryHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CurrentInventoryHolder, position: Int) {
        holder.bindData(items[position])
    }

    inner class CurrentInventoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view model is scoped to the activity, so all holders and other users of that
         * activity share one instance and its click state.
         */
        val mViewModel: EmatViewModel = ViewModelProviders.of(itemView.context as EmatActivity).get(EmatViewModel::class.java)

        init {
            // Labels are the same for every row, so they are set once per holder here and not on
            // each bind.
            itemView.mTvLabelEntity?.text = mViewModel.mTransdataHelper.getTranslation("emat_stock_statut", "status").value
            itemView.mTvLabelSupplier?.text = mViewModel.mTransdataHelper.getTranslation("emat_store", "store").value
            itemView.mTvLabelOrder?.text = mViewModel.mTransdataHelper.getTranslation("emat_approvedby", "approved by").value

            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it follows later list changes; it can
                // be NO_POSITION (-1) after a change, and the click is then ignored.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // stock is assigned at once, while postValue reaches observers later on the main
                // thread.
                mViewModel.stock = items[position]
                mViewModel.currentInventoryLiveData.postValue(items[position])

            }
        }

        fun bindData(stock: Stock) {
            // Title joins code and description, e.g. "S1" and "Main" give "S1 - Main"; a null
            // field prints as "null".
            itemView.mTvReceptionTitle?.text = "${stock.stockCode} - ${stock.storeDescription}"
            itemView.mTvEntity?.text = stock.status
            itemView.mTvSupplier?.text = stock.storeCode
            itemView.mTvOrder?.text = stock.createBy
        }
    }
}
