/*
 * Room access for the projects table: bulk insert, replacing existing keys, an observable read,
 * and clearing.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.Project

@Dao
interface ProjectsDAO {
    @Insert(onConflict = REPLACE)
    fun insert(items: List<Project>)

    /**
     * Rows are sorted by ProjetId, and the LiveData emits again after each insert or clear on
     * projects.
     */
    @Query("SELECT * FROM projects ORDER BY ProjetId")
    fun liveDataGetListProjects(): LiveData<List<Project>>

    @Query("DELETE FROM projects")
    fun clear()
}
