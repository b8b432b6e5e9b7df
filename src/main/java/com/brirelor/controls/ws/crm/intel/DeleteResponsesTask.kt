/*
 * Deletes a list of intel responses one by one on the server and locally. It then reloads the
 * intel's full response list from the server and replaces that intel's stored responses. The intel
 * object is returned unchanged.
 */
package com.brirelor.controls.ws.crm.intel

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.digital.IntelResponseTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.objects.crm.intel.IntelResponse
import com.brirelor.utils.SharedPreferenceHelper

class DeleteResponsesTask(context: Context, listener: ApiListener<Any>?, private var intel: Intel, private var responses: ArrayList<IntelResponse>) : BaseCRMTask<Any>(context, listener) {

    override fun callApiMethod(): Intel
    {
        // Delete responses
        val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance!!)!!.crmUserId
        // An empty list skips the loop, but the reload below still runs.
        for (r in responses)
        {
            mApi.digitalGroupIntelQuestionStep2Delete(crmUserId, r.responseId)
            IntelResponseTableAdapter.getInstance(IApplication.mInstance!!)?.delete(r.responseId)
        }

        val responsesNew = mApi.digitalGroupIntelQuestionStep2ListIntel(crmUserId, intel.id)

        // Update DB
        IntelResponseTableAdapter.getInstance(mContext)!!.clear(intel.id)
        // clear(intel.id) drops every stored response of this intel, so the server list fully
        // replaces them. responsesNew must be non-null.
        IntelResponseTableAdapter.getInstance(mContext)!!.add(responsesNew!!)

        return intel
    }
}
