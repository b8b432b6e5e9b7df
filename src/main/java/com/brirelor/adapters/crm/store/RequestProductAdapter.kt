/*
 * Shows a list of request products, each with content, quantity, unit price and VAT, and, when
 * isEditable is set, lets the user remove rows or change any field through MaterialDialog input
 * dialogs. Every edit changes the RequestProduct objects in the shared data list in place,
 * refreshes the affected row, and for removals and numeric edits passes the list and the touched
 * item to the optional Callback. The adapter also computes two totals from that same list, so a
 * caller can read them again after each callback.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.brirelor.R
import com.brirelor.objects.crm.store.RequestProduct
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper

/**
 * data is the same list object the caller passed in, so removals and field edits made here are
 * visible to the caller and are the list handed back through Callback.
 */
class RequestProductAdapter(var data: ArrayList<RequestProduct>, private var isEditable: Boolean, private var callback: Callback?): RecyclerView.Adapter<RequestProductAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_request_product, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Views are looked up with findViewById on each bind rather than cached in the holder.
        val item = data.get(position)

        holder.itemView.findViewById<TextView>(R.id.tvProductContent).text=item.content
        holder.itemView.findViewById<TextView>(R.id.tvQuantity).text=StringUtils.toString(item.quantity)
        holder.itemView.findViewById<TextView>(R.id.tvPriceUnit).text= StringUtils.toString(item.priceUnit)
        holder.itemView.findViewById<TextView>(R.id.tvVAT).text= StringUtils.toString(item.vat)


        // Holders are recycled, so both branches must set the visibility; otherwise a reused row
        // could keep the other state.
        if (isEditable)
            holder.itemView.findViewById<ImageView>(R.id.btnRemove).visibility=View.VISIBLE
        else
            holder.itemView.findViewById<ImageView>(R.id.btnRemove).visibility=View.GONE
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Sums quantity × priceUnit over all items, e.g. items (2, 10.0) and (1, 5.0) give 25.0; an
     * empty list gives 0.0.
     */
    fun getTotalHT():Double{
        var total:Double=0.0
        for (item:RequestProduct in data){
            total+=(item.quantity*item.priceUnit)
        }
        return total
    }

    /**
     * Adds the vat percentage of priceUnit before multiplying by quantity, e.g. quantity 2,
     * priceUnit 10.0, vat 20.0 gives 2 × (10.0 + 2.0) = 24.0.
     */
    fun getTotalTTC():Double{
        var total:Double=0.0
        for (item:RequestProduct in data){
            total+=(item.quantity*(item.priceUnit+(item.vat*item.priceUnit/100)))
        }
        return total
    }

    /**
     * On removal, request is the removed item, which is no longer in data; on numeric edits it is
     * the changed item, still in the list.
     */
    interface Callback{
        fun onItemChanged(data: java.util.ArrayList<RequestProduct>, request: RequestProduct?)
    }

    /**
     * Declared inner so the click handlers can read data, isEditable and callback and call the
     * adapter's notify methods.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The header labels do not depend on the row, so they are translated once when the
            // holder is created, not on every bind.
            itemView.findViewById<TextView>(R.id.tvQuantityHeader).text= TranslationsDataHelper.getInstance(view.context).getTranslation("quantity","Quantity").value
            itemView.findViewById<TextView>(R.id.tvPriceUnitHeader).text= TranslationsDataHelper.getInstance(view.context).getTranslation("prix_unit","Unit price").value
            itemView.findViewById<TextView>(R.id.tvVATHeader).text= TranslationsDataHelper.getInstance(view.context).getTranslation("vat","VAT").value


            // Listeners are attached once per holder, so each looks up its item through
            // layoutPosition when clicked rather than capturing a bind-time item.
            itemView.findViewById<ImageView>(R.id.btnRemove).setOnClickListener {
                if(isEditable) {
                    val item = data.get(layoutPosition)
                    // remove(item) drops the first element equal to item, then
                    // notifyDataSetChanged rebinds every row because positions after it shift.
                    data.remove(item)
                    notifyDataSetChanged()
                    callback?.onItemChanged(data, item)
                }
            }

            itemView.findViewById<TextView>(R.id.tvQuantity).setOnClickListener {
                if(isEditable) {
                    val item = data.get(layoutPosition)

                    MaterialDialog.Builder(itemView.context)
                            .title(itemView.findViewById<TextView>(R.id.tvQuantityHeader).text)
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .input(itemView.findViewById<TextView>(R.id.tvQuantityHeader).text, StringUtils.toString(item.quantity), false, { _, input ->
                                var quantity=0L
                                // Spaces are stripped before parsing, so "1 200" becomes 1200; a
                                // decimal such as "1.5" or any other parse failure leaves quantity
                                // at 0.
                                try {
                                    quantity = input.toString().replace(" ", "").toLong()
                                }catch (e:Exception){}

                                // The zero left by a failed parse is rejected here together with
                                // zero and negative input, so the old quantity stays.
                                if (quantity>0) {
                                    item.quantity = quantity.toDouble()
                                    // layoutPosition is read when the dialog is confirmed, not
                                    // when it was opened.
                                    notifyItemChanged(layoutPosition)
                                    callback?.onItemChanged(data, item)
                                }
                            })
                            .negativeText(TranslationsDataHelper.getInstance(itemView.context).getTranslation("cancel","Cancel").value)
                            .positiveText(TranslationsDataHelper.getInstance(itemView.context).getTranslation("ok","OK").value)
                            .show()
                }
            }

            itemView.findViewById<TextView>(R.id.tvPriceUnit).setOnClickListener {
                if(isEditable) {
                    val item = data.get(layoutPosition)

                    MaterialDialog.Builder(itemView.context)
                            .title(itemView.findViewById<TextView>(R.id.tvPriceUnitHeader).text)
                            .inputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input(itemView.findViewById<TextView>(R.id.tvPriceUnitHeader).text, StringUtils.toString(item.priceUnit), false, { _, input ->
                                var priceUnit=0.0
                                try {
                                    // Decimal input is allowed here, e.g. "12.5" becomes 12.5; a
                                    // parse failure leaves 0.0, which the next check rejects.
                                    priceUnit = input.toString().replace(" ", "").toDouble()
                                }catch (e:Exception){}

                                // Only prices above zero are stored; anything else keeps the
                                // previous priceUnit and fires no callback.
                                if (priceUnit > 0) {
                                    item.priceUnit = priceUnit
                                    notifyItemChanged(layoutPosition)
                                    callback?.onItemChanged(data, item)
                                }
                            })
                            .negativeText(TranslationsDataHelper.getInstance(itemView.context).getTranslation("cancel","Cancel").value)
                            .positiveText(TranslationsDataHelper.getInstance(itemView.context).getTranslation("ok","OK").value)
                            .show()
                }
            }

            itemView.findViewById<TextView>(R.id.tvVAT).setOnClickListener {
                if(isEditable) {
                    val item = data.get(layoutPosition)

                    MaterialDialog.Builder(itemView.context)
                            .title(itemView.findViewById<TextView>(R.id.tvVATHeader).text)
                            .inputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input(itemView.findViewById<TextView>(R.id.tvVATHeader).text, StringUtils.toString(item.vat), false, { _, input ->
                                var vat=0.0
                                try {
                                    // vat is a percentage, as getTotalTTC divides it by 100.
                                    vat = input.toString().replace(" ", "").toDouble()
                                }catch (e:Exception){}

                                // Only rates above zero are stored, so entering 0 leaves the
                                // previous rate unchanged.
                                if (vat > 0) {
                                    item.vat = vat
                                    notifyItemChanged(layoutPosition)
                                    callback?.onItemChanged(data, item)
                                }
                            })
                            .negativeText(TranslationsDataHelper.getInstance(itemView.context).getTranslation("cancel","Cancel").value)
                            .positiveText(TranslationsDataHelper.getInstance(itemView.context).getTranslation("ok","OK").value)
                            .show()
                }
            }

            itemView.findViewById<TextView>(R.id.tvProductContent).setOnClickListener {
                if(isEditable) {
                    val item = data.get(layoutPosition)
                    // The key doubles as its own fallback text when no translation exists.
                    val translation=TranslationsDataHelper.getInstance(view.context).getTranslation("crm_order_list_product","crm_order_list_product").value

                    MaterialDialog.Builder(itemView.context)
                            .title(translation)
                            .inputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                            .input(translation, item.content, false, { _, input ->
                                item.content = input.toString()
                                // Content accepts any text, including empty, and unlike the
                                // numeric edits no Callback is invoked, since content does not
                                // enter either total.
                                notifyItemChanged(layoutPosition)
                            })
                            .negativeText(TranslationsDataHelper.getInstance(itemView.context).getTranslation("cancel","Cancel").value)
                            .positiveText(TranslationsDataHelper.getInstance(itemView.context).getTranslation("ok","OK").value)
                            .show()
                }
            }
        }
    }
}
