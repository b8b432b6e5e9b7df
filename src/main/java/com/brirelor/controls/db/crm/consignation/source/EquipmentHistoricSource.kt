/*
 * Declares storage for equipment instance history rows: bulk insert, and reads by instance alone,
 * by instance with equipId and ovourageId, or by response text. Rows can be deleted all at once or
 * by ovourageId.
 */
package com.brirelor.controls.db.crm.consignation.source

import com.brirelor.controls.db.crm.consignation.entity.EquipmentInstanceHistoric

interface EquipmentHistoricSource {
    fun insert(list: List<EquipmentInstanceHistoric>)
    fun getAll(): List<EquipmentInstanceHistoric>
    fun getAllByInstance(instanceId: Int, equipId: Int, ovourageId: Int): List<EquipmentInstanceHistoric>
    fun getAllByInstance(instanceId: Int): List<EquipmentInstanceHistoric>
    fun getAllByOvourageAndText(responseText: String): List<EquipmentInstanceHistoric>
    fun delete()
    fun deleteByEntity(ovourageId: Int)
}
