/*
 * Shows a list of store orders as RecyclerView cards, each with its id, type, creator, creation
 * and delivery dates, description and pre-tax amount. The adapter sums every order's totalHT once
 * at construction and formats each row's share of that sum with a one-decimal formatter.
 * ViewHolder sets the translated header labels once when a card is inflated, and onBindViewHolder
 * fills in the order's values each time a row is reused. Tapping a card passes the order at its
 * current layout position to the optional listener.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Date

/**
 * Binding reads the list directly by position, so the list's size and order must match what the
 * RecyclerView was last told.
 */
class BudgetAdapter(internal var data: ArrayList<StoreOrder>, private val currencyCharacters: String, internal var listener: IOnItemClickListener?) : RecyclerView.Adapter<BudgetAdapter.ViewHolder>() {
    val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
    val numberFormatter: DecimalFormat
    /**
     * Sum of totalHT over the list as it stood at construction, and the divisor for each row's
     * percentage; later edits to data do not change it.
     */
    var total: Double = 0.toDouble()
        private set

    init {
        numberFormatter = NumberFormat.getInstance() as DecimalFormat
        this.total = this.data.map { it.totalHT }.sum()
        // "#0.0" keeps at least one integer digit and exactly one fraction digit, so 12.345 is
        // shown as "12.3".
        numberFormatter.applyPattern("#0.0")
        // The decimal separator is forced to '.', so percentages use a dot in every locale.
        val symbols = DecimalFormatSymbols.getInstance()
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = ' '
        numberFormatter.decimalFormatSymbols = symbols
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_budget, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val `object` = data[position]

        // Rewrites the label set in the holder's init on each bind, this time with the key itself
        // as the fallback text.
        holder.itemView.findViewById<TextView>(R.id.tvOrderNumber).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_order_number", "crm_order_number").getValue()
        holder.itemView.findViewById<TextView>(R.id.tvOrderId).text = `object`.id.toString()
        holder.itemView.findViewById<TextView>(R.id.tvType).text = `object`.type
        holder.itemView.findViewById<TextView>(R.id.tvCreator).text = `object`.creatorName
        // createdDate and livraisonDate are passed to Date as epoch milliseconds.
        holder.itemView.findViewById<TextView>(R.id.tvCreatedDate).text = Configs.DATE_FORMATTER3.format(Date(`object`.createdDate))
        holder.itemView.findViewById<TextView>(R.id.tvLivraisonDate).text = Configs.DATE_FORMATTER3.format(Date(`object`.livraisonDate))
        // Amount followed by its share of the overall total, in percent
        holder.itemView.findViewById<TextView>(R.id.tvTotalHT).text = StringUtils.toString(`object`.totalHT) + currencyCharacters + " (" + numberFormatter.format(`object`.totalHT * 100 / total) + "%)"

        holder.itemView.findViewById<TextView>(R.id.mTvOrderDescription).text = `object`.orderDescription
        // Both branches set visibility because recycled holders keep the state from their previous
        // row.
        if (`object`.orderDescription.isEmpty()) {
            holder.itemView.findViewById<LinearLayout>(R.id.mLlDescription).visibility = View.GONE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.mLlDescription).visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Runs once per inflated card, so these labels are not recomputed on each bind.
            itemView.findViewById<TextView>(R.id.mTvOrderDescriptionTitle).text = TranslationsDataHelper.getInstance(view.context).getTranslation("description", "Description").getValue()
            itemView.findViewById<TextView>(R.id.tvOrderNumber).text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_number", "Order n°").getValue()
            itemView.findViewById<TextView>(R.id.tvTypeHeader).text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_type", "Type:").getValue()
            itemView.findViewById<TextView>(R.id.tvCreatorHeader).text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdby", "Created by:").getValue()
            itemView.findViewById<TextView>(R.id.tvCreatedDateHeader).text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_createdthe", "Created date:").getValue()
            itemView.findViewById<TextView>(R.id.tvLivraisonDateHeader).text = TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_datelivraison", "Livraison date:").getValue()
            itemView.findViewById<TextView>(R.id.tvTotalHTHeader).text = TranslationsDataHelper.getInstance(view.context).getTranslation("ht_total", "Total:").getValue()
            itemView.findViewById<TextView>(R.id.tvMoreDetail).text = TranslationsDataHelper.getInstance(view.context).getTranslation("more_detail", "More detail").getValue()

            // The position is read at click time, not at bind time, so the order passed matches
            // the card's current place in the list; no call is made when listener is null.
            itemView.setOnClickListener { listener?.onItemClick(data.get(this.getLayoutPosition())) }
        }
    }

    interface IOnItemClickListener {
        fun onItemClick(item: StoreOrder)
    }
}
