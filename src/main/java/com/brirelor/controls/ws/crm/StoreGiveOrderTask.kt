/*
 * Marks an order as given on the server and then resynchronises the local order table for the same
 * role. callApiMethod saves the updated order, fetches the full order list from the endpoint
 * chosen by isManager, and replaces that role's rows with it. It returns the updated order.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.SharedPreferenceHelper

class StoreGiveOrderTask (context: Context, listener: ApiListener<Any?>?, private val order: StoreOrder) : BaseCRMTask<Any?> (context, listener) {
    internal var progress = 0
    internal var maxProgress = 1

    override fun callApiMethod(): StoreOrder {
        val userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId

        val updatedOrder = mApi.storeManageOrderGive(userId, order.id)

        // The server copy does not keep the caller's role flag, so it is copied here. Both the
        // list endpoint and the local partition below depend on it.
        updatedOrder.isManager = order.isManager
        OrderTableAdapter.getInstance(IApplication.mInstance).update(updatedOrder)


        val orders = if(updatedOrder.isManager) {
                mApi.storeManageOrderListV2(userId)
            } else {
                mApi.storeOrderListV2(userId)
            }
        // The list is fetched before the clear, so an exception thrown by the fetch call leaves
        // the existing rows in place.
        OrderTableAdapter.getInstance(IApplication.mInstance).clear(updatedOrder.isManager)
        OrderTableAdapter.getInstance(IApplication.mInstance).add(orders!!, updatedOrder.isManager)

        return updatedOrder
    }
}
