/*
 * Contract for PickTicket storage. insert is overloaded for one ticket or a list, getAll is
 * overloaded as unfiltered or per store code, and the nullable lookup needs both code and store
 * code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.PickTicket

interface PickTicketSource {
    fun insert(pickTicket: PickTicket)
    fun insert(pickTickets : List<PickTicket>)
    fun deleteAll()
    fun getAll(): List<PickTicket>
    fun getAll(storeCode : String): List<PickTicket>
    fun get(code: String, storeCode: String): PickTicket?
}
