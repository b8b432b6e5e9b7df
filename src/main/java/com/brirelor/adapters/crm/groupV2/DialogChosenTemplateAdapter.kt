/*
 * Shows events grouped by key as a list of sections, one per map entry. Each section has a header
 * that toggles the visibility of a nested list of that entry's events. Tapping a nested row passes
 * its event to onClickForm. Assigning mData replaces every section and redraws.
 */
package com.brirelor.adapters.crm.groupV2

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.adapters.crm.profilev2.DialogChosenAdapter
import com.brirelor.objects.crm.Event
import kotlinx.android.synthetic.main.item_category_test_layout.view.*

class DialogChosenTemplateAdapter(private val onClickForm: (event: Event) -> Unit) :
    RecyclerView.Adapter<DialogChosenTemplateAdapter.TestViewHolder>() {

    private val dataMap = mutableMapOf<String, List<Event>>()

    // The setter copies into dataMap and never assigns the backing field, so reads of mData always
    // return dataMap.
    var mData: Map<String, List<Event>> = dataMap
        set(value) {
            dataMap.clear()
            dataMap.putAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestViewHolder {
        return TestViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category_test_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
        // Rows follow the map's iteration order, so with a map built in insertion order, position
        // 0 is the first key added.
        holder.bindData(mData.entries.elementAt(position))
    }

    inner class TestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each holder keeps one nested adapter; bindData swaps its data on rebind rather than
         * creating a new adapter.
         */
        private val mAdapter = DialogChosenAdapter<Event>()

        init {
            itemView.setBackgroundColor(Color.WHITE)
            itemView.mHeaderCategory?.setOnClickListener {
                itemView.mHeaderCategory?.toggleShow(itemView.mRvTestList)
            }
            // Calls toggleShow once at creation, so every section starts as if its header had been
            // tapped once.
            itemView.mHeaderCategory?.toggleShow(itemView.mRvTestList)
            mAdapter.setItemListener { position: Int ->
                onClickForm(mAdapter.mData[position])
            }
            itemView.mRvTestList?.layoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            itemView.mRvTestList?.adapter = mAdapter
        }

        fun bindData(map: Map.Entry<String, List<Event>>) {
            itemView.mHeaderCategory?.setText(map.key)
            mAdapter.replaceData(map.value)
        }
    }
}
