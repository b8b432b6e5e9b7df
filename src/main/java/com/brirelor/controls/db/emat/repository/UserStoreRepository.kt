/*
 * Puts UserStoreSource in front of a UserStoreDAO, forwarding each call with no added logic and
 * sharing one instance that the first getInstance call builds.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.UserStoreDAO
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.controls.db.emat.source.UserStoreSource

class UserStoreRepository(private val userStoreDAO: UserStoreDAO):
    UserStoreSource {

    companion object {
        var mInstance: UserStoreRepository? = null

        /**
         * Later calls return the existing instance and ignore their DAO argument.
         */
        fun getInstance(userStoreDAO: UserStoreDAO): UserStoreRepository {
            if (mInstance == null) {
                mInstance = UserStoreRepository(userStoreDAO)
            }
            return mInstance!!
        }
    }

    override fun insertUserStore(userStore: UserStore) {
        userStoreDAO.insertUserStore(userStore)
    }

    override fun deleteAllUserStore(){
        userStoreDAO.deleteAllUserStore()
    }

    /**
     * Uses the same DAO getAll as getAll below, so both methods return the same list.
     */
    override fun getAllUserStore(): MutableList<UserStore> {
        return userStoreDAO.getAll()
    }

    override fun getUserStore(entity: String): UserStore? {
        return userStoreDAO.getUserStore(entity)
    }

    /**
     * getAllGroupByOrg and getStores pass straight to DAO queries of the same names, so any
     * grouping or filtering happens there.
     */
    override fun getAllGroupByOrg(): MutableList<UserStore> {
        return userStoreDAO.getAllGroupByOrg()
    }

    override fun getAll(): MutableList<UserStore> {
        return userStoreDAO.getAll()
    }

    override fun getStores() : MutableList<UserStore>{
        return userStoreDAO.getStores()
    }
}
