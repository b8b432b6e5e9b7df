/*
 * Room DAO for emat_person that lists all rows or one store organization's rows, looks one up by
 * code inside a store organization, inserts single rows and deletes every row.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.Person

@Dao
interface PersonDAO {

    @Query("SELECT * FROM emat_person")
    fun getAll(): List<Person>

    @Query("SELECT * FROM emat_person WHERE store_organization=:storeOrganization")
    fun getAll(storeOrganization: String): List<Person>

    /**
     * A person is found only when both code and store_organization match, so the same code under
     * another organization gives null.
     */
    @Query("SELECT * FROM emat_person WHERE (code=:code AND store_organization=:storeOrganization) LIMIT 1")
    fun get(code: String, storeOrganization: String): Person?

    @Insert
    fun insert(project: Person)

    @Query("DELETE FROM emat_person")
    fun deleteAll()

}
