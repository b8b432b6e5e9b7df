/*
 * Room access for the project_types table: bulk insert, replacing existing keys, an observable
 * read of all rows, and clearing.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.ProjectType

@Dao
interface ProjectTypesDAO {
    @Insert(onConflict = REPLACE)
    fun insert(items: List<ProjectType>)

    /**
     * With no ORDER BY, the list comes in whatever order SQLite returns, so callers needing an
     * order must sort it themselves.
     */
    @Query("SELECT * FROM project_types")
    fun liveDataGetListProjectTypes(): LiveData<List<ProjectType>>

    @Query("DELETE FROM project_types")
    fun clear()
}
