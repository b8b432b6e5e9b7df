/*
 * Serves category test items by forwarding every CategoryTestItemSource call to one DAO, and hands
 * out one shared repository created on first request.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.CategoryTestItemDAO
import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem
import com.brirelor.controls.db.crm.groupV2.source.CategoryTestItemSource

class CategoryTestItemRepository(private val dao: CategoryTestItemDAO): CategoryTestItemSource {

    companion object{
        var mInstance: CategoryTestItemRepository? = null

        /**
         * Builds the repository only when mInstance is null, so later calls return the first
         * instance and ignore the dao they pass.
         */
        fun getInstance(dao: CategoryTestItemDAO): CategoryTestItemRepository{
            if(mInstance == null){
                mInstance = CategoryTestItemRepository(dao)
            }
            return mInstance!!
        }
    }
    override fun getCategoriesByCode(code: String): List<CategoryTestItem> {
        return dao.getCategoriesByCode(code)
    }

    /**
     * A null list returns without touching the DAO, while an empty list is still passed on.
     */
    override fun insert(list: List<CategoryTestItem>?) {
        if(list != null) {
            dao.insert(list)
        }
    }

    override fun getCategories(): List<CategoryTestItem> {
        return dao.getCategories()
    }

}
