/*
 * Shows a list of levels, and each row holds a nested list driven by another
 * LevelWithStructureItemsAdapter, so levels can nest inside one another. Each bind wraps the row's
 * item in a fresh view model. A selection listener stores the chosen structure in that view model,
 * then reloads the nested list through loadData with the result of the view model's fetch.
 * Position 0 means no structure is chosen.
 */
package com.brirelor.adapters.crm.projectv2

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.base.BaseRecyclerViewAdapter
import com.brirelor.controls.db.crm.projectv2.entities.LevelWithStructureItem
import com.brirelor.controls.db.crm.projectv2.entities.StructureItem
import com.brirelor.databinding.ItemLevelStructitemProjectV2Binding
import com.brirelor.loadData
import com.brirelor.viewmodels.crm.projectv2.holder.ItemLevelWithStructureModel

class LevelWithStructureItemsAdapter : BaseRecyclerViewAdapter<LevelWithStructureItem, ItemLevelWithStructureModel, LevelWithStructureItemsAdapter.LevelWithStructureHolder>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_level_structitem_project_v2, parent, false)

    override fun onNewInstanceHolder(binding: ViewDataBinding, viewType: Int): LevelWithStructureHolder = LevelWithStructureHolder(binding as ItemLevelStructitemProjectV2Binding)

    inner class LevelWithStructureHolder(binding: ItemLevelStructitemProjectV2Binding) : BaseRecyclerViewAdapter.BaseHolder<LevelWithStructureItem, ItemLevelWithStructureModel>(binding){

        // Each holder owns its own nested adapter of this same class, so every row can show a
        // sub-list.
        private var mAdapter = LevelWithStructureItemsAdapter()

        init {
            binding.mRvStructures.adapter = mAdapter
        }

        override fun bind(t: LevelWithStructureItem?) {
            mViewModel = ItemLevelWithStructureModel(IApplication.mInstance)
            mViewModel?.mLevelWithStructureItem?.value = t
            super.bind(t)
        }

        // The listener reloads the nested list only when the choice changes, or when "no
        // structure" is chosen while none is stored.
        val onSelectedItemListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // The first entry stands for "no structure selected".
                val structureItem: StructureItem? = if(p2 == 0) null else p0?.getItemAtPosition(p2) as StructureItem?
                if(this@LevelWithStructureHolder.mViewModel?.mStructure?.value != structureItem){
                    // The value is stored before fetch is called, because fetch is given the
                    // stored value.
                    this@LevelWithStructureHolder.mViewModel?.mStructure?.value = structureItem
                    // This finds the same nested list by id in itemView, and the load is skipped
                    // if no such view exists.
                    itemView.findViewById<RecyclerView>(R.id.mRvStructures)?.also {
                        loadData(it, this@LevelWithStructureHolder.mViewModel
                                ?.fetch(this@LevelWithStructureHolder.mViewModel?.mStructure?.value))
                    }
                }else if(this@LevelWithStructureHolder.mViewModel?.mStructure?.value == null && structureItem == null){
                    // The list is reloaded for the "no structure" case, and the fetch is given
                    // null.
                    itemView.findViewById<RecyclerView>(R.id.mRvStructures)?.also {
                        loadData(it, this@LevelWithStructureHolder.mViewModel
                                ?.fetch(this@LevelWithStructureHolder.mViewModel?.mStructure?.value))
                    }
                }
            }
        }
    }
}
