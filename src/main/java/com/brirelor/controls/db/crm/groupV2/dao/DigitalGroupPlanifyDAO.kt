/*
 * Stores planifications in digital_group_planify. It lists them for a group, either all of them or
 * those of one SaisonId, with the latest PlanifDateBegin first.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify

@Dao
interface DigitalGroupPlanifyDAO {

    /**
     * Both the single and the list insert overwrite a row whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(planify: DigitalGroupPlanify)

    @Query("SELECT * FROM digital_group_planify WHERE GroupeId=:groupId ORDER BY PlanifDateBegin DESC")
    fun getByGroup(groupId: Int):List<DigitalGroupPlanify>

    /**
     * Only GroupeId and SaisonId filter the rows; the query applies no day range.
     */
    @Query("SELECT * FROM digital_group_planify WHERE (GroupeId=:groupId AND SaisonId=:seasonId) ORDER BY PlanifDateBegin DESC")
    fun getByGroupAndSeasonBetweenDays(groupId: Int, seasonId: Int): List<DigitalGroupPlanify>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanify>)
}
