/*
 * Keeps one report in LiveData together with the current tab, and derives display values from
 * them: a numbered label built from a translation, and a red circle drawable that displayRed
 * returns only on tab 1.
 */
package com.brirelor.viewmodels.crm.atelier

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.graphics.drawable.Drawable

import com.brirelor.application.IApplication
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper

class ReportHolderViewModel : ViewModel(){
    var mReport : MutableLiveData<AtelierReport> = MutableLiveData()
    var mTab = 1
    var mTranslation = TranslationsDataHelper.getInstance(IApplication.mInstance)
    var mPrefs = SharedPreferenceHelper.getInstance(IApplication.mInstance)
    fun showText(number : Int?) : String {
        val translation = mTranslation.getTranslation("ws_num_report", "ws_num_report")
        // Appends a space and the number to the translation value, so value T with 7 gives "T 7"
        // and a null number gives "T 0".
        return "${translation.value.plus(" ").plus(number?:0).toString()}"
    }
    fun displayRed(report : AtelierReport?) : Drawable?{
        if(mTab==1){
           // Both checks also need a non-null report, and a null CRM user id is compared as an
           // empty string.
           val creator = if(report?.creatorId.toString() == mPrefs.getCRMUserId()?:"" && report!=null && report.rapportStatut == 0)
              true
            else
              false
           val validator = if(report?.validatorId?:"" == mPrefs.getCRMUserId()?:"" && report!=null && report.rapportStatut == 1)
              true
            else
              false
            return if(creator || validator){
                IApplication.mInstance.resources.getDrawable(com.brirelor.R.drawable.shap_circle_red)
            }else{
                null
            }
        }
        return null
    }
}
