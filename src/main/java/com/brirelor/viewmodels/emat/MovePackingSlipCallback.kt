/*
 * Invoked after packing slip retrieval, it moves that slip whatever status it receives.
 */
package com.brirelor.viewmodels.emat

class MovePackingSlipCallback(
    val code: String,
    val outer: AddPoReceiptTask
): (Boolean, String?) -> Unit{

    override fun invoke(status: Boolean, message: String?) {
        outer.outer.outer.movePackingSlip(code, PackingSlipMoveFinished)
    }
}
