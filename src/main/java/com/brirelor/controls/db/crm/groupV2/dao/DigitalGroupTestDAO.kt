/*
 * Keeps tests in digital_group_test, where isUser divides the rows into two sets. Rows with
 * isUser=0 feed the group, category and per-category lists; rows with isUser=1 feed
 * getGroupsByUser.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest

@Dao
interface DigitalGroupTestDAO {

    @Query("DELETE FROM digital_group_test")
    fun delete()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(digitalGroupTest: DigitalGroupTest)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupTest>)

    @Query("SELECT * FROM digital_group_test WHERE isUser=0")
    fun getGroups(): List<DigitalGroupTest>

    @Query("SELECT * FROM digital_group_test WHERE isUser=1")
    fun getGroupsByUser():List<DigitalGroupTest>

    /**
     * Returns one row per CategoryId among the isUser=0 tests, for listing categories. The other
     * columns come from one of that category's rows.
     */
    @Query("SELECT * FROM digital_group_test WHERE isUser=0 GROUP BY CategoryId")
    fun getCategories():List<DigitalGroupTest>

    /**
     * Sorted in ascending order of OuvrageFormTitle, using SQLite's default binary comparison.
     */
    @Query("SELECT * FROM digital_group_test WHERE CategoryId=:categoryId AND isUser=0 ORDER BY OuvrageFormTitle ASC")
    fun getTestsByCategory(categoryId:Int):List<DigitalGroupTest>
}
