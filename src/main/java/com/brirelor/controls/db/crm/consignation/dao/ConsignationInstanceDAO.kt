/*
 * DAO for consignation_instance: a bulk insert with the default ABORT conflict handling, a full
 * wipe, and reads filtered by ouvrage, instance id or EquipQItemId, all sorted by descending
 * equip_id.
 */
package com.brirelor.controls.db.crm.consignation.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance

@Dao
interface ConsignationInstanceDAO {

    @Insert
    fun insert(list: List<ConsignationsInstance>)

    @Query("DELETE FROM consignation_instance")
    fun delete()

    @Query("SELECT * FROM consignation_instance ORDER BY equip_id DESC")
    fun getAll(): List<ConsignationsInstance>

    /**
     * GROUP BY equip_id returns one row for each equipment; for the columns that are not grouped,
     * SQLite picks the values from an arbitrary row of that group.
     */
    @Query("SELECT * FROM consignation_instance WHERE OuvrageId=:ovourageId GROUP BY equip_id ORDER BY equip_id DESC")
    fun getAllByEntity(ovourageId: Int): List<ConsignationsInstance>

    /**
     * Uses the same grouping and order as getAllByEntity but returns only the equipment names.
     */
    @Query("SELECT equip_name_ FROM consignation_instance WHERE OuvrageId=:ovourageId GROUP BY equip_id ORDER BY equip_id DESC")
    fun getEquips(ovourageId: Int): List<String>

    /**
     * Returns null when no instance has this id.
     */
    @Query("SELECT * FROM consignation_instance WHERE (instance_id=:instanceId) LIMIT 1")
    fun getInstance(instanceId:Int): ConsignationsInstance?

    @Query("SELECT * FROM consignation_instance WHERE (EquipQItemId=:equipQItemId) ORDER BY equip_id DESC")
    fun getAllByQItemId(equipQItemId: Int): List<ConsignationsInstance>
}
