package com.brirelor.adapters

import android.support.v7.widget.RecyclerView
import android.util.SparseArray

/**
 * Recycler adapter over a list of any items, with one cached view model per position; setting
 * mData drops the cached models and redraws the list.
 */
abstract class BaseAdapterRv<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    val sparseViewModel = SparseArray<Any>()

    var mData: MutableList<Any> = arrayListOf()
        set(value) {
            field = value
            sparseViewModel.clear()
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = mData.size
}
