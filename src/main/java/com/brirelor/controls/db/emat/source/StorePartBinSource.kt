/*
 * Contract for StorePartBin storage: getAll is overloaded as unfiltered or per part code and store
 * code, and get finds one bin or returns null.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.StorePartBin

interface StorePartBinSource {
    fun insert(storePartBin: StorePartBin)
    fun deleteAll()
    fun getAll(partCode : String, storeCode : String): List<StorePartBin>
    fun getAll(): List<StorePartBin>
    fun get(bin : String) : StorePartBin?
}
