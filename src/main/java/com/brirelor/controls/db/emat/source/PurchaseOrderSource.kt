/*
 * Contract for PurchaseOrder storage with per-order delete as well as clear-all, an unfiltered
 * list, a supplier-filtered list that accepts a null supplier code, and a nullable lookup by code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.PurchaseOrder

interface PurchaseOrderSource {
    fun insert(purchaseOrder: PurchaseOrder)
    fun deleteAll()
    fun getAll(): List<PurchaseOrder>
    fun getAllBySupplier(supplierCode : String?): List<PurchaseOrder>
    fun delete(purchaseOrder : PurchaseOrder)
    fun getOrder(code : String): PurchaseOrder?
}
