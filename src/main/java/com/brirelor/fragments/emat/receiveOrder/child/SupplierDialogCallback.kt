/*
 * Writes the picked supplier's code into mEdtSupplierCode, the field PurchaseOrderClickListener
 * reads to filter orders, so choosing a supplier first narrows that list.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.Supplier
import com.brirelor.views.emat.edittext.TwoIconEditText

class SupplierDialogCallback(private val clickListener: SupplierClickListener) : (Supplier?) -> Unit {
    override fun invoke(supplier: Supplier?) {
        val view = clickListener.fragment.view!!
        val mEdtSupplierCode = view.findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)
        mEdtSupplierCode?.setText(supplier!!.code!!)
    }
}
