/*
 * Binds a list of StoreOrder records to RecyclerView rows, filling in the id, description,
 * creator, dates, the price followed by the currency suffix, and an unread-message badge. Each
 * ViewHolder sets its translated header labels once, when it is created. It also sends taps on the
 * row and on the message button to the optional listener, passing the order at the holder's
 * current layoutPosition. Binding and clicks both read the public data list, so callers that
 * replace or change it must notify the adapter to keep positions in step.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper

import java.util.Date

import kotlinx.android.synthetic.main.item_crm_store_order.view.*

class OrderAdapter(
    var data: ArrayList<StoreOrder>,
    private var currencyCharacters: String,
    private var listener: IOnItemClickListener?
) : RecyclerView.Adapter<OrderAdapter.ViewHolder>() {

    // Receives the two tap targets of a row: the whole row, and the view-message button.
    interface IOnItemClickListener {
        fun onItemClick(item: StoreOrder)
        fun onViewMessage(item: StoreOrder)
    }

    val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_order, parent, false)
        return ViewHolder(view)
    }

    // Every field and visibility is set again on each bind, because a recycled holder keeps
    // whatever the previous order left in it.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = data[position]
        holder.itemView.tvOrderId.text = order.id.toString()
        holder.itemView.mTvOrderDescription.text = order.orderDescription
        holder.itemView.tvCreator.text = order.creatorName
        // createdDate and validateDate are passed to Date(Long), so they are epoch milliseconds.
        holder.itemView.tvCreatedDate.text = Configs.DATE_FORMATTER3.format(Date(order.createdDate))
        holder.itemView.tvValidatedDate.text = Configs.DATE_FORMATTER3.format(Date(order.validateDate))
        // The currency text is joined directly after the formatted totalHT, so any spacing must
        // come from currencyCharacters itself.
        holder.itemView.tvPrice.text = StringUtils.toString(order.totalHT) + currencyCharacters

        // Only an empty string hides the description block; a description made of spaces still
        // shows it.
        if (order.orderDescription.isEmpty()) holder.itemView.mLlDescription.visibility = View.GONE
        else holder.itemView.mLlDescription.visibility = View.VISIBLE

        holder.itemView.mLlValidatedDate.visibility = if (order.type == "BS") View.GONE else View.VISIBLE

        // A count of 0 hides the badge; any other value is shown as its text, so 3 displays "3".
        when (order.numberMessageNotRead) {
            0 -> holder.itemView.tvNotification.visibility = View.GONE
            else -> {
                holder.itemView.tvNotification.visibility = View.VISIBLE
                holder.itemView.tvNotification.text = "${order.numberMessageNotRead}"
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // Labels are looked up once per inflated view because they do not depend on the bound order;
    // the second argument is the fallback text.
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.tvOrderNumber.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_number", "Order n°").value
            itemView.tvCreatorHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdby", "Created by:").value
            itemView.tvCreatedDateHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdthe", "Created date:").value
            itemView.tvValidatedDateHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_validatedthe", "Validated date:").value
            itemView.tvMoreDetail.text = TranslationsDataHelper.getInstance(view.context).getTranslation("more_detail", "More detail").value
            itemView.setOnClickListener {
                // layoutPosition is read at tap time, so the order passed is the one now laid out
                // in this row, not the one bound when the holder was created.
                listener?.onItemClick(data[layoutPosition])
            }
            itemView.btnViewMessage.setOnClickListener {
                listener?.onViewMessage(data[layoutPosition])
            }
        }
    }
}
