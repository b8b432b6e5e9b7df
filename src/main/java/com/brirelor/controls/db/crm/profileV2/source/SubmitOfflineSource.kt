/*
 * Declares storage for SubmitOffline records: single insert, full read, a nullable lookup by id
 * and section together, and deleteAll.
 */
package com.brirelor.controls.db.crm.profileV2.source

import com.brirelor.controls.db.crm.profileV2.entities.SubmitOffline

interface SubmitOfflineSource {
    fun insert(submitOffline: SubmitOffline)

    fun getAll(): List<SubmitOffline>

    fun get(id: String, section: String): SubmitOffline?

    fun deleteAll()

}
