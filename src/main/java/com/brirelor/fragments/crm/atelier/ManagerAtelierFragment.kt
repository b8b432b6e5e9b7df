/*
 * Shows the manager's list of atelier stores and opens a store's detail screen when one is tapped.
 * onCreate gets the view model, and initComponents needs the view to exist already. It wires the
 * RecyclerView, loads the stores from the database helper into the view model and gives that same
 * list to the adapter. A tap calls navigateToStore, which pushes AtelierStoreFragment onto the
 * back stack and sets a listener that restores this screen's title.
 */
package com.brirelor.fragments.crm.atelier

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.atelier.AtelierStoresAdapter
import com.brirelor.controls.db.crm.atelier.AtelierManageStoreAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.atelier.AtelierManagerViewModel

class ManagerAtelierFragment : BaseFragment() {
    private lateinit var mViewModel: AtelierManagerViewModel

    /**
     * Built with the fragment itself, so the click lambda is set before any view exists; each row
     * tap passes its store to navigateToStore.
     */
    private val mAdapter = AtelierStoresAdapter {atelierStore -> navigateToStore(atelierStore) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this)
                .get(AtelierManagerViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_manager_alelier, container, false)
    }

    override fun initComponents() {
        activity?.let {
            (it as CRMMainActivity).setNavTitle(TranslationsDataHelper.getInstance(activity).getTranslation("crm_manage_atelier", "crm_manage_atelier").value)
        }
        // view!! throws if this runs before onCreateView has returned a view.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerViewAtelierStore)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerViewAtelierStore)?.adapter = mAdapter
        // The !! throws if the query returns null; toMutableList puts a new list in the view
        // model.
        mViewModel.mAtelierStores = AtelierManageStoreAdapter.getInstance(context!!).getAtelierGetListManageAteliers()!!.toMutableList()
        // Adapter and view model now hold the same list object.
        mAdapter.mList = mViewModel.mAtelierStores
    }

    private fun navigateToStore(atelierStore: AtelierStore) {
        activity?.run {
            val bundle = Bundle()
            // The detail screen gets the store as a Serializable under this key.
            bundle.putSerializable("STORE_ATELIER", atelierStore)
            val nextFragment = Fragment.instantiate(context, AtelierStoreFragment::class.java.name, bundle) as AtelierStoreFragment
            (this as CRMMainActivity).showNavBtnLeft()
            nextFragment.setmOnDestroyViewListener(object : OnDestroyViewListener {
                // Restores this screen's title once the store screen is closed
                override fun onClose() {
                    this@run.hideCRMAction()
                    this@run.setNavTitle(TranslationsDataHelper.getInstance(this@ManagerAtelierFragment.activity).getTranslation("crm_manage_atelier", "crm_manage_atelier").value)
                }
            })
            // Going back pops to this fragment, using the last two animations.
            this.addFragmentBackStack(nextFragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    override fun addListener() {
    }
}
