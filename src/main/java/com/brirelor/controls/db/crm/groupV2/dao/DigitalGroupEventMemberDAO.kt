/*
 * Keeps event participants in digital_group_event_member, where they are read and deleted by
 * EventId.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember

@Dao
interface DigitalGroupEventMemberDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupEventMember>)

    @Query("SELECT * FROM digital_group_event_member WHERE EventId=:eventId")
    fun getEventMembers(eventId: Int): List<DigitalGroupEventMember>

    /**
     * Removes every member of one event. Because insert only replaces rows with conflicting keys,
     * members missing from a new list stay in the table unless this runs first.
     */
    @Query("DELETE FROM digital_group_event_member WHERE EventId=:eventId")
    fun deleteMembersPlanifyId(eventId: Int)


}
