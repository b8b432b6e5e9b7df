/*
 * Room data access for the actions table, covering update, delete, bulk insert and clearing of
 * ProjectAction rows.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction

@Dao
interface ActionsDAO {
    @Update
    fun updateAction(action: ProjectAction?)

    @Delete
    fun delete(action: ProjectAction?)

    /**
     * With REPLACE, a row whose primary key already exists is deleted and rewritten, so inserting
     * the same list twice does not fail.
     */
    @Insert(onConflict = REPLACE)
    fun insert(items: List<ProjectAction>)

    @Query("DELETE FROM actions")
    fun clear()
}
