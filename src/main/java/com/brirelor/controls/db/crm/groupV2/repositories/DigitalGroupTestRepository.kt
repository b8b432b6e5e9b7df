/*
 * Stores and queries digital group tests through DigitalGroupTestSource, handing each call
 * unchanged to one DAO. The categories, groups and groups-by-user reads all return
 * DigitalGroupTest rows, with the DAO choosing the rows. Writes come in a single-item and a list
 * form, and one shared instance comes from getInstance.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupTestDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupTestSource

class DigitalGroupTestRepository(private val dao: DigitalGroupTestDAO)
    : DigitalGroupTestSource {

    override fun delete() {
        dao.delete()
    }

    /**
     * Unlike the list overload, this one takes a non-null test and always calls the DAO.
     */
    override fun insert(digitalGroupTest: DigitalGroupTest) {
        dao.insert(digitalGroupTest)
    }

    override fun getTestsByCategory(categoryId: Int): List<DigitalGroupTest> {
        return dao.getTestsByCategory(categoryId)
    }

    override fun getCategories(): List<DigitalGroupTest> {
        return dao.getCategories()
    }

    override fun getGroups(): List<DigitalGroupTest> {
        return dao.getGroups()
    }

    /**
     * No user id is passed in, so which user the result is filtered by is fixed inside the DAO.
     */
    override fun getGroupsByUser(): List<DigitalGroupTest> {
        return dao.getGroupsByUser()
    }

    /**
     * A null list makes no DAO call, and an empty list is still forwarded.
     */
    override fun insert(list: List<DigitalGroupTest>?) {
        list?.let {
            dao.insert(list)
        }
    }

    companion object {
        var mInstance: DigitalGroupTestRepository? = null

        fun getInstance(dao: DigitalGroupTestDAO): DigitalGroupTestRepository {
            if (mInstance == null) {
                mInstance = DigitalGroupTestRepository(dao)
            }
            return mInstance!!
        }
    }
}
