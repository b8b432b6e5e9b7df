/*
 * Forwards single and batch inserts, full reads and deletes of ShareData to a ShareDataDAO under
 * the ShareDataSource contract. getInstance returns one lazily built instance kept in the
 * companion object.
 */
package com.brirelor.controls.db.crm.profileV2.repository

import com.brirelor.controls.db.crm.profileV2.dao.ShareDataDAO
import com.brirelor.controls.db.crm.profileV2.entities.ShareData
import com.brirelor.controls.db.crm.profileV2.source.ShareDataSource

class ShareDataRepository (private val shareDataDAO: ShareDataDAO) : ShareDataSource
{
    companion object {
        var mInstance: ShareDataRepository? = null
        /**
         * Only the first call's DAO is stored. Later calls reuse mInstance and ignore their
         * argument.
         */
        fun getInstance(shareDataDAO: ShareDataDAO): ShareDataRepository {
            if (mInstance == null) {
                mInstance = ShareDataRepository(shareDataDAO)
            }
            return mInstance!!
        }
    }

    override fun insert(shareData: ShareData) {
        shareDataDAO.insert(shareData)
    }

    override fun getAll(): List<ShareData> {
        return shareDataDAO.getAll();
    }
    override fun delete() {
        shareDataDAO.delete()
    }

    override fun insert(list: List<ShareData>?) {
        // Null lists are skipped. Any other list reaches the DAO's batch insert.
        list?.let { shareDataDAO.insert(it) }
    }


}
