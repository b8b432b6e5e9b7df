/*
 * A data-binding RecyclerView adapter keeps its items in a LiveData list and makes each view
 * holder its own lifecycle owner. onCreateViewHolder asks the subclass for a binding and then a
 * holder, and sets that holder as the binding's lifecycle owner. Attach and detach then move the
 * holder between STARTED and CREATED, so LiveData bound in a row updates only while the row is
 * attached.
 */
package com.brirelor.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.MutableLiveData
import android.databinding.ViewDataBinding
import android.support.annotation.CallSuper
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

abstract class BaseRecyclerViewAdapter<D, M : BaseViewModel, T : BaseRecyclerViewAdapter.BaseHolder<D, M>> : RecyclerView.Adapter<T>() {
    /**
     * The list is seeded empty, so getItemCount reads 0 until data arrives.
     */
    val mData: MutableLiveData<List<D>> by lazy { MutableLiveData<List<D>>().apply { value = ArrayList() } }
    open var mDiffCallBack: TDiffCallBack? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        // The holder acts as lifecycle owner of its own binding
        return (onCreate(parent, viewType).let { onNewInstanceHolder(it, viewType).apply { it.lifecycleOwner = this }})
    }

    abstract fun onNewInstanceHolder(binding: ViewDataBinding, viewType: Int): T
    abstract fun onCreate(parent: ViewGroup, viewType: Int): ViewDataBinding

    override fun getItemCount(): Int {
        return mData.value?.size ?: 0
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        // getOrNull hands bind a null item for a position past the end instead of throwing.
        mData.value?.let { data -> holder.bind(data.getOrNull(position)) }
    }

    @CallSuper
    override fun onViewAttachedToWindow(holder: T) {
        super.onViewAttachedToWindow(holder)

        holder.markAttach()
    }

    @CallSuper
    override fun onViewDetachedFromWindow(holder: T) {
        super.onViewDetachedFromWindow(holder)

        holder.markDetach()
    }

    /**
     * This replaces the whole list and rebinds every row, with no per-item change events. Setting
     * a LiveData value must happen on the main thread.
     */
    open fun updateDiff(data: List<D>?) {
        this.mData.value = data
        notifyDataSetChanged()
    }

    /**
     * Items count as the same when they are equal. Contents count as the same only when compareTo
     * returns 0. A null list counts as size 0.
     */
    inner class TDiffCallBack(var oldList: List<D>?, var newList: List<D>?) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList?.getOrNull(oldItemPosition) == newList?.getOrNull(newItemPosition)
        }

        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList?.size ?: 0
        }

        @Suppress("UNCHECKED_CAST")
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // This cast fails for items that don't implement Comparable. A null item on either
            // side counts as changed.
            val oOld = oldList?.get(oldItemPosition) as Comparable<Any>?
            val oNew = newList?.get(newItemPosition) as Comparable<Any>?

            return oOld != null && oNew != null && oOld.compareTo(oNew) == 0
        }
    }

    open class BaseHolder<D, M : BaseViewModel>(protected val mBinding: ViewDataBinding) : RecyclerView.ViewHolder(mBinding.root), LifecycleOwner {
        var mViewModel: M? = null
        /**
         * The holder starts in INITIALIZED, so observers stay inactive until the first attach.
         */
        private val lifecycleRegistry = LifecycleRegistry(this).apply { markState(Lifecycle.State.INITIALIZED) }

        open fun markAttach() {
            lifecycleRegistry.markState(Lifecycle.State.STARTED)
            println("attach $layoutPosition")
        }

        open fun markDetach() {
            // Detach moves back to CREATED, which pauses observers; a holder reattached
            // later is marked STARTED again.
            lifecycleRegistry.markState(Lifecycle.State.CREATED)
            println("detach $layoutPosition")
        }

        override fun getLifecycle(): Lifecycle {
            return lifecycleRegistry
        }

        /**
         * Overrides must call super so the shared variables get set. The view model is passed only
         * if mViewModel was assigned before bind.
         */
        @CallSuper
        open fun bind(t: D?) {
            // Generated data binding variable ids for the view model, the context and the holder
            mViewModel?.let { mBinding.setVariable(8, it) }
            itemView.context?.let { mBinding.setVariable(2, it) }
            mBinding.setVariable(6, this)
        }
    }
}
