/*
 * Contract for StorePart storage with single insert and bulk insertAll, and getAll either
 * unfiltered or per store code. getStorePart is overloaded to look up by part code alone or by
 * part and store code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.StorePart

interface StorePartSource {
    fun insert(storePart: StorePart)
    fun deleteAll()
    fun getAll(storeCode: String): List<StorePart>
    fun getAll(): List<StorePart>
    fun getStorePart(partCode : String): StorePart?
    fun getStorePart(partCode : String, storeCode : String): StorePart?
    fun insertAll(list : List<StorePart>)
}
