/*
 * Keeps planifications in digital_groups_planifications. Rows are upserted or inserted strictly,
 * and read by group, optionally narrowed to one season whose date range covers today.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify

interface DigitalGroupPlanifySource {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanify>?)

    @Insert
    fun insert(planify: DigitalGroupPlanify?)

    @Query("SELECT * FROM digital_groups_planifications " +
            "WHERE GROUP_ID = :groupId " +
            "ORDER BY POOLS_ID")
    fun getByGroup(groupId: Int): List<DigitalGroupPlanify>

    /**
     * strftime cuts both dates to YYYY-MM-DD, so the comparison is by day and inclusive at both
     * ends: a planification that begins and ends today is returned. 'now' is UTC in SQLite. A date
     * string that strftime cannot parse yields NULL, which drops the row.
     */
    @Query("SELECT * " +
            "FROM digital_groups_planifications " +
            "WHERE GROUP_ID = :groupId " +
            "AND strftime('%Y-%m-%d', POOLS_BEGIN_DATE) <= strftime('%Y-%m-%d', 'now') " +
            "AND strftime('%Y-%m-%d', POOLS_END_DATE) >= strftime('%Y-%m-%d', 'now') " +
            "AND POOLS_TEMPLATE_ID = :seasonId " +
            "ORDER BY POOLS_ID")
    fun getByGroupAndSeasonBetweenDays(groupId: Int, seasonId: Int): List<DigitalGroupPlanify>
}
