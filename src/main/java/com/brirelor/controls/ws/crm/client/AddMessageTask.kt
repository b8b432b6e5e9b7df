/*
 * Sends a new message with a file name and Base64 file content through the CRM API, stores the
 * returned message in the local message table, and returns it.
 */
package com.brirelor.controls.ws.crm.client

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crmclient.MessageTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crmclient.Message

class AddMessageTask(context: Context?, listener: ApiListener<Any>?, internal var userId: String, internal var projectId: String,
                     internal var message: String, internal var filename: String, internal var fileBase64: String) : BaseCRMTask<Any>(
    context, listener){
    override fun callApiMethod(): Message? {
        // The local val shadows the text property, so this.message is needed to send the text.
        val message = mApi.addMessage(userId, projectId, this.message, filename, fileBase64)
        // A null result skips the local write and is returned as null.
        if (message != null) {
            MessageTableAdapter.getInstance().addOrUpdate(message)
        }
        return message
    }
}
