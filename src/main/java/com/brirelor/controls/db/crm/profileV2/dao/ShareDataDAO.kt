/*
 * Room DAO for share_data: upsert one row or a list, wipe the table, and read all rows back.
 */
package com.brirelor.controls.db.crm.profileV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.profileV2.entities.ShareData

@Dao
interface ShareDataDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<ShareData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(shareData: ShareData)

    @Query("DELETE FROM share_data")
    fun delete()

    /**
     * Sorted by RoleOrder, smallest first; in ascending order SQLite places NULL RoleOrder values
     * before all others.
     */
    @Query("SELECT * FROM share_data ORDER BY RoleOrder ASC")
    fun getAll(): List<ShareData>

}
