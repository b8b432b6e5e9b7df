/*
 * Forwards PartClass lookups by code, inserts, listing and bulk deletion to the DAO without
 * changing arguments or results. getInstance lazily builds one repository, returns it on every
 * later call and keeps the first DAO it receives.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.PartClassDAO
import com.brirelor.controls.db.emat.entities.PartClass
import com.brirelor.controls.db.emat.source.PartClassSource

class PartClassRepository(private val partClassDAO: PartClassDAO):
        PartClassSource {
    override fun get(code: String): PartClass? {
        return partClassDAO.get(code)
    }

    override fun insert(partClass: PartClass) {
        partClassDAO.insert(partClass)
    }

    override fun deleteAll() {
        partClassDAO.deleteAll()
    }

    override fun getAll(): List<PartClass> {
        return partClassDAO.getAll()
    }

    companion object {

        /**
         * This holds the shared instance. Because it is a public var, assigning null makes the
         * next getInstance build a fresh repository around whatever DAO it is given.
         */
        var mInstance: PartClassRepository? = null

        fun getInstance(partClassDAO: PartClassDAO): PartClassRepository {
            if (mInstance == null) {
                mInstance =
                        PartClassRepository(
                                partClassDAO
                        )
            }
            return mInstance!!
        }
    }
}
