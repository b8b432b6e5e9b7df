/*
 * Merges several responses of an intel into one on the server, one pair at a time, then reloads
 * that intel's responses into the local response table. Each merge result replaces its two inputs
 * locally and becomes the left side of the next merge, so local rows track the server while the
 * loop runs.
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

class MergeResponsesTask(context: Context, listener: ApiListener<Any>?, private var intel: Intel, private var responses: ArrayList<IntelResponse>) : BaseCRMTask<Any>(context, listener) {


    @Throws(Exception::class)
    override fun callApiMethod(): Intel {
        val authTokenClient = SharedPreferenceHelper.getInstance(IApplication.mInstance!!).crmUserId
        // responses must be non-empty, since responses[0] throws otherwise; with a single response
        // the loop never runs and only the reload below happens.
        var responseId = responses[0].responseId
        // merge each further response into the result of the previous merge
        for(index in 1 until responses.size) {
            var toMerge = responses[index]
            var mergedResult = mApi.digitalGroupIntelQuestionStep2Merge(authTokenClient, responseId, toMerge.responseId)
            IntelResponseTableAdapter.getInstance(IApplication.mInstance!!).delete(responseId)
            IntelResponseTableAdapter.getInstance(IApplication.mInstance!!).delete(toMerge.responseId)
            IntelResponseTableAdapter.getInstance(IApplication.mInstance!!).add(mergedResult)

            // For ids A, B, C: merging A and B yields M1, then merging M1 and C yields M2, the
            // only response left.
            responseId = mergedResult.responseId
        }

        var step2Responses = mApi.digitalGroupIntelQuestionStep2ListIntel(authTokenClient, intel.id)
        // Only this intel's rows are cleared and replaced with the server's list.
        IntelResponseTableAdapter.getInstance(mContext).clear(intel.id)
        IntelResponseTableAdapter.getInstance(mContext).add(step2Responses!!)
        return intel
    }

}
