/*
 * Declares storage for consignation instances: bulk insert, lookups keyed by instance id, by
 * equipQItemId or by ovourageId, a string list for an ovourageId, and deletion.
 */
package com.brirelor.controls.db.crm.consignation.source

import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance

interface ConsignationInstanceSource {
    fun insert(list: List<ConsignationsInstance>)
    fun getAll(): List<ConsignationsInstance>
    fun getAllByQItemId(equipQItemId: Int): List<ConsignationsInstance>
    fun getInstance(instanceId: Int): ConsignationsInstance?
    fun getEquips(ovourageId: Int): List<String>
    fun getAllByEntity(ovourageId: Int): List<ConsignationsInstance>
    fun delete()
}
