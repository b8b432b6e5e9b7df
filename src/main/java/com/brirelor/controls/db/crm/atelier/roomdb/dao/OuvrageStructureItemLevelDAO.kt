/*
 * Room DAO that writes structure_item_level rows in bulk and empties the table. It has no read
 * query.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemLevel

@Dao
interface OuvrageStructureItemLevelDAO {

    /**
     * A key conflict aborts the insert under Room's default strategy.
     */
    @Insert
    fun insert(ouvrages: List<OuvrageStructureItemLevel>)

    @Query("DELETE FROM structure_item_level")
    fun clear()
}
