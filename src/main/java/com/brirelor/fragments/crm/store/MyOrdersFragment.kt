/*
 * Shows a store's orders in two tabs: one holds a list of "BV" orders, the other a scrollable
 * section with "EB" orders and order requests, each under a header that collapses it.
 * initComponents sets the labels, builds the adapters, decides which sections each profile sees
 * and wires the headers. It then calls getData, which builds the creator picker's entries and a
 * starting creator filter, and getData ends in reloadList, which queries the order tables with
 * that filter and pushes the results into the adapters. addListener wires the creator dialog and
 * the tab switching, then clicks a tab to set the first view. Tapping an order or a request opens
 * a detail fragment through the hosting CRMMainActivity, and onResume reloads when a flag on
 * ManagerStoreDetailPagerFragment is set.
 */
package com.brirelor.fragments.crm.store

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.OrderAdapter
import com.brirelor.adapters.crm.store.OrderRequestAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.OrderRequestTableAdapter
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.fragments.crm.store.orderdetail.OrderDetailPagerFragment
import com.brirelor.fragments.crm.store.orderdetail.RequestDetailFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Creator
import com.brirelor.objects.crm.store.OrderRequest
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper

/**
 * Implements OrderAdapter.IOnItemClickListener so that every OrderAdapter built in initComponents
 * reports its clicks to onItemClick and onViewMessage.
 */
class MyOrdersFragment : BaseFragment(), OrderAdapter.IOnItemClickListener {

    companion object {
        @JvmStatic
        fun newInstance(data: Store) = MyOrdersFragment().apply {
            this.mData = data
            // The "STORE" key must match the one initComponents reads back when mData is not yet
            // set.
            arguments = Bundle().apply { putSerializable("STORE", data) }
        }
    }

