/*
 * Reads the emat_store_part_lot rows that match a part, a store and a bin all together, and finds
 * one row by its lot value. It also clears the table and inserts rows, throwing on a duplicate
 * key.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import com.brirelor.controls.db.emat.entities.StorePartLot

@Dao
interface StorePartLotDAO {

    @Query("SELECT * FROM emat_store_part_lot WHERE part_code=:partCode AND store_code=:storeCode AND bin_code=:binCode")
    fun getAll(partCode: String? = null, storeCode: String? = null, binCode: String? = null): MutableList<StorePartLot>

    @Query("SELECT * FROM emat_store_part_lot WHERE lot=:lot LIMIT 1")
    fun get(lot: String): StorePartLot?

    @Query("DELETE FROM emat_store_part_lot")
    fun deleteAll()

    @Insert
    fun insert(lot: StorePartLot)
}
