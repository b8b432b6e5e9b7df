/*
 * Edits the text of one intel response. The server is updated first, then the stored row is
 * patched. The intel's responses are fetched again and replace the stored ones, and the same intel
 * is returned.
 */
package com.brirelor.controls.ws.crm.intel

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.digital.IntelResponseTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.utils.SharedPreferenceHelper

class EditResponseTask(context: Context, listener: ApiListener<Any>?, private var intel: Intel, private var responseId: Long, private var text: String) : BaseCRMTask<Any>(context, listener) {

    override fun callApiMethod(): Intel
    {
        // Call web service
        val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance!!)!!.crmUserId
        mApi.digitalGroupIntelQuestionStep2Update(crmUserId, responseId, text)

        // Update database
        IntelResponseTableAdapter.getInstance(mContext)!!.update(responseId, text)

        // After the patch above, clear and add replace all of this intel's stored rows with the
        // server list, which must be non-null.
        val responses = mApi.digitalGroupIntelQuestionStep2ListIntel(crmUserId, intel.id)
        IntelResponseTableAdapter.getInstance(mContext)!!.clear(intel.id)
        IntelResponseTableAdapter.getInstance(mContext)!!.add(responses!!)

        return intel
    }
}
