/*
 * Stores planification user rows in digital_group_planify_user. Inserts replace rows whose key
 * already exists. Rows are read by group, by group and season, or as one row per season.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser

@Dao
interface DigitalGroupPlanifyUserDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(planify: DigitalGroupPlanifyUser)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanifyUser>)

    @Query("SELECT * FROM digital_group_planify_user WHERE GroupeId=:groupId")
    fun getByGroup(groupId: Int):List<DigitalGroupPlanifyUser>

    /**
     * Filters on both SaisonId and GroupeId; the same season in another group is excluded.
     */
    @Query("SELECT * FROM digital_group_planify_user WHERE (SaisonId=:seasonId AND GroupeId=:groupId)")
    fun getBySeason(seasonId: Int, groupId: Int): List<DigitalGroupPlanifyUser>

    /**
     * GROUP BY SaisonId without an aggregate makes SQLite return one row per distinct season of
     * the group. The other columns come from one of that season's rows, so use this to list
     * seasons rather than full records.
     */
    @Query("SELECT * FROM digital_group_planify_user WHERE GroupeId=:groupId GROUP BY SaisonId")
    fun getSeasons(groupId: Int):List<DigitalGroupPlanifyUser>

    /**
     * Uses the same filter as getBySeason with the arguments in the other order; no date range is
     * applied.
     */
    @Query("SELECT * FROM digital_group_planify_user WHERE (GroupeId=:groupId AND SaisonId=:seasonId)")
    fun getByGroupAndSeasonBetweenDays(groupId: Int, seasonId: Int): List<DigitalGroupPlanifyUser>
}
