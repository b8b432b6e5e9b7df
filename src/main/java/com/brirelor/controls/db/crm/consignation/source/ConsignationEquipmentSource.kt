/*
 * Declares storage for consignation equipment: bulk insert, read every row, and delete.
 */
package com.brirelor.controls.db.crm.consignation.source

import com.brirelor.controls.db.crm.consignation.entity.ConsignationEquipment

interface ConsignationEquipmentSource {
    fun insert(list: List<ConsignationEquipment>)
    fun getAll(): List<ConsignationEquipment>
    fun delete()
}
