/*
 * Contract for PartClass storage: insert, clear, list all and a nullable lookup by code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.PartClass

interface PartClassSource {
    fun insert(partClass: PartClass)
    fun deleteAll()
    fun getAll(): List<PartClass>
    fun get(code : String): PartClass?
}
