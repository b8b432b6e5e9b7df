/*
 * Ignores the status and message it receives and moves the packing slip for the view model's
 * current receipt code, passing PackingSlipCallback.
 */
package com.brirelor.viewmodels.emat

internal class SyncPOReceiptPackingSlipHandler(private val callback: SyncPOReceiptCallback) : (Boolean, String?) -> Unit {
    override fun invoke(status: Boolean, message: String?) {
        callback.viewModel.movePackingSlip(callback.viewModel.receiveOrder.poReceiptCode,
            PackingSlipCallback)
    }
}
