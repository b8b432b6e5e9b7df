/*
 * Sends a rating and comment for an order. When the API reports success, it copies both onto the
 * order, sets the status to 4, saves the order locally and returns true. Otherwise it returns
 * false and leaves the order unchanged.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.SharedPreferenceHelper

class StoreSendEvalTask (context: Context, listener: ApiListener<Any?>?, private val order: StoreOrder, private val rate: Int,
                         private val comment: String) : BaseCRMTask<Any?> (context, listener) {
    internal var progress = 0
    internal var maxProgress = 1

    override fun callApiMethod(): Boolean? {
        val userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId

        // The order object passed in is changed in place, so the caller's instance also shows the
        // new values after success.
        if(mApi.storeOrderEvalSend(userId, order.id, rate, comment)) {
            order.eval = rate
            order.evalComment = comment
            order.status = 4

            OrderTableAdapter.getInstance(IApplication.mInstance).update(order)
            return true
        }

        return false
    }
}
