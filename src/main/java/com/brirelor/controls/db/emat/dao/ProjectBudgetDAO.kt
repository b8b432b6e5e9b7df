/*
 * Room DAO over emat_project_budget that lists budgets overall, per store organization or per
 * project, inserts single rows and deletes every row.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.ProjectBudget

@Dao
interface ProjectBudgetDAO {

    @Query("SELECT * FROM emat_project_budget")
    fun getAll(): List<ProjectBudget>

    /**
     * Filters on the store_otganization column; GROUP BY budget keeps one row per budget value,
     * with the other columns taken from an arbitrary row of that group.
     */
    @Query("SELECT * FROM emat_project_budget WHERE store_otganization=:storeOrganization GROUP BY budget")
    fun getAll(storeOrganization: String): List<ProjectBudget>

    /**
     * Uses the same per-budget grouping, but filters by project instead of organization.
     */
    @Query("SELECT * FROM emat_project_budget WHERE project=:project GROUP BY budget")
    fun getAllByProject(project: String): List<ProjectBudget>

    @Insert
    fun insert(project: ProjectBudget)

    @Query("DELETE FROM emat_project_budget")
    fun deleteAll()

}
