/*
 * Exposes a ProjectDAO through the ProjectSource interface, passing each call straight to the DAO,
 * with one instance held in the companion object and reused by getInstance.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.ProjectDAO
import com.brirelor.controls.db.emat.entities.Project
import com.brirelor.controls.db.emat.source.ProjectSource

class ProjectRepository(private val projectDAO: ProjectDAO): ProjectSource {

    companion object {
        var mInstance: ProjectRepository? = null
        /**
         * Only the first call builds the repository; the DAO argument of any later call is
         * ignored.
         */
        fun getInstance(projectDAO: ProjectDAO): ProjectRepository {
            if (mInstance == null) {
                mInstance = ProjectRepository(projectDAO)
            }
            return mInstance!!
        }
    }

    override fun getProject(projectCode: String): Project? {
        return projectDAO.getProject(projectCode)
    }

    override fun getAll(storeOrganization: String): List<Project> {
        // An empty storeOrganization means no filter and reads through the unfiltered DAO query;
        // any other value goes to the filtered overload.
        return if (storeOrganization.isEmpty()) {
            projectDAO.getAll()
        } else {
            projectDAO.getAll(storeOrganization)
        }
    }

    override fun deleteAll() {
        projectDAO.deleteAll()
    }

    override fun insert(project: Project) {
        projectDAO.insert(project)
    }
}
