/*
 * Keeps user-level planification members in digital_group_planify_members_user_scope, keyed by
 * PLANIFY_ID. It follows the same pattern as the non-user member table: full or per-planification
 * reads, per-planification delete, list upsert and strict single insert.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser

interface DigitalGroupPlanifyMemberUserSource {

    @Query("SELECT * FROM digital_group_planify_members_user_scope " +
            "ORDER BY PLANIFY_ID")
    fun getMembers(): List<DigitalGroupPlanifyMemberUser>

    @Query("SELECT * FROM digital_group_planify_members_user_scope " +
            "WHERE PLANIFY_ID = :planifyId " +
            "ORDER BY PLANIFY_ID")
    fun getByPlanify(planifyId:Int): List<DigitalGroupPlanifyMemberUser>

    /**
     * Run this before insert(list) to swap one planification's members. Rows of other
     * planifications stay in place.
     */
    @Query("DELETE FROM digital_group_planify_members_user_scope WHERE PLANIFY_ID = :planifyId")
    fun deleteMembersPlanifyId(planifyId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanifyMemberUser>?)

    /**
     * The default abort strategy throws on a duplicate key, unlike the REPLACE list insert.
     */
    @Insert
    fun insert(member: DigitalGroupPlanifyMemberUser?)
}
