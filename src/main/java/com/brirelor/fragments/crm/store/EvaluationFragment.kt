/*
 * Shows a store's evaluation orders as a list and opens the order detail pager when one is tapped.
 * newInstance keeps the Store both in a field and in the arguments Bundle under "STORE".
 * initComponents reads the Bundle only when the field is unset, loads the list once from
 * OrderTableAdapter, and binds it to the RecyclerView.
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
import com.brirelor.adapters.crm.store.EvalAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.fragments.crm.store.orderdetail.OrderDetailPagerFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.SharedPreferenceHelper

class EvaluationFragment : BaseFragment() {
    private lateinit var mData: Store
    private lateinit var mAdapter: EvalAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_list3, container, false)
    }

    override fun initComponents() {
        // The lateinit check keeps the Store set by newInstance. The Bundle is read only for an
        // instance built without it, such as one recreated by the system.
        if (!this::mData.isInitialized) {
            mData = arguments!!.getSerializable("STORE") as Store
        }
        // The query is keyed on the current CRM user id, the store id and the manager flag, so the
        // rows depend on who is logged in when the view is built.
        val eval = OrderTableAdapter.getInstance(IApplication.mInstance).getEval(SharedPreferenceHelper.getInstance(activity).crmUserId.toLong(), mData.id, mData.isManager)
        // A Store must carry a deviseSigle, or the !! throws before the list is shown.
        mAdapter = EvalAdapter(eval, mData.deviseSigle!!, object : EvalAdapter.IOnItemClickListener {
            override fun onItemClick(item: StoreOrder) {
                (activity as CRMMainActivity).addFragment(OrderDetailPagerFragment.newInstance(mData, item, 3), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        })
        // view!! requires initComponents to run after onCreateView has returned the inflated list
        // layout.
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.list).adapter = mAdapter
    }

    override fun addListener() {

    }

    companion object {
        @JvmStatic
        fun newInstance(data: Store) = EvaluationFragment().apply {
            mData = data
            arguments = Bundle().apply { putSerializable("STORE", data) }
        }
    }
}
