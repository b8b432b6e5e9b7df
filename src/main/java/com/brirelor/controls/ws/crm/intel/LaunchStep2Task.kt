/*
 * Launches the second step of an intel item with the given type string. The server is told first,
 * then the intel takes status 3 and records the type, and its stored row is replaced by a delete
 * and an add.
 */
package com.brirelor.controls.ws.crm.intel

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.digital.IntelTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.utils.SharedPreferenceHelper

class LaunchStep2Task(context: Context, listener: ApiListener<Any>?, private var intel: Intel, private var type: String) : BaseCRMTask<Any>(context, listener) {

    override fun callApiMethod(): Intel
    {
        val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance!!)!!.crmUserId
        mApi.digitalGroupIntelLaunchStep2(crmUserId, intel.id, type)

        // Both fields are set before the re-add so the stored row carries them, and the same
        // object is returned to the caller.
        intel.status = 3
        intel.step2Type = type

        IntelTableAdapter.getInstance(IApplication.mInstance!!)?.delete(intel.id, intel.groupId)
        IntelTableAdapter.getInstance(IApplication.mInstance!!)?.add(intel)

        return intel
    }
}
