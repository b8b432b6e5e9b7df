/*
 * Forwards ReceiveOrder reads and writes to ReceiveOrderDAO for ReceiveOrderSource, reusing one
 * instance stored in the companion object. Its only logic is in getAllByFilter, which turns the
 * raw filter strings into wildcard patterns before querying.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.ReceiveOrderDAO
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.controls.db.emat.source.ReceiveOrderSource

class ReceiveOrderRepository(private val receiveOrderDAO: ReceiveOrderDAO): ReceiveOrderSource {

    companion object {
        var mInstance: ReceiveOrderRepository? = null
        fun getInstance(receiveOrderDAO: ReceiveOrderDAO): ReceiveOrderRepository{
            if (mInstance == null) {
                mInstance = ReceiveOrderRepository(receiveOrderDAO)
            }
            return mInstance!!
        }
    }

    override fun getAll(): List<ReceiveOrder> {
        return receiveOrderDAO.getAll()
    }

    override fun getAllByFilter(
        status: String,
        receiptCode: String
    ): List<ReceiveOrder> {
        // Each value is wrapped as "%value%". With status "OPEN" and receiptCode "", the call
        // becomes getAllExceptStatus("%OPEN%"). With receiptCode "12", it becomes
        // getAllExceptStatusByCode("%OPEN%", "%12%"). An empty status still yields "%%".
        return if (receiptCode.isEmpty()) {
            receiveOrderDAO.getAllExceptStatus("%$status%")
        } else {
            receiveOrderDAO.getAllExceptStatusByCode("%$status%","%$receiptCode%")
        }
    }

    override fun deleteAll() {
        receiveOrderDAO.deleteAll()
    }

    override fun insert(receiveOrder: ReceiveOrder) {
        receiveOrderDAO.insert(receiveOrder)
    }
}
