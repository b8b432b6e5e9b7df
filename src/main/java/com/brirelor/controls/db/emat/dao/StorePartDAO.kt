/*
 * Reads emat_store_part rows by part, by part and store, or by store, and refills the table.
 * Single-row lookups return null when nothing matches.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.emat.entities.StorePart

@Dao
interface StorePartDAO {

    /**
     * This lookup filters on part_code only, so a part held in several stores yields whichever
     * matching row SQLite reaches first.
     */
    @Query("SELECT * FROM emat_store_part WHERE part_code=:partCode LIMIT 1")
    fun getStorePart(partCode: String): StorePart?

    @Query("SELECT * FROM emat_store_part WHERE part_code=:partCode AND store_code=:storeCode LIMIT 1")
    fun getStorePart(partCode: String, storeCode: String): StorePart?

    @Query("SELECT * FROM emat_store_part WHERE store_code=:storeCode")
    fun getAll(storeCode: String): MutableList<StorePart>

    @Query("SELECT * FROM emat_store_part")
    fun getAll(): MutableList<StorePart>

    @Query("DELETE FROM emat_store_part")
    fun deleteAll()

    @Insert
    fun insert(workOrder: StorePart)

    /**
     * Unlike insert above, REPLACE overwrites rows whose key already exists instead of throwing.
     * Room inserts the whole list inside one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<StorePart>)
}
