/*
 * DAO for consignation_equipment. The insert uses Room's default ABORT strategy, so a duplicate
 * key makes it fail, while delete empties the whole table and getAll returns rows in no set order.
 */
package com.brirelor.controls.db.crm.consignation.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.consignation.entity.ConsignationEquipment

@Dao
interface ConsignationEquipmentDAO {

    @Insert
    fun insert(list: List<ConsignationEquipment>)

    @Query("DELETE FROM consignation_equipment")
    fun delete()

    @Query("SELECT * FROM consignation_equipment")
    fun getAll(): List<ConsignationEquipment>
}
