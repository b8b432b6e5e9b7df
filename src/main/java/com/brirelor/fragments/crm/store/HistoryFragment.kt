/*
 * Lists a store's past orders, optionally filtered by creator, and opens the order detail pager on
 * a tap. initComponents builds an empty adapter, shows the creator picker only for non-manager
 * stores, then calls getData. getData loads the creators into an ordered name set headed by the
 * translated "all creators" entry, preselects the creator matching the logged-in CRM user, and
 * calls reloadList. reloadList queries OrderTableAdapter with currentCreator and refreshes the
 * adapter. The picker dialog in addListener changes currentCreator and reloads the list.
 */
package com.brirelor.fragments.crm.store

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.HistoryAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.fragments.crm.store.orderdetail.OrderDetailPagerFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Creator
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import java.util.LinkedHashSet

class HistoryFragment : BaseFragment() {
    private lateinit var mData: Store
    private lateinit var mAdapter: HistoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_list3, container, false)
    }

    override fun initComponents() {
        if (!this::mData.isInitialized) {
            mData = arguments!!.getSerializable("STORE") as Store
        }
        // The adapter starts empty. getData, at the end of this method, fills it through
        // reloadList.
        mAdapter = HistoryAdapter(ArrayList<StoreOrder>(), mData.deviseSigle!!, object : HistoryAdapter.IOnItemClickListener {
            override fun onItemClick(item: StoreOrder) {
                (activity as CRMMainActivity).addFragment(OrderDetailPagerFragment.newInstance(mData, item, 1), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.list).adapter = mAdapter
        // For managers the picker row is hidden and getData never assigns mCreators, so the click
        // handler that reads mCreators cannot be reached.
        if (mData.isManager) {
            view!!.findViewById<LinearLayout>(R.id.mLlCreatorsList).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.mLlCreatorsList).visibility = View.VISIBLE
        }
        getData()
    }

    /**
     * A null value means no creator filter, and reloadList then shows the translated all-creators
     * label.
     */
    internal var currentCreator: Creator? = null
    internal lateinit var mCreatorsList: Set<Creator>
    /**
     * Insertion order matters here. Index 0 is the all-creators entry and later indices follow
     * mCreatorsList, matching the dialog's which argument. Because this is a set, duplicate names
     * collapse into one entry.
     */
    internal lateinit var mCreators: MutableSet<String>
    fun getData() {
        // currentCreator is reset so an earlier selection does not survive a reload. For managers
        // it stays null and the history is unfiltered.
        currentCreator = null
        if (!mData.isManager) {
            mCreatorsList = OrderTableAdapter.getInstance(IApplication.mInstance).getCreators()
            val creatorId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
                    .toLong()
            mCreators = LinkedHashSet<String>()
            mCreators.add(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_all_creator", "crm_all_creator").value)
            for (creator in mCreatorsList) {
                // If no creator matches the user id, currentCreator stays null and all orders are
                // listed.
                if (creator.creatorId == creatorId) {
                    currentCreator = creator
                }
                mCreators.add(creator.creatorName!!)
            }
        }
        reloadList()
    }

    fun reloadList() {
        if (currentCreator != null) {
            view!!.findViewById<TextView>(R.id.tvCreatorList).text = currentCreator!!.creatorName
        } else {
            view!!.findViewById<TextView>(R.id.tvCreatorList).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_all_creator", "crm_all_creator").value
        }
        // This replaces the adapter's data wholesale, so notifyDataSetChanged is needed to redraw
        // every row.
        mAdapter.data = OrderTableAdapter.getInstance(IApplication.mInstance).getHistory(mData.id, mData.isManager, currentCreator)
        mAdapter.notifyDataSetChanged()
    }

    override fun addListener() {
        view!!.findViewById<LinearLayout>(R.id.mLlCreatorsList).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val builder = AlertDialog.Builder(activity!!)
                builder.setItems(mCreators.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
                    view!!.findViewById<TextView>(R.id.tvCreator).text = mCreators.elementAt(which)

                    // Index 0 is the "all creators" entry
                    if (which != 0) {
                        // The creator is found by name, so if two creators share a name, the first
                        // in mCreatorsList is chosen.
                        currentCreator = mCreatorsList.firstOrNull { it.creatorName == mCreators.elementAt(which) }
                    } else {
                        currentCreator = null
                    }
                    reloadList()
                }).show()
            }

        })
    }

    companion object {
        @JvmStatic
        fun newInstance(data: Store) = HistoryFragment().apply {
            mData = data
            arguments = Bundle().apply { putSerializable("STORE", data) }
        }
    }
}
