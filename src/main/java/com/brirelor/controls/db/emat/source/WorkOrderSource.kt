/*
 * Contract for WorkOrder storage. WorkOrderRepository reads an empty organization in getAll as no
 * filter, and getWorkOrder may return null.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.WorkOrder

interface WorkOrderSource {
    fun insert(workOrder: WorkOrder);
    fun deleteAll();
    fun getAll(storeOrganziation: String): List<WorkOrder>
    fun getWorkOrder(code : String): WorkOrder?
}
