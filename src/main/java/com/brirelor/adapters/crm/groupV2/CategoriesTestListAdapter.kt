/*
 * Shows one collapsible row per test category, each holding a nested vertical list of that
 * category's tests. setTestDataList fills the outer list, and binding a row asks the
 * activity-scoped CRMMainViewModel's repository for that category's tests and hands them to the
 * row's own TestListAdapter. Every nested adapter receives the same onClickForm callback, so one
 * handler serves all categories.
 */
package com.brirelor.adapters.crm.groupV2

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.HeaderViewTeamV2

class CategoriesTestListAdapter(private val userId: Int? = 0,
                                private val onClickForm: (DigitalGroupTest) -> Unit) : RecyclerView.Adapter<CategoriesTestListAdapter.TestViewHolder>() {

    private val dataList: MutableList<DigitalGroupTest> = mutableListOf()

    /**
     * Clears the backing list, copies in the given entries and redraws every row, so an empty list
     * empties the view.
     */
    fun setTestDataList(datas: List<DigitalGroupTest>) {
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself rather than a copy, so a later setTestDataList changes what
     * the caller holds.
     */
    fun getTestDataList(): List<DigitalGroupTest> {
        return dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestViewHolder {
        return TestViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_test_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    /**
     * Each holder creates one nested TestListAdapter for its lifetime, so rebinding a recycled row
     * only swaps that adapter's data.
     */
    inner class TestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mAdapter: TestListAdapter = TestListAdapter(onClickForm)

        /**
         * The cast requires the item's context to be a CRMMainActivity, otherwise it throws
         * ClassCastException; all holders share that activity's single view model.
         */
        private val mViewModel: CRMMainViewModel = ViewModelProviders.of(itemView.context as CRMMainActivity).get(CRMMainViewModel::class.java)

        init {

            // A tap passes the nested RecyclerView to the header's toggleShow.
            itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderCategory)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    itemView?.findViewById<HeaderViewTeamV2>(R.id.mHeaderCategory)?.toggleShow(itemView.findViewById<RecyclerView>(R.id.mRvTestList))
                }
            })

            itemView.findViewById<RecyclerView>(R.id.mRvTestList)?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.mRvTestList)?.adapter = mAdapter
        }

        fun bindData(data: DigitalGroupTest) {
            // category and categoryId are force-unwrapped, so an entry with either one null throws
            // during binding.
            itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderCategory)?.setText(data.category!!)

            // The lookup returns its list directly and runs on every bind, on the thread doing the
            // binding.
            mAdapter.testDataList = mViewModel.mDigitalGroupTestRepository.getTestsByCategory(data.categoryId!!).toMutableList()
        }
    }
}
