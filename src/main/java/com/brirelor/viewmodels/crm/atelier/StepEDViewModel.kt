/*
 * Holds the gamme document-control list as LiveData, which stays unset until a caller assigns it.
 */
package com.brirelor.viewmodels.crm.atelier

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.brirelor.objects.crm.atelier.GammeDocControl

class StepEDViewModel : ViewModel() {
    var mGammeDocControls :  MutableLiveData<List<GammeDocControl>> = MutableLiveData()

}
