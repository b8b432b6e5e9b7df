/*
 * Holds two observable, nullable OvourageIntervenant selections that observers can read, change or
 * set to null.
 */
package com.brirelor.viewmodels.crm.meetingExt

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.brirelor.objects.crm.OvourageIntervenant

class MeetingExtViewModel : ViewModel() {
    var mSelectedOuv = MutableLiveData<OvourageIntervenant?>()
    var mSelectedUser = MutableLiveData<OvourageIntervenant?>()
}
