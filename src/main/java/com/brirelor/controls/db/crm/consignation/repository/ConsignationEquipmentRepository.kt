/*
 * Passes each ConsignationEquipment read, insert and delete straight to the DAO it wraps, adding
 * no logic of its own. The companion object keeps one shared instance behind getInstance.
 */
package com.brirelor.controls.db.crm.consignation.repository

import com.brirelor.controls.db.crm.consignation.dao.ConsignationEquipmentDAO
import com.brirelor.controls.db.crm.consignation.entity.ConsignationEquipment
import com.brirelor.controls.db.crm.consignation.source.ConsignationEquipmentSource

class ConsignationEquipmentRepository(private val consignationEquipmentDAO: ConsignationEquipmentDAO) :
    ConsignationEquipmentSource {

    companion object {
        var mInstance: ConsignationEquipmentRepository? = null

        /**
         * Only the DAO from the first call is kept; a DAO passed on any later call is ignored and
         * the stored instance is returned.
         */
        fun getInstance(consignationEquipmentDAO: ConsignationEquipmentDAO): ConsignationEquipmentRepository {
            if (mInstance == null) {
                mInstance = ConsignationEquipmentRepository(consignationEquipmentDAO)
            }
            return mInstance!!
        }
    }

    override fun delete() {
        consignationEquipmentDAO.delete()
    }


    override fun getAll(): List<ConsignationEquipment> {
        return consignationEquipmentDAO.getAll()
    }


    override fun insert(list: List<ConsignationEquipment>) {
        consignationEquipmentDAO.insert(list)
    }
}
