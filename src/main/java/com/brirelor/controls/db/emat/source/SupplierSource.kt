/*
 * Contract for Supplier storage: insert, clear-all, list all and a nullable lookup by supplier
 * code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Supplier

interface SupplierSource {
    fun insert(supplier: Supplier)
    fun deleteAll()
    fun getAll(): List<Supplier>
    fun getSupplier(code : String): Supplier?
}
