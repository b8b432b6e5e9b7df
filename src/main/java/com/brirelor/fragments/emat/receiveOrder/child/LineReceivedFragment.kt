/*
 * Fills the received-lines table for the current order from the shared view model's mPnl store. It
 * fills once when the view is created and again each time currentOrderLiveData emits a non-null
 * order.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.brirelor.R
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.views.emat.table.ReceiveOrderPartPNLTableView

class LineReceivedFragment : BaseHowToFragment() {

    private lateinit var mViewModel :EmatViewModel

    override fun getLayoutId(): Int? = R.layout.fragment_line_received



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so fragments under the same activity share
        // this instance; activity!! throws if the fragment is not attached.
        mViewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first fill calls getAll() with no receipt code; later fills pass the order's
        // poReceiptCode.
        getView()!!.findViewById<ReceiveOrderPartPNLTableView>(R.id.mTableViewReceived)?.setData(mViewModel.mPnl.getAll().toMutableList())

        mViewModel.currentOrderLiveData.observe(this, Observer {
            it?.let { po ->
                getView()!!.findViewById<ReceiveOrderPartPNLTableView>(R.id.mTableViewReceived)?.setData(mViewModel.mPnl.getAll(po.poReceiptCode).toMutableList())
            }
        })

    }


}
