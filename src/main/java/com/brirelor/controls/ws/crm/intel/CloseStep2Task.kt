/*
 * Runs the second close step of an intel item. The server call returns the results, the intel gets
 * status 4 and its stored row is replaced. All stored results for that intel are then dropped and
 * the returned ones added, so the local results match the server's.
 */
package com.brirelor.controls.ws.crm.intel

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.digital.IntelResultTableAdapter
import com.brirelor.controls.db.crm.digital.IntelTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.utils.SharedPreferenceHelper

class CloseStep2Task(context: Context, listener: ApiListener<Any>?, private var intel: Intel) : BaseCRMTask<Any>(context, listener) {

    override fun callApiMethod(): Intel
    {
        val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance!!)!!.crmUserId
        // results must be non-null, since it is forced with !! when stored below.
        val results = mApi.digitalGroupIntelCloseStep2(crmUserId, intel.id)
        intel.status = 4

        IntelTableAdapter.getInstance(IApplication.mInstance!!)?.delete(intel.id, intel.groupId)
        IntelTableAdapter.getInstance(IApplication.mInstance!!)?.add(intel)

        IntelResultTableAdapter.getInstance(IApplication.mInstance!!)?.deleteByIntelId(intel.id)
        IntelResultTableAdapter.getInstance(IApplication.mInstance!!)?.add(results!!)

        return intel
    }
}
