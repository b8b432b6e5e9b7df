/*
 * Contract for StorePartLot storage; lots are listed by part, store and bin codes together, and
 * get finds one lot or returns null.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.StorePartLot

interface StorePartLotSource {
    fun insert(lot: StorePartLot)
    fun deleteAll()
    fun getAll(partCode : String, storeCode : String, binCode: String): List<StorePartLot>
    fun get(lot : String): StorePartLot?
}
