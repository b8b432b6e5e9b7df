/*
 * Room DAO for emat_store_part_mp rows that pair a part with a store: it lists every pair or those
 * for one part and store, fetches the first such pair, inserts rows and clears the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.PartStore

@Dao
interface PartStoreDAO {

    @Query("SELECT * FROM emat_store_part_mp")
    fun getAll(): List<PartStore>

    @Query("SELECT * FROM emat_store_part_mp WHERE part_code=:partCode AND store_code=:storeCode")
    fun getAll(partCode: String, storeCode: String): List<PartStore>

    /**
     * Uses the same filter as getAll(partCode, storeCode), but takes the store first, then the
     * part, and returns one row or null.
     */
    @Query("SELECT * FROM emat_store_part_mp WHERE store_code=:storeCode AND part_code=:partCode LIMIT 1")
    fun getPartStore(storeCode: String, partCode: String): PartStore?

    @Insert
    fun insert(partStore: PartStore)

    @Query("DELETE FROM emat_store_part_mp")
    fun deleteAll()

}
