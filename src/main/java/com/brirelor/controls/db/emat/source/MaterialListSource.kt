/*
 * Contract for MaterialList storage in which both the single lookup and the full list take a store
 * organization. The lookup may return null.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.MaterialList

interface MaterialListSource {
    fun insert(materialList: MaterialList)
    fun deleteAll()
    fun get(code : String, storeOrganization: String): MaterialList?
    fun getAll(storeOrganization: String) : List<MaterialList>
}
