/*
 * Builds a WorkOrderActivity from the first grid row and tags it with the owning work order's
 * code. It inserts the activity through the model's repository and then completes its progress
 * step.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask

import com.brirelor.controls.db.emat.entities.WorkOrderActivity
import com.brirelor.objects.emat.grid_data_001.Row

import kotlin.math.roundToInt

internal class WorkOrderActivityRowTask(private val owner: WorkOrderActivityCallback, private val rows: List<Row>): AsyncTask<Void?, Void?, Void?>() {
    override fun doInBackground(vararg params: Void?): Void? {
        // Only the first row is read; the caller queues this task only for a non-empty list.
        val datas = rows[0].datas
        val workOrderActivity = WorkOrderActivity()
        workOrderActivity.workOrderCode = owner.workOrder.code
        // Grid field numbers: 441 = activity, 8813 = note, 442 = trade code
        val activity = datas.find { data -> data.number == 441 }?.text?.toIntOrNull()
        if (activity != null) workOrderActivity.activity = activity
        // Missing notes and trade codes are stored as empty strings.
        workOrderActivity.note = datas.find { data -> data.number == 8813 }?.text ?: ""
        workOrderActivity.tradeCode = datas.find { data -> data.number == 442 }?.text ?: ""
        if (activity != null) owner.model.mWorkOrderActivityRepository.insert(workOrderActivity)

        // Completes the step that the caller added to max when it queued this task.
        ++owner.progress.element
        // Posted from the background thread, so postValue is used rather than setValue.
        owner.model.mLoadingProgress.postValue(((100.0f * owner.progress.element) / owner.max.element).roundToInt().toFloat())
        return null
    }
}
