/*
 * Shows a translated description and lists every share-data entry from the repository held by the
 * activity-scoped CRMMainViewModel. onCreate fetches that shared view model, and initComponents,
 * which needs the inflated view, fills in the text and the list. Unlike the contact list, the
 * repository is read directly on the calling thread, with no background task and no refresh
 * observer, so the list reflects the repository only as it was when initComponents ran.
 */
package com.brirelor.fragments.crm.profileV2.child

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.adapters.crm.profilev2.ShareDataAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.CRMMainViewModel

import kotlinx.android.synthetic.main.fragment_sha_layout.view.*

class ShaFragment : BaseFragment() {

    private lateinit var mViewModel: CRMMainViewModel

    private var mAdapter = ShareDataAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment is not attached to an activity, because the shared view model is
        // looked up from it.
        mViewModel = activity?.let { ViewModelProviders.of(it)[CRMMainViewModel::class.java] }
                ?: throw NullPointerException()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_sha_layout, container, false)

    // The same key is passed as both arguments to getTranslation, and the safe call leaves the
    // text unset if the view lookup yields null.
    override fun initComponents() {

        //Translation description
        requireView().mTvShaDescription?.text = mViewModel
                .mTransdataHelper.getTranslation("crm_sha_description",
                        "crm_sha_description").getValue()

        //RecyclerView layout and adapter
        requireView().mRecyclerViewShareData?.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
        // The adapter is attached before its list is set; the list is a new mutable copy of
        // getAll() each time initComponents runs.
        requireView().mRecyclerViewShareData?.adapter = mAdapter

        //Populate the list
        mAdapter.shareDataList = mViewModel.mShareDataRepository.getAll().toMutableList()
    }

    override fun addListener() {}
}
