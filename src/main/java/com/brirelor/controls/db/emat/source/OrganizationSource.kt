/*
 * Contract for Organization storage with both single-row insertOrganization and a list insert,
 * plus clear-all, listing and a nullable lookup keyed by an entity string.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Organization

interface OrganizationSource {
    fun insertOrganization(organization: Organization)
    fun deleteAllOrganization()
    fun getOrganization(entity : String): Organization?
    fun getAllOrganization() : List<Organization>
    fun insert(organizations: List<Organization>)
}
