/*
 * Presents an editable list of RequestProduct lines in a RecyclerView, where each row has article,
 * quantity, unit price and VAT fields plus a remove button. Edits flow straight back into the
 * shared data list. TextWatchers installed once per ViewHolder parse the field text into the item
 * at the row's layout position. Callback.onItemChanged is notified after quantity, price and VAT
 * edits and after removals. The totalHT and totalTTC getters re-sum the current list on each read,
 * so reading them after onItemChanged reflects the latest edits.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.crm.store.RequestProduct
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper

import java.util.ArrayList

/**
 * data is the caller's own list: removals and field edits mutate it in place. When callback is
 * null, changes are applied without any notification.
 */
class RequestProductAdapter2(var data: ArrayList<RequestProduct>, private var callback: Callback?) : RecyclerView.Adapter<RequestProductAdapter2.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_request_product2, parent, false)
        return ViewHolder(view)
    }

    /**
     * Setting text here also fires the watchers added in ViewHolder, so each bind re-parses the
     * shown values into the item and notifies the callback for quantity, price and VAT.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data!![position]
        holder.itemView.findViewById<EditText>(R.id.edtArticle).setText(item.content)
        holder.itemView.findViewById<EditText>(R.id.edtQuantity).setText(StringUtils.toString(item.quantity))
        holder.itemView.findViewById<EditText>(R.id.edtPrice).setText(StringUtils.toString(item.priceUnit))
        holder.itemView.findViewById<EditText>(R.id.edtVAT).setText(StringUtils.toString(item.vat))
    }

    override fun getItemCount(): Int {
        return data!!.size
    }

    /**
     * Net total is the sum of quantity times unit price, recomputed from data on every read; for
     * example, 2 units at 10.0 give 20.0.
     */
    val totalHT: Double
        get() {
            var result = 0.0
            for (item in data!!) {
                result += item.quantity * item.priceUnit
            }
            return result
        }

    /**
     * Gross total treats vat as a percentage of the unit price; for example, 2 units at 10.0 with
     * vat 20 give 2 * (10 + 2) = 24.0.
     */
    val totalTTC: Double
        get() {
            var result = 0.0
            for (item in data!!) {
                result += item.quantity * (item.priceUnit + item.vat * item.priceUnit / 100)
            }
            return result
        }

    /**
     * Listeners are attached once per holder in init, not in onBindViewHolder. When they fire,
     * they look up their item through layoutPosition, so a recycled holder edits whichever item it
     * currently shows.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Column headers are set once per holder from TranslationsDataHelper keys rather than
            // on each bind.
            itemView.findViewById<TextView>(R.id.tvArticleHeader).setText(TranslationsDataHelper.getInstance(view.context)
                    .getTranslation("article", "article").getValue())
            itemView.findViewById<TextView>(R.id.tvQuantityHeader).setText(TranslationsDataHelper.getInstance(view.context)
                    .getTranslation("quantity", "Quantity").getValue())
            itemView.findViewById<TextView>(R.id.tvPriceHeader).setText(TranslationsDataHelper.getInstance(view.context)
                    .getTranslation("ht_price", "Unit price").getValue())
            itemView.findViewById<TextView>(R.id.tvVATHeader).setText(TranslationsDataHelper.getInstance(view.context)
                    .getTranslation("vat", "VAT").getValue())
            // INVISIBLE hides the VAT block while still reserving its space in the row layout.
            itemView.findViewById<LinearLayout>(R.id.layoutVat).setVisibility(View.INVISIBLE)

            itemView.findViewById<ImageView>(R.id.btnRemove).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Removes the tapped row and redraws the whole list. It then passes the
                    // shortened list and the removed item to the callback.
                    val item = data!![layoutPosition]
                    data!!.remove(item)
                    notifyDataSetChanged()
                    if (callback != null) {
                        callback!!.onItemChanged(data, item)
                    }
                }
            })
            itemView.findViewById<EditText>(R.id.edtQuantity).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    val item = data!![layoutPosition]
                    // Spaces are stripped before parsing. Any text that fails to parse, including
                    // an emptied field, stores 0.0, so it counts as zero in both totals.
                    try {
                        item.quantity = itemView.findViewById<EditText>(R.id.edtQuantity).text.toString().replace(" ", "").toDouble()
                    } catch (ex: Exception) {
                        item.quantity = 0.0
                    }

                    if (callback != null) {
                        callback!!.onItemChanged(data, item)
                    }
                }

                override fun afterTextChanged(editable: Editable?) {

                }
            })
            itemView.findViewById<EditText>(R.id.edtPrice).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    val item = data!![layoutPosition]
                    try {
                        item.priceUnit = itemView.findViewById<EditText>(R.id.edtPrice).text.toString().replace(" ", "").toDouble()
                    } catch (ex: Exception) {
                        item.priceUnit = 0.0
                    }

                    if (callback != null) {
                        callback!!.onItemChanged(data, item)
                    }
                }

                override fun afterTextChanged(editable: Editable?) {

                }
            })

            itemView.findViewById<EditText>(R.id.edtVAT).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    val item = data!![layoutPosition]
                    try {
                        item.vat = itemView.findViewById<EditText>(R.id.edtVAT).text.toString().replace(" ", "").toDouble()
                    } catch (ex: Exception) {
                        item.vat = 0.0
                    }

                    if (callback != null) {
                        callback!!.onItemChanged(data, item)
                    }
                }

                override fun afterTextChanged(editable: Editable?) {

                }
            })

            itemView.findViewById<EditText>(R.id.edtArticle).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    val item = data!![layoutPosition]
                    // Article text is stored as typed, with no parsing and no callback, since
                    // neither total depends on it.
                    item.content = itemView.findViewById<EditText>(R.id.edtArticle).text.toString()
                }

                override fun afterTextChanged(editable: Editable?) {

                }
            })
        }
    }

    /**
     * Receives the full list and the changed or removed item after each removal and each quantity,
     * price or VAT edit.
     */
    interface Callback {
        fun onItemChanged(data: ArrayList<RequestProduct>, request: RequestProduct?)
    }
}
