/*
 * Lists, clears and inserts emat_supplier rows, and finds one supplier by code, returning null
 * when none matches. Insert throws on a duplicate primary key.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import com.brirelor.controls.db.emat.entities.Supplier

@Dao
interface SupplierDAO {

    @Query("SELECT * FROM emat_supplier")
    fun getAll(): MutableList<Supplier>

    @Query("DELETE FROM emat_supplier")
    fun deleteAll()

    @Query("SELECT * FROM emat_supplier WHERE code=:code LIMIT 1")
    fun getSupplier(code: String): Supplier?

    @Insert
    fun insert(supplier: Supplier)
}
