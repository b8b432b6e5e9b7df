/*
 * Contract for ReceiveOrderPart storage that removes rows three ways: singly, per receipt code or
 * all at once. Rows are listed either unfiltered or per PO receipt code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.ReceiveOrderPart

interface ReceiveOrderPartSource {
    fun insert(receiveOrderPart: ReceiveOrderPart)
    fun deleteByReceiptCode(receiptCode: String)
    fun deleteAll()
    fun getAll(): List<ReceiveOrderPart>
    fun getAll(poReceiptCode : String): List<ReceiveOrderPart>
    fun delete(receiveOrderPart: ReceiveOrderPart)
}
