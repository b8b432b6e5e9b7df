/*
 * Tracks members already taken by a planification, per SaisonId, in
 * digital_group_planify_member_used. Entries are read for a season, or for a season excluding one
 * planification. The table can also be emptied.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed

@Dao
interface DigitalGroupPlanifyMemberUsedDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(member: DigitalGroupPlanifyMemberUsed)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanifyMemberUsed>)

    @Query("SELECT * FROM digital_group_planify_member_used")
    fun getMembers():List<DigitalGroupPlanifyMemberUsed>

    @Query("SELECT * FROM digital_group_planify_member_used WHERE SaisonId=:seasonId")
    fun getMembers(seasonId: Int):List<DigitalGroupPlanifyMemberUsed>

    /**
     * Example: seasonId 3 with planifyId 7 returns the season-3 rows whose PlanifId is anything
     * but 7, that is, members used by the season's other planifications.
     */
    @Query("SELECT * FROM digital_group_planify_member_used WHERE (SaisonId=:seasonId AND PlanifId!=:planifyId)")
    fun getMembersBelongToAnotherPlanification(seasonId: Int, planifyId: Int): List<DigitalGroupPlanifyMemberUsed>

    /**
     * Deletes every row of every season; this table has no per-planification delete.
     */
    @Query("DELETE FROM digital_group_planify_member_used")
    fun truncate()
}
