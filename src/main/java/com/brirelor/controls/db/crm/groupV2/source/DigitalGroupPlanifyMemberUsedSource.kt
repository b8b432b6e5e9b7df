/*
 * Records which members are already used by a planification within a season, in
 * digital_group_planify_members_scope_used. Rows can be upserted or inserted strictly. Reads can
 * be limited to a season, or to a season minus one planification. truncate clears everything.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed

interface DigitalGroupPlanifyMemberUsedSource {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanifyMemberUsed>?)

    @Insert
    fun insert(member: DigitalGroupPlanifyMemberUsed?)

    /**
     * Returns rows of the same season held by other planifications. For example, seasonId 3 and
     * planifyId 7 return the season-3 rows of planifications 5 or 9, but not those of 7. Rows
     * whose PLANIFICATION_ID is NULL are dropped, because NULL <> 7 is not true.
     */
    @Query("SELECT * FROM digital_group_planify_members_scope_used " +
            "WHERE PLANIFICATION_SEASON_ID = :seasonId " +
            "AND PLANIFICATION_ID <> :planifyId " +
            "ORDER BY PLANIFICATION_ID")
    fun getMembersBelongToAnotherPlanification(seasonId:Int, planifyId: Int): List<DigitalGroupPlanifyMemberUsed>

    @Query("SELECT * FROM digital_group_planify_members_scope_used " +
            "WHERE PLANIFICATION_SEASON_ID = :seasonId " +
            "ORDER BY PLANIFICATION_ID")
    fun getMembers(seasonId:Int): List<DigitalGroupPlanifyMemberUsed>

    @Query("SELECT * FROM digital_group_planify_members_scope_used")
    fun getMembers(): List<DigitalGroupPlanifyMemberUsed>

    /**
     * Removes every row in every season.
     */
    @Query("DELETE FROM digital_group_planify_members_scope_used")
    fun truncate()
}
