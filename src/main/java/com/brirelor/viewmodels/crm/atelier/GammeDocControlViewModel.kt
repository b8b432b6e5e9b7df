/*
 * Holds a document control and its list of control types as live values, both empty until set.
 */
package com.brirelor.viewmodels.crm.atelier

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brirelor.objects.crm.atelier.GammeDocControl
import com.brirelor.objects.crm.atelier.GammeDocTypeControl

class GammeDocControlViewModel :  ViewModel() {

    var mDocControl: MutableLiveData<GammeDocControl> = MutableLiveData()
    var mDocTypes: MutableLiveData<List<GammeDocTypeControl>> = MutableLiveData()
}
