/*
 * On click, loads the Classe rows from the view model's repository and lists them in a TableDialog
 * titled "Class Stock".
 */
package com.brirelor.fragments.emat.stock.child

import android.view.View
import com.brirelor.controls.db.emat.entities.Classe
import com.brirelor.dialogs.emat.TableDialog

internal class OnClassStockClick(val fragment: SearchStockFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        TableDialog(
            fragment.context!!,
            Classe(),
            fragment.mViewModel.mClasseRepository.getAll().toMutableList(),
            "Class Stock",
            ClassStockSelected(this)
        )
            .show()
    }
}
