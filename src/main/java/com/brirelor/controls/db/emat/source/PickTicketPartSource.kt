/*
 * Contract for PickTicketPart storage; parts are listed per pick code, with insert and clear-all.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.PickTicketPart

interface PickTicketPartSource {
    fun insert(part: PickTicketPart)
    fun deleteAll()
    fun getAll(pickCode: String): List<PickTicketPart>
}
