/*
 * Holds one directory entry for a list item, set to an empty entry on first access so the first
 * read already has a value.
 */
package com.brirelor.viewmodels.crm.annuaire

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.brirelor.base.BaseViewModel
import com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire

class ItemAnnuaireViewModel(app: Application): BaseViewModel(app) {

    val annuaire:MutableLiveData<AnnuaireAnnuaire> by lazy {
        MutableLiveData<AnnuaireAnnuaire>().apply { value = AnnuaireAnnuaire() }
    }
}
