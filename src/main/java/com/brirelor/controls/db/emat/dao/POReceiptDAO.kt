/*
 * Room DAO for emat_po_receipt that lists all receipts, finds one by reception code within an
 * entity, inserts single rows and wipes the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.POReceipt

@Dao
interface POReceiptDAO {

    @Query("SELECT * FROM emat_po_receipt")
    fun getAll(): List<POReceipt>

    /**
     * Both reception_code and entity must match; the result is null if no row matches, and Room
     * maps only the first row if several do.
     */
    @Query("SELECT * FROM emat_po_receipt WHERE reception_code=:poReciptCode AND entity=:organizationCode")
    fun getByOrder(poReciptCode: String, organizationCode: String): POReceipt?

    @Insert
    fun insert(poReceipt: POReceipt)

    @Query("DELETE FROM emat_po_receipt")
    fun deleteAll()

}
