/*
 * Shows a fixed layout with no setup or listeners, after binding in onCreate to the view model the
 * host activity shares with its fragments.
 */
package com.brirelor.fragments.crm.groupV2.childs.user

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.CRMMainViewModel

class AlertFragment : BaseFragment() {
    override fun initComponents() {}
    override fun addListener() {}

    private lateinit var mViewModel: CRMMainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity?.run yields null while the fragment is detached, and the !! then throws, so
        // onCreate must run only while attached.
        mViewModel = activity?.run{
            ViewModelProviders.of(this).get(CRMMainViewModel::class.java)
        }!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_test_layout, container, false)
    }

}
