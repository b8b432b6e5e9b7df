/*
 * Sends a counted stock quantity for one store product to the server. When the server confirms,
 * the server's quantity, inventory date and inventory user are copied into the product and saved
 * to the local product table. Progress values published as integers are passed on to listeners
 * that accept updates.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.annotations.SerializedName

class StoreUpdateInventoryTask(context: Context, listener: ApiListener<Any>?, private var product: StoreProduct, var quantity: Double) : BaseCRMTask<Any>(context, listener) {

    internal var progress: Int = 0
    internal var maxProgress: Int = 1

    /**
     * Gson fills these fields from the JSON keys named in the annotations. A key that is missing
     * keeps its default: 0, 0.0 or an empty string.
     */
    class UpdateResponse {
        @SerializedName("nb")
        var resultCode = 0
        @SerializedName("StockQuantity")
        var stockQuantity: Double = 0.0
        @SerializedName("StockInventoryDate")
        var inventoryDate: Long = 0
        @SerializedName("StockInventoryUser")
        var inventoryUser: String = ""
    }

    override fun callApiMethod(): Boolean? {
        var result: Boolean = false

        var response: UpdateResponse = mApi.storeUpdateInventory(SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId, product.storeId, product.id, product.stockId, quantity)
        // Only a code of exactly 1 counts as success. Any other code leaves the product and the
        // local table unchanged and returns false.
        if (response.resultCode == 1) {
            // The server's values are stored rather than the submitted quantity, so the local row
            // matches what the server recorded.
            product.stockQuantity = response.stockQuantity
            product.inventoryDate = response.inventoryDate
            product.inventoryUser = response.inventoryUser

            ProductTableAdapter.getInstance(IApplication.mInstance).update(product)

            result = true
        }
        return result
    }

    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        // Only the first value is forwarded, and only when it is an Int and the listener is an
        // ExtendedApiListener. Other listeners get only the base handling.
        if ((mListener is ExtendedApiListener<*>) && values[0] is Int) {
            (mListener as ExtendedApiListener<Any>).onUpdate(this, values[0] as Int)
        }
    }

}
