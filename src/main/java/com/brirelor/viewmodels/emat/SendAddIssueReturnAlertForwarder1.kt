/*
 * Adapts a progress-and-success report so that a successful run sends the stored status and the
 * alert's message to the issue/return callback's onFinish.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.InformationAlert

internal class SendAddIssueReturnAlertForwarder1(private val status: Boolean,
                                                 private val result: InformationAlert?,
                                                 private val callback: SendAddIssueReturnCallback) : (Float, Boolean) -> Unit {
    override fun invoke(progress: Float, success: Boolean) {
        // If the run fails, onFinish is not called from here.
        if (success) {
            callback.onFinish(status, result?.body?.info?.message)
        }
    }

}
