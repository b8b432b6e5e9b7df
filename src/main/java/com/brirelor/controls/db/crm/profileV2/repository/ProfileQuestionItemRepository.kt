/*
 * Supports only deletion and batch insertion of ProfileQuestionItem rows, and both go straight to
 * a ProfileQuestionItemDAO. A single instance is created lazily and reused through the companion
 * object.
 */
package com.brirelor.controls.db.crm.profileV2.repository

import com.brirelor.controls.db.crm.profileV2.dao.ProfileQuestionItemDAO
import com.brirelor.controls.db.crm.profileV2.entities.ProfileQuestionItem
import com.brirelor.controls.db.crm.profileV2.source.ProfileQuestionItemSource

class ProfileQuestionItemRepository(private val profileQuestionItemDAO: ProfileQuestionItemDAO) : ProfileQuestionItemSource
{
    companion object {
        var mInstance: ProfileQuestionItemRepository? = null
        /**
         * Creates the repository once. Subsequent calls get that instance no matter which DAO they
         * pass.
         */
        fun getInstance(profileQuestionItemDAO: ProfileQuestionItemDAO): ProfileQuestionItemRepository {
            if (mInstance == null) {
                mInstance = ProfileQuestionItemRepository(profileQuestionItemDAO)
            }
            return mInstance!!
        }
    }

    override fun delete() {
        profileQuestionItemDAO.delete()
    }

    override fun insert(list: List<ProfileQuestionItem>?) {
        // A null list causes no DAO call. An empty or filled list is forwarded unchanged.
        list?.let { profileQuestionItemDAO.insert(it) }
    }

}
