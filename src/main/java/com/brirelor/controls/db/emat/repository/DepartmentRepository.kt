/*
 * Forwards department reads and writes to DepartmentDAO and offers getAllDepartment in two forms,
 * one scoped to a store organization and one unscoped. getInstance keeps one shared instance.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.DepartmentDAO
import com.brirelor.controls.db.emat.entities.Department
import com.brirelor.controls.db.emat.source.DepartmentSource

class DepartmentRepository(private val departmentDAO: DepartmentDAO) : DepartmentSource {
    override fun getDepartment(code: String): Department? {
        return departmentDAO.getDepartment(code)
    }

    /**
     * Unlike the other repositories, this does not switch to the unscoped query when
     * storeOrganization is empty. The string goes to the DAO unchanged.
     */
    override fun getAllDepartment(storeOrganization: String): List<Department> {
        return departmentDAO.getAllDepartment(storeOrganization)
    }

    override fun getAllDepartment(): List<Department> {
        return departmentDAO.getAllDepartment()
    }

    override fun deleteAllDepartment() {
        departmentDAO.deleteAllDepartment()
    }

    override fun insertDepartment(department: Department) {
        departmentDAO.insertDepartment(department)
    }

    companion object {
        var mInstance: DepartmentRepository? = null

        fun getInstance(departmentDAO: DepartmentDAO) : DepartmentRepository {
            // Only the first call's DAO is used, and later calls get the existing instance.
            if (mInstance == null) {
                mInstance = DepartmentRepository(departmentDAO)
            }
            return mInstance!!
        }
    }
}
