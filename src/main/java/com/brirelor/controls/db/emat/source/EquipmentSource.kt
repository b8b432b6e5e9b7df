/*
 * Contract for Equipment storage: insert, clear, a nullable lookup by code and a list scoped to
 * one store organization.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Equipment

interface EquipmentSource {
    fun insert(equipment: Equipment)
    fun deleteAll()
    fun getEquipment(code : String): Equipment?
    fun getAll(storeOrganization : String) : List<Equipment>
}
