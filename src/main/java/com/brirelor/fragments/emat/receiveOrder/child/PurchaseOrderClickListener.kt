/*
 * On click, lists the purchase orders filtered by the supplier code currently in the supplier
 * field, shown in a table dialog titled with the translated emat_order text.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.PurchaseOrder
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class PurchaseOrderClickListener(val fragment: SearchReceiveOrderFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        TableDialog(
            fragment.context!!,
            PurchaseOrder(),
            fragment.mViewModel.mPurchaseOrderRepository.getAllBySupplier(
                fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.text
            ).toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_order", "emat_order").value,
            PurchaseOrderDialogCallback(this)
        ).show()
    }
}
