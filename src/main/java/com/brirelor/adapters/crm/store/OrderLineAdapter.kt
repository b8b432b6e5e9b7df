/*
 * Binds a list of StoreOrderLine items into RecyclerView rows showing the product name, photo,
 * unit price with the currency suffix, and quantity. Row taps and the give button go to the
 * optional Callback, which receives the item at the holder's current layoutPosition in data. The
 * give button shows only when isShowMangerAction is true and the line is not yet received.
 * Translated header and button labels are set once per holder when it is created.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.objects.crm.store.StoreOrderLine
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_crm_store_order_line.view.*

class OrderLineAdapter(var data: ArrayList<StoreOrderLine>,
                       private val currencyCharacters: String,
                       var callback: Callback?) : RecyclerView.Adapter<OrderLineAdapter.ViewHolder>() {

    // The setter calls notifyDataSetChanged so that visible rows rebind and their give button
    // visibility follows the new flag at once, not only when rows scroll back into view.
    var isShowMangerAction = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface Callback {
        fun onItemClick(item: StoreOrderLine)
        fun onGive(item: StoreOrderLine)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_order_line, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val line = data[position]
        holder.itemView.tvProductName.text = line.productName
        // The default image is set explicitly when there is no photo because a recycled row would
        // otherwise keep the previous line's picture; Picasso also shows that default while a
        // photo loads.
        if (!TextUtils.isEmpty(line.productPhoto)) {
            Picasso.with(holder.itemView.context)
                    .load(line.productPhoto).placeholder(R.drawable.ic_crm_store_product_default)
                    .into(holder.itemView.imvIcon)
        } else {
            holder.itemView.imvIcon.setImageResource(R.drawable.ic_crm_store_product_default)
        }
        holder.itemView.tvPrice.text = StringUtils.toString(line.unitPrice) + currencyCharacters
        holder.itemView.tvQuantity.text = StringUtils.toString(line.quantity)

        // Region manager
        if (isShowMangerAction) {
            // Visibility is assigned on every branch so that a recycled row never keeps the
            // previous line's button state.
            if (line.isReceived) {
                holder.itemView.btnGive.visibility = View.GONE
            } else {
                holder.itemView.btnGive.visibility = View.VISIBLE
            }
        } else {
            holder.itemView.btnGive.visibility = View.GONE
        }
        // End region
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // These labels do not depend on the line, so they are looked up once per holder here
            // rather than on every bind.
            itemView.tvPriceHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("prix_unit", "Price").value
            itemView.tvQuantityHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("quantity", "Quantity").value
            itemView.btnGive.text = TranslationsDataHelper.getInstance(view.context).getTranslation("give", "Give").value

            itemView.setOnClickListener {
                // layoutPosition is read when the click happens, so the item matches the row's
                // current position; data must still hold that index at that moment.
                callback?.onItemClick(data[layoutPosition])
            }

            itemView.btnGive.setOnClickListener {
                callback?.onGive(data[layoutPosition])
            }
        }

    }
}
