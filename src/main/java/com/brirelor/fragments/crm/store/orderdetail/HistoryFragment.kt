/*
 * Lists an order's history entries in a vertical RecyclerView, reading them from
 * OrderHistoryTableAdapter by the order's id and the store's isManager flag. newInstance must
 * supply both the store and the order, because initComponents reads them when it builds the
 * adapter.
 */
package com.brirelor.fragments.crm.store.orderdetail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.adapters.crm.store.OrderHistoryAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.OrderHistoryTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder

class HistoryFragment : BaseFragment() {
    private lateinit var mData: Store
    private lateinit var mOrder: StoreOrder
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_list3, container, false)
    }

    override fun initComponents() {
        // The third argument true reverses the layout, so the first row returned by getByOrderId
        // sits at the bottom and the list reads upward.
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, true)
        // The entries are read once here, so the list shows what the table held when the
        // components were built.
        requireView().findViewById<RecyclerView>(R.id.list).adapter = OrderHistoryAdapter(OrderHistoryTableAdapter.getInstance(IApplication.mInstance).getByOrderId(mOrder.id, mData.isManager), null)
    }

    override fun addListener() {}

    companion object {
        @JvmStatic
        fun newInstance(data: Store, order: StoreOrder): HistoryFragment {
            val fragment = HistoryFragment()
            fragment.mData = data
            fragment.mOrder = order
            return fragment
        }
    }
}
