/*
 * Room DAO for emat_receive_order_part, the lines grouped under a po_receipt_code: it lists all
 * lines or one receipt's lines, upserts or deletes a line, and removes one receipt's lines or the
 * whole table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.ReceiveOrderPart

@Dao
interface ReceiveOrderPartDAO {

    @Query("SELECT * FROM emat_receive_order_part")
    fun getAll(): List<ReceiveOrderPart>

    @Query("SELECT * FROM emat_receive_order_part WHERE po_receipt_code=:poReceiptCode")
    fun getAll(poReceiptCode: String): List<ReceiveOrderPart>

    /**
     * REPLACE overwrites a line whose key already exists, so re-saving an edited line does not
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(receiveOrderPart: ReceiveOrderPart)

    @Delete
    fun delete(receiveOrderPart: ReceiveOrderPart)

    /**
     * Removes every line of the receipt in one statement; a code with no lines deletes nothing.
     */
    @Query("DELETE FROM emat_receive_order_part WHERE po_receipt_code=:receiptCode")
    fun deleteByReceiptCode(receiptCode: String)

    @Query("DELETE FROM emat_receive_order_part")
    fun deleteAll()

}
