/*
 * Forwards PickTicketPart inserts, bulk deletion and the listing of parts for one pick code to the
 * DAO held in dao. getInstance builds the repository on first use and returns that same object
 * thereafter.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.PickTicketPartDAO
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.controls.db.emat.source.PickTicketPartSource

class PickTicketPartRepository(private val dao: PickTicketPartDAO):
    PickTicketPartSource {
    override fun insert(part: PickTicketPart) {
        dao.insert(part)
    }

    /**
     * There is no empty-string shortcut here, and the pick code is always passed to the DAO query.
     */
    override fun getAll(pickCode: String): List<PickTicketPart> {
        return dao.getAll(pickCode)
    }

    override fun deleteAll() {
        dao.deleteAll()
    }

    companion object {

        var mInstance: PickTicketPartRepository? = null

        fun getInstance(dao: PickTicketPartDAO): PickTicketPartRepository {
            if (mInstance == null) {
                mInstance = PickTicketPartRepository(
                    dao
                )
            }
            return mInstance!!
        }
    }
}
