/*
 * Passes each ContactExt call of the ContactExtSource contract straight to the ContactExtDAO it
 * wraps, adding no logic of its own. The companion object keeps one shared instance, which
 * getInstance creates and returns.
 */
package com.brirelor.controls.db.crm.profileV2.repository

import com.brirelor.controls.db.crm.profileV2.dao.ContactExtDAO
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.controls.db.crm.profileV2.source.ContactExtSource

class ContactExtRepository(private val contactExtDAO: ContactExtDAO) : ContactExtSource {
    companion object {
        var mInstance: ContactExtRepository? = null
        /**
         * Only the DAO given on the first call is used. Later calls return the stored instance and
         * ignore their argument.
         */
        fun getInstance(contactExtDAO: ContactExtDAO): ContactExtRepository {
            if (mInstance == null) {
                mInstance = ContactExtRepository(contactExtDAO)
            }
            return mInstance!!
        }
    }

    override fun delete(contactExt: ContactExt) {
        contactExtDAO.delete(contactExt)
    }

    override fun insert(contactExt: ContactExt) {
        contactExtDAO.insert(contactExt)
    }

    override fun countType(): Int? {
       return contactExtDAO.countType();
    }

    override fun getAll(): List<ContactExt> {
        return contactExtDAO.getAll()
    }

    override fun delete() {
        contactExtDAO.delete()
    }

    override fun insert(list: List<ContactExt>?) {
        // A null list is dropped without reaching the DAO. An empty list is still passed on.
        list?.let { contactExtDAO.insert(it) }
    }
}
