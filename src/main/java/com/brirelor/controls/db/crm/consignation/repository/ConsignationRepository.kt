/*
 * Wraps ConsignationDAO and sends every read, update, insert and delete to it, sharing one
 * instance through the companion getInstance. Its only logic of its own is the null guard in the
 * list insert.
 */
package com.brirelor.controls.db.crm.consignation.repository

import com.brirelor.controls.db.crm.consignation.dao.ConsignationDAO
import com.brirelor.controls.db.crm.consignation.entity.Consignation
import com.brirelor.controls.db.crm.consignation.source.ConsignationSource

class ConsignationRepository(private val consignationDAO: ConsignationDAO) : ConsignationSource {

    companion object {
        var mInstance: ConsignationRepository? = null

        /**
         * The stored instance keeps the DAO from the first call, and any DAO passed later is
         * ignored.
         */
        fun getInstance(consignationDAO: ConsignationDAO): ConsignationRepository {
            if (mInstance == null) {
                mInstance = ConsignationRepository(consignationDAO)
            }
            return mInstance!!
        }
    }

    /**
     * The partner of getAllByStatusAndOvourage below: both take the same ovourage and status
     * arguments and differ only in which DAO query they call.
     */
    override fun getAllByDiffrentStatusAndOvourage(ovourageId: Int, status: Int): List<Consignation> {
        return consignationDAO.getAllByDiffrentStatusAndOvourage(ovourageId, status)
    }

    /**
     * Unlike deleteAll, this leaves some rows in place; which ones depends wholly on the DAO's
     * query.
     */
    override fun deleteExceptStatus0() {
        consignationDAO.deleteExceptStatus0()
    }

    override fun deleteAll() {
        consignationDAO.deleteAll()
    }

    /**
     * Both lookups can return null: this one searches by the server response id, getConsignation
     * by the local generated key.
     */
    override fun getConsignationByResponseId(responseId: Int): Consignation? {
        return consignationDAO.getConsignationByResponseId(responseId)
    }

    override fun getConsignation(generateId: Int): Consignation? {
        return consignationDAO.getConsignation(generateId)
    }

    override fun update(consignation: Consignation) {
        consignationDAO.update(consignation)
    }

    override fun getAllByStatusAndOvourage(ovourageId: Int, status: Int): List<Consignation> {
        return consignationDAO.getAllByStatusAndOvourage(ovourageId, status)
    }

    /**
     * Returns the Long from the DAO unchanged, so callers get whatever the DAO's insert reports
     * for the new row.
     */
    override fun insert(consignation: Consignation): Long {
        return consignationDAO.insert(consignation)
    }


    override fun getAll(): List<Consignation> {
        return consignationDAO.getAll()
    }

    /**
     * A null list is dropped quietly with no DAO call, while an empty list is still passed on to
     * the DAO.
     */
    override fun insert(list: List<Consignation>?) {
        if (list != null)
            consignationDAO.insert(list)
    }
}
