/*
 * Gantt-chart tab: binds a GanttAdapter to the days RecyclerView and chains view model observers.
 * A new current time regenerates the days, and the arrival of day bars ends the fetching state. In
 * onCreate it obtains a HomeViewModel the same way as the other tabs.
 */
package com.brirelor.fragments.crm.projectV2.child

import android.app.Application
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle

import com.brirelor.R
import com.brirelor.adapters.crm.projectv2.GanttAdapter
import com.brirelor.application.IApplication
import com.brirelor.base.BaseFragmentBinding
import com.brirelor.databinding.FragmentGanntChartProjectV2Binding
import com.brirelor.viewmodels.crm.projectv2.HomeViewModel
import com.brirelor.viewmodels.crm.projectv2.child.GanntChartViewModel

class GanntChartFragment :
    BaseFragmentBinding<FragmentGanntChartProjectV2Binding, GanntChartViewModel>(
        GanntChartViewModel::class.java
    ) {
    private var mAdapter: GanttAdapter? = null
    private var mShareViewModel: HomeViewModel? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_gannt_chart_project_v2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShareViewModel =
            parentFragment?.let {
                ViewModelProvider.AndroidViewModelFactory.getInstance(IApplication.mInstance as Application)
                    .create(HomeViewModel::class.java)
            }
    }

    override fun initComponents() {
        mAdapter = GanttAdapter()
        mBinding?.mRvDays?.adapter = mAdapter
    }

    override fun addListener() {
        // Null values are ignored; a non-null day list sets isFetching to false. The LiveData
        // value can be set directly here because observers run on the main thread.
        mViewModel?.dayWithBars?.observe(this, Observer {
            if (it != null) {
                mViewModel?.isFetching?.value = false
            }
        })

        mViewModel?.structureProjects?.observe(this, Observer {

        })
        // A null time is skipped, so generatingDays only runs once a current time exists; each
        // later non-null time runs it again.
        mViewModel?.mCurrentTime?.observe(this, Observer {
            if (it != null) {
                mViewModel?.generatingDays()
            }
        })
    }

    fun openStructureFilter() {

    }
}
