/*
 * Posts a text message on an order, with an optional file attachment, and stores the message the
 * server returns in the local message table. An attachment is sent only when its path is non-null
 * and the file exists. In that case the file name and a Base64 encoding of the file go with the
 * text. isManager chooses both the endpoint and the local partition. The server's message is
 * returned.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.store.MessageTableAdapter
import com.brirelor.objects.crm.store.StoreMessage
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import java.io.File

class StoreSendMessageTask (context: Context, listener: ApiListener<Any?>?, private val order: StoreOrder,
                            private val content: String, private val attachment: String?) : BaseCRMTask<Any?> (context, listener) {

    override fun callApiMethod(): StoreMessage {
        val userId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId

        // A path to a file that no longer exists falls back silently to a text-only post.
        if(attachment != null && File(attachment).exists()) {
            val file = File(attachment)

            val message: StoreMessage

            if(order.isManager) {
                message = mApi.manageStoreOrderMessagePost(userId, order.id, content, file.name, CreateBase64FromFile.getBase64FromFile(file))
                // The message saved locally is the server's response, not an object built on the
                // device, so it carries whatever the server assigned.
                MessageTableAdapter.getInstance(IApplication.mInstance).add(message, order.isManager)

            } else {
                message = mApi.storeOrderMessagePost(userId, order.id, content, file.name, CreateBase64FromFile.getBase64FromFile(file))
                MessageTableAdapter.getInstance(IApplication.mInstance).add(message, order.isManager)

            }

            return message
        } else {
            val message: StoreMessage

            if(order.isManager) {
                // Text-only post: empty strings fill the file name and data parameters.
                message = mApi.manageStoreOrderMessagePost(userId, order.id, content, "", "")
                MessageTableAdapter.getInstance(IApplication.mInstance).add(message, order.isManager)
            } else {
                message = mApi.storeOrderMessagePost(userId, order.id, content, "", "")
                MessageTableAdapter.getInstance(IApplication.mInstance).add(message, order.isManager)
            }

            return message
        }

    }
}
