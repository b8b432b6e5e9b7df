/*
 * Room DAO that upserts, finds, lists and clears submit_offline rows.
 */
package com.brirelor.controls.db.crm.profileV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.profileV2.entities.SubmitOffline

@Dao
interface SubmitOfflineDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(submitOffline: SubmitOffline)

    /**
     * Both ids and section must match exactly; returns null when nothing matches, else the first
     * of any duplicate rows.
     */
    @Query("SELECT * FROM submit_offline WHERE ids=:id AND section=:section LIMIT 1")
    fun get(id: String, section: String): SubmitOffline?

    @Query("SELECT * FROM submit_offline")
    fun getAll(): List<SubmitOffline>

    @Query("DELETE FROM submit_offline")
    fun deleteAll()

}
