/*
 * Stores and reads emat_store_body_send rows, either all of them or those of one section, and
 * clears the table. Insert uses Room's default abort strategy, so a duplicate primary key throws
 * instead of replacing the row.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import com.brirelor.controls.db.emat.entities.StoreBodySend

@Dao
interface StoreBodySendDAO {


    @Query("DELETE FROM emat_store_body_send")
    fun deleteAll()

    @Query("SELECT * FROM emat_store_body_send")
    fun getAll(): MutableList<StoreBodySend>

    @Query("SELECT * FROM emat_store_body_send WHERE section=:section")
    fun getBySection(section: String): MutableList<StoreBodySend>

    @Insert
    fun insert(storeBodySend: StoreBodySend)
}
