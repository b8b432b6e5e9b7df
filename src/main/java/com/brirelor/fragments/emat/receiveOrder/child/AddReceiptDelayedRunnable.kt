/*
 * Runs after the save delay and calls getDkl, handing itself on so later steps reach the activity,
 * the loading dialog and the original save message.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.support.v4.app.FragmentActivity
import com.brirelor.dialogs.emat.OneTextLoadingDialog

class AddReceiptDelayedRunnable(
    val activity: FragmentActivity,
    val loadingDialog: OneTextLoadingDialog,
    val callback: AddReceiptCallback,
    val status: Boolean,
    val message: String?
): Runnable {

    override fun run() {
        callback.listener.fragment.getMViewModel().getDkl(AddReceiptLoadCallback(this@AddReceiptDelayedRunnable))
    }
}
