/*
 * Handles the result of adding a purchase order receipt. On failure it shows an error dialog. On
 * success it shows a non-cancelable loading dialog and deletes the matching local purchase order.
 * After a delay it starts AddReceiptDelayedRunnable, whose chain ends in AddReceiptUiRunnable
 * dismissing that dialog.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.os.Handler
import com.brirelor.R
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class AddReceiptCallback(
    val listener: SearchReceiveOrderClickListener
): (Boolean, String?)-> Unit {

    override fun invoke(status: Boolean, message: String?) {

        val activity = listener.fragment.activity
        // With no activity, because the fragment is detached, nothing is shown and nothing is
        // deleted.
        if (activity != null) {
            if (status) {

                val loadingDialog = OneTextLoadingDialog(activity, "Saving...")
                loadingDialog.setCancelable(false)
                loadingDialog.show()

                listener.fragment.getMViewModel().mPurchaseOrderRepository.getOrder(activity.findViewById<TwoIconEditText>(R.id.mEdtPurchaseOrderCode)?.getText()!!)?.let {
                    listener.fragment.getMViewModel().mPurchaseOrderRepository.delete(it)
                }

                // The dialog is passed along so the later UI step can dismiss it.
                Handler().postDelayed(AddReceiptDelayedRunnable(activity, loadingDialog, this, status, message), (5000)) //5secondes
            }
            else {
                OneTextOneImageDialog(
                    listener.fragment.context!!,
                    if (message.isNullOrEmpty()) listener.fragment.getMViewModel().mTransdataHelper.getTranslation("emat_no_save", "no save").value else message!!,
                    R.drawable.ic_cross_inside_circle_red
                ).show()
            }
        }
    }
}
