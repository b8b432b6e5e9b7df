/*
 * Keeps the user's planifications in digital_groups_planifications_user. Rows are upserted or
 * inserted strictly, and read per group. Reads can collapse to one row per season, filter by
 * season, or filter by season and the current day.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser

interface DigitalGroupPlanifyUserSource {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanifyUser>?)

    @Insert
    fun insert(planify: DigitalGroupPlanifyUser?)

    @Query("SELECT * FROM digital_groups_planifications_user " +
            "WHERE GROUP_ID = :groupId " +
            "ORDER BY POOLS_ID")
    fun getByGroup(groupId: Int): List<DigitalGroupPlanifyUser>

    /**
     * GROUP BY POOLS_TEMPLATE_ID returns one row per season. Since SELECT * takes bare columns,
     * SQLite fills the other fields from an arbitrary row of each season.
     */
    @Query("SELECT * FROM digital_groups_planifications_user " +
            "WHERE GROUP_ID = :groupId " +
            "GROUP BY POOLS_TEMPLATE_ID " +
            "ORDER BY POOLS_ID")
    fun getSeasons(groupId: Int): List<DigitalGroupPlanifyUser>

    @Query("SELECT * FROM digital_groups_planifications_user " +
            "WHERE GROUP_ID = :groupId " +
            "AND POOLS_TEMPLATE_ID = :seasonId " +
            "ORDER BY POOLS_ID")
    /**
     * seasonId comes first in the signature but is bound by name, so swapping the arguments at a
     * call site would silently query the wrong season.
     */
    fun getBySeason(seasonId: Int, groupId:Int): List<DigitalGroupPlanifyUser>

    /**
     * The check is day-level and inclusive at both ends, against the UTC date from 'now'.
     * Unparseable begin or end dates give NULL and drop the row.
     */
    @Query("SELECT * " +
            "FROM digital_groups_planifications_user " +
            "WHERE GROUP_ID = :groupId " +
            "AND strftime('%Y-%m-%d', POOLS_BEGIN_DATE) <= strftime('%Y-%m-%d', 'now') " +
            "AND strftime('%Y-%m-%d', POOLS_END_DATE) >= strftime('%Y-%m-%d', 'now') " +
            "AND POOLS_TEMPLATE_ID = :seasonId " +
            "ORDER BY POOLS_ID")
    fun getByGroupAndSeasonBetweenDays(groupId: Int, seasonId: Int): List<DigitalGroupPlanifyUser>
}
