/*
 * Shows a vertical list of stores from the local store table and opens a detail screen for the
 * tapped store. The isManager flag is set by newInstance and drives both parts. It filters which
 * stores getAll returns, and openStore uses it to choose between ManagerStoreDetailFragment and
 * StoreDetailFragment. initComponents sets the nav title, hides the CRM action and binds the
 * adapter. Each item click goes through openStore, which pushes the chosen screen into frame_main
 * with slide animations.
 */
package com.brirelor.fragments.crm.store

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.StoreAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.StoreTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.TranslationsDataHelper

import kotlinx.android.synthetic.main.fragment_list3.*

class HomeFragment : BaseFragment() {

    private var mAdapter: StoreAdapter? = null
    // Only newInstance sets this flag, so the fragment must be created through it to get manager
    // behaviour.
    private var isManager = false

    companion object {
        @JvmStatic
        fun newInstance(isManager: Boolean): HomeFragment {
            val fragment = HomeFragment()
            fragment.isManager = isManager

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The view is not attached here because the fragment manager attaches it to container
        // itself.
        return inflater.inflate(R.layout.fragment_list3, container, false)
    }
    override fun initComponents() {
        (activity as BaseActivity).setNavTitle(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store", "Store").value)
        (activity as CRMMainActivity).hideCRMAction()

        // The list is the synthetic view from fragment_list3, so this must run only once the
        // inflated view exists.
        list!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Stores are read once when the adapter is built, so later changes to the table are not
        // reflected by this fragment.
        mAdapter = StoreAdapter(StoreTableAdapter.getInstance(IApplication.mInstance).getAll(isManager), object: StoreAdapter.IOnItemClickListener {
            override fun onItemClick(item: Store) {
                openStore(item, 0)
            }
        })
        list!!.adapter = mAdapter
    }

    override fun addListener() {

    }

    fun openStore(item: Store, position: Int) {
        // A manager gets ManagerStoreDetailFragment and everyone else gets StoreDetailFragment,
        // both added to frame_main.
        if (isManager) {
            (activity as CRMMainActivity).addFragment(ManagerStoreDetailFragment.newInstance(item), R.id.frame_main, R.anim.trans_right_to_left_in , R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        } else {
            (activity as CRMMainActivity).addFragment(StoreDetailFragment.newInstance(item), R.id.frame_main, R.anim.trans_right_to_left_in , R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

}
