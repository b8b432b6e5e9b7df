/*
 * Splits one response on the server, then reloads that intel's responses so the local table shows
 * the result of the split.
 */
package com.brirelor.controls.ws.crm.intel

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.digital.IntelResponseTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.utils.SharedPreferenceHelper

class SplitResponseTask(context: Context, listener: ApiListener<Any>?, private var intel: Intel, private var responseId:Long) : BaseCRMTask<Any>(context, listener) {


    @Throws(Exception::class)
    override fun callApiMethod(): Intel {
        val authTokenClient = SharedPreferenceHelper.getInstance(IApplication.mInstance!!).crmUserId
        mApi.digitalGroupIntelQuestionStep2Split(authTokenClient, responseId)

        var step2Responses = mApi.digitalGroupIntelQuestionStep2ListIntel(authTokenClient, intel.id)
        // Only rows for this intel are cleared and replaced; the !! below throws if the server
        // returns null.
        IntelResponseTableAdapter.getInstance(mContext).clear(intel.id)
        IntelResponseTableAdapter.getInstance(mContext).add(step2Responses!!)
        return intel
    }

}
