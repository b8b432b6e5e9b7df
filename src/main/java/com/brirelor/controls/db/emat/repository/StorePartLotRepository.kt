/*
 * Delegates StorePartLot inserts, deletes and lookups to a StorePartLotDAO behind
 * StorePartLotSource, keeping one instance in the companion object that the first getInstance call
 * creates.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.StorePartLotDAO
import com.brirelor.controls.db.emat.entities.StorePartLot
import com.brirelor.controls.db.emat.source.StorePartLotSource

class StorePartLotRepository(private val dao: StorePartLotDAO) :
    StorePartLotSource {

    companion object {
        var mInstance: StorePartLotRepository? = null

        fun getInstance(dao: StorePartLotDAO): StorePartLotRepository {
            if (mInstance == null) {
                mInstance = StorePartLotRepository(dao)
            }
            return mInstance!!
        }
    }

    override fun insert(lot: StorePartLot) {
        dao.insert(lot)
    }

    override fun deleteAll() {
        dao.deleteAll()
    }

    /**
     * Unlike some other repositories here, this has no empty-code shortcut: all three codes reach
     * the DAO as given, even when blank.
     */
    override fun getAll(partCode: String, storeCode: String, binCode: String): MutableList<StorePartLot> {
        return dao.getAll(partCode, storeCode, binCode)
    }

    override fun get(lot: String): StorePartLot? {
        return dao.get(lot)
    }
}
