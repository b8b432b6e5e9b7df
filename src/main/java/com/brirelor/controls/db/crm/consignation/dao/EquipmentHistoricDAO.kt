/*
 * DAO for equipment_historic. It inserts in bulk, deletes either the whole table or one ouvrage's
 * rows, and reads history sorted newest first by datecreation.
 */
package com.brirelor.controls.db.crm.consignation.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.consignation.entity.EquipmentInstanceHistoric

@Dao
interface EquipmentHistoricDAO {

    @Insert
    fun insert(list: List<EquipmentInstanceHistoric>)

    @Query("DELETE FROM equipment_historic")
    fun delete()

    /**
     * Rows that belong to other ouvrages are kept.
     */
    @Query("DELETE FROM equipment_historic WHERE OuvrageId=:ovourageId")
    fun deleteByEntity(ovourageId:Int)

    @Query("SELECT * FROM equipment_historic")
    fun getAll(): List<EquipmentInstanceHistoric>

    @Query("SELECT * FROM equipment_historic WHERE InstanceId=:instanceId ORDER BY datecreation DESC")
    fun getAllByInstance(instanceId: Int): List<EquipmentInstanceHistoric>

    /**
     * Unlike the one-argument overload, this one also requires the equipment and ouvrage to match.
     */
    @Query("SELECT * FROM equipment_historic WHERE (InstanceId=:instanceId AND EquipId=:equipId AND OuvrageId=:ovourageId) ORDER BY datecreation DESC")
    fun getAllByInstance(instanceId: Int, equipId:Int, ovourageId:Int): List<EquipmentInstanceHistoric>

    /**
     * Filters only on an exact match of responsetext; no ouvrage condition is applied.
     */
    @Query("SELECT * FROM equipment_historic WHERE (responsetext=:responseText) ORDER BY datecreation DESC")
    fun getAllByOvourageAndText( responseText:String ): List<EquipmentInstanceHistoric>



}
