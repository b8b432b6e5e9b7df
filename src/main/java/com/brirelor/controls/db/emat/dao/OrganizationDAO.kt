/*
 * Room DAO for emat_user_organization with a filtered listing, an exact lookup by entity, list or
 * single inserts and a full delete.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.Organization

@Dao
interface OrganizationDAO {

    /**
     * Skips any entity containing '-' or '*', so 'ORG1' is listed while 'ORG1-A' and '*' are not;
     * getOrganization below still finds those by exact value.
     */
    @Query("SELECT * FROM emat_user_organization WHERE (entity NOT LIKE '%-%') AND (entity NOT LIKE '%*%')")
    fun getAllOrganization(): List<Organization>

    @Query("SELECT * FROM emat_user_organization WHERE entity=:entity LIMIT 1")
    fun getOrganization(entity: String): Organization?

    @Insert
    fun insert(organization: List<Organization>)

    @Insert
    fun insertOrganization(organization: Organization)

    @Query("DELETE FROM emat_user_organization")
    fun deleteAllOrganization()

}
