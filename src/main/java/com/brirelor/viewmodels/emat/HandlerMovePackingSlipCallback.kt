/*
 * Function object that moves the packing slip for code, whatever status or message it receives.
 */
package com.brirelor.viewmodels.emat

class HandlerMovePackingSlipCallback(
    val code: String,
    val outer: AddPoReceiptHandler
): (Boolean, String?) -> Unit{

    override fun invoke(status: Boolean, message: String?) {
        outer.outer.movePackingSlip(code, PackingSlipMoveFinished)
    }
}
