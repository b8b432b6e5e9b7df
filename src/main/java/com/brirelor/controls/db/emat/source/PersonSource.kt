/*
 * Contract for Person storage in which both listing and the nullable lookup by code are scoped to
 * a store organization.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Person

interface PersonSource {
    fun insert(person: Person)
    fun deleteAll()
    fun getAll(storeOrganization : String): List<Person>
    fun get(code: String, storeOrganization: String): Person?
}
