/*
 * Marks the messages of one order as read, first on the server and then in the local message
 * table. isManager selects both the API endpoint and the set of local rows that change.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.store.MessageTableAdapter
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.SharedPreferenceHelper

class StoreReadMessageTask (context: Context, listener: ApiListener<Any?>?, private val order: StoreOrder) : BaseCRMTask<Any?> (context, listener) {

    override fun callApiMethod(): Boolean {
        val userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId

        if(order.isManager) {
            mApi.manageStoreOrderMessageRead(userId, order.id)
        } else {
            mApi.storeOrderMessageRead(userId, order.id)
        }

        // This runs only after the server call returns, so a call that throws leaves local read
        // status unchanged.
        MessageTableAdapter.getInstance(IApplication.mInstance).updatedReadStatus(order.id, order.isManager)


        // The result is always true when execution gets this far.
        return true
    }
}
