/*
 * Reads DigitalGroupTest rows from digital_groups_planifications, the same table as the
 * planification source, keeping only the rows whose date range covers now. Queries can return
 * every active row, one row per group or per season, or active rows of one category. Unlike the
 * other reads here, all but getGroups drop rows whose USERS_POOLS is exactly ',1,'. delete empties
 * the table.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest

interface DigitalGroupTestSource {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupTest>?)

    @Insert
    fun insert(digitalGroupTest: DigitalGroupTest)

    /**
     * DATETIME compares full timestamps, so a row that ended earlier today is excluded here but
     * still returned by the day-level queries below.
     */
    @Query("SELECT * " +
            "FROM digital_groups_planifications " +
            "WHERE DATETIME(POOLS_BEGIN_DATE) <= DATETIME('now') " +
            "AND DATETIME(POOLS_END_DATE) >= DATETIME('now')")
    fun getGroups(): List<DigitalGroupTest>

    /**
     * USERS_POOLS <> ',1,' drops only exact matches, and also NULLs, because NULL <> x is not
     * true. GROUP BY GROUP_ID keeps one row per group, with its other columns taken from an
     * arbitrary row of that group.
     */
    @Query("SELECT * " +
            "FROM digital_groups_planifications " +
            "WHERE strftime('%Y-%m-%d', POOLS_BEGIN_DATE) <= strftime('%Y-%m-%d', 'now') " +
            "AND strftime('%Y-%m-%d', POOLS_END_DATE) >= strftime('%Y-%m-%d', 'now') " +
            "AND USERS_POOLS <> ',1,' " +
            "GROUP BY GROUP_ID " +
            "ORDER BY GROUP_TITLE")
    fun getGroupsByUser(): List<DigitalGroupTest>

    /**
     * Returns one active row per POOLS_TEMPLATE_ID, with its other columns taken from an arbitrary
     * row of that template.
     */
    @Query("SELECT * " +
            "FROM digital_groups_planifications " +
            "WHERE strftime('%Y-%m-%d', POOLS_BEGIN_DATE) <= strftime('%Y-%m-%d', 'now') " +
            "AND strftime('%Y-%m-%d', POOLS_END_DATE) >= strftime('%Y-%m-%d', 'now') " +
            "AND USERS_POOLS <> ',1,' " +
            "GROUP BY POOLS_TEMPLATE_ID")
    fun getCategories(): List<DigitalGroupTest>

    /**
     * Returns one active row per group within the category, under the same USERS_POOLS and
     * day-range rules as above.
     */
    @Query("SELECT * " +
            "FROM digital_groups_planifications " +
            "WHERE strftime('%Y-%m-%d', POOLS_BEGIN_DATE) <= strftime('%Y-%m-%d', 'now') " +
            "AND strftime('%Y-%m-%d', POOLS_END_DATE) >= strftime('%Y-%m-%d', 'now') " +
            "AND CATEGORY_ID = :categoryId " +
            "AND USERS_POOLS <> ',1,' " +
            "GROUP BY GROUP_ID")
    fun getTestsByCategory(categoryId:Int): List<DigitalGroupTest>

    /**
     * Clears the whole planification table, which DigitalGroupPlanifySource also reads.
     */
    @Query("DELETE FROM digital_groups_planifications")
    fun delete()
}
