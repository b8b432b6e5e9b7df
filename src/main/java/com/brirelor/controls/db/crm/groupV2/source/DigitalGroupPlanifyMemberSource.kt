/*
 * Keeps the members of each planification in digital_group_planify_members_scope, keyed by
 * PLANIFY_ID. Rows are read in full or per planification, deleted per planification, and inserted
 * as an upserted list or as one strict row.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember

interface DigitalGroupPlanifyMemberSource {

    @Query("SELECT * FROM digital_group_planify_members_scope " +
            "ORDER BY PLANIFY_ID")
    fun getMembers(): List<DigitalGroupPlanifyMember>

    @Query("SELECT * FROM digital_group_planify_members_scope " +
            "WHERE PLANIFY_ID = :planifyId " +
            "ORDER BY PLANIFY_ID")
    fun getByPlanify(planifyId:Int): List<DigitalGroupPlanifyMember>

    /**
     * Deleting by PLANIFY_ID and then inserting a list replaces one planification's members
     * without touching the others.
     */
    @Query("DELETE FROM digital_group_planify_members_scope WHERE PLANIFY_ID = :planifyId")
    fun deleteMembersPlanifyId(planifyId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanifyMember>?)

    /**
     * Uses the default abort strategy, so a duplicate key throws instead of replacing.
     */
    @Insert
    fun insert(member: DigitalGroupPlanifyMember?)
}
