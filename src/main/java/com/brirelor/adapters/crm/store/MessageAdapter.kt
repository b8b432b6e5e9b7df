package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.Configs
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper

import java.util.Date

/**
 * Lists the orders of a store whose messages can be read, with their total and the count of
 * unread messages.
 */
class MessageAdapter(
    private var data: ArrayList<StoreOrder>,
    private var currencyCharacters: String,
    private var listener: IOnItemClickListener?
) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {

    interface IOnItemClickListener {
        fun onItemClick(item: StoreOrder)
    }

    /**
     * Replaces only the list reference; no change is notified from here.
     */
    fun setData(items: ArrayList<StoreOrder>) {
        data = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_order, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = data[position]
        holder.tvOrderId.text = order.id.toString()
        holder.tvDescription.text = order.orderDescription
        holder.tvCreator.text = order.creatorName
        // createdDate is read as milliseconds since the epoch.
        holder.tvCreatedDate.text = Configs.DATE_FORMATTER3.format(Date(order.createdDate))
        // The currency characters follow the amount with no space, e.g. "12.50" and "€" give
        // "12.50€".
        holder.tvPrice.text = StringUtils.toString(order.totalHT) + currencyCharacters
        // The unread badge is hidden when the count is 0 or less.
        holder.tvCount.visibility = if (order.numberMessageNotRead > 0) View.VISIBLE else View.GONE
        holder.tvCount.text = "${order.numberMessageNotRead}"
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderId: TextView = view.findViewById<View>(R.id.tvOrderId) as TextView
        val tvDescription: TextView = view.findViewById<View>(R.id.mTvOrderDescription) as TextView
        val tvCreator: TextView = view.findViewById<View>(R.id.tvCreator) as TextView
        val tvCreatedDate: TextView = view.findViewById<View>(R.id.tvCreatedDate) as TextView
        val tvCount: TextView = view.findViewById<View>(R.id.tvNotification) as TextView
        val tvPrice: TextView = view.findViewById<View>(R.id.tvPrice) as TextView

        /**
         * Header labels are translated once per holder, with the English text as the fallback.
         */
        init {
            (view.findViewById<View>(R.id.tvOrderNumber) as TextView).text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_number", "Order n°").value
            (view.findViewById<View>(R.id.tvCreatorHeader) as TextView).text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdby", "Created by:").value
            (view.findViewById<View>(R.id.tvCreatedDateHeader) as TextView).text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdthe", "Created date:").value
            // The order is read at click time by layoutPosition, so the click follows the list
            // given to setData.
            itemView.setOnClickListener { listener?.onItemClick(data[layoutPosition]) }
        }
    }
}
