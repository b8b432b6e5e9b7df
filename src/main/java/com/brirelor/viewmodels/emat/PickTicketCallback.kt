/*
 * Fans out the grid data returned for pick tickets: on success each row adds one step to the
 * shared max and gets its own PickTicketRowTask on the model's executor, which stores the row and
 * ticks progress later.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.UserStore

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class PickTicketCallback(
    val model: EmatSyncViewModel,
    val max: Ref.IntRef,
    val userStore: UserStore,
    val progress: Ref.IntRef
) : Function3<Boolean, List<XmlGridDataResponse>?, String?, Unit> {
    override fun invoke(isSuccess: Boolean, response: List<XmlGridDataResponse>?, error: String?) {
        if (isSuccess) {
            for (item in response!!) {
                val rows = item.rows
                if (rows != null) {
                    // Raised before the tasks start, so the percentage posted below already counts
                    // rows still pending.
                    max.element += rows.size
                    for (row in rows) {
                        PickTicketRowTask(this, row).executeOnExecutor(model.mExecutor)
                    }
                }
            }
        }

        ++progress.element
        model.mLoadingProgress.postValue(((100.0f * progress.element) / max.element).roundToInt().toFloat())
    }
}
