/*
 * Room DAO for the contact_ext table: insert one row or a list, replacing on conflict; clear the
 * table or delete one row; count distinct contact types; list the rows sorted by type id.
 */
package com.brirelor.controls.db.crm.profileV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.profileV2.entities.ContactExt

@Dao
interface ContactExtDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<ContactExt>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contactExt: ContactExt)

    /**
     * COUNT(DISTINCT) skips NULL type ids, so rows with types 1, 1, 2 and null give 2.
     */
    @Query("SELECT COUNT(DISTINCT ContactTypeId) FROM contact_ext")
    fun countType(): Int?

    @Query("DELETE FROM contact_ext")
    fun delete()

    @Delete
    fun delete(contactExt: ContactExt)

    @Query("SELECT * FROM contact_ext ORDER BY ContactTypeId ASC")
    fun getAll(): List<ContactExt>

}
