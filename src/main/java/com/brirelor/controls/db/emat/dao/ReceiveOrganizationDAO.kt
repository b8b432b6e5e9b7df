/*
 * Room DAO for emat_receive_organization offering a filtered listing, single inserts and a full
 * delete.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.ReceiveOrganization

@Dao
interface ReceiveOrganizationDAO {

    /**
     * Entities containing '-', such as 'A-1', are left out; unlike the user-organization listing,
     * entries containing '*' are kept.
     */
    @Query("SELECT * FROM emat_receive_organization WHERE entity NOT LIKE '%-%'")
    fun getAll(): List<ReceiveOrganization>

    @Insert
    fun insert(organization: ReceiveOrganization)

    @Query("DELETE FROM emat_receive_organization")
    fun deleteAll()

}
