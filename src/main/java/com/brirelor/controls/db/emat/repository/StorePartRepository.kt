/*
 * Maps StorePartSource calls onto a StorePartDAO one to one, apart from treating an empty store
 * code as a request for every part. One instance is shared through the companion object and made
 * by the first getInstance call.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.StorePartDAO
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.controls.db.emat.source.StorePartSource

class StorePartRepository(
    private val storePartDAO: StorePartDAO
) : StorePartSource {

    companion object {
        var mInstance: StorePartRepository? = null

        fun getInstance(storePartDAO: StorePartDAO): StorePartRepository {
            if (mInstance == null) {
                mInstance = StorePartRepository(storePartDAO)
            }
            return mInstance!!
        }
    }

    override fun insert(storePart: StorePart) {
        storePartDAO.insert(storePart)
    }

    override fun deleteAll() {
        storePartDAO.deleteAll()
    }

    override fun getAll(): MutableList<StorePart> {
        return storePartDAO.getAll()
    }

    override fun getAll(storeCode: String): MutableList<StorePart> {
        // An empty storeCode routes to the unfiltered getAll(), so "" returns the same list as
        // getAll() with no argument.
        return if (storeCode.isEmpty()) storePartDAO.getAll() else storePartDAO.getAll(storeCode)
    }

    override fun getStorePart(partCode: String): StorePart? {
        return storePartDAO.getStorePart(partCode)
    }

    override fun insertAll(list: List<StorePart>) {
        // The whole list goes to the DAO in a single call.
        return storePartDAO.insertAll(list)
    }

    override fun getStorePart(partCode: String, storeCode: String): StorePart? {
        return storePartDAO.getStorePart(partCode,storeCode)
    }
}
