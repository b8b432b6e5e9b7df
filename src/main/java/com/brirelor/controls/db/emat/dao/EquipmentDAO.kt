/*
 * Room DAO for emat_equipment that lists all rows or one store organization's rows, looks one up
 * by code, inserts single rows and clears the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.Equipment

@Dao
interface EquipmentDAO {

    @Query("SELECT * FROM emat_equipment")
    fun getAll(): List<Equipment>

    @Query("SELECT * FROM emat_equipment WHERE store_organization=:storeOrganization")
    fun getAll(storeOrganization: String): List<Equipment>

    /**
     * Returns null when the code is absent; GROUP BY with LIMIT 1 yields at most one row even if
     * the code repeats.
     */
    @Query("SELECT * FROM emat_equipment WHERE code=:code GROUP BY code LIMIT 1")
    fun getEquipment(code: String): Equipment?

    @Insert
    fun insert(project: Equipment)

    @Query("DELETE FROM emat_equipment")
    fun deleteAll()

}
