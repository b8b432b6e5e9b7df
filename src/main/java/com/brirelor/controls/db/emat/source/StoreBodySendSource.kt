/*
 * Contract for StoreBodySend storage with insert, clear-all, an unfiltered list and a list of the
 * rows for one section.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.StoreBodySend

interface StoreBodySendSource {
    fun insert(storeBodySend: StoreBodySend)
    fun deleteAll()
    fun getAll(): List<StoreBodySend>
    fun getBySection(section : String): List<StoreBodySend>
}
