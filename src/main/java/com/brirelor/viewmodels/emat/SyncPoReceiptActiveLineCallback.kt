/*
 * Adapts a three-argument result to the two-argument onFinish. The data is dropped, success
 * reports the message "success", and failure forwards the error message.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.GetPOReceiptActiveLineResponse

internal class SyncPoReceiptActiveLineCallback(
    private val onFinish: (Boolean, String?) -> Unit
) : (Boolean, GetPOReceiptActiveLineResponse?, String?) -> Unit {
    override fun invoke(success: Boolean, data: GetPOReceiptActiveLineResponse?, errorMessage: String?) {
        if (success) {
            onFinish(success, "success")
        } else {
            onFinish(false, errorMessage)
        }
    }
}
