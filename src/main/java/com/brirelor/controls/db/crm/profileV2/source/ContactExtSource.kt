/*
 * Declares storage for ContactExt records: list or single insert, full read, single or full
 * delete, and a nullable type count.
 */
package com.brirelor.controls.db.crm.profileV2.source

import com.brirelor.controls.db.crm.profileV2.entities.ContactExt

interface ContactExtSource {
    fun insert(list:List<ContactExt>?)

    fun insert(Contact: ContactExt)

    fun getAll():List<ContactExt>

    fun delete(Contact: ContactExt)

    fun delete()

    fun countType():Int?
}
