/*
 * Contract for Department storage in which getAllDepartment is overloaded: with no argument it
 * lists every department, and a store organization argument narrows the list. getDepartment may
 * return null.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Department

interface DepartmentSource {
    fun insertDepartment(department: Department)
    fun deleteAllDepartment()
    fun getDepartment(code : String): Department?
    fun getAllDepartment() : List<Department>
    fun getAllDepartment(storeOrganization : String) : List<Department>
}
