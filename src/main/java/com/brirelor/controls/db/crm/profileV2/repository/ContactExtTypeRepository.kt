/*
 * Wraps a ContactExtTypeDAO behind the ContactExtTypeSource contract, and each method hands its
 * arguments and result through unchanged. getInstance shares a single instance across callers.
 */
package com.brirelor.controls.db.crm.profileV2.repository

import com.brirelor.controls.db.crm.profileV2.dao.ContactExtTypeDAO
import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType
import com.brirelor.controls.db.crm.profileV2.source.ContactExtTypeSource

class ContactExtTypeRepository(private val contactExtDAO: ContactExtTypeDAO) : ContactExtTypeSource {
    companion object {
        var mInstance: ContactExtTypeRepository? = null
        /**
         * Builds the repository on the first call only. Each later call gets the same object,
         * whatever DAO it passes.
         */
        fun getInstance(contactExtDAO: ContactExtTypeDAO): ContactExtTypeRepository {
            if (mInstance == null) {
                mInstance = ContactExtTypeRepository(contactExtDAO)
            }
            return mInstance!!
        }
    }

    override fun get(contactTypeId: Int): ContactExtType? {
        return contactExtDAO.get(contactTypeId)
    }

    override fun delete() {
        contactExtDAO.delete()
    }

    override fun getAll(): List<ContactExtType> {
        return contactExtDAO.getAll()
    }

    override fun insert(list: List<ContactExtType>?) {
        // A null list returns without touching the DAO. Any non-null list, empty or not, goes to
        // the DAO's batch insert.
        list?.let { contactExtDAO.insert(it) }
    }
}
