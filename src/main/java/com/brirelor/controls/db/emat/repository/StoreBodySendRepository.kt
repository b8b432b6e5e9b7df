/*
 * Forwards each StoreBodySend insert, delete and query unchanged to a StoreBodySendDAO, exposing
 * them through StoreBodySendSource. A single instance lives in the companion object and is created
 * by the first getInstance call; later calls reuse it and ignore the DAO they pass.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.StoreBodySendDAO
import com.brirelor.controls.db.emat.entities.StoreBodySend
import com.brirelor.controls.db.emat.source.StoreBodySendSource

class StoreBodySendRepository(private val storeBodySendDAO: StoreBodySendDAO):
    StoreBodySendSource {

    companion object {
        var mInstance: StoreBodySendRepository? = null

        fun getInstance(storeBodySendDAO: StoreBodySendDAO): StoreBodySendRepository {
            if (mInstance == null) {
                mInstance = StoreBodySendRepository(storeBodySendDAO)
            }
            return mInstance!!
        }
    }

    override fun insert(storeBodySend: StoreBodySend) {
        storeBodySendDAO.insert(storeBodySend)
    }

    override fun deleteAll(){
        storeBodySendDAO.deleteAll()
    }

    override fun getAll() : MutableList<StoreBodySend>{
        return storeBodySendDAO.getAll()
    }

    /**
     * The section string goes to the DAO as given, with no special case for an empty value.
     */
    override fun getBySection(section: String) : MutableList<StoreBodySend>{
        return storeBodySendDAO.getBySection(section)
    }
}
