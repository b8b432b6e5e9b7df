/*
 * Keeps the state of one Ovourage detail screen, holding its forms, equipment forms, tags,
 * fragments and report, and submits its equipment reports. mOvourage and mATtitle are lateinit and
 * must be assigned before sendReports runs.
 */
package com.brirelor.viewmodels.crm.ovourage

import android.arch.lifecycle.ViewModel
import android.support.v4.app.Fragment

import com.brirelor.controls.ws.crm.SubmitEquipmentTask
import com.brirelor.objects.Form
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.ovourage.EquipmentTag
import com.brirelor.objects.crm.ovourage.OvourageEquipmentReport

class ATDetailViewModel : ViewModel() {
    lateinit var mOvourage: Ovourage
    var mOvourageEquipmentReport: OvourageEquipmentReport? = null
    var instanceId: Int = 0
    var mListForms: List<Form> = ArrayList()
    var mFormEquipments: List<Form> = ArrayList()
    var mTags: MutableList<EquipmentTag> = ArrayList()
    var fragments: MutableList<Fragment> = ArrayList()
    lateinit var mATtitle: String
    lateinit var form: Form

    fun sendReports() {
        val ovourageId = mOvourage.id.toInt()
        // execute().get() makes the caller wait until SubmitEquipmentTask completes.
        SubmitEquipmentTask(mATtitle, ovourageId).execute().get()
    }
}
