/*
 * Room DAO that replace-inserts profile_data rows, clears the table and reads a single row.
 */
package com.brirelor.controls.db.crm.profileV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.profileV2.entities.ProfileData

@Dao
interface ProfileDataDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: List<ProfileData>)

    @Query("DELETE FROM profile_data")
    fun delete()

    /**
     * Returns null when the table is empty; with several rows SQLite picks which one, since no
     * ORDER BY is given.
     */
    @Query("SELECT * FROM profile_data LIMIT 1")
    fun getData(): ProfileData?

}
