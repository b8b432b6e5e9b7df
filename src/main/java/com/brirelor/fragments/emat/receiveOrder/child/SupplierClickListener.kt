/*
 * On click, shows every supplier in a table dialog titled with the translated emat_supplier text;
 * the pick goes to SupplierDialogCallback, whose field later filters purchase orders.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View
import com.brirelor.controls.db.emat.entities.Supplier
import com.brirelor.dialogs.emat.TableDialog

class SupplierClickListener(val fragment: SearchReceiveOrderFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        TableDialog(
            fragment.context!!,
            Supplier(),
            fragment.mViewModel.mSupplierRepository.getAll().toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_supplier", "emat_supplier").value,
            SupplierDialogCallback(this)
        ).show()
    }
}
