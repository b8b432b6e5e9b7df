/*
 * Sends Person queries by code and store organization, inserts and bulk deletes to the DAO as they
 * are. Only getAll has a branch: it chooses the unfiltered DAO query when the organization string
 * is empty. getInstance creates one repository lazily and reuses it afterwards.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.PersonDAO
import com.brirelor.controls.db.emat.entities.Person
import com.brirelor.controls.db.emat.source.PersonSource

class PersonRepository(private val personDAO: PersonDAO):
    PersonSource {
    override fun get(code: String, storeOrganization: String): Person? {
        return personDAO.get(code, storeOrganization)
    }

    override fun insert(person: Person) {
        personDAO.insert(person)
    }

    override fun deleteAll() {
        personDAO.deleteAll()
    }

    // Empty organization: return everyone
    override fun getAll(storeOrganization: String): List<Person> {
        // Only the empty string counts as no filter, so a blank value such as " " goes to the
        // filtered query.
        if (storeOrganization.isEmpty())
            return personDAO.getAll()
        else
            return personDAO.getAll(storeOrganization)
    }

    companion object {

        var mInstance: PersonRepository? = null

        fun getInstance(personDAO: PersonDAO): PersonRepository {
            if (mInstance == null) {
                mInstance = PersonRepository(
                    personDAO
                )
            }
            return mInstance!!
        }
    }
}
