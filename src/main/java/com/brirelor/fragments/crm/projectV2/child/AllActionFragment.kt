/*
 * First tab: binds an AllActionAdapter to the project RecyclerView and observes the view model's
 * project list. In onCreate it obtains a HomeViewModel when it is nested in a parent fragment.
 */
package com.brirelor.fragments.crm.projectV2.child

import android.app.Application
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle

import com.brirelor.R
import com.brirelor.adapters.crm.projectv2.AllActionAdapter
import com.brirelor.application.IApplication
import com.brirelor.base.BaseFragmentBinding
import com.brirelor.databinding.FragmentAllActionProjectV2Binding
import com.brirelor.viewmodels.crm.projectv2.HomeViewModel
import com.brirelor.viewmodels.crm.projectv2.child.AllActionViewModel

class AllActionFragment :
    BaseFragmentBinding<FragmentAllActionProjectV2Binding, AllActionViewModel>(AllActionViewModel::class.java) {
    private var mAdapter: AllActionAdapter? = null
    private var mShareViewModel: HomeViewModel? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_all_action_project_v2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when there is no parent fragment; otherwise it holds a HomeViewModel created
        // directly by the application-wide AndroidViewModelFactory. The cast of
        // IApplication.mInstance throws if that instance is null.
        mShareViewModel =
            parentFragment?.let {
                ViewModelProvider.AndroidViewModelFactory.getInstance(IApplication.mInstance as Application)
                    .create(HomeViewModel::class.java)
            }
    }

    override fun initComponents() {
        // A new adapter is made and bound on every initComponents call.
        mAdapter = AllActionAdapter()
        mBinding?.mRvProjects?.adapter = mAdapter
    }

    override fun addListener() {
        mViewModel?.listProjects?.observe(this, Observer {

        })
    }
}
