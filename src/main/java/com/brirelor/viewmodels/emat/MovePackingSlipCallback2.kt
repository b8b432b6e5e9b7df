/*
 * Chains a packing slip move for code after a finish, with EmptyFinish receiving the move's
 * result.
 */
package com.brirelor.viewmodels.emat

class MovePackingSlipCallback2(
  private val code: String,
  private val callback: AddPoReceiptCallback
) : ((Boolean, String?) -> Unit) {
  override fun invoke(status: Boolean, errorMsg: String?) {
    // ステータスは無視する
    callback.viewModel.movePackingSlip(code, EmptyFinish)
  }
}
