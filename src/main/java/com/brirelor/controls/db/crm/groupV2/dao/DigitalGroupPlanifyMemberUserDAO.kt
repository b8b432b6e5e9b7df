/*
 * Works like the member table but on digital_group_planify_member_user. Inserts replace rows whose
 * key already exists. Rows are read by PlanifId or all together, and deleted one planification at
 * a time.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser

@Dao
interface DigitalGroupPlanifyMemberUserDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(member: DigitalGroupPlanifyMemberUser)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanifyMemberUser>)

    /**
     * Returns an empty list when nothing is linked to this planification.
     */
    @Query("SELECT * FROM digital_group_planify_member_user WHERE PlanifId=:planifyId")
    fun getByPlanify(planifyId:Int):List<DigitalGroupPlanifyMemberUser>

    @Query("SELECT * FROM digital_group_planify_member_user")
    fun getMembers():List<DigitalGroupPlanifyMemberUser>

    /**
     * Clears one planification's rows. Inserts alone cannot drop rows that a new list no longer
     * contains.
     */
    @Query("DELETE FROM digital_group_planify_member_user WHERE PlanifId=:planifyId")
    fun deleteMembersPlanifyId(planifyId: Int)
}
