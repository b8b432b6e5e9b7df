/*
 * Room DAO that replace-inserts, wipes and reads contact_ext_type rows, either by type id or by
 * the add flag.
 */
package com.brirelor.controls.db.crm.profileV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType

@Dao
interface ContactExtTypeDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<ContactExtType>)

    @Query("SELECT * FROM contact_ext_type WHERE ContactTypeId=:contactTypeId LIMIT 1")
    fun get(contactTypeId: Int): ContactExtType?

    @Query("DELETE FROM contact_ext_type")
    fun delete()

    /**
     * Room stores the Boolean flag as 1 or 0, so rows holding false or NULL are left out.
     */
    @Query("SELECT * FROM contact_ext_type WHERE ContactTypeIsAdd=1")
    fun getAll(): List<ContactExtType>

}
