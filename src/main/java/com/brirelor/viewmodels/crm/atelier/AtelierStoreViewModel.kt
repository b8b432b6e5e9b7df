/*
 * Holds one workshop store and its reports split into open, awaiting and ended lists, and decides
 * from the signed-in user's id and the store's profile whether a tab is flagged red or shown.
 */
package com.brirelor.viewmodels.crm.atelier

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.view.View
import com.brirelor.application.IApplication
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.utils.SharedPreferenceHelper

class AtelierStoreViewModel : ViewModel() {
    var mAtelierStore: MutableLiveData<AtelierStore> = MutableLiveData()

    var mOpenReports: MutableLiveData<List<AtelierReport>> = MutableLiveData()
    var mAwaitingReports: MutableLiveData<List<AtelierReport>> = MutableLiveData()
    var mEndReports: MutableLiveData<List<AtelierReport>> = MutableLiveData()

    var mPrefs = SharedPreferenceHelper.getInstance(IApplication.mInstance)


    // Whether any report of the list needs the current user's attention on the given tab
    fun displayRed(list: MutableLiveData<List<AtelierReport>>, tab: Int): Boolean {
        return when(tab){
            // Red if the user created a report still at status 0, or is its validator while it is
            // at status 1.
            1 ->list.value?.any{  ("${it.creatorId}" == mPrefs.crmUserId.orEmpty() && it.rapportStatut == 0) || ( ((it.validatorId?:"") == mPrefs.crmUserId.orEmpty() && it.rapportStatut == 1))}?:false
            // && binds before ||, so this is three cases: a UAQ store with an AQ report lacking an
            // AQ user; an SRE store with an SRE, non-AQ report lacking an SRE user; an SRE store
            // with an AQ report that has an AQ user but lacks an SRE user.
            2 -> list.value?.any{ (mAtelierStore.value?.storeProfile ?: "") == "UAQ" && it.isAQ && (it.rapportAQUser == null || !it.rapportAQUser.isNotEmpty() ) || (mAtelierStore.value?.storeProfile ?: "") == "SRE" && (it.isRapportIsSRE  && (it.rapportSREUser  == null || !it.rapportSREUser.isNotEmpty() ) ) && !it.isAQ  || ((mAtelierStore.value?.storeProfile ?: "") == "SRE" && it.isRapportIsSRE && (it.rapportSREUser == null || !it.rapportSREUser.isNotEmpty() ) && it.isAQ && (it.rapportAQUser ?: "").isNotEmpty())}?:false
            // Any report at all makes the tab red for UQC or ADM stores.
            3 -> list.value?.any{ (mAtelierStore.value?.storeProfile ?: "") == "UQC" || (mAtelierStore.value?.storeProfile ?: "") == "ADM" }?:false
            else -> false
        }
    }

    /**
     * Returns 0 (View.VISIBLE) only for ADM or UQC.
     */
    fun displayTab(profile: String?): Int{ return if(!profile.isNullOrEmpty() && (profile == "ADM" || profile == "UQC") ) 0 else View.GONE}

}
