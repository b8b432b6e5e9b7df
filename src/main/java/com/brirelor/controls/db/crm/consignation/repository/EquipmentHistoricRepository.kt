/*
 * Sends equipment history reads, inserts and deletes to EquipmentHistoricDAO through one shared
 * instance held in the companion. Only the one-argument getAllByInstance adds logic, treating -1
 * as "no instance" and returning the whole table.
 */
package com.brirelor.controls.db.crm.consignation.repository

import com.brirelor.controls.db.crm.consignation.dao.EquipmentHistoricDAO
import com.brirelor.controls.db.crm.consignation.entity.EquipmentInstanceHistoric
import com.brirelor.controls.db.crm.consignation.source.EquipmentHistoricSource

class EquipmentHistoricRepository(private val equipmentHistoricDAO: EquipmentHistoricDAO) : EquipmentHistoricSource {

    companion object {
        var mInstance: EquipmentHistoricRepository? = null

        /**
         * The first DAO is kept for good, and later arguments have no effect.
         */
        fun getInstance(equipmentHistoricDAO: EquipmentHistoricDAO): EquipmentHistoricRepository {
            if (mInstance == null) {
                mInstance = EquipmentHistoricRepository(equipmentHistoricDAO)
            }
            return mInstance!!
        }
    }

    override fun delete() {
        equipmentHistoricDAO.delete()
    }

    /**
     * No -1 check is done here, so an instanceId of -1 goes to the DAO's query as it is.
     */
    override fun getAllByInstance(instanceId: Int, equipId: Int, ovourageId: Int): List<EquipmentInstanceHistoric> {
        return equipmentHistoricDAO.getAllByInstance(instanceId, equipId, ovourageId)
    }

    override fun getAllByOvourageAndText(responseText: String): List<EquipmentInstanceHistoric> {
        return equipmentHistoricDAO.getAllByOvourageAndText(responseText)
    }

    override fun deleteByEntity(ovourageId: Int) {
        equipmentHistoricDAO.deleteByEntity(ovourageId)
    }

    /**
     * -1 matches the default instanceId of EquipmentInstanceHistoric. For example,
     * getAllByInstance(-1) returns every row through getAll, while getAllByInstance(7) returns
     * only the rows the DAO finds for instance 7.
     */
    override fun getAllByInstance(instanceId: Int): List<EquipmentInstanceHistoric> {
        return if (instanceId != -1)
            equipmentHistoricDAO.getAllByInstance(instanceId)
        else
            getAll()
    }

    override fun getAll(): List<EquipmentInstanceHistoric> {
        return equipmentHistoricDAO.getAll()
    }

    override fun insert(list: List<EquipmentInstanceHistoric>) {
        equipmentHistoricDAO.insert(list)
    }
}
