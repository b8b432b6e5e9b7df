/*
 * Shows one store's detail screen as a vertical list of menu entries, each of which opens a paged
 * store view. newInstance attaches the Store, onCreateView inflates the layout, and initComponents
 * sets the navigation title and store action, builds the menu and attaches it to the list.
 * initMenu always adds orders, messages, catalogue and history, then adds budget and evaluation
 * entries only when values read from the local order table allow it. Tapping an entry, or calling
 * openStore, pushes StoreDetailPagerFragment into frame_main with slide animations.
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
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.objects.crm.MenuItem
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper

class StoreDetailFragment : BaseStoreFragment() {

    /**
     * Assigned only by initMenu, so it stays null when mData is null and the list then never gets
     * an adapter.
     */
    private var mMenuAdapter: StoreMenuAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(data: Store): StoreDetailFragment {
            val fragment: StoreDetailFragment =
                StoreDetailFragment()
            // The Store is set directly on the new instance, and initComponents, initMenu and
            // openStore all read it through mData.
            fragment.mData = data
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_store_detail, container, false)
    }

    override fun initComponents() {
        super.initComponents()

        // The layout manager is set before the null check, so the list is configured even when
        // there is no store.
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity)
        // Without a store, the title, store action and menu are all skipped, and the list stays
        // empty.
        if (mData == null) return

        (activity as CRMMainActivity).setNavTitle("${TranslationsDataHelper.getInstance(context).getTranslation("crm_store", "crm_store").value} - ${mData!!.name}")
        (activity as CRMMainActivity).showCRMActionStore(mData)

        initMenu()
        // Runs after initMenu so that mMenuAdapter is already built when it is attached.
        view!!.findViewById<RecyclerView>(R.id.list).adapter = mMenuAdapter
    }

    /**
     * Opens the pager with 0 as its index argument. mData must be non-null here, or the !! throws.
     */
    fun openStore() {
        (activity as CRMMainActivity).addFragment(
                StoreDetailPagerFragment.newInstance(
                        mData!!,
                        0
                ), R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
        )
    }

    override fun addListener() {

    }

    /**
     * Entry order matters: the four fixed entries come first, so messages always sits at index 1,
     * and the conditional budget and evaluation entries are appended after them.
     */
    private fun initMenu() {
        val menuList: ArrayList<MenuItem> = ArrayList<MenuItem>()

        var title =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("crm_store_my", "crm_store_my").value
        var description =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("crm_store_my_detail", "crm_store_my_detail").value
        menuList.add(MenuItem(R.id.menu_store_orders, R.drawable.ic_crm_store_my_order, title, description))

        title =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("crm_store_mes", "crm_store_mes").value
        description =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("crm_store_mes_detail", "crm_store_mes_detail").value
        menuList.add(MenuItem(R.id.menu_store_message, R.drawable.ic_crm_store_message, title, description))

        title =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("crm_store_cal", "crm_store_cal").value
        description =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("crm_store_cal_detail", "crm_store_cal_detail").value
        menuList.add(MenuItem(R.id.menu_store_catalogue, R.drawable.ic_crm_store_catalogue, title, description))

        title =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("crm_store_his", "crm_store_his").value
        description =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("crm_store_his_detail", "crm_store_his_detail").value
        menuList.add(MenuItem(R.id.menu_store_history, R.drawable.ic_crm_store_history, title, description))

        // Budget entry only when a budget exists and the profile is RES or ADM
        if (OrderTableAdapter.getInstance(IApplication.mInstance)
                        .getBudgetAmount(mData!!.id, SharedPreferenceHelper.getInstance(activity).crmUserId, mData!!.isManager) > 0.0
                && (mData!!.accessProfile == "RES" || mData!!.accessProfile == "ADM")
        ) {
            title =
                    TranslationsDataHelper.getInstance(IApplication.mInstance)
                            .getTranslation("crm_store_bud", "crm_store_bud").value
            description =
                    TranslationsDataHelper.getInstance(IApplication.mInstance)
                            .getTranslation("crm_store_bud_detail", "crm_store_bud_detail").value
            menuList.add(MenuItem(R.id.menu_store_budget, R.drawable.ic_crm_store_budget, title, description))
        }

        // The evaluation entry is added only when the evaluation count for this store and manager
        // flag is positive.
        if (OrderTableAdapter.getInstance(IApplication.mInstance).getEvalCount(mData!!.id, mData!!.isManager) > 0) {
            title =
                    TranslationsDataHelper.getInstance(IApplication.mInstance)
                            .getTranslation("crm_store_eva", "crm_store_eva").value
            description =
                    TranslationsDataHelper.getInstance(IApplication.mInstance)
                            .getTranslation("crm_store_eva_detail", "crm_store_eva_detail").value
            menuList.add(MenuItem(R.id.menu_store_evaluation, R.drawable.ic_crm_store_evaluation, title, description))
        }

        // Index 1 is the messages entry in every case, because the optional entries are only
        // appended. For example, with both budget and evaluation shown, the list has six entries
        // and messages is still the second. The count is passed false and does not depend on the
        // store.
        menuList[1].notifyCount = MessageTableAdapter.getInstance(IApplication.mInstance).getNotificationCount(false)
        // The listener captures this fragment, so clicks read mData and activity at click time
        // rather than at build time.
        mMenuAdapter = StoreMenuAdapter(menuList, object : StoreMenuAdapter.IOnItemClickListener {
            // The clicked index is passed straight to the pager as its index argument, the same
            // parameter that openStore fills with 0.
            override fun onItemClick(item: MenuItem, index: Int) {
                (activity as CRMMainActivity).addFragment(
                        StoreDetailPagerFragment.newInstance(mData!!, index),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                )
            }
        })
    }
}
