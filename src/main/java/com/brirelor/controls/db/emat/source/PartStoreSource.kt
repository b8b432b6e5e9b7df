/*
 * Contract for PartStore storage. Note that getAll takes the part code first, while getPartStore
 * takes the store code first.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.PartStore

interface PartStoreSource {
    fun insert(partStore: PartStore)
    fun deleteAll()
    fun getAll(partCode: String, storeCode: String): List<PartStore>
    fun getPartStore(storeCode : String, partCode : String): PartStore?
}
