/*
 * Room DAO for the ouvrages table: a per-type observable query, a bulk insert and a full delete.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage

@Dao
interface WorkShopOuvrageDAO {

    /**
     * Only rows whose OuvrageTypeId equals typeId are returned, sorted by OuvrageName.
     */
    @Query("SELECT * FROM ouvrages WHERE OuvrageTypeId=:typeId ORDER BY OuvrageName")
    fun getOuvrages(typeId: Long): LiveData<List<WorkShopOuvrage>>

    /**
     * Uses the default ABORT conflict strategy, unlike the REPLACE insert on type_ouvrages.
     */
    @Insert
    fun insert(ouvrages: List<WorkShopOuvrage>)

    @Query("DELETE FROM ouvrages")
    fun clear()
}
