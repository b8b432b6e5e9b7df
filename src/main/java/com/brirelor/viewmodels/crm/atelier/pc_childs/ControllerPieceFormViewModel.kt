/*
 * Holds a type code that defaults to 1 and two observable forms, which screens can share by
 * observing the same instance.
 */
package com.brirelor.viewmodels.crm.atelier.pc_childs

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brirelor.objects.Form

class ControllerPieceFormViewModel : ViewModel() {

    var mType: Int = 1

    var mPieceForm: MutableLiveData<Form> = MutableLiveData()
    var mForm: MutableLiveData<Form> = MutableLiveData()
}
