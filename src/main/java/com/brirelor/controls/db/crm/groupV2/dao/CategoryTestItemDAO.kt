/*
 * Gives Room access to the category_test_item table, which can be read in full or by CRMListCode,
 * and lets rows be inserted in bulk, with a row whose key already exists being replaced.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem

@Dao
interface CategoryTestItemDAO {

    @Query("SELECT * FROM category_test_item")
    fun getCategories(): List<CategoryTestItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<CategoryTestItem>)

    /**
     * Called without an argument, this filters on the code "UNI". A code that matches no row
     * yields an empty list.
     */
    @Query("SELECT * FROM category_test_item WHERE CRMListCode=:code")
    fun getCategoriesByCode(code: String = "UNI"): List<CategoryTestItem>

}
