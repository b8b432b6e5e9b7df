/*
 * Runs the first close step of an intel item. The server is told with the stored CRM user id, then
 * the object gets status 2, its stored row is replaced, and the same object is returned.
 */
package com.brirelor.controls.ws.crm.intel

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.digital.IntelTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.utils.SharedPreferenceHelper

class CloseStep1Task(context: Context, listener: ApiListener<Any>?, private var intel: Intel) : BaseCRMTask<Any>(context, listener) {

    override fun callApiMethod(): Intel
    {
        val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance!!)!!.crmUserId

        mApi.digitalGroupIntelCloseStep1(crmUserId, intel.id)
        intel.status = 2

        // Delete then add replaces the row keyed by id and group id. The ?. skips both calls if no
        // adapter instance is returned.
        IntelTableAdapter.getInstance(IApplication.mInstance!!)?.delete(intel.id, intel.groupId)
        IntelTableAdapter.getInstance(IApplication.mInstance!!)?.add(intel)

        return intel
    }
}
