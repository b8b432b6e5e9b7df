/*
 * Contract for WorkOrderActivity storage. getAllByWorkOrderCode takes a nullable code, and
 * WorkOrderActivityRepository treats null, like an empty code, as a request for every activity.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.WorkOrderActivity

interface WorkOrderActivitySource {
    fun insert(workOrder: WorkOrderActivity);
    fun deleteAll();
    fun getAll(): List<WorkOrderActivity>
    fun getAllByWorkOrderCode(code : String?) : List<WorkOrderActivity>
    fun getWorkOrderActivity(code : String): WorkOrderActivity?
}
