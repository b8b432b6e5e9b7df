/*
 * Reads and upserts groups in digital_groups.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup

interface DigitalGroupSource {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroup>?)

    /**
     * Newest LAST_DATE comes first.
     */
    @Query("SELECT * " +
            "FROM digital_groups " +
            "ORDER BY LAST_DATE DESC")
    fun getGroups(): List<DigitalGroup>

    @Query("SELECT * " +
            "FROM digital_groups " +
            "WHERE ID = :groupId")
    /**
     * Returns null when no group has this ID.
     */
    fun getGroup(groupId: Int): DigitalGroup?
}
