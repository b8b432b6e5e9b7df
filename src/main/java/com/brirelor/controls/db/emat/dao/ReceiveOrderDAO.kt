/*
 * Room DAO for emat_receive_order that searches orders with LIKE patterns on status and on receipt
 * or description code, in forms that include or exclude a status, and that upserts or clears rows.
 * Each filtered query groups by reciept_code, so a receipt appears once.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.ReceiveOrder

@Dao
interface ReceiveOrderDAO {

    @Query("SELECT * FROM emat_receive_order")
    fun getAll(): List<ReceiveOrder>

    /**
     * Arguments are LIKE patterns that carry their own wildcards: receiptCode '%12%' matches code
     * 'R123' or a description code containing 12. SQLite LIKE ignores ASCII case, and both the
     * status and the code filter must hold.
     */
    @Query("SELECT * FROM emat_receive_order WHERE (receive_order_status LIKE :status AND (reciept_code LIKE :receiptCode OR reciept_description_code LIKE :receiptCode)) GROUP BY reciept_code")
    fun getAll(
        status: String,
        receiptCode: String
    ): List<ReceiveOrder>

    @Query("SELECT * FROM emat_receive_order WHERE receive_order_status LIKE :status GROUP BY reciept_code")
    fun getAll(status: String): List<ReceiveOrder>

    @Query("SELECT * FROM emat_receive_order WHERE (reciept_code LIKE :receiptCode OR reciept_description_code LIKE :receiptCode) GROUP BY reciept_code")
    fun getAllByCode(receiptCode: String): List<ReceiveOrder>

    /**
     * Drops rows whose status matches the pattern; rows with a null status are dropped too, since
     * NOT LIKE on null is null.
     */
    @Query("SELECT * FROM emat_receive_order WHERE receive_order_status NOT LIKE :status GROUP BY reciept_code")
    fun getAllExceptStatus(status: String): List<ReceiveOrder>

    @Query("SELECT * FROM emat_receive_order WHERE (receive_order_status NOT LIKE :status AND (reciept_code LIKE :receiptCode OR reciept_description_code LIKE :receiptCode)) GROUP BY reciept_code")
    fun getAllExceptStatusByCode(
        status: String,
        receiptCode: String
    ): List<ReceiveOrder>

    /**
     * REPLACE overwrites a stored order whose key conflicts instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(receiveOrder: ReceiveOrder)

    @Query("DELETE FROM emat_receive_order")
    fun deleteAll()

}
