/*
 * Delegates NotifyUser reads, inserts and deletes from the NotifyUserSource contract to a
 * NotifyUserDAO. getInstance keeps one lazily created instance in the companion object.
 */
package com.brirelor.controls.db.crm.profileV2.repository

import com.brirelor.controls.db.crm.profileV2.dao.NotifyUserDAO
import com.brirelor.controls.db.crm.profileV2.entities.NotifyUser
import com.brirelor.controls.db.crm.profileV2.source.NotifyUserSource

class NotifyUserRepository (private val dao: NotifyUserDAO) : NotifyUserSource{
    companion object {
        var mInstance: NotifyUserRepository? = null
        /**
         * The first DAO supplied is the one kept. The argument is ignored once mInstance is set.
         */
        fun getInstance(dao: NotifyUserDAO): NotifyUserRepository {
            if (mInstance == null) {
                mInstance = NotifyUserRepository(dao)
            }
            return mInstance!!
        }
    }

    override fun delete() {
        dao.delete()
    }

    override fun insert(notifyUser: NotifyUser) {
        dao.insert(notifyUser)
    }

    override fun insert(list: List<NotifyUser>?) {
        // A null list is silently skipped. Otherwise the whole list goes to the DAO in one call.
        list?.let { dao.insert(it) }
    }

    override fun getNotifyList(): List<NotifyUser> {
        return dao.getNotifyList();
    }
}
