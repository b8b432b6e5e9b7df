/*
 * Forwards material-list queries and writes to MaterialListDAO. A single list is looked up by its
 * code together with its store organization, and getAll uses the unscoped query when the store
 * organization is empty. getInstance keeps one shared instance, created the first time it is
 * called.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.MaterialListDAO
import com.brirelor.controls.db.emat.entities.MaterialList
import com.brirelor.controls.db.emat.source.MaterialListSource

class MaterialListRepository(private val materialListDAO: MaterialListDAO) : MaterialListSource {
    /**
     * Both values are passed to the DAO, so the same code under another store organization is a
     * separate lookup.
     */
    override fun get(code: String, storeOrganization: String): MaterialList? {
        return materialListDAO.get(code, storeOrganization)
    }

    // An empty store organization returns every material list
    override fun getAll(storeOrganization: String): List<MaterialList> {
        return if (storeOrganization.isEmpty()) {
            materialListDAO.getAll()
        }
        else {
            materialListDAO.getAll(storeOrganization)
        }
    }

    override fun deleteAll() {
        materialListDAO.deleteAll()
    }

    override fun insert(materialList: MaterialList) {
        materialListDAO.insert(materialList)
    }

    companion object {
        var mInstance: MaterialListRepository? = null

        fun getInstance(materialListDAO: MaterialListDAO) : MaterialListRepository {
            // Built once from the first DAO, and the arguments of later calls are ignored.
            if (mInstance == null) {
                mInstance = MaterialListRepository(materialListDAO)
            }
            return mInstance!!
        }
    }
}
