/*
 * Room DAO that exposes all type_ouvrages rows as TypeWithOuvrages, sorted by type name.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.atelier.roomdb.entities.TypeWithOuvrages

@Dao
interface TypeWithOuvragesDAO {
    /**
     * Reads the same table and ordering as WorkShopTypeOuvrageDAO.getTypes, mapped to a different
     * class.
     */
    @Query("SELECT * FROM type_ouvrages ORDER BY OuvrageTypeName")
    fun getTypeWithOuvrages(): LiveData<List<TypeWithOuvrages>>

}
