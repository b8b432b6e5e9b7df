/*
 * Passes bin (Casier) lookups, inserts and deletes straight to a CasierDAO. getAll chooses between
 * the DAO's filtered and unfiltered queries depending on whether the store code is empty.
 * getInstance creates one shared instance the first time it is called.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.CasierDAO
import com.brirelor.controls.db.emat.entities.Casier
import com.brirelor.controls.db.emat.source.CasierSource

class CasierRepository(private val casierDAO: CasierDAO) : CasierSource {
    override fun getCasier(binCode: String): Casier? {
        return casierDAO.getCasier(binCode)
    }

    // An empty store code returns every bin
    override fun getAll(storeCode: String): List<Casier> {
        return if (storeCode.isEmpty()) {
            casierDAO.getAll()
        }
        else {
            casierDAO.getAll(storeCode)
        }
    }

    override fun deleteAll() {
        casierDAO.deleteAll()
    }

    override fun insert(casier: Casier) {
        casierDAO.insert(casier)
    }

    companion object {
        var mInstance: CasierRepository? = null

        fun getInstance(casierDAO: CasierDAO) : CasierRepository {
            // The first DAO passed in is kept, and later calls return that same instance and
            // ignore their argument.
            if (mInstance == null) {
                mInstance = CasierRepository(casierDAO)
            }
            return mInstance!!
        }
    }
}
