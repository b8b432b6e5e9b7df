/*
 * Room DAO over emat_part_class that reads all rows, fetches one by its classe column, deletes
 * everything and inserts single rows.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.PartClass

@Dao
interface PartClassDAO {

    @Query("SELECT * FROM emat_part_class")
    fun getAll(): List<PartClass>

    /**
     * The parameter named code is compared with the classe column; the result is at most one row,
     * or null.
     */
    @Query("SELECT * FROM emat_part_class WHERE classe=:code LIMIT 1")
    fun get(code: String): PartClass?

    @Query("DELETE FROM emat_part_class")
    fun deleteAll()

    @Insert
    fun insert(partClass: PartClass)
}
