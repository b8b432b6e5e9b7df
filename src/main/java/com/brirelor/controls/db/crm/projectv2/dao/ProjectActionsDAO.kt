/*
 * Exposes every projects row as ProjectWithActions through an observable read.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.ProjectWithActions

@Dao
interface ProjectActionsDAO {
    /**
     * The read has no filter and no ORDER BY, and it emits again whenever projects changes.
     */
    @Query("SELECT * FROM projects")
    fun liveDataProjectAndActions(): LiveData<List<ProjectWithActions>>
}
