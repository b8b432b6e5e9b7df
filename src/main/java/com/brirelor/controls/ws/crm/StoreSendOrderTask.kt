/*
 * Submits a store's cart to the server as an order and then reloads the local order data. Products
 * orderable for the store are loaded from the local product table, and each one gets its quantity
 * from the cart. If any products exist, the server creates an order, then receives one line per
 * product, then the order is closed. After that, the store's cart is emptied and the local order,
 * order-line and history tables are replaced with the server's lists. The result is true only when
 * the server returned a positive order id.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.store.CartTableAdapter
import com.brirelor.controls.db.crm.store.OrderHistoryTableAdapter
import com.brirelor.controls.db.crm.store.OrderLineTableAdapter
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.SharedPreferenceHelper

class StoreSendOrderTask(context: Context, listener: ApiListener<Any>?, private var store: Store) : BaseCRMTask<Any>(context, listener) {

    internal var progress: Int = 0
    internal var maxProgress: Int = 1

    override fun callApiMethod(): Boolean? {
        var result: Boolean = false

        var prefs: SharedPreferenceHelper = SharedPreferenceHelper.getInstance(IApplication.mInstance)
        var crmUserId = prefs.crmUserId
        var products = ProductTableAdapter.getInstance(IApplication.mInstance).getOrderByStoreId(store.id, store.userServiceId, store.userStructId, store.isManager)
        // Each product's quantity is overwritten with the cart quantity looked up by product id
        // and store id.
        for (produit in products) produit.quantity = CartTableAdapter.getInstance(IApplication.mInstance).getQuantity(produit.id, store.id)
        // With no products, no server call is made and the task returns false.
        if (products.size > 0) {
            var newOrderId = mApi.storeOrderCreateV2(crmUserId, store.id, store.groupeId)
            // An order id of zero or less is treated as failure: no lines are sent, the cart is
            // kept and the result stays false.
            if (newOrderId > 0) {
                for (product in products) mApi.storeOrderAddProduct(crmUserId, newOrderId, product.id, product.priceVTHT, product.priceTVA, product.quantity)
                // The order is closed only after every line has been added, one call per product.
                mApi.storeOrderEnd(crmUserId, newOrderId)
                // The cart is removed only after the order is closed, so a failure in an earlier
                // call leaves the cart in place.
                CartTableAdapter.getInstance(IApplication.mInstance).remove(store.id, store.userServiceId, store.userStructId)

                // Refresh the local order tables from the server
                val orders = mApi.storeOrderListV2(crmUserId)
                // Each table is cleared before the new list is added. The non-null assertion
                // throws if the server returns null, which leaves that table empty even though the
                // order was already sent.
                OrderTableAdapter.getInstance(IApplication.mInstance).clear(false)
                OrderTableAdapter.getInstance(IApplication.mInstance).add(orders!!, false)

                val ordersLine = mApi.storeOrderLineListV2(crmUserId)
                OrderLineTableAdapter.getInstance(IApplication.mInstance).clear(false)
                OrderLineTableAdapter.getInstance(IApplication.mInstance).add(ordersLine!!, false)

                val ordersHistory = mApi.storeOrderHistoricListV2(crmUserId)
                OrderHistoryTableAdapter.getInstance(IApplication.mInstance).clear(false)
                OrderHistoryTableAdapter.getInstance(IApplication.mInstance).add(ordersHistory!!, false)

                result = true
            }
        }
        return result
    }

}
