/*
 * Shows a list of store order requests, one card per OrderRequest, and reports taps on a card to
 * an optional listener. Layout inflation, per-row binding and click wiring follow the usual
 * RecyclerView adapter flow. Each new ViewHolder sets the translated header labels once and hides
 * the price and validation views. onBindViewHolder then fills only the fields that change from row
 * to row. The click handler reads from the same data list the adapter binds from.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.objects.crm.store.OrderRequest
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper

import kotlinx.android.synthetic.main.item_crm_store_order.view.*

import java.util.Date

class OrderRequestAdapter(var data: ArrayList<OrderRequest>, private var listener: IOnItemClickListener?): RecyclerView.Adapter<OrderRequestAdapter.ViewHolder>() {

    /**
     * Read once from shared preferences when the adapter is built, so a later change to the stored
     * CRM user id is not seen by this adapter.
     */
    val crmUserId: String

    init {
        crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_order, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.tvOrderId.text = item.id.toString()
        holder.itemView.tvCreator.text = item.creatorName
        // createdDate goes into Date(Long), so it is handled as milliseconds since the epoch.
        holder.itemView.tvCreatedDate.text = Configs.DATE_FORMATTER3.format(Date(item.createdDate))
        holder.itemView.mTvOrderDescription.text = item.content

        // Both branches are needed because row views are recycled, and a description block hidden
        // for an empty row would otherwise stay hidden when reused for a row with content.
        if (item.content.isNullOrEmpty()) {
            holder.itemView.mLlDescription.visibility = View.GONE
        } else {
            holder.itemView.mLlDescription.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The labels are the same on every row, so they are set once per holder rather than on
         * each bind, using the English fallback when no translation is found.
         */
        init {
            itemView.tvOrderNumber.text = TranslationsDataHelper.getInstance(view.context).getTranslation("request_number", "Request n°").value
            itemView.tvCreatorHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdby", "Created by:").value
            itemView.tvCreatedDateHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdthe", "Created date:").value

            itemView.tvValidatedDateHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_validatedthe", "Validated date:").value
            itemView.tvMoreDetail.text = TranslationsDataHelper.getInstance(view.context).getTranslation("more_detail", "More detail").value
            // The price, validation-date and message views are always hidden in this list, and
            // nothing in onBindViewHolder shows them again.
            itemView.tvPrice.visibility = View.GONE
            itemView.tvValidatedDate.visibility = View.GONE
            itemView.tvValidatedDateHeader.visibility = View.GONE
            itemView.btnViewMessage.visibility = View.GONE
            itemView.layoutPrice.visibility = View.GONE

            // layoutPosition is read at click time, so the item passed matches the row's current
            // position; with a null listener the tap does nothing.
            itemView.setOnClickListener {
                listener?.onItemClick(data[layoutPosition])
            }
        }
    }

    interface IOnItemClickListener {
        fun onItemClick(item: OrderRequest)
    }
}
