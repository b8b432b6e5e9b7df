/*
 * Reads structure_item rows filtered by level, parent and client, returned either as observable
 * LiveData or as a plain list.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.LevelWithStructureItem

@Dao
interface LevelWithStructuresDAO {
    /**
     * All three selected columns are fixed by the WHERE clause, so DISTINCT yields at most one
     * row; for example level 1, parent 0 and client 8 give one row or none.
     */
    @Query("SELECT DISTINCT StructItemLevel," +
            "StructItemParentId," +
            "ClientId " +
            "FROM structure_item " +
            "WHERE StructItemLevel=:level " +
            "AND ClientId=:clientId " +
            "AND StructItemParentId=:parentId " +
            "ORDER BY StructItemName")
    /**
     * The defaults apply only to Kotlin callers, so getLevelWithStructures() queries level 1,
     * parent 0, client 8, while Java callers must pass all three arguments.
     */
    fun getLevelWithStructures(
        level: Long = 1L,
        parentId: Long = 0L,
        clientId: Long = 8L
    ): LiveData<List<LevelWithStructureItem>>

    @Query("SELECT DISTINCT StructItemLevel," +
            "StructItemParentId," +
            "ClientId " +
            "FROM structure_item " +
            "WHERE StructItemLevel=:level " +
            "AND ClientId=:clientId " +
            "AND StructItemParentId=:parentId " +
            "ORDER BY StructItemName")
    /**
     * This variant runs synchronously on the calling thread, so Room rejects it on the main thread
     * unless the database allows main-thread queries.
     */
    fun getLevelWithStructuresNoLive(
        level: Long = 1L,
        parentId: Long = 0L,
        clientId: Long = 8L
    ): List<LevelWithStructureItem>
}
