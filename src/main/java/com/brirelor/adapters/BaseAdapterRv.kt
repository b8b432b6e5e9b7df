package com.brirelor.adapters

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.util.SparseArray

/**
 * Recycler adapter over a list of any items, with one cached view model and binding per position;
 * setting mData drops the cached models and bindings and redraws the list.
 */
abstract class BaseAdapterRv<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Both caches are keyed by adapter position, so they hold only for the current mData. The
     * setter clears them for that reason.
     */
    val sparseViewModel = SparseArray<Any>()
    val cacheBindings = SparseArray<ViewDataBinding>()

    var mData: MutableList<Any> = arrayListOf()
        set(value) {
            field = value
            sparseViewModel.clear()
            cacheBindings.clear()
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = mData.size

    /**
     * This returns null when no binding is cached for that position.
     */
    fun getCacheBinding(position: Int): ViewDataBinding? = cacheBindings.get(position)
}
