/*
 * Write-only access for structure_item, whose rows are read through LevelWithStructuresDAO and
 * StructureProjectsDAO.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.StructureItem

@Dao
interface StructureDAO {
    /**
     * REPLACE overwrites rows with matching keys, so reloading the same items updates them rather
     * than failing.
     */
    @Insert(onConflict = REPLACE)
    fun insert(items: List<StructureItem>)

    @Query("DELETE FROM structure_item")
    fun clear()
}
