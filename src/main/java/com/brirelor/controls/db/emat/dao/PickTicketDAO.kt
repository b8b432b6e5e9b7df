/*
 * Room DAO for emat_pick_ticket that lists tickets overall or per store, finds one by code and
 * store, upserts tickets singly or as a list, and clears the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.PickTicket

@Dao
interface PickTicketDAO {

    @Query("SELECT * FROM emat_pick_ticket")
    fun getAll(): List<PickTicket>

    /**
     * There is no LIMIT, so when several rows match Room maps only the first; no match gives null.
     */
    @Query("SELECT * FROM emat_pick_ticket WHERE (code=:code AND store_code=:storeCode)")
    fun get(code: String, storeCode: String): PickTicket?

    @Query("SELECT * FROM emat_pick_ticket WHERE store_code=:storeCode")
    fun getAll(storeCode: String): List<PickTicket>

    /**
     * REPLACE makes this an upsert: a row whose key conflicts is deleted and the new one inserted,
     * so storing the same ticket twice does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pickTicket: PickTicket)

    /**
     * The list form applies the same REPLACE rule to each element.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pickTickets: List<PickTicket>)

    @Query("DELETE FROM emat_pick_ticket")
    fun deleteAll()
}
