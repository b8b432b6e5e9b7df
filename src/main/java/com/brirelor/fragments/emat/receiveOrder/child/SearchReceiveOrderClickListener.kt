/*
 * Handles the save click on the receive-order search screen. When the reception description
 * field's isCompulsory() returns true, it copies the form fields into the view model's poReceipt,
 * then syncs or adds the receipt. The callback gets this listener so it can reach the fragment,
 * the view model and the views. Otherwise it shows a fixed error dialog and leaves poReceipt
 * unchanged.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View
import com.brirelor.R
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class SearchReceiveOrderClickListener(
    val fragment: SearchReceiveOrderFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {

        val mEdtReceptionDesc = fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtReceptionDesc)

        // The !! throws if the view has no reception description field. A false result skips every
        // write below.
        if (mEdtReceptionDesc?.isCompulsory()!!) {

            // Each getText()!! throws if its field is missing or returns null, so poReceipt can be
            // left holding only the values assigned before it.
            fragment.getMViewModel().poReceipt.receptionCode =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtReceptionCode)?.getText()!!
            fragment.getMViewModel().poReceipt.receptionDesc =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtReceptionDesc)?.getText()!!
            fragment.getMViewModel().poReceipt.order =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.getText()!!
            fragment.getMViewModel().poReceipt.supplier =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtSupplierCode)?.getText()!!
            fragment.getMViewModel().poReceipt.store =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStoreCode)?.getText()!!
            fragment.getMViewModel().poReceipt.classe =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtClasse)?.getText()!!
            fragment.getMViewModel().poReceipt.status =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtStatusDescription)?.getText()!!
            // Entity comes from shared preferences, not from a form field.
            fragment.getMViewModel().poReceipt.entity =
                fragment.getMViewModel().mSharedPrefs.getString("emat_org_stored", "")!!
            fragment.getMViewModel().poReceipt.receiveBy =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)?.getText()!!
            fragment.getMViewModel().poReceipt.receptionDate =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)?.getText()!!

            // isChooseFromStocks selects syncPOReceipt with SyncReceiptCallback or addPoReceipt
            // with AddReceiptCallback. On success both callbacks refresh the orders list, by
            // different routes.
            if (fragment.isChooseFromStocks) {
                fragment.getMViewModel().syncPOReceipt(SyncReceiptCallback(this))
            }
            else {
                fragment.getMViewModel().addPoReceipt(AddReceiptCallback(this))
            }
        }
        else {
            OneTextOneImageDialog(
                fragment.context!!,
                "Veuillez remplir les champs obligatoires",
                R.drawable.ic_cross_inside_circle_red
            ).show()
        }
    }

}
