/*
 * Third tab: inflates its timeline layout and, in onCreate, obtains a HomeViewModel when nested in
 * a parent fragment; it sets up no views or observers.
 */
package com.brirelor.fragments.crm.projectV2.child

import android.app.Application
import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle

import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.base.BaseFragmentBinding
import com.brirelor.databinding.FragmentTimeLineProjectV2Binding
import com.brirelor.viewmodels.crm.projectv2.HomeViewModel
import com.brirelor.viewmodels.crm.projectv2.child.TimeLineViewModel

class TimeLineFragment :
    BaseFragmentBinding<FragmentTimeLineProjectV2Binding, TimeLineViewModel>(TimeLineViewModel::class.java) {
    private var mShareViewModel: HomeViewModel? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_time_line_project_v2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when there is no parent fragment; otherwise it holds a HomeViewModel built by the
        // application-wide AndroidViewModelFactory. Casting IApplication.mInstance throws if that
        // instance is null.
        mShareViewModel =
            parentFragment?.let {
                ViewModelProvider.AndroidViewModelFactory.getInstance(IApplication.mInstance as Application)
                    .create(HomeViewModel::class.java)
            }
    }

    override fun initComponents() {

    }

    override fun addListener() {

    }
}
