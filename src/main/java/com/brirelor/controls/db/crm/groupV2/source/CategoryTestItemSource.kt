/*
 * Reads and writes categories_test_item rows through Room: all rows, the rows with one GROUP_CODE,
 * and a list insert that uses the default abort strategy, so a duplicate key throws.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem

interface CategoryTestItemSource {

    @Query("SELECT * FROM categories_test_item")
    fun getCategories(): List<CategoryTestItem>

    @Query("SELECT * FROM categories_test_item where GROUP_CODE = :code")
    fun getCategoriesByCode(code:String): List<CategoryTestItem>

    @Insert
    fun insert(list: List<CategoryTestItem>?)

}
