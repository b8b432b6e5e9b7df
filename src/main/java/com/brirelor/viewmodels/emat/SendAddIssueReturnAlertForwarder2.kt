/*
 * Turns a progress-and-success report into the issue/return callback's onFinish call, using the
 * captured status and the alert's message.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.InformationAlert

internal class SendAddIssueReturnAlertForwarder2(private val status: Boolean,
                                                 private val result: InformationAlert?,
                                                 private val callback: SendAddIssueReturnCallback) : (Float, Boolean) -> Unit {
    override fun invoke(progress: Float, success: Boolean) {
        // The progress value is ignored, and a failed run reports nothing.
        if (success) {
            callback.onFinish(status, result?.body?.info?.message)
        }
    }

}
