/*
 * Room DAO that returns the distinct combinations of level, parent and ouvrage among
 * structure_item rows matching all three filters, in an observable form and a blocking form.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem

@Dao
interface LevelWithOuvrageStructuresDAO {
    /**
     * The selected columns are exactly the filtered ones, so DISTINCT leaves zero rows or one row.
     * The defaults are level 1, parent 0 and ouvrage 8.
     */
    @Query("SELECT DISTINCT StructItemLevel,StructItemParentId,OuvrageId FROM structure_item WHERE StructItemLevel=:level AND OuvrageId=:ouvrageId AND StructItemParentId=:parentId ORDER BY StructItemName")
    fun getLevelWithStructures(level: Long = 1, parentId : Long = 0, ouvrageId : Long = 8): LiveData<List<LevelWithOuvrageStructureItem>>
    /**
     * Runs synchronously, and Room by default rejects such calls on the main thread.
     */
    @Query("SELECT DISTINCT StructItemLevel,StructItemParentId,OuvrageId FROM structure_item WHERE StructItemLevel=:level AND OuvrageId=:ouvrageId AND StructItemParentId=:parentId ORDER BY StructItemName")
    fun getLevelWithStructuresNoLive(level: Long = 1, parentId : Long = 0, ouvrageId : Long = 8): List<LevelWithOuvrageStructureItem>

}
