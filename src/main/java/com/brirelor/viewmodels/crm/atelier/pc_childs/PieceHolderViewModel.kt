/*
 * Builds the label shown for one piece. A serie piece shows the translated "serie" text, a zero or
 * missing status shows the translated "piece_to_control" text, and any other status shows the
 * equipment and localisation on two lines.
 */
package com.brirelor.viewmodels.crm.atelier.pc_childs

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brirelor.application.IApplication
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.utils.TranslationsDataHelper

class PieceHolderViewModel : ViewModel() {

    var mPiece: MutableLiveData<ReportPiece> = MutableLiveData()

    fun showText(status: Int?): String {

        val lPiece: ReportPiece? = mPiece.value

        return when {

            lPiece?.isSerie == true -> TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("serie", "serie").value!!

            // The elvis binds before ==, so this reads as (status ?: 0) == 0, and a null status
            // counts as zero.
            status ?: 0 == 0 -> TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("piece_to_control", "piece_to_control").value!!

            else -> "${mPiece.value?.lequip}\n${mPiece.value?.localisation}"
        }
    }
}