    /**
     * The tab view now marked selected. It is null until addListener first runs, and afterwards it
     * lets a later call select the same tab again.
     */
    private var mSelectedTab: View? = null
    /**
     * Set through newInstance and also written to the arguments Bundle, from which initComponents
     * restores it if the system recreates the fragment.
     */
    private lateinit var mData: Store
    private lateinit var mBSAdapter: OrderAdapter
    private lateinit var mEBAdapter: OrderAdapter
    private lateinit var mEBRequestAdapter: OrderAdapter
    private lateinit var mRequestAdapter: OrderRequestAdapter
    /**
     * The creator filter passed to every query in reloadList. Null means no filter, which matches
     * the first "all creators" picker entry.
     */
    private var currentCreator: Creator? = null
    /**
     * Creators read from the order table, kept so that a name picked in the dialog can be mapped
     * back to a Creator.
     */
    private lateinit var mCreatorsList: Set<Creator>
    /**
     * Dialog labels in insertion order, with index 0 always the "all creators" translation. As a
     * set it keeps one entry per distinct name, so two creators with the same name share a single
     * entry.
     */
    private lateinit var mCreators: MutableSet<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_store_my_orders, container, false)
    }

    override fun initComponents() {
        // After newInstance mData is already set. After the system recreates the fragment it comes
        // only from arguments, and arguments!! throws if the fragment was built without
        // newInstance.
        if (!this::mData.isInitialized) {
            mData = arguments!!.getSerializable("STORE") as Store
        }
        requireView().findViewById<TextView>(R.id.tabBS).text = TranslationsDataHelper.getInstance(IApplication.mInstance!!)
                .getTranslation("commande_bs", "commande_bs").value
        requireView().findViewById<TextView>(R.id.tabEB).text = TranslationsDataHelper.getInstance(IApplication.mInstance!!)
                .getTranslation("commande_eb", "commande_eb").value
        requireView().findViewById<TextView>(R.id.tvRequestHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance!!)
                .getTranslation("crm_request", "crm_request").value
        requireView().findViewById<TextView>(R.id.tvEBOrdersHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance!!)
                .getTranslation("crm_order", "crm_order").value

        // deviseSigle!! throws if the store has none. All three OrderAdapters start empty and are
        // filled by reloadList.
        mBSAdapter = OrderAdapter(ArrayList(), mData.deviseSigle!!, this)
        mEBAdapter = OrderAdapter(ArrayList(), mData.deviseSigle!!, this)
        mEBRequestAdapter = OrderAdapter(ArrayList(), mData.deviseSigle!!, this)
        // Requests use their own listener, which opens RequestDetailFragment in frame_main with
        // the same slide animations as order clicks.
        mRequestAdapter = OrderRequestAdapter(ArrayList(), object : OrderRequestAdapter.IOnItemClickListener {
            override fun onItemClick(item: OrderRequest) {
                (activity as CRMMainActivity).addFragment(RequestDetailFragment.newInstance(mData, item), R.id.frame_main
                        , R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        })
        // Each list gets a vertical LinearLayoutManager before its adapter, since a RecyclerView
        // draws nothing without a layout manager.
        requireView().findViewById<RecyclerView>(R.id.listBV).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.listBV).adapter = mBSAdapter
        requireView().findViewById<RecyclerView>(R.id.listEB).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.listEB).adapter = mEBAdapter
        requireView().findViewById<RecyclerView>(R.id.mRequestListRecyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRequestListRecyclerView).adapter = mRequestAdapter

        // Only RES and ADM profiles see the creator picker. The picker's labels are filled in
        // getData for every user.
        when (mData.accessProfile) {
            "RES", "ADM" -> requireView().findViewById<LinearLayout>(R.id.mLlCreators).visibility = View.VISIBLE
            else -> requireView().findViewById<LinearLayout>(R.id.mLlCreators).visibility = View.GONE
        }

        // The request list and both section headers are shown to managers and to the RES profile
        // and hidden for everyone else. ADM users who are not managers therefore see the creator
        // picker but not these sections.
        if (mData.isManager) {
            requireView().findViewById<RecyclerView>(R.id.mRequestListRecyclerView).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.layoutRequestHeader).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.layoutEBOrdersHeader).visibility = View.VISIBLE
        } else {
            if (mData.accessProfile == "RES") {
                requireView().findViewById<RecyclerView>(R.id.mRequestListRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.layoutRequestHeader).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.layoutEBOrdersHeader).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRequestListRecyclerView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layoutRequestHeader).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layoutEBOrdersHeader).visibility = View.GONE
            }
        }
        // Turns the arrow to match the list's starting visibility: -180 degrees if the list is
        // visible, 0 if it is hidden.
        requireView().findViewById<ImageView>(R.id.icDropdownRequest).rotateWithList(requireView().findViewById<RecyclerView>(R.id.mRequestListRecyclerView))
        // A header click toggles its list. The view lookups run at click time rather than being
        // captured here.
        requireView().findViewById<RelativeLayout>(R.id.layoutRequestHeader).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val listView = requireView().findViewById<RecyclerView>(R.id.mRequestListRecyclerView)
                val arrowView = requireView().findViewById<ImageView>(R.id.icDropdownRequest)
                displayList(listView, arrowView)
            }
        })
        requireView().findViewById<ImageView>(R.id.icEBOrders).rotateWithList(requireView().findViewById<RecyclerView>(R.id.listEB))
        requireView().findViewById<RelativeLayout>(R.id.layoutEBOrdersHeader).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val listView = requireView().findViewById<RecyclerView>(R.id.listEB)
                val arrowView = requireView().findViewById<ImageView>(R.id.icEBOrders)
                displayList(listView, arrowView)
            }
        })
        getData()
    }

    /**
     * Animates the arrow's X rotation over 200 ms to the angle for the list's current visibility.
     * Calling it before the visibility changes would show the old state.
     */
    private fun ImageView.rotateWithList(listView: View) {
        this.animate().rotationX(if (listView.visibility == View.VISIBLE) -180f else 0f).setDuration(200L).start()
    }

    /**
     * Toggles the list between VISIBLE and GONE and then rotates the arrow, in that order because
     * rotateWithList reads the new visibility. For example, a visible list becomes GONE and its
     * arrow animates back to 0.
     */
    fun displayList(list: View, arrow: ImageView) {
        if (list.visibility == View.VISIBLE) {
            list.setVisibility(View.GONE)
        } else {
            list.setVisibility(View.VISIBLE)
        }
        arrow.rotateWithList(list)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before getData, so each time it is set causes only one reload.
        if (ManagerStoreDetailPagerFragment.validatedFromDetailFragment) {
            ManagerStoreDetailPagerFragment.validatedFromDetailFragment = false
            getData()
        }
    }

    /**
     * Rebuilds the creator entries and the default filter, then reloads all lists.
     */
    fun getData() {
        // Any creator picked earlier in the dialog is dropped here, and the filter goes back to
        // the default.
        currentCreator = null
        mCreatorsList = OrderTableAdapter.getInstance(IApplication.mInstance!!).getCreators()
        // Managers get no default creator. Other users are matched against the crmUserId stored in
        // shared preferences.
        val creatorId = if (mData.isManager) null else SharedPreferenceHelper.getInstance(IApplication.mInstance!!).crmUserId.toLong()
        mCreators = mutableSetOf()
        mCreators.add(TranslationsDataHelper.getInstance(IApplication.mInstance!!).getTranslation("crm_all_creator", "crm_all_creator").value)
        // Every creator name is added, and the one whose id matches becomes the filter. Example: a
        // non-manager with id 42 and creators (7, "A") and (42, "B") ends with currentCreator B
        // and entries [all, A, B].
        mCreatorsList.forEach {
            if (creatorId != null && it.creatorId == creatorId) {
                currentCreator = it
            }
            // creatorName!! throws on a creator with no name.
            mCreators.add(it.creatorName!!)
        }
        reloadList()
    }

    /**
     * Sets the picker label from the current filter and then runs one query per adapter, each
     * filtered by store id, manager flag and currentCreator.
     */
    fun reloadList() {
        if (currentCreator != null) {
            requireView().findViewById<TextView>(R.id.tvCreator).text = currentCreator!!.creatorName
        } else {
            requireView().findViewById<TextView>(R.id.tvCreator).text = TranslationsDataHelper.getInstance(IApplication.mInstance!!)
                    .getTranslation("crm_all_creator", "crm_all_creator").value
        }
        // "BV" orders feed the BS tab list.
        mBSAdapter.data = OrderTableAdapter.getInstance(IApplication.mInstance!!).getByStoreIdAndType(mData.id, "BV", mData.isManager, currentCreator)
        mBSAdapter.notifyDataSetChanged()
        // For managers the EB list shows getOpenedOrders. For others it shows every "EB" order of
        // the store from getByStoreIdAndType.
        val bsOrders: ArrayList<StoreOrder> = if (mData.isManager) {
            OrderTableAdapter.getInstance(IApplication.mInstance!!).getOpenedOrders(mData.id, "EB", mData.isManager, currentCreator)
        } else {
            OrderTableAdapter.getInstance(IApplication.mInstance!!).getByStoreIdAndType(mData.id, "EB", mData.isManager, currentCreator)

        }
        mEBAdapter.data = bsOrders
        mEBAdapter.notifyDataSetChanged()
        mEBRequestAdapter.data = OrderTableAdapter.getInstance(IApplication.mInstance!!).getRequestOrders(mData.id, "EB", mData.isManager, currentCreator)
        mEBRequestAdapter.notifyDataSetChanged()
        // Request rows come from the request table, using context!!, which throws if the fragment
        // is detached.
        mRequestAdapter.data = OrderRequestTableAdapter.getInstance(context!!).getByStoreId(mData.id, mData.isManager, currentCreator)
        mRequestAdapter.notifyDataSetChanged()
    }

    override fun addListener() {
        requireView().findViewById<LinearLayout>(R.id.mLlCreators).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // mCreators is set in getData, which initComponents calls for every user.
                AlertDialog.Builder(activity!!).setItems(mCreators.toTypedArray(),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, selectedIndex: Int) {
                                requireView().findViewById<TextView>(R.id.tvCreator).text = mCreators.elementAt(selectedIndex)
                                // Index 0 is the "all creators" entry and clears the filter. Any
                                // other index is matched back to a Creator by name.
                                if (selectedIndex != 0) {
                                    // First creator whose name matches the chosen entry
                                    currentCreator = mCreatorsList.firstOrNull {
                                        it.creatorName == mCreators.elementAt(selectedIndex)
                                    }
                                } else {
                                    currentCreator = null
                                }
                                // Reloads the lists, but leaves mCreators and the default filter
                                // as they are.
                                reloadList()
                            }
                        }).show()
            }
        })
        // Unmarks the previous tab, marks this one, and shows the BV list while hiding the EB
        // section.
        requireView().findViewById<TextView>(R.id.tabBS).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mSelectedTab != null) {
                    mSelectedTab!!.isSelected = false
                }
                mSelectedTab = view
                mSelectedTab!!.isSelected = true
                requireView().findViewById<RecyclerView>(R.id.listBV).visibility = View.VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.layoutEB).visibility = View.GONE
            }
        })
        // Mirror of the BS tab: shows the EB scroll section and hides the BV list.
        requireView().findViewById<TextView>(R.id.tabEB).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mSelectedTab != null) {
                    mSelectedTab!!.isSelected = false
                }
                mSelectedTab = view
                mSelectedTab!!.isSelected = true
                requireView().findViewById<RecyclerView>(R.id.listBV).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.layoutEB).visibility = View.VISIBLE
            }
        })
        // On a repeat call, the saved tab is swapped for the view with the same id in the current
        // layout, so the listeners just set apply to it. Otherwise the BS tab is the default.
        if (mSelectedTab != null) {
            mSelectedTab = when (mSelectedTab!!.id) {
                requireView().findViewById<TextView>(R.id.tabBS).id -> requireView().findViewById<TextView>(R.id.tabBS)
                else -> requireView().findViewById<TextView>(R.id.tabEB)
            }
        } else {
            mSelectedTab = requireView().findViewById<TextView>(R.id.tabBS)
        }
        // performClick runs the tab listener above, which applies the selection and list
        // visibility.
        mSelectedTab!!.performClick()
    }

    /**
     * Opens the order detail pager in frame_main, passing 0 as its third argument.
     */
    override fun onItemClick(item: StoreOrder) {
        (activity as CRMMainActivity).addFragment(OrderDetailPagerFragment.newInstance(mData, item, 0), R.id.frame_main
                , R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
    }

    /**
     * Same navigation as onItemClick, but passes 2 as the pager's third argument.
     */
    override fun onViewMessage(item: StoreOrder) {
        (activity as CRMMainActivity).addFragment(OrderDetailPagerFragment.newInstance(mData, item, 2), R.id.frame_main
                , R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
    }
}
