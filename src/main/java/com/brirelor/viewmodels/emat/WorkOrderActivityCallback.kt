/*
 * Handles the activity grid response for one work order. When the first response item has rows, it
 * adds a step to the shared max and queues a WorkOrderActivityRowTask on the model's executor. It
 * then counts its own step and posts the percentage. The task reads model, workOrder, max and
 * progress through this callback.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.WorkOrder

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class WorkOrderActivityCallback(
    val model: EmatSyncViewModel,
    val max: Ref.IntRef,
    val workOrder: WorkOrder,
    val progress: Ref.IntRef
) : Function3<Boolean, List<XmlGridDataResponse>?, String?, Unit> {
    /**
     * One step for the callback itself, plus one more step added to max when a task is queued.
     */
    override fun invoke(isSuccess: Boolean, response: List<XmlGridDataResponse>?, error: String?) {
        if (isSuccess) {
            // Only the first response item is read; an empty response list yields no rows.
            val rows = response!!.firstOrNull()?.rows
            // A null or empty row list queues nothing and adds no step.
            if (rows != null) {
                if (rows.isNotEmpty()) {
                    // Max grows before the task starts, so the task's own increment cannot push
                    // progress past 100.
                    ++max.element
                    WorkOrderActivityRowTask(this, rows).executeOnExecutor(model.mExecutor)
                }
            }
        }

        ++progress.element
        model.mLoadingProgress.postValue(((100.0f * progress.element) / max.element).roundToInt().toFloat())
    }
}
