/*
 * On click, shows a table dialog titled "Classe" that lists every row from the Classe repository,
 * and hands the chosen row to ClasseDialogCallback.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View
import com.brirelor.controls.db.emat.entities.Classe
import com.brirelor.dialogs.emat.TableDialog

class ClasseClickListener(val fragment: SearchReceiveOrderFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        TableDialog(
            fragment.context!!,
            Classe(),
            fragment.mViewModel.mClasseRepository.getAll().toMutableList(),
            "Classe",
            ClasseDialogCallback(this)
        ).show()
    }
}
