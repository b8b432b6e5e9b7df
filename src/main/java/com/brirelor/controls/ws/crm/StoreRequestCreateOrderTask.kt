/*
 * Converts an order request into a manager order and then rebuilds the local store tables. It
 * creates the order from the request's store, service and struct ids, and sends one add-line call
 * per product. It then ends the order and replaces the manager rows of orders, order lines and
 * history, in that order. Progress is published after each of those three refreshes. The request
 * is deleted locally last, and the new order id is returned.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.store.OrderHistoryTableAdapter
import com.brirelor.controls.db.crm.store.OrderLineTableAdapter
import com.brirelor.controls.db.crm.store.OrderRequestTableAdapter
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.objects.crm.store.OrderRequest
import com.brirelor.objects.crm.store.RequestProduct
import com.brirelor.utils.SharedPreferenceHelper

class StoreRequestCreateOrderTask (context: Context, listener: ApiListener<Any?>?, private val request: OrderRequest,
                                   private val products: ArrayList<RequestProduct>) : BaseCRMTask<Any?> (context, listener) {
    internal var progress = 0
    /**
     * There are three refresh steps, so the published values are 33, 67 and 100.
     */
    internal var maxProgress = 3


    override fun callApiMethod(): Long {
        val userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId

        // Every later call depends on this id.
        val orderId = mApi.storeManageOrderCreateByRequestV2(userId, request.storeId, request.id, request.userServiceId, request.userStructId)

        // Add order lines
        for(product in products) {
            // Each product costs one API call. A null content throws here, before the order is
            // ended. An empty list ends an order with no lines added.
            mApi.storeManageOrderAddLine(userId, orderId, product.content!!, product.quantity, product.priceUnit, product.vat)
        }

        // End order
        mApi.storeManageOrderEnd(userId, orderId)

        // Save order
        val orders = mApi.storeManageOrderListV2(userId)
        // true selects the manager partition, the same one chosen when isManager is true in the
        // other tasks.
        OrderTableAdapter.getInstance(IApplication.mInstance).clear(true)
        OrderTableAdapter.getInstance(IApplication.mInstance).add(orders!!, true)
        // The value is progress * 100 / 3 rounded: 100 / 3 = 33.3 gives 33, 200 / 3 = 66.7 gives
        // 67, and 300 / 3 gives 100.
        progress++
        publishProgress(Math.round((progress * 100) / maxProgress.toFloat()))

        // Save order line
        val orderLines = mApi.storeManageOrderLineList(userId)
        OrderLineTableAdapter.getInstance(IApplication.mInstance).clear(true)
        OrderLineTableAdapter.getInstance(IApplication.mInstance).add(orderLines!!, true)
        progress++
        publishProgress(Math.round((progress * 100) / maxProgress.toFloat()))

        // Save order history
        val orderHistories = mApi.storeManageOrderHistoricList(userId)
        OrderHistoryTableAdapter.getInstance(IApplication.mInstance).clear(true)
        OrderHistoryTableAdapter.getInstance(IApplication.mInstance).add(orderHistories!!, true)
        progress++
        publishProgress(Math.round((progress * 100) / maxProgress.toFloat()))

        // Remove request
        OrderRequestTableAdapter.getInstance(IApplication.mInstance).remove(request.id)

        // The request row was removed only after every earlier call returned, so an exception
        // earlier keeps the request stored.
        return orderId
    }
}
