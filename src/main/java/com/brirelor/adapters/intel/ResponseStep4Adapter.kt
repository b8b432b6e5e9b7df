/*
 * Lists the responses of one IntelQuestion, one row per response, showing its text and its
 * average. setData swaps in a new question and redraws every row. Item count and binding both read
 * data.responses, so they always agree on the list.
 */
package com.brirelor.adapters.intel

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crm.intel.IntelQuestion

import java.text.DecimalFormat
import java.text.NumberFormat

import kotlinx.android.synthetic.main.item_crmintel_response4.view.*

class ResponseStep4Adapter(private var data: IntelQuestion): RecyclerView.Adapter<ResponseStep4Adapter.ViewHolder>() {

    private var NUMBER_FORMATTER: DecimalFormat = NumberFormat.getInstance() as DecimalFormat

    init {
        // The pattern always shows two decimals and at least one integer digit, so 3.456 gives
        // "3.46" and 0.5 gives "0.50". The separators follow the default locale.
        NUMBER_FORMATTER.applyPattern("##0.00")
    }

    fun setData(question: IntelQuestion) {
        this.data = question
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_crmintel_response4, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data.responses[position]
        holder.itemView.tvTitle.text = item.response
        holder.itemView.tvAvg.text = NUMBER_FORMATTER.format(item.avg)

        // Odd positions get a translucent black shade. Even positions get 0xFFFFFF, whose alpha
        // byte is zero, so they show whatever lies behind them. Both branches set a color because
        // holders are recycled between positions.
        if (position % 2 > 0) holder.itemView.setBackgroundColor(0x22000000)
        else holder.itemView.setBackgroundColor(0xFFFFFF)
    }

    override fun getItemCount(): Int {
        return data.responses.count()
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view)

}
