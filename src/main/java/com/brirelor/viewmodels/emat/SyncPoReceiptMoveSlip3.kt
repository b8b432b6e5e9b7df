/*
 * Ignores success and data alike and always moves the packing slip for the view model's current
 * receipt code, with the outcome discarded.
 */
package com.brirelor.viewmodels.emat

internal class SyncPoReceiptMoveSlip3(
    private val callback: SyncPoReceiptCallback
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, data: String?) {
        callback.viewModel.movePackingSlip(
            callback.viewModel.receiveOrder.poReceiptCode,
            SyncPoReceiptNoOp
        )
    }
}
