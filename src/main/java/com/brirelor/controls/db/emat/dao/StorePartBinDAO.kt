/*
 * Lists emat_store_part_bin rows, either all of them or those for one part in one store. It also
 * finds a bin by its code, wipes the table and adds rows. Both filters in getAll must match
 * exactly, because they use = rather than LIKE.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import com.brirelor.controls.db.emat.entities.StorePartBin

@Dao
interface StorePartBinDAO {

    @Query("SELECT * FROM emat_store_part_bin")
    fun getAll(): MutableList<StorePartBin>

    @Query("SELECT * FROM emat_store_part_bin WHERE (part_code=:partCode AND store_code=:storeCode)")
    fun getAll(partCode: String, storeCode: String): MutableList<StorePartBin>

    @Query("SELECT * FROM emat_store_part_bin WHERE code=:bin LIMIT 1")
    fun get(bin: String): StorePartBin?

    @Query("DELETE FROM emat_store_part_bin")
    fun deleteAll()

    @Insert
    fun insert(workOrder: StorePartBin)
}
