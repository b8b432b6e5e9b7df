/*
 * Shows a store's cart lines in a RecyclerView with name, photo, unit price plus the store's
 * currency sign, and quantity, and computes the cart total. In editable mode, rows show a remove
 * button and a framed quantity field, and row or quantity taps go to the listener. Removing a row
 * deletes it from CartTableAdapter storage and from the shared data list, refreshes the view, then
 * passes the shortened list to the listener.
 */
package com.brirelor.adapters.crm.store

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.CartTableAdapter
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.RoundedConnerImageView
import com.squareup.picasso.Picasso

/**
 * The data list is the caller's own ArrayList, so the remove button shrinks the list the caller
 * holds as well.
 */
class CartAdapter(var data: ArrayList<StoreProduct>, private val store: Store, private var isEditable: Boolean, private var listener: IOnItemClickListener?) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {

    interface IOnItemClickListener {
        fun onItemClick(item: StoreProduct)
        fun onItemRemoved(data: ArrayList<StoreProduct>, item: StoreProduct)
        fun onQuantityClick(item: StoreProduct)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_cart, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = data[position]

        holder.itemView.findViewById<TextView>(R.id.tvProductName).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tvFournisseurName).text = ""
        // A null or empty photo goes straight to the default drawable, and the same drawable is
        // the placeholder while Picasso loads a real photo.
        if (!TextUtils.isEmpty(item.photo))
            Picasso.with(holder.itemView.context).load(item.photo).placeholder(R.drawable.ic_crm_store_product_default).into(holder.itemView.findViewById<RoundedConnerImageView>(R.id.imvIcon))
        else
            holder.itemView.findViewById<RoundedConnerImageView>(R.id.imvIcon).setImageResource(R.drawable.ic_crm_store_product_default)

        holder.itemView.findViewById<TextView>(R.id.tvPrice).text = StringUtils.toString(item.priceVTHT) + store.deviseSigle

        // Quantity is a Double shown after truncation to a whole number, so 2.7 displays as "2".
        holder.itemView.findViewById<TextView>(R.id.tvQuantity).text = item.quantity.toLong().toString()

        // Both branches are set on every bind so a recycled holder never keeps the other mode's
        // visibility or background.
        if (isEditable)
        {
            holder.itemView.findViewById<ImageView>(R.id.btnRemove).visibility = View.VISIBLE
        }
        else
        {
            holder.itemView.findViewById<ImageView>(R.id.btnRemove).visibility = View.GONE
        }


        if (isEditable) {
            holder.itemView.findViewById<TextView>(R.id.tvQuantity).setBackgroundResource(R.drawable.crm_bg_edittext2)
        }
        else
        {
            holder.itemView.findViewById<TextView>(R.id.tvQuantity).setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun getTotal(): Double
    {
        // Sums quantity times unit price over all lines, so 2 × 10.0 plus 1 × 5.5 gives 25.5, and
        // an empty cart gives 0.0.
        return data.sumByDouble { it.quantity * it.priceVTHT }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The header labels do not depend on position, so they are set once when the holder is
         * created rather than on each bind.
         */
        init {

            itemView.findViewById<TextView>(R.id.tvPriceTitle).text = TranslationsDataHelper.getInstance(view.context).getTranslation("price", "Price").value
            itemView.findViewById<TextView>(R.id.tvQuantityHeader).text = TranslationsDataHelper.getInstance(view.context).getTranslation("quantity", "Quantity").value

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Row taps do nothing when the list is read-only or no listener is set.
                    if (isEditable) {
                        if (listener != null) {
                            val storeProduct = data[layoutPosition]
                            listener!!.onItemClick(storeProduct)
                        }
                    }
                }
            })

            itemView.findViewById<ImageView>(R.id.btnRemove).setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    // This handler does not check isEditable; it relies on the button being hidden
                    // when the list is read-only.
                    val item = data[layoutPosition]
                    // Quantity is zeroed on the item before removal, so the listener receives the
                    // item with quantity 0.
                    item.quantity = 0.toDouble()
                    CartTableAdapter.getInstance(IApplication.mInstance).remove(item.id, item.storeId)
                    data.remove(item)
                    // The whole list is rebound because every row after the removed one shifts
                    // position.
                    notifyDataSetChanged()
                    if (listener != null)
                        listener!!.onItemRemoved(data, item)
                }
            })

            itemView.findViewById<TextView>(R.id.tvQuantity).setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    // Quantity taps use the same guard as row taps and hand the tapped product to
                    // the listener.
                    if (isEditable) {
                        if (listener != null) {
                            val storeProduct = data[layoutPosition]
                            listener!!.onQuantityClick(storeProduct)
                        }
                    }
                }
            })
        }
    }
}
