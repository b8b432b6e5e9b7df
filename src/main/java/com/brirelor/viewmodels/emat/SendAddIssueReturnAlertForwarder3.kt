/*
 * Forwards the captured status and the alert's info message to the issue/return callback's
 * onFinish once the reporting task signals success.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.InformationAlert

internal class SendAddIssueReturnAlertForwarder3(private val status: Boolean,
                                                 private val result: InformationAlert?,
                                                 private val callback: SendAddIssueReturnCallback) : (Float, Boolean) -> Unit {
    override fun invoke(progress: Float, success: Boolean) {
        // Failure skips the call entirely.
        if (success) {
            callback.onFinish(status, result?.body?.info?.message)
        }
    }

}
