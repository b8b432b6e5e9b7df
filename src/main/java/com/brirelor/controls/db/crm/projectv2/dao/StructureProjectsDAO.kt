/*
 * Exposes every structure_item row as StructureWithProjects through LiveData, with no filter or
 * order.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.StructureWithProjects

@Dao
interface StructureProjectsDAO {
    /**
     * Observers get a fresh list whenever structure_item changes, for example after StructureDAO
     * inserts or clears.
     */
    @Query("SELECT * FROM structure_item")
    fun liveDataStructureProjects(): LiveData<List<StructureWithProjects>>
}
