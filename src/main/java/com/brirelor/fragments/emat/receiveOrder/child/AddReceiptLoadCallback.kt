/*
 * Ignores the status and message from getDkl and always moves to the UI thread to run
 * AddReceiptUiRunnable.
 */
package com.brirelor.fragments.emat.receiveOrder.child

class AddReceiptLoadCallback(
    val runnable: AddReceiptDelayedRunnable
): (Boolean, String?)-> Unit {

    override fun invoke(status: Boolean, message: String?) {
        runnable.activity.runOnUiThread(AddReceiptUiRunnable(this@AddReceiptLoadCallback))
    }
}
