/*
 * Builds the management screen for one store as a list of five menu entries, each opening the
 * store detail pager. The Store arrives through newInstance, both in mData and in the "STORE"
 * argument, and initComponents reads it back from the arguments when mData is null. initComponents
 * sets the nav title, builds the menu through initMenu and attaches the adapter to the list. A tap
 * passes the entry's list position to ManagerStoreDetailPagerFragment.newInstance.
 */
package com.brirelor.fragments.crm.store

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.StoreMenuAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.MessageTableAdapter
import com.brirelor.objects.crm.MenuItem
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.TranslationsDataHelper

class ManagerStoreDetailFragment : BaseStoreFragment() {

    private var mMenuAdapter: StoreMenuAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_store_detail, container, false)
    }

    override fun initComponents() {
        // When mData is empty, the Store is rebuilt from the "STORE" argument that newInstance
        // stores alongside it.
        if (mData == null) {
            mData = arguments!!.getSerializable("STORE") as Store
        }
        // Runs after mData is set, so the base setup already has a store to work with.
        super.initComponents()
        (activity as CRMMainActivity).setNavTitle(TranslationsDataHelper.getInstance(context).getTranslation("crm_manage_store", "crm_manage_store").value + " - " + mData!!.name)
        (activity as CRMMainActivity).hideCRMAction()
        // The adapter must be built here before it is attached to the list below.
        initMenu()

        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = mMenuAdapter
    }


    private fun initMenu() {

        // The order of these entries matters: a tap passes the list position on as the pager's
        // starting index, and the badge below is set by index.
        val arrayList = ArrayList<MenuItem>()

        arrayList.add(MenuItem(R.id.menu_store_orders, R.drawable.ic_crm_store_my_order, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_lis", "crm_store_lis").value, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_lis_detail", "crm_store_lis_detail").value))

        arrayList.add(MenuItem(R.id.menu_store_message, R.drawable.ic_crm_store_message, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_mes", "crm_store_mes").value, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_mes_detail", "crm_store_mes_detail").value))

        arrayList.add(MenuItem(R.id.menu_store_catalogue, R.drawable.ic_crm_store_catalogue, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_cal", "crm_store_cal").value, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_cal_detail", "crm_store_cal_detail").value))

        arrayList.add(MenuItem(R.id.menu_store_history, R.drawable.ic_crm_store_history, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_his", "crm_store_his").value, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_his_detail", "crm_store_his_detail").value))


        // This fifth entry, at index 4, is the inventory entry.
        arrayList.add(MenuItem(R.id.menu_store_inventory, R.drawable.ic_crm_store_inventory, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_inv", "crm_store_inv").value, TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_store_inv_detail", "crm_store_inv_detail").value))

        // badge on the messages entry
        arrayList[1].setNotifyCount(MessageTableAdapter.getInstance(IApplication.mInstance).getNotificationCount(true))


        // mData is assumed non-null when an item is tapped, since initComponents has already
        // filled it.
        mMenuAdapter = StoreMenuAdapter(arrayList, object : StoreMenuAdapter.IOnItemClickListener {
            override fun onItemClick(item: MenuItem, position: Int) {
                (activity as CRMMainActivity).addFragment(ManagerStoreDetailPagerFragment.newInstance(mData!!, position), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }

        })
    }

    override fun addListener() {

    }


    companion object {
        @JvmStatic
        fun newInstance(data: Store): ManagerStoreDetailFragment {
            val orderFragment = ManagerStoreDetailFragment()
            orderFragment.mData = data
            // The store is also stored in the arguments so initComponents can get it back when
            // mData is null.
            orderFragment.arguments = Bundle().apply { putSerializable("STORE", data) }
            return orderFragment
        }
    }

}
