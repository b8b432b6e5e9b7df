/*
 * Room DAO for emat_material_list that lists rows (all, or one organization's), looks one up by
 * code within an organization, inserts single rows and clears the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.MaterialList

@Dao
interface MaterialListDAO {

    @Query("SELECT * FROM emat_material_list")
    fun getAll(): List<MaterialList>

    /**
     * Grouping keeps one row per code within the organization, while the unfiltered getAll above
     * can return repeated codes.
     */
    @Query("SELECT * FROM emat_material_list WHERE organization=:storeOrganization GROUP BY code")
    fun getAll(storeOrganization: String): List<MaterialList>

    /**
     * Both code and organization must match; the arguments come code first, then organization, the
     * reverse of the order in the SQL condition.
     */
    @Query("SELECT * FROM emat_material_list WHERE (organization=:storeOrganization AND code=:code) GROUP BY code LIMIT 1")
    fun get(code: String, storeOrganization: String): MaterialList?

    @Insert
    fun insert(materialList: MaterialList)

    @Query("DELETE FROM emat_material_list")
    fun deleteAll()

}
