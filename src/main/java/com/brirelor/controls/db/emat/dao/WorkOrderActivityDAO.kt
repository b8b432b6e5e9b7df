/*
 * Gives access to emat_work_order_activity rows in three ways: all of them, those of one work
 * order code with one row per work_order_activity, or a single activity found by its
 * work_order_activity value.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import com.brirelor.controls.db.emat.entities.WorkOrderActivity

@Dao
interface WorkOrderActivityDAO {

    @Query("SELECT * FROM emat_work_order_activity")
    fun getAll(): List<WorkOrderActivity>

    @Query("SELECT * FROM emat_work_order_activity WHERE code=:code GROUP BY work_order_activity")
    fun getAllByWorkOrderCode(code: String): List<WorkOrderActivity>

    @Query("SELECT * FROM emat_work_order_activity WHERE work_order_activity=:code LIMIT 1")
    fun getWorkOrderActivity(code: String): WorkOrderActivity?

    @Query("DELETE FROM emat_work_order_activity")
    fun deleteAll()

    @Insert
    fun insert(workOrder: WorkOrderActivity)
}
