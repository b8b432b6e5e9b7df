/*
 * Exposes StorePartBin data through StorePartBinSource by delegating every call to a
 * StorePartBinDAO, with one shared instance made on the first getInstance call.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.StorePartBinDAO
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.controls.db.emat.source.StorePartBinSource

class StorePartBinRepository(private val storePartBinDAO: StorePartBinDAO):
    StorePartBinSource{

    companion object {
        var mInstance: StorePartBinRepository? = null

        fun getInstance(storePartBinDAO: StorePartBinDAO): StorePartBinRepository {
            if (mInstance == null) {
                mInstance = StorePartBinRepository(storePartBinDAO)
            }
            return mInstance!!
        }
    }

    override fun insert(storePartBin: StorePartBin) {
        storePartBinDAO.insert(storePartBin)
    }

    override fun deleteAll(){
        storePartBinDAO.deleteAll()
    }

    override fun getAll() : MutableList<StorePartBin>{
        return storePartBinDAO.getAll()
    }

    override fun getAll(partCode: String, storeCode: String) : MutableList<StorePartBin>{
        // Falls back to the unfiltered list only when both codes are empty. If just one is empty,
        // the blank still goes to the two-argument query, so ("", "S1") calls getAll("", "S1")
        // rather than getAll().
        return if ((partCode.isEmpty()) && (storeCode.isEmpty())) storePartBinDAO.getAll() else storePartBinDAO.getAll(partCode,storeCode)
    }

    override fun get(bin: String) : StorePartBin?{
        return storePartBinDAO.get(bin)
    }
}
