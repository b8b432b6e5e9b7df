/*
 * Records on the CRM server that a quantity from one stock was given against an order line, then
 * mirrors that result in the local tables. callApiMethod reads the stored CRM user id and sends
 * the give request. Local rows change only when the server returns at least one product. In that
 * case it returns true; it returns false when the list is empty.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.store.OrderLineTableAdapter
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.objects.crm.store.StoreOrderLine
import com.brirelor.utils.SharedPreferenceHelper

class StoreGiveOrderLineTask (context: Context, listener: ApiListener<Any?>?, private val orderLine: StoreOrderLine, private val stockId: Long, private val productId: Long, private val storeid: Long, private val quantity: Long) : BaseCRMTask<Any?> (context, listener) {
    internal var progress = 0
    internal var maxProgress = 1

    override fun callApiMethod(): Boolean? {
        val userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId

        val products = mApi.storeManageOrderLineGive(userId, orderLine.id, stockId, quantity)

        // An empty product list leaves both local tables untouched.
        if (products.isNotEmpty()) {
            // Only the first returned product is read; any further entries are ignored.
            val product = products[0]

            // Update order line
            orderLine.isReceived = true
            // Received quantity accumulates across calls, e.g. 2 already received plus a quantity
            // of 3 gives 5. isReceived is set to true whatever the total.
            orderLine.quantityReceived += quantity
            OrderLineTableAdapter.getInstance(IApplication.mInstance).update(orderLine)

            // Save product stock quantity

            ProductTableAdapter.getInstance(IApplication.mInstance).update(productId, storeid, product.stockQuantity)

            // The product stock is stored from the server's figure rather than computed locally,
            // keyed by the productId and storeid passed to the constructor.
            return true
        }

        return false
    }
}
