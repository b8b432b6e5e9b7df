/*
 * Implements ReceiveOrderPartSource by passing each call to ReceiveOrderPartDAO, with deletes
 * available for one part, for one receipt code or for the whole table. The companion object holds
 * the one repository handed out by getInstance.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.ReceiveOrderPartDAO
import com.brirelor.controls.db.emat.entities.ReceiveOrderPart
import com.brirelor.controls.db.emat.source.ReceiveOrderPartSource

class ReceiveOrderPartRepository(private val receiveOrderPartDAO: ReceiveOrderPartDAO): ReceiveOrderPartSource {

    companion object {
        var mInstance: ReceiveOrderPartRepository? = null
        /**
         * The first call fixes which DAO the shared repository uses; any later DAO argument has no
         * effect.
         */
        fun getInstance(receiveOrderPartDAO: ReceiveOrderPartDAO): ReceiveOrderPartRepository{
            if (mInstance == null) {
                mInstance = ReceiveOrderPartRepository(receiveOrderPartDAO)
            }
            return mInstance!!
        }
    }

    override fun deleteByReceiptCode(receiptCode: String) {
        // Takes a receipt code rather than an entity, unlike delete below. Which rows match that
        // code is decided by the DAO query.
        receiveOrderPartDAO.deleteByReceiptCode(receiptCode)
    }

    override fun delete(receiveOrderPart: ReceiveOrderPart) {
        receiveOrderPartDAO.delete(receiveOrderPart)
    }

    override fun getAll(poReceiptCode: String): List<ReceiveOrderPart> {
        // The receipt code is handed over as given, with no empty-string fallback to the
        // unfiltered getAll.
        return receiveOrderPartDAO.getAll(poReceiptCode)
    }

    override fun getAll(): List<ReceiveOrderPart> {
        return receiveOrderPartDAO.getAll()
    }

    override fun deleteAll() {
        receiveOrderPartDAO.deleteAll()
    }

    override fun insert(receiveOrderPart: ReceiveOrderPart) {
        receiveOrderPartDAO.insert(receiveOrderPart)
    }
}
