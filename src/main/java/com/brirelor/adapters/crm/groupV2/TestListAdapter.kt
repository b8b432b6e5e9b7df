/*
 * Lists tests by title and shows a marker image only for the test whose isMain is true. Tapping
 * anywhere on a row passes the test at that row's current layoutPosition to onClickForm. The
 * setter refills the same list in place and redraws every row.
 */
package com.brirelor.adapters.crm.groupV2

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest
import com.brirelor.viewmodels.crm.CRMMainViewModel

class TestListAdapter(private val onClickForm: (DigitalGroupTest) -> Unit)
    : RecyclerView.Adapter<TestListAdapter.TestViewHolder>() {
    var testDataList: MutableList<DigitalGroupTest> = mutableListOf()

        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    inner class TestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The ViewModel is scoped to the CRMMainActivity, so every row shares one instance; any
         * other context type makes the cast throw.
         */
        private var mViewModel: CRMMainViewModel = itemView.context?.run {
            ViewModelProviders.of(itemView.context as CRMMainActivity).get(CRMMainViewModel::class.java)
        }!!
        init {
            // The listener is set on the whole row once, at creation, and reads the list when
            // clicked, so a recycled holder still reports its current item.
            itemView.setOnClickListener {
               onClickForm(testDataList[layoutPosition])
            }
        }
        fun bindData(test: DigitalGroupTest) {
            itemView.findViewById<TextView>(R.id.mTvTitle)?.text = test.title
            // isMain must be non-null, or the !! throws. INVISIBLE keeps the marker's space, so
            // titles stay aligned whether or not the marker shows.
            itemView.findViewById<ImageView>(R.id.mImgIsMain)?.visibility = if (test.isMain!!)
                View.VISIBLE else View.INVISIBLE
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TestViewHolder(
            inflater.inflate(
                R.layout.item_test_layout, parent, false))
    }

    override fun getItemCount() = testDataList.size

    override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
        holder.bindData(testDataList[position])
    }
}
