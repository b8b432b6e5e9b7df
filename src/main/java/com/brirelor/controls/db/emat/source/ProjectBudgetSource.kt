/*
 * Contract for ProjectBudget storage in which both list queries are scoped to a store
 * organization. getAllByProject also accepts a null project code.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.ProjectBudget

interface ProjectBudgetSource {
    fun insert(project: ProjectBudget)
    fun deleteAll()
    fun getAll(storeOrganization : String) : List<ProjectBudget>
    fun getAllByProject(project: String?, storeOrganization: String) : List<ProjectBudget>
}
