/*
 * Contract for PhysicalInventory storage offering only insert, clear-all and an unfiltered list.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.PhysicalInventory

interface PhysicalInventorySource {
    fun insert(physicalInventory: PhysicalInventory)
    fun deleteAll()
    fun getAll(): List<PhysicalInventory>
}
