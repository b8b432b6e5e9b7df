/*
 * Forwards ReceiveOrderPartPNL reads, inserts and the bulk delete to ReceiveOrderPartPNLDAO for
 * the ReceiveOrderPartPNLSource interface. A single repository is cached in the companion object.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.ReceiveOrderPartPNLDAO
import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL
import com.brirelor.controls.db.emat.source.ReceiveOrderPartPNLSource

class ReceiveOrderPartPNLRepository(private val receiveOrderPartPNLDAO: ReceiveOrderPartPNLDAO): ReceiveOrderPartPNLSource {

    companion object {
        var mInstance: ReceiveOrderPartPNLRepository? = null
        /**
         * Returns the cached repository, building it with the given DAO only when none exists yet.
         */
        fun getInstance(receiveOrderPartPNLDAO: ReceiveOrderPartPNLDAO): ReceiveOrderPartPNLRepository{
            if (mInstance == null) {
                mInstance = ReceiveOrderPartPNLRepository(receiveOrderPartPNLDAO)
            }
            return mInstance!!
        }
    }

    override fun getAll(poReceiptCode: String): List<ReceiveOrderPartPNL> {
        // Reads rows for one poReceiptCode, while the no-argument overload below reads all of
        // them. Both pass their input to the DAO unchanged.
        return receiveOrderPartPNLDAO.getAll(poReceiptCode)
    }

    override fun getAll(): List<ReceiveOrderPartPNL> {
        return receiveOrderPartPNLDAO.getAll()
    }

    override fun deleteAll() {
        receiveOrderPartPNLDAO.deleteAll()
    }

    override fun insert(receiveOrderPart: ReceiveOrderPartPNL) {
        receiveOrderPartPNLDAO.insert(receiveOrderPart)
    }
}
