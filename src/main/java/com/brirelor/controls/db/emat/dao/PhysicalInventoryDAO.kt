/*
 * Room DAO for physical_inventory that only reads every row, inserts one row at a time and deletes
 * all rows; replacing the contents takes deleteAll followed by inserts.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.PhysicalInventory

@Dao
interface PhysicalInventoryDAO {

    @Query("SELECT * FROM physical_inventory")
    fun getAll(): List<PhysicalInventory>

    @Insert
    fun insert(physicalInventory: PhysicalInventory)

    @Query("DELETE FROM physical_inventory")
    fun deleteAll()

}
