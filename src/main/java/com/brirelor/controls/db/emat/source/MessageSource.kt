/*
 * Contract for Message storage with per-row delete as well as clear-all, listing by entity and
 * code, and a nullable record id looked up per entity.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Message

interface MessageSource {
    fun insert(message: Message)
    fun deleteAll()
    fun getAll(entity : String, code : String): List<Message>
    fun delete(message : Message)
    fun getRecordId(entity : String) : String?
}
