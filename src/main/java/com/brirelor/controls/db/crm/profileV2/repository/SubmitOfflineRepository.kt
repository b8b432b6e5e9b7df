/*
 * Passes SubmitOffline lookups, full reads, bulk deletion and single inserts through to a
 * SubmitOfflineDAO under the SubmitOfflineSource contract. A single shared instance is created
 * lazily by getInstance.
 */
package com.brirelor.controls.db.crm.profileV2.repository

import com.brirelor.controls.db.crm.profileV2.dao.SubmitOfflineDAO
import com.brirelor.controls.db.crm.profileV2.entities.SubmitOffline
import com.brirelor.controls.db.crm.profileV2.source.SubmitOfflineSource

class SubmitOfflineRepository(private val submitOfflineDAO: SubmitOfflineDAO) : SubmitOfflineSource
{
    companion object {
        var mInstance: SubmitOfflineRepository? = null
        /**
         * The repository is built on the first call only. Afterwards the DAO argument is ignored
         * and the stored instance returned.
         */
        fun getInstance(submitOfflineDAO: SubmitOfflineDAO): SubmitOfflineRepository {
            if (mInstance == null) {
                mInstance = SubmitOfflineRepository(submitOfflineDAO)
            }
            return mInstance!!
        }
    }

    // Both id and section go to the DAO together as the lookup key. The nullable result lets a
    // missing match come back as null.
    override fun get(id: String, section: String): SubmitOffline? {
        return submitOfflineDAO.get(id, section)
    }
    override fun getAll(): List<SubmitOffline> {
        return submitOfflineDAO.getAll();
    }
    override fun deleteAll() {
        submitOfflineDAO.deleteAll()
    }

    override fun insert(submitOffline: SubmitOffline) {
        submitOfflineDAO.insert(submitOffline)
    }


}
