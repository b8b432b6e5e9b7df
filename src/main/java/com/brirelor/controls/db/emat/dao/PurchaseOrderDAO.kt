/*
 * Room DAO for emat_purchsae_order that lists orders overall or by supplier, fetches one by code,
 * upserts orders with REPLACE, and deletes one order or all of them.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.PurchaseOrder

@Dao
interface PurchaseOrderDAO {

    @Query("SELECT * FROM emat_purchsae_order")
    fun getAll(): List<PurchaseOrder>

    @Query("SELECT * FROM emat_purchsae_order WHERE supplier_code=:supplierCode")
    fun getAllBySupplier(supplierCode: String): List<PurchaseOrder>

    /**
     * Looks up by code across all suppliers; the result is null when no order has that code.
     */
    @Query("SELECT * FROM emat_purchsae_order WHERE code=:code LIMIT 1")
    fun getOrder(code: String): PurchaseOrder?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(purchaseOrder: PurchaseOrder)

    /**
     * Removes the row whose primary key equals that of the given order; the other fields of the
     * argument are not compared.
     */
    @Delete
    fun delete(purchaseOrder: PurchaseOrder)

    @Query("DELETE FROM emat_purchsae_order")
    fun deleteAll()
}
