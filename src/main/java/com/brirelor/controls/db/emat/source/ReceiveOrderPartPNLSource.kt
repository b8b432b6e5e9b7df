/*
 * Contract for ReceiveOrderPartPNL storage with insert and clear-all; getAll is overloaded as an
 * unfiltered list or a list per PO receipt code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL

interface ReceiveOrderPartPNLSource {
    fun insert(receiveOrderPart: ReceiveOrderPartPNL)
    fun deleteAll()
    fun getAll(): List<ReceiveOrderPartPNL>
    fun getAll(poReceiptCode : String): List<ReceiveOrderPartPNL>
}
