/*
 * Shows levels in a RecyclerView where each row holds another LevelsAdapter in its mRvStructures
 * list. Each bind gives the row a fresh StructAndLevelViewModel and a level name before the base
 * bind runs. When the row's selection listener fires, the view model records the chosen structure
 * and the nested list is reloaded from fetch for it. The shared onChangeStructureItem callback
 * then receives that structure's item.
 */
package com.brirelor.adapters.crm.atelier

import android.app.Application
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.base.BaseRecyclerViewAdapter
import com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItem
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemWithLevel
import com.brirelor.databinding.ItemStructLevelAtelierBinding
import com.brirelor.loadData
import com.brirelor.viewmodels.crm.atelier.StructAndLevelViewModel

class LevelsAdapter(private val onChangeStructureItem: (OuvrageStructureItem?) -> Unit) :
    BaseRecyclerViewAdapter<LevelWithOuvrageStructureItem, StructAndLevelViewModel, LevelsAdapter.LevelHolder>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_struct_level_atelier, parent, false
        )
    }

    override fun onNewInstanceHolder(binding: ViewDataBinding, viewType: Int): LevelHolder {
        // Smart-cast; a binding from any layout other than the one onCreate inflates would throw
        // ClassCastException.
        binding as ItemStructLevelAtelierBinding
        return LevelHolder(binding)
    }

    inner class LevelHolder(binding: ItemStructLevelAtelierBinding) :
        BaseRecyclerViewAdapter.BaseHolder<LevelWithOuvrageStructureItem, StructAndLevelViewModel>(
            binding
        ) {

        /**
         * Each row owns a nested adapter but passes down the same callback, so a choice at any
         * depth reaches the top adapter's handler.
         */
        private var mAdapter: LevelsAdapter = LevelsAdapter(this@LevelsAdapter.onChangeStructureItem)

        init {
            binding.mRvStructures.adapter = mAdapter
        }

        override fun bind(t: LevelWithOuvrageStructureItem?) {
            // Made anew on every bind, so a recycled row forgets the structure chosen for its
            // previous level.
            mViewModel = StructAndLevelViewModel(IApplication.mInstance as Application)
            mViewModel?.mLevelWithStructureItem?.value = t
            itemView.findViewById<TextView>(R.id.mTvLevelName)?.run {
                // Named after the first structure item's level; a null row or an empty list clears
                // the label.
                text = t?.getStructureItemList()?.getOrNull(0)?.getLevel()?.name ?: ""
            }
            super.bind(t)
        }

        val onSelectedItemListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedView: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 stands for "no structure selected"
                val selected: OuvrageStructureItemWithLevel? =
                    if (position == 0) null else parent?.getItemAtPosition(position) as OuvrageStructureItemWithLevel?

                if (mViewModel?.mStructure?.value != selected) {
                    // Only a changed selection is stored and reloaded; picking the same non-null
                    // structure again leaves the nested list as it is.
                    mViewModel?.mStructure?.value = selected
                    itemView.findViewById<RecyclerView>(R.id.mRvStructures)?.let {
                        loadData(it, mViewModel?.fetch(mViewModel?.mStructure?.value))
                    }
                } else if (mViewModel?.mStructure?.value == null && selected == null) {
                    // Choosing the placeholder while nothing is stored still reloads, filling the
                    // nested list from fetch with a null structure.
                    itemView.findViewById<RecyclerView>(R.id.mRvStructures)?.run {
                        loadData(this, mViewModel?.fetch(mViewModel?.mStructure?.value))
                    }
                }

                // Fires on every selection, changed or not, and passes null when the placeholder
                // is chosen.
                onChangeStructureItem.invoke(mViewModel?.mStructure?.value?.item)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
}
