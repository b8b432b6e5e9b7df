package com.brirelor.viewmodels.emat

/**
 * Runs as a finish handler: whatever the outcome, it always goes on to move the packing slip for
 * code.
 */
class MovePackingSlipCallback(
  private val code: String,
  private val callback: AddPoReceiptCallback
) : ((Boolean, String?) -> Unit) {
  override fun invoke(status: Boolean, errorMsg: String?) {
    // ステータスは無視する
    callback.viewModel.movePackingSlip(code, EmptyFinish)
  }
}
