/*
 * Ignores both arguments and always moves the packing slip for the view model's current receipt
 * code, then discards that call's outcome.
 */
package com.brirelor.viewmodels.emat

internal class SyncPoReceiptMoveSlip2(
    private val callback: SyncPoReceiptCallback
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, data: String?) {
        callback.viewModel.movePackingSlip(
            callback.viewModel.receiveOrder.poReceiptCode,
            SyncPoReceiptNoOp
        )
    }
}
