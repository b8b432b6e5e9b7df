/*
 * Holds the list of forms for a report screen as LiveData, which stays null until something sets
 * it.
 */
package com.brirelor.viewmodels.crm.atelier.pc_childs

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brirelor.objects.Form

class ReportViewModel : ViewModel() {
    var mForms: MutableLiveData<List<Form>> = MutableLiveData()
}
