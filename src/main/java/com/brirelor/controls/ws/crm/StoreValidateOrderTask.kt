/*
 * Validates a store order by uploading a signature file as Base64. The local order is then marked
 * with status 2 and the current time and saved to the order table.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper

import java.io.File
import java.util.Date

class StoreValidateOrderTask(context: Context, listener: ApiListener<Any>?, private val order: StoreOrder, private val signed: String) : BaseCRMTask<Any>(context, listener) {

    internal var progress: Int = 0
    internal var maxProgress: Int = 1

    override fun callApiMethod(): Boolean? {
        val prefs: SharedPreferenceHelper = SharedPreferenceHelper.getInstance(IApplication.mInstance)
        val crmUserId = prefs.crmUserId

        // The signed value is used as a file system path to the signature file.
        val file = File(signed)
        if (file.exists()) {
            val base64 = CreateBase64FromFile.getBase64FromFile(file)
            mApi.storeOrderValidate(crmUserId, order.id, base64)

            // The status and date are set locally without reading any result from the validate
            // call.
            order.status = 2
            // The date is stored as milliseconds since the epoch.
            order.validateDate = Date().time
            OrderTableAdapter.getInstance(IApplication.mInstance).update(order)

            return true
        }
        // A missing signature file raises an exception instead of returning false, and the order
        // is left unchanged.
        throw Exception()
    }
}
