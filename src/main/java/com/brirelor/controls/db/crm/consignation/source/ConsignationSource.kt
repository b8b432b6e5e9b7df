/*
 * Declares storage for consignations: a single insert returning a Long, a bulk insert taking a
 * nullable list, and lookups by generated or response id. It also filters by ovourageId with a
 * status either matched or excluded, and offers update and two deletion scopes.
 */
package com.brirelor.controls.db.crm.consignation.source

import com.brirelor.controls.db.crm.consignation.entity.Consignation

interface ConsignationSource {
    fun insert(consignation: Consignation): Long
    fun insert(list: List<Consignation>?)
    fun getConsignation(generateId: Int): Consignation?
    fun getConsignationByResponseId(responseId: Int): Consignation?
    fun getAll(): List<Consignation>
    fun getAllByStatusAndOvourage(ovourageId: Int, status: Int): List<Consignation>
    fun getAllByDiffrentStatusAndOvourage(ovourageId: Int, status: Int): List<Consignation>
    fun update(consignation: Consignation)
    fun deleteExceptStatus0()
    fun deleteAll()
}
