/*
 * Wraps the PartStore DAO and passes lookups by store and part code, inserts and deletes through
 * unchanged. Its one decision is in getAll, which chooses between the unfiltered and the filtered
 * DAO query depending on whether both filter strings are empty. getInstance keeps a single lazily
 * created repository.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.PartStoreDAO
import com.brirelor.controls.db.emat.entities.PartStore
import com.brirelor.controls.db.emat.source.PartStoreSource

class PartStoreRepository(private val partStoreDAO: PartStoreDAO):
                PartStoreSource{
    override fun getPartStore(storeCode: String, partCode: String): PartStore? {
    return partStoreDAO.getPartStore(storeCode, partCode)
    }

    override fun insert(partStore: PartStore) {
    partStoreDAO.insert(partStore)
    }

    override fun deleteAll() {
        partStoreDAO.deleteAll()
    }

    // Both filters empty: return everything
    override fun getAll(partCode: String, storeCode: String): List<PartStore> {
        // If only one filter is empty, for example partCode "" with storeCode "S1", the filtered
        // query still runs and also receives the empty string.
        if (partCode.isEmpty() && storeCode.isEmpty())
            return partStoreDAO.getAll()
        else
            return partStoreDAO.getAll(partCode, storeCode)
    }

    companion object {

        var mInstance: PartStoreRepository? = null

        fun getInstance(partStoreDAO: PartStoreDAO): PartStoreRepository {
            if (mInstance == null) {
                mInstance =
                        PartStoreRepository(
                                partStoreDAO
                        )
            }
            return mInstance!!
        }
    }
}
