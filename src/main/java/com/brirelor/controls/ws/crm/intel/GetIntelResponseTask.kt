/*
 * Fetches the responses of one intel from the server, stores them locally and returns true.
 */
package com.brirelor.controls.ws.crm.intel

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.digital.IntelResponseTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.utils.SharedPreferenceHelper

class GetIntelResponseTask(context: Context, listener: ApiListener<Any>?, private var intelId: Long) : BaseCRMTask<Any>(context, listener) {

    override fun callApiMethod(): Boolean
    {
        val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance!!)!!.crmUserId
        val responses = mApi.digitalGroupIntelQuestionStep2ListIntel(crmUserId, intelId)

        // clear is called here with no intel id, unlike the other tasks that pass intel.id, before
        // the fetched list is added. responses must be non-null.
        IntelResponseTableAdapter.getInstance(mContext)!!.clear()
        IntelResponseTableAdapter.getInstance(mContext)!!.add(responses!!)
        return true
    }
}
