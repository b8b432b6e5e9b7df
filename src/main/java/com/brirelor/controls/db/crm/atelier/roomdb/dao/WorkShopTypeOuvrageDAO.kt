/*
 * Room DAO for type_ouvrages: it observes all types by name, upserts them in bulk and wipes the
 * table.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopTypeOuvrage

@Dao
interface WorkShopTypeOuvrageDAO {
    @Query("SELECT * FROM type_ouvrages ORDER BY OuvrageTypeName")
    fun getTypes(): LiveData<List<WorkShopTypeOuvrage>>

    /**
     * With REPLACE, an incoming row whose key already exists replaces the stored one, so reloading
     * types does not fail on duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ouvrages: List<WorkShopTypeOuvrage>)

    /**
     * Deletes every type row. The ouvrages table is left untouched by this call.
     */
    @Query("DELETE FROM type_ouvrages")
    fun clear()
}
