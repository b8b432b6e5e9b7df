/*
 * Reads digital_group in ascending GroupeId order or one group at a time, and bulk-writes it, with
 * rows whose key already exists being replaced.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup

@Dao
interface DigitalGroupDAO {

    @Query("SELECT * FROM digital_group ORDER BY GroupeId ASC")
    fun getGroups(): List<DigitalGroup>

    /**
     * Returns null when no group has this id.
     */
    @Query("SELECT * FROM digital_group WHERE GroupeId=:groupId")
    fun getGroup(groupId: Int): DigitalGroup?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroup>)
}
