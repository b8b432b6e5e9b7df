/*
 * Passes ReceiveOrganization reads, inserts and the bulk delete through to ReceiveOrganizationDAO
 * for the ReceiveOrganizationSource interface. getInstance keeps a single repository in the
 * companion object, created with the DAO of the first call.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.ReceiveOrganizationDAO
import com.brirelor.controls.db.emat.entities.ReceiveOrganization
import com.brirelor.controls.db.emat.source.ReceiveOrganizationSource

class ReceiveOrganizationRepository(private val receiveOrganizationDAO: ReceiveOrganizationDAO):
    ReceiveOrganizationSource {
    companion object{
        var mInstance: ReceiveOrganizationRepository? = null
        /**
         * After the first call the organizationDAO argument has no effect.
         */
        fun getInstance(organizationDAO: ReceiveOrganizationDAO): ReceiveOrganizationRepository{
            if (mInstance == null) {
                mInstance = ReceiveOrganizationRepository(organizationDAO)
            }
            return mInstance!!
        }
    }

    override fun getAll(): List<ReceiveOrganization> {
        return receiveOrganizationDAO.getAll()
    }

    override fun deleteAll() {
        receiveOrganizationDAO.deleteAll()
    }

    override fun insert(organization: ReceiveOrganization) {
        receiveOrganizationDAO.insert(organization)
    }

}
