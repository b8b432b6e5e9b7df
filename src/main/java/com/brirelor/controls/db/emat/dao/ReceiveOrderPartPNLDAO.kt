/*
 * Room DAO for emat_receive_order_part_pnl that lists rows overall or for one po_receipt_code,
 * upserts single rows and clears the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL

@Dao
interface ReceiveOrderPartPNLDAO {

    @Query("SELECT * FROM emat_receive_order_part_pnl")
    fun getAll(): List<ReceiveOrderPartPNL>

    @Query("SELECT * FROM emat_receive_order_part_pnl WHERE po_receipt_code=:poReceiptCode")
    fun getAll(poReceiptCode: String): List<ReceiveOrderPartPNL>

    /**
     * With REPLACE, a repeated key overwrites the stored row instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(receiveOrderPart: ReceiveOrderPartPNL)

    @Query("DELETE FROM emat_receive_order_part_pnl")
    fun deleteAll()

}
