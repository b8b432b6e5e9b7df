/*
 * Fetches a project's messages from the CRM API, records the given message version for that
 * project in the local project table, and returns the list unchanged.
 */
package com.brirelor.controls.ws.crm.client

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crmclient.ProjectTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crmclient.Message

class GetMessagesTask(context: Context?, listener: ApiListener<Any>?, internal var userId: String, internal var projectId: String, internal var messageVersion: Long) : BaseCRMTask<Any>(
    context, listener){
    override fun callApiMethod(): List<Message> {
        val messages = mApi.getMessages(userId, projectId)
        // Runs only after getMessages returns, so a fetch that throws leaves the stored version as
        // it was.
        ProjectTableAdapter.getInstance().updateOldMessageVersion(projectId, messageVersion)
        return messages
    }
}
