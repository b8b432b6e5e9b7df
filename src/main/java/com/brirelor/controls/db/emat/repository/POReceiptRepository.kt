/*
 * Delegates each POReceipt operation to the DAO unchanged: lookup by receipt code plus
 * organization code, insert, full list and full delete. getInstance hands out a lazily created
 * shared instance, and only the first DAO passed there is used.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.POReceiptDAO
import com.brirelor.controls.db.emat.entities.POReceipt
import com.brirelor.controls.db.emat.source.POReceiptSource

class POReceiptRepository(private val poReceiptDAO: POReceiptDAO):
    POReceiptSource{
    /**
     * A null result from the DAO is passed through unchanged.
     */
    override fun getByOrder(poReciptCode: String, organizationCode: String): POReceipt? {
        return poReceiptDAO.getByOrder(poReciptCode, organizationCode)
    }

    override fun insert(poReceipt: POReceipt) {
        poReceiptDAO.insert(poReceipt)
    }

    override fun deleteAll() {
        poReceiptDAO.deleteAll()
    }

    override fun getAll(): List<POReceipt> {
        return poReceiptDAO.getAll()
    }

    companion object {

        var mInstance: POReceiptRepository? = null

        fun getInstance(poReceiptDAO: POReceiptDAO): POReceiptRepository {
            if (mInstance == null) {
                mInstance = POReceiptRepository(
                    poReceiptDAO
                )
            }
            return mInstance!!
        }
    }
}
