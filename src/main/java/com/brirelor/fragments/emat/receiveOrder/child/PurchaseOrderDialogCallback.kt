/*
 * Writes the code of the purchase order picked in the table dialog into mEdtPurchaseOrderCode; the
 * fragment view, the order and its code must all be non-null.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.PurchaseOrder
import com.brirelor.views.emat.edittext.TwoIconEditText

class PurchaseOrderDialogCallback(private val clickListener: PurchaseOrderClickListener) : (PurchaseOrder?) -> Unit {
    override fun invoke(order: PurchaseOrder?) {
        val view = clickListener.fragment.view!!
        val mEdtPurchaseOrderCode = view.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)
        mEdtPurchaseOrderCode?.setText(order!!.code!!)
    }
}
