/*
 * Passes PhysicalInventory inserts, full listing and full deletion straight to the DAO, and
 * nothing here filters or transforms the data. getInstance returns a single lazily created
 * repository, so the DAO supplied on the first call serves all later callers.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.PhysicalInventoryDAO
import com.brirelor.controls.db.emat.entities.PhysicalInventory
import com.brirelor.controls.db.emat.source.PhysicalInventorySource

class PhysicalInventoryRepository(private val physicalInventoryDAO: PhysicalInventoryDAO) :
    PhysicalInventorySource {
    override fun insert(physicalInventory: PhysicalInventory) {
        physicalInventoryDAO.insert(physicalInventory)
    }

    override fun getAll(): List<PhysicalInventory> {
        return physicalInventoryDAO.getAll()
    }

    override fun deleteAll() {
        physicalInventoryDAO.deleteAll()
    }
    companion object {

        var mInstance: PhysicalInventoryRepository? = null

        /**
         * Once mInstance is set, the argument here has no effect.
         */
        fun getInstance(physicalInventoryDAO: PhysicalInventoryDAO): PhysicalInventoryRepository {
            if (mInstance == null) {
                mInstance = PhysicalInventoryRepository(
                    physicalInventoryDAO
                )
            }
            return mInstance!!
        }
    }
}
