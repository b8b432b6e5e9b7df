/*
 * Exposes a form for a report row and picks a red circle marker for rows whose response is unset.
 */
package com.brirelor.viewmodels.crm.atelier.pc_childs

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.graphics.drawable.Drawable
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.objects.Form

class ReportPCHolderViewModel : ViewModel() {

    var mForm: MutableLiveData<Form> = MutableLiveData()

    /**
     * A null responseId is treated as "0". Both cases return the red circle drawable, and any
     * other id returns null, so no marker is shown.
     */
    fun displayRed(responseId: String?): Drawable? {

        return if ((responseId ?: "0") == "0") {

            IApplication.mInstance.resources.getDrawable(R.drawable.shap_circle_red)

        } else {

            null
        }

    }
}
