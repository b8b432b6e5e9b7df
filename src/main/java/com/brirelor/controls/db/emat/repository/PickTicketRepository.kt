/*
 * Wraps the PickTicket DAO, covering lookups by ticket and store code, single and list inserts,
 * bulk delete and two listing forms. The store-filtered getAll falls back to the unfiltered query
 * when the store code is empty, so getAll("") and getAll() return the same rows. getInstance
 * supplies one lazily built repository that keeps its first DAO.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.PickTicketDAO
import com.brirelor.controls.db.emat.entities.PickTicket
import com.brirelor.controls.db.emat.source.PickTicketSource

class PickTicketRepository(private val pickTicketDAO: PickTicketDAO):
    PickTicketSource{
    override fun get(code: String, storeCode: String): PickTicket? {
    return pickTicketDAO.get(code, storeCode)
    }

    override fun getAll(): List<PickTicket> {
    return pickTicketDAO.getAll()
    }

    /**
     * The list form hands the whole list to the DAO in one call rather than looping over the
     * single insert.
     */
    override fun insert(pickTickets: List<PickTicket>) {
    pickTicketDAO.insert(pickTickets)
    }

    // Empty store code: return all tickets
    override fun getAll(storeCode: String): List<PickTicket> {
    if (storeCode.isEmpty())
        return pickTicketDAO.getAll()
    else
        return  pickTicketDAO.getAll(storeCode)
    }

    override fun deleteAll() {
        pickTicketDAO.deleteAll()
    }

    override fun insert(pickTicket: PickTicket) {
        pickTicketDAO.insert(pickTicket)
    }

    companion object {

        var mInstance: PickTicketRepository? = null

        fun getInstance(pickTicketDAO: PickTicketDAO): PickTicketRepository {
            if (mInstance == null) {
                mInstance =
                    PickTicketRepository(
                        pickTicketDAO
                    )
            }
            return mInstance!!
        }
    }
}
