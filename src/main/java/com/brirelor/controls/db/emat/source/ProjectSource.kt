/*
 * Contract for Project storage: a nullable lookup by project code and a list scoped to a store
 * organization.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Project

interface ProjectSource {
    fun insert(project: Project)
    fun deleteAll()
    fun getProject(projectCode: String): Project?
    fun getAll(storeOrganization : String) : List<Project>
}
