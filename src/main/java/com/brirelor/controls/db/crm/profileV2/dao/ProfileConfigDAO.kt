/*
 * Room DAO for the profile_config rows: replace-insert a list, wipe them, or read one back.
 */
package com.brirelor.controls.db.crm.profileV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.profileV2.entities.ProfileConfig

@Dao
interface ProfileConfigDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(config: List<ProfileConfig>)

    @Query("DELETE FROM profile_config")
    fun delete()

    /**
     * Returns null on an empty table; with no ORDER BY, several rows yield whichever one SQLite
     * returns first.
     */
    @Query("SELECT * FROM profile_config LIMIT 1")
    fun getConfig(): ProfileConfig?
}
