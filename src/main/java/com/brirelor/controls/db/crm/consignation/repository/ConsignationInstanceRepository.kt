/*
 * Wraps ConsignationInstanceDAO and sends every call straight to it, so all filtering happens in
 * the DAO's queries. The companion keeps one repository built from the first DAO it is given.
 */
package com.brirelor.controls.db.crm.consignation.repository

import com.brirelor.controls.db.crm.consignation.dao.ConsignationInstanceDAO
import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance
import com.brirelor.controls.db.crm.consignation.source.ConsignationInstanceSource

class ConsignationInstanceRepository(private val consignationInstanceDAO: ConsignationInstanceDAO) :
    ConsignationInstanceSource {

    companion object {
        var mInstance: ConsignationInstanceRepository? = null

        /**
         * The first DAO is kept for good, and later arguments have no effect. This is a different
         * method from the member getInstance(instanceId) below, which returns one row instead of
         * the repository.
         */
        fun getInstance(consignationInstanceDAO: ConsignationInstanceDAO): ConsignationInstanceRepository {
            if (mInstance == null) {
                mInstance = ConsignationInstanceRepository(consignationInstanceDAO)
            }
            return mInstance!!
        }
    }

    /**
     * Returns null when the DAO finds no instance with that id, so callers must handle the missing
     * case.
     */
    override fun getInstance(instanceId: Int): ConsignationsInstance? {
        return consignationInstanceDAO.getInstance(instanceId)
    }

    override fun delete() {
        consignationInstanceDAO.delete()
    }

    override fun getAllByQItemId(equipQItemId: Int): List<ConsignationsInstance> {
        return consignationInstanceDAO.getAllByQItemId(equipQItemId)
    }

    /**
     * Returns plain strings rather than entities, exactly as the DAO's query gives them for that
     * ouvrage.
     */
    override fun getEquips(ovourageId: Int): List<String> {
        return consignationInstanceDAO.getEquips(ovourageId)
    }

    override fun getAllByEntity(ovourageId: Int): List<ConsignationsInstance> {
        return consignationInstanceDAO.getAllByEntity(ovourageId)
    }

    override fun getAll(): List<ConsignationsInstance> {
        return consignationInstanceDAO.getAll()
    }

    override fun insert(list: List<ConsignationsInstance>) {
        consignationInstanceDAO.insert(list)
    }
}
