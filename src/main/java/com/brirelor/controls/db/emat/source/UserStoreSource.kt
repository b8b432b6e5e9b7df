/*
 * Contract for UserStore storage with four list queries (getAllUserStore, getStores, getAll and
 * getAllGroupByOrg), plus insertUserStore, deleteAllUserStore and a nullable lookup by entity.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.UserStore

interface UserStoreSource {
    fun insertUserStore(userStore: UserStore)
    fun deleteAllUserStore()
    fun getUserStore(entity : String): UserStore?
    fun getAllUserStore() : List<UserStore>
    fun getStores() : List<UserStore>
    fun getAll(): List<UserStore>
    fun getAllGroupByOrg() : List<UserStore>
}
