/*
 * Maps the ProfileDataSource contract onto a ProfileDataDAO by direct delegation, covering batch
 * insert, single read and delete. getInstance hands out one shared, lazily built instance.
 */
package com.brirelor.controls.db.crm.profileV2.repository

import com.brirelor.controls.db.crm.profileV2.dao.ProfileDataDAO
import com.brirelor.controls.db.crm.profileV2.entities.ProfileData
import com.brirelor.controls.db.crm.profileV2.source.ProfileDataSource

class ProfileDataRepository(private val profileDataDAO: ProfileDataDAO) : ProfileDataSource
{
    companion object {
        var mInstance: ProfileDataRepository? = null
        /**
         * The DAO passed on the first call is kept. Later arguments have no effect while mInstance
         * is non-null.
         */
        fun getInstance(profileDataDAO: ProfileDataDAO): ProfileDataRepository {
            if (mInstance == null) {
                mInstance = ProfileDataRepository(profileDataDAO)
            }
            return mInstance!!
        }
    }

    override fun insert(list: List<ProfileData>?) {
        // A null list is ignored rather than passed to the DAO.
        list?.let { profileDataDAO.insert(it) }
    }

    override fun getData(): ProfileData? {
         return profileDataDAO.getData()
    }

    override fun delete() {
        profileDataDAO.delete()
    }


}
