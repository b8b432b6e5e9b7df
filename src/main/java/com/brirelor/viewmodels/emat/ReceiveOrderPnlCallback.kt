/*
 * Completion function for a receive-order line request. On success, every row in every response
 * raises the shared total max by one and gets its own ReceiveOrderPnlTask on the view model's
 * pool. Those tasks read receiveOrder and share both counters. Whatever the outcome, the call then
 * adds one to progress and posts the rounded percentage.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class ReceiveOrderPnlCallback internal constructor(
    val viewModel: EmatSyncViewModel,
    val max: Ref.IntRef,
    val receiveOrder: ReceiveOrder,
    val progress: Ref.IntRef
) : (Boolean, List<XmlGridDataResponse>?, String?) -> Unit {

    override fun invoke(success: Boolean, responses: List<XmlGridDataResponse>?, message: String?) {
        if (success) {
            // A successful call must carry a non-null list; otherwise this throws before progress
            // moves.
            val responseList = responses!!
            for (data in responseList) {
                val rows = data.rows

                if (rows != null) {
                    max.element += rows.size
                    for (i in rows.indices) {
                        val task = ReceiveOrderPnlTask(this, rows[i])
                        task.executeOnExecutor(viewModel.mExecutor)
                    }
                }
            }
        }
        // Example: progress 2 becoming 3 against max 12 posts 25.0.
        progress.element++
        viewModel.mLoadingProgress.postValue((progress.element * 100f / max.element).roundToInt().toFloat())
    }
}
