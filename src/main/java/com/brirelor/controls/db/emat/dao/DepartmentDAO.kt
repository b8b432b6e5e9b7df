/*
 * Room DAO for emat_department that lists departments (all, or those visible to one store
 * organization), fetches one by code, inserts single rows and deletes every row.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.Department

@Dao
interface DepartmentDAO {

    /**
     * A row matches when its organization equals the argument or contains '*' anywhere, so a row
     * whose organization is '*' is returned for every store; GROUP BY code then keeps one row per
     * code.
     */
    @Query("SELECT * FROM emat_department WHERE (organization=:storeOrganization OR organization LIKE '%*%') GROUP BY code")
    fun getAllDepartment(storeOrganization: String): List<Department>

    @Query("SELECT * FROM emat_department GROUP BY code")
    fun getAllDepartment(): List<Department>

    @Query("SELECT * FROM emat_department WHERE code=:code GROUP BY code LIMIT 1")
    fun getDepartment(code: String): Department?

    @Query("DELETE FROM emat_department")
    fun deleteAllDepartment()

    @Insert
    fun insertDepartment(department: Department)
}
