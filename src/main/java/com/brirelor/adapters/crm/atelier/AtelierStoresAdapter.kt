/*
 * Shows atelier stores as rows with a name and a photo loaded by Picasso, and passes the tapped
 * store to onClickStore. Assigning mList copies the given stores into items and redraws every row,
 * while reading mList returns items itself.
 */
package com.brirelor.adapters.crm.atelier

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.crm.atelier.AtelierStore
import com.squareup.picasso.Picasso

class AtelierStoresAdapter(val onClickStore: (AtelierStore) -> Unit) :
        RecyclerView.Adapter<AtelierStoresAdapter.AtelierStoreViewHolder>() {

    /**
     * The adapter owns this list, so later changes to a list assigned to mList do not reach it.
     */
    private val items = ArrayList<AtelierStore>()

    var mList: List<AtelierStore>
        get() = items
        set(value) {
            items.clear()
            items.addAll(value)
            // Rebinds every row, since the new list may differ anywhere.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AtelierStoreViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_atelier_store, parent, false)
        return AtelierStoreViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AtelierStoreViewHolder, position: Int) =
            holder.bindData(items[position])


    inner class AtelierStoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            itemView.setOnClickListener {
                // The position is read at click time, so the store matches the row's current place
                // in items.
                onClickStore(items[adapterPosition])
            }
        }

        fun bindData(atelierStore: AtelierStore) {
            // The views are looked up again on each bind.
            val mIv: ImageView = itemView.findViewById(R.id.mImgImage)
            val mTvName: TextView = itemView.findViewById(R.id.mTvStoreName)
            var pic = atelierStore.storePhoto
            mTvName.text = atelierStore.storeName
            // An empty photo string is turned into null, because Picasso rejects an empty path; a
            // null load shows default_image instead.
            Picasso.with(itemView.context).load(if (pic.isNullOrEmpty()) null else pic)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image).into(mIv)
        }
    }
}
