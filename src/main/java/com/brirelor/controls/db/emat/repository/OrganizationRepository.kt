/*
 * Forwards organization reads, inserts and deletes to the DAO with no logic of its own, and offers
 * both a single insert and a list insert. getInstance creates the repository once and keeps
 * returning it, so the DAO given on the first call is the one used from then on.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.OrganizationDAO
import com.brirelor.controls.db.emat.entities.Organization
import com.brirelor.controls.db.emat.source.OrganizationSource

class OrganizationRepository(private val organizationDAO: OrganizationDAO) :  OrganizationSource {
    override fun insertOrganization(organization: Organization) {
        organizationDAO.insertOrganization(organization)
    }

    override fun deleteAllOrganization() {
        organizationDAO.deleteAllOrganization()
    }

    override fun getAllOrganization(): List<Organization> {
        return organizationDAO.getAllOrganization()
    }

    /**
     * The nullable result comes straight from the DAO, so callers must handle a missing
     * organization.
     */
    override fun getOrganization(entity: String): Organization? {
        return organizationDAO.getOrganization(entity)
    }

    override fun insert(organizations: List<Organization>) {
        organizationDAO.insert(organizations)
    }


    companion object {

        var mInstance: OrganizationRepository? = null

        fun getInstance(organizationDAO: OrganizationDAO): OrganizationRepository {
            if (mInstance == null) {
                mInstance = OrganizationRepository(organizationDAO)
            }
            return mInstance!!
        }
    }
}
