/*
 * Contract for ReceiveOrder storage with insert, clear-all, an unfiltered list and a list filtered
 * by both status and receipt code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.ReceiveOrder

interface ReceiveOrderSource {
    fun insert(receiveOrder: ReceiveOrder)
    fun deleteAll()
    fun getAll(): List<ReceiveOrder>
    fun getAllByFilter(status : String, receiptCode : String): List<ReceiveOrder>
}
