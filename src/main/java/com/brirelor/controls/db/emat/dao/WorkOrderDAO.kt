/*
 * Reads emat_work_order rows one per code, either all of them or those within one
 * store_organization, and fetches a single work order by code. It also clears the table and
 * inserts rows, and insert throws on a duplicate primary key.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import com.brirelor.controls.db.emat.entities.WorkOrder

@Dao
interface WorkOrderDAO {

    @Query("SELECT * FROM emat_work_order GROUP BY code")
    fun getAll(): List<WorkOrder>

    @Query("SELECT * FROM emat_work_order WHERE store_organization=:storeOrganization GROUP BY code")
    fun getAll(storeOrganization: String): List<WorkOrder>


    @Query("DELETE FROM emat_work_order")
    fun deleteAll()

    @Query("SELECT * FROM emat_work_order WHERE code=:code GROUP BY code LIMIT 1")
    fun getWorkOrder(code: String): WorkOrder?

    @Insert
    fun insert(workOrder: WorkOrder)
}
