/*
 * Reads emat_user_store rows, mostly one per store_code through GROUP BY, plus a query that
 * returns one row per organization. Callers can also clear the table and insert rows.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import com.brirelor.controls.db.emat.entities.UserStore

@Dao
interface UserStoreDAO {

    /**
     * getAll and getStores run the same query, so both return the same rows.
     */
    @Query("SELECT * FROM emat_user_store GROUP BY store_code")
    fun getAll(): MutableList<UserStore>

    @Query("SELECT * FROM emat_user_store GROUP BY store_code")
    fun getStores(): MutableList<UserStore>

    @Query("DELETE FROM emat_user_store")
    fun deleteAllUserStore()

    @Query("SELECT * FROM emat_user_store WHERE store_code=:entity LIMIT 1")
    fun getUserStore(entity: String): UserStore?

    @Query("SELECT * FROM emat_user_store WHERE store_code NOT LIKE '%-%' GROUP BY store_code")
    fun getAllUserStore(): MutableList<UserStore>

    /**
     * Returns one row per organization, and its other columns come from whichever member row
     * SQLite picks.
     */
    @Query("SELECT * FROM emat_user_store GROUP BY organization")
    fun getAllGroupByOrg(): MutableList<UserStore>

    @Insert
    fun insertUserStore(userStore: UserStore)
}
