/*
 * Contract for ReceiveOrganization storage offering only insert, clear-all and an unfiltered list.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.ReceiveOrganization

interface ReceiveOrganizationSource {
    fun insert(organization: ReceiveOrganization)
    fun deleteAll()
    fun getAll(): List<ReceiveOrganization>
}
