/*
 * Exposes ProfileConfig loading, deletion and batch insertion by forwarding each call to a
 * ProfileConfigDAO. One instance is created lazily and shared through the companion object.
 */
package com.brirelor.controls.db.crm.profileV2.repository

import com.brirelor.controls.db.crm.profileV2.dao.ProfileConfigDAO
import com.brirelor.controls.db.crm.profileV2.entities.ProfileConfig
import com.brirelor.controls.db.crm.profileV2.source.ProfileConfigSource

class ProfileConfigRepository(private val profileConfigDAO: ProfileConfigDAO) : ProfileConfigSource
{
    companion object {
        var mInstance: ProfileConfigRepository? = null
        /**
         * mInstance is set on the first call. Every later call returns that object and ignores the
         * DAO argument.
         */
        fun getInstance(profileConfigDAO: ProfileConfigDAO): ProfileConfigRepository {
            if (mInstance == null) {
                mInstance = ProfileConfigRepository(profileConfigDAO)
            }
            return mInstance!!
        }
    }

    override fun getConfig(): ProfileConfig? {
         return profileConfigDAO.getConfig()
    }
    override fun delete() {
        profileConfigDAO.delete()
    }

    override fun insert(list: List<ProfileConfig>?) {
        // Nothing happens for a null list. A non-null list is forwarded as is.
        list?.let { profileConfigDAO.insert(it) }
    }
}
