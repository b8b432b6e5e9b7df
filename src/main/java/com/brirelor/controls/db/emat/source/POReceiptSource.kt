/*
 * Contract for POReceipt storage; getByOrder needs both a receipt code and an organization code
 * and may return null.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.POReceipt

interface POReceiptSource {
    fun insert(poReceipt: POReceipt)
    fun deleteAll()
    fun getAll(): List<POReceipt>
    fun getByOrder(poReciptCode : String, organizationCode : String): POReceipt?
}
