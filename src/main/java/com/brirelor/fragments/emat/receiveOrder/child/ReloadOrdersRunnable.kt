/*
 * Refills the activity's orders adapter with receive orders from getAllByFilter, using a fixed
 * status string and an empty second argument, then posts the view model's receiveOrder to
 * currentOrderLiveData, which LiveData allows from any thread.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.support.v4.app.FragmentActivity
import com.brirelor.activities.emat.EmatActivity

class ReloadOrdersRunnable(private val activity : FragmentActivity?, private val listener : ReloadOrderListener) : Runnable {

    override fun run() {
        (activity as EmatActivity).mOrdersAdapter.setList(listener.owner.fragment.mViewModel.mReceiveOrderRepository.getAllByFilter("Approuv\u00e9", "").toMutableList())
        listener.owner.fragment.mViewModel.currentOrderLiveData.postValue(listener.owner.fragment.mViewModel.receiveOrder)
    }
}
