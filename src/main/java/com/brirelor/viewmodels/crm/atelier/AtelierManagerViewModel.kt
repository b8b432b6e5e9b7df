/*
 * Keeps the list of workshop stores, starting as an empty list.
 */
package com.brirelor.viewmodels.crm.atelier

import android.arch.lifecycle.ViewModel
import com.brirelor.objects.crm.atelier.AtelierStore

class AtelierManagerViewModel : ViewModel() {

    var mAtelierStores:List<AtelierStore> = arrayListOf()

}
