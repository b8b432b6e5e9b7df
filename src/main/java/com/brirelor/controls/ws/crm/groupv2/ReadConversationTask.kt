/*
 * Tells the server that a user has read a conversation, passing the date string as given. It
 * changes no local data and always returns true.
 */
package com.brirelor.controls.ws.crm.groupv2

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.ws.crm.BaseCRMTask

class ReadConversationTask(context: Context, listener: ApiListener<Any>?,
                           private var userId: String,
                           internal var converId: Int,
                           private var date: String) : BaseCRMTask<Any>(context, listener) {
    override fun callApiMethod(): Boolean {

        mApi.digitalGroupGetConversationRead(userId, converId, date)
        return true
    }

}
