/*
 * Shows store products in a list, each with name, supplier, photo and price, plus an add button
 * whose visibility depends on one flag for the whole list. Taps on the row and on the add button
 * go to two separate listener methods. The price label text is set once per ViewHolder, and each
 * bind fills the product-specific fields.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.item_crm_store_product.view.*

class ProductAdapter(var data: ArrayList<StoreProduct>, private var currencyCharacters:String, private var canAdd: Boolean, private var listener: IOnItemClickListener?): RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_product, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.tvProductName.text = item.name
        holder.itemView.tvFournisseurName.text = item.fournisseurTitle
        // A null or empty photo shows the default drawable directly; otherwise Picasso loads the
        // URL and shows the same drawable as a placeholder until the image arrives.
        if(!TextUtils.isEmpty(item.photo)) {
            Picasso.with(holder.itemView.context).load(item.photo).placeholder(R.drawable.ic_crm_store_product_default).into(holder.itemView.imvIcon)
        } else {
            holder.itemView.imvIcon.setImageResource(R.drawable.ic_crm_store_product_default)
        }

        // The currency characters are appended right after the formatted price, with no separator
        // added here.
        holder.itemView.tvPrice.text = StringUtils.toString(item.priceVTHT) + currencyCharacters
        // canAdd is fixed at construction and applies to every row; both branches are set so
        // recycled views stay consistent.
        if(canAdd) {
            holder.itemView.btnAdd.visibility = View.VISIBLE
        } else {
            holder.itemView.btnAdd.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

        init {
            itemView.tvPriceTitle.text = TranslationsDataHelper.getInstance(view.context).getTranslation("price", "Price").value
            itemView.setOnClickListener {
                listener?.onItemClick(data[layoutPosition])
            }

            // A tap on the add button calls onAddProduct, not onItemClick, for the item at the
            // row's current position.
            itemView.btnAdd.setOnClickListener {
                listener?.onAddProduct(data[layoutPosition])
            }
        }
    }

    interface IOnItemClickListener {
        fun onItemClick(item: StoreProduct)
        fun onAddProduct(item: StoreProduct)
    }
}
