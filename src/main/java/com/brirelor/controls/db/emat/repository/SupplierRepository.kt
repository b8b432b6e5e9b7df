/*
 * Gives SupplierSource callers access to supplier rows by forwarding each call to a SupplierDAO.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.SupplierDAO
import com.brirelor.controls.db.emat.entities.Supplier
import com.brirelor.controls.db.emat.source.SupplierSource

/**
 * supplierDAO is a public property here, so callers holding the repository can also reach the DAO
 * directly.
 */
class SupplierRepository(val supplierDAO: SupplierDAO):
    SupplierSource {

    companion object {
        var mInstance: SupplierRepository? = null

        /**
         * Returns the instance made on the first call; the DAO argument of any later call is
         * ignored.
         */
        fun getInstance(supplierDAO: SupplierDAO): SupplierRepository {
            if (mInstance == null) {
                mInstance = SupplierRepository(supplierDAO)
            }
            return mInstance!!
        }
    }

    override fun insert(supplier: Supplier) {
        supplierDAO.insert(supplier)
    }

    override fun deleteAll(){
        supplierDAO.deleteAll()
    }

    override fun getSupplier(code: String) : Supplier?{
        return supplierDAO.getSupplier(code)
    }

    override fun getAll() : MutableList<Supplier>{
        return supplierDAO.getAll()
    }
}
