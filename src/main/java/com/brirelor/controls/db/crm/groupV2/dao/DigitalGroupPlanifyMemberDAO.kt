/*
 * Links members to planifications in digital_group_planify_member. Rows are written so that an
 * existing key is replaced, read per PlanifId or all at once, and deleted per PlanifId.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember

@Dao
interface DigitalGroupPlanifyMemberDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(member: DigitalGroupPlanifyMember)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanifyMember>)

    /**
     * Returns an empty list when the planification has no members.
     */
    @Query("SELECT * FROM digital_group_planify_member WHERE PlanifId=:planifyId")
    fun getByPlanify(planifyId:Int):List<DigitalGroupPlanifyMember>

    @Query("SELECT * FROM digital_group_planify_member")
    fun getMembers():List<DigitalGroupPlanifyMember>

    /**
     * Inserts only replace rows with conflicting keys. Clearing a planification's members here
     * before inserting its new list keeps removed members from staying behind.
     */
    @Query("DELETE FROM digital_group_planify_member WHERE PlanifId=:planifyId")
    fun deleteMembersPlanifyId(planifyId: Int)
}
