/*
 * Room DAO for emat_project that lists projects overall or per store organization, looks one up by
 * code, inserts single rows and clears the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.Project

@Dao
interface ProjectDAO {

    @Query("SELECT * FROM emat_project")
    fun getAll(): List<Project>

    /**
     * Returns one row per code for the organization; the unfiltered getAll does not group, so it
     * can return repeated codes.
     */
    @Query("SELECT * FROM emat_project WHERE store_organization=:storeOrganization GROUP BY code")
    fun getAll(storeOrganization: String): List<Project>

    /**
     * Matches on code alone, across all organizations; the result is null when no row has the
     * code.
     */
    @Query("SELECT * FROM emat_project WHERE code=:projectCode LIMIT 1")
    fun getProject(projectCode: String): Project?

    @Insert
    fun insert(project: Project)

    @Query("DELETE FROM emat_project")
    fun deleteAll()

}
