/*
 * Room DAO that loads, bulk-inserts and wipes structure_item rows.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItem

@Dao
interface OuvrageStructureItemDAO {
    /**
     * Emits the whole table sorted by StructItemName, and emits again after inserts or clears.
     */
    @Query("SELECT * FROM structure_item ORDER BY StructItemName")
    fun getOuvrages(): LiveData<List<OuvrageStructureItem>>

    /**
     * Uses Room's default ABORT strategy, so a key conflict fails the insert call.
     */
    @Insert
    fun insert(ouvrages: List<OuvrageStructureItem>)

    @Query("DELETE FROM structure_item")
    fun clear()
}
