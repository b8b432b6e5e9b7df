/*
 * Wraps a ProjectBudgetDAO as a ProjectBudgetSource, handing each call to the DAO and choosing
 * between its filtered and unfiltered queries. One shared repository is kept in the companion
 * object. getAllByProject falls back to getAll, which itself picks the store-filtered or full
 * query, so an empty filter widens the result instead of narrowing it.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.ProjectBudgetDAO
import com.brirelor.controls.db.emat.entities.ProjectBudget
import com.brirelor.controls.db.emat.source.ProjectBudgetSource

class ProjectBudgetRepository(private val projectBudgetDAO: ProjectBudgetDAO): ProjectBudgetSource {

    companion object {
        var mInstance: ProjectBudgetRepository? = null
        /**
         * Builds the repository only on the first call; later calls return that same instance and
         * ignore the DAO passed in.
         */
        fun getInstance(projectDAO: ProjectBudgetDAO): ProjectBudgetRepository {
            if (mInstance == null) {
                mInstance = ProjectBudgetRepository(projectDAO)
            }
            return mInstance!!
        }
    }

    override fun getAllByProject(project: String?, storeOrganization: String): List<ProjectBudget> {
        // A null or empty project drops the project filter and filters by storeOrganization
        // instead, so (null, "") ends at projectBudgetDAO.getAll(). A non-empty project ignores
        // storeOrganization.
        return if (project.isNullOrEmpty()) {
            getAll(storeOrganization)
        } else {
            projectBudgetDAO.getAllByProject(project)
        }
    }

    override fun getAll(storeOrganization: String): List<ProjectBudget> {
        return if (storeOrganization.isEmpty()) {
            projectBudgetDAO.getAll()
        } else {
            projectBudgetDAO.getAll(storeOrganization)
        }
    }

    override fun deleteAll() {
        projectBudgetDAO.deleteAll()
    }

    override fun insert(project: ProjectBudget) {
        projectBudgetDAO.insert(project)
    }
}
