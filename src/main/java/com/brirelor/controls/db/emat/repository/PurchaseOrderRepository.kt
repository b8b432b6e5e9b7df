/*
 * Adapts a PurchaseOrderDAO to PurchaseOrderSource, forwarding deletes, inserts and lookups to the
 * DAO. getInstance keeps one shared repository in the companion object. getAllBySupplier reuses
 * getAll when no supplier is given, so a missing filter returns every order.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.PurchaseOrderDAO
import com.brirelor.controls.db.emat.entities.PurchaseOrder
import com.brirelor.controls.db.emat.source.PurchaseOrderSource

class PurchaseOrderRepository(val purchaseOrderDAO: PurchaseOrderDAO): PurchaseOrderSource {

    companion object {
        var mInstance: PurchaseOrderRepository? = null
        /**
         * Returns the cached repository, creating it with this DAO only when none exists yet.
         */
        fun getInstance(purchaseOrderDAO: PurchaseOrderDAO): PurchaseOrderRepository {
            if (mInstance == null) {
                mInstance = PurchaseOrderRepository(purchaseOrderDAO)
            }
            return mInstance!!
        }
    }

    override fun delete(purchaseOrder: PurchaseOrder) {
        purchaseOrderDAO.delete(purchaseOrder)
    }

    override fun getOrder(code: String): PurchaseOrder? {
        return purchaseOrderDAO.getOrder(code)
    }

    override fun getAllBySupplier(supplierCode: String?): List<PurchaseOrder> {
        // A null or empty supplierCode returns every order via getAll; only a non-empty code
        // reaches the supplier query. The isNullOrEmpty check also lets supplierCode be passed on
        // as non-null in the else branch.
        return if (supplierCode.isNullOrEmpty()) {
            getAll()
        } else {
            purchaseOrderDAO.getAllBySupplier(supplierCode)
        }
    }

    override fun getAll(): List<PurchaseOrder> {
        return purchaseOrderDAO.getAll()
    }

    override fun deleteAll() {
        purchaseOrderDAO.deleteAll()
    }

    override fun insert(purchaseOrder: PurchaseOrder) {
        purchaseOrderDAO.insert(purchaseOrder)
    }
}
