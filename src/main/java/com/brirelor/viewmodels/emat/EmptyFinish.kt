/*
 * Finish handler that accepts a status and message and does nothing.
 */
package com.brirelor.viewmodels.emat

internal object EmptyFinish : ((Boolean, String?) -> Unit) {
  override fun invoke(status: Boolean, errorMsg: String?) {}
}
