/*
 * Binds a list of StoreOrder records into rows of the item_crm_store_history layout for a
 * RecyclerView, showing id, creator, created and delivery dates, total with a currency suffix, and
 * an evaluation label when the order has one. The ViewHolder fills the static header labels from
 * translations once, when each row is inflated, while onBindViewHolder rewrites only the per-order
 * values, so recycled rows keep their headers. A row tap is mapped back to the data list by
 * position and handed to the optional listener.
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

import kotlinx.android.synthetic.main.item_crm_store_history.view.*

import java.util.Date

class EvalAdapter(var data: ArrayList<StoreOrder>, private var currencyCharacters : String, private var listener : IOnItemClickListener?) : RecyclerView.Adapter<EvalAdapter.ViewHolder>() {
    val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId


    interface IOnItemClickListener {
        fun onItemClick(item: StoreOrder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvalAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_history, parent, false))
    }

    override fun onBindViewHolder(holder: EvalAdapter.ViewHolder, position: Int) {
        val order = data[position]
        holder.itemView.tvOrderId.text = order.id.toString()
        holder.itemView.tvCreator.text = order.creatorName
        // The timestamp goes through the Date constructor, so it is read as milliseconds since the
        // epoch before Configs.DATE_FORMATTER3 formats it.
        holder.itemView.tvCreatedDate.text = Configs.DATE_FORMATTER3.format(Date(order.createdDate))
        holder.itemView.tvLivraisonDate.text = Configs.DATE_FORMATTER3.format(Date(order.livraisonDate))
        holder.itemView.tvTotalHT.text = StringUtils.toString(order.totalHT) + currencyCharacters
        // A positive eval builds the translation key from its number: eval 3 looks up
        // "order_eval3", falling back to "order_eval_title3"; zero or negative hides the block.
        // Both branches set visibility, so a recycled row that last showed an eval is hidden
        // again.
        if (order.eval > 0) {
            holder.itemView.tvEval.text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("order_eval"+order.eval,"order_eval_title"+order.eval).value
            holder.itemView.layoutEval.visibility = View.VISIBLE
        } else {
            holder.itemView.layoutEval.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Inner so the click handler can reach the adapter's data list and listener.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            itemView.tvOrderNumber.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_number", "Order n°").value
            itemView.tvCreatorHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdby", "Created by:").value
            itemView.tvCreatedDateHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdthe", "Created date:").value
            itemView.tvLivraisonDateHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_datelivraison", "Livraison date:").value
            itemView.tvTotalHTHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("ht_total", "Total:").value
            itemView.tvEvalHeader.text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_store_eva", "Eval").value
            itemView.tvMoreDetail.text = TranslationsDataHelper.getInstance(view.context).getTranslation("more_detail", "More detail").value

            // The position is read when the tap happens, so it matches the current layout; with a
            // null listener the tap does nothing.
            itemView.setOnClickListener {
                listener?.let {
                    val item = data[layoutPosition]
                    it.onItemClick(item)
                }
            }
        }
    }

}
