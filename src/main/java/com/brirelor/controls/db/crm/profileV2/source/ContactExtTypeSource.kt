/*
 * Declares storage for ContactExtType records: list insert, full read, a nullable lookup by
 * contactTypeId, and clearing all rows.
 */
package com.brirelor.controls.db.crm.profileV2.source

import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType

interface ContactExtTypeSource {
    fun insert(list:List<ContactExtType>?)

    fun getAll():List<ContactExtType>

    fun get(contactTypeId:Int):ContactExtType?

    fun delete()
}
