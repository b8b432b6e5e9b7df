/*
 * Manages the members of events in digital_group_up_events_member_scope. Rows can be read or
 * deleted by EVENT_ID, and a list can be upserted, so a caller can clear one event and then insert
 * its new member set.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember

@Dao
interface DigitalGroupEventMemberSource {

    @Query("SELECT * FROM digital_group_up_events_member_scope " +
            "WHERE EVENT_ID = :eventId " +
            "ORDER BY EVENT_ID")
    fun getEventMembers(eventId:Int): List<DigitalGroupEventMember>

    /**
     * Despite its name, this filters on EVENT_ID and removes every member row of that event,
     * leaving other events alone.
     */
    @Query("DELETE FROM digital_group_up_events_member_scope " +
            "WHERE EVENT_ID = :eventId")
    fun deleteMembersPlanifyId(eventId:Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupEventMember>?)

}
