/*
 * Forwards equipment lookups, inserts and deletes to EquipmentDAO, and getAll uses the unscoped
 * query when the store organization is empty. The companion's getInstance holds one shared
 * instance, created the first time it is called.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.EquipmentDAO
import com.brirelor.controls.db.emat.entities.Equipment
import com.brirelor.controls.db.emat.source.EquipmentSource

class EquipmentRepository(private val equipmentDAO: EquipmentDAO) : EquipmentSource {
    companion object {
        var mInstance: EquipmentRepository? = null

        fun getInstance(equipmentDAO: EquipmentDAO) : EquipmentRepository  {
            // Created once from the first DAO supplied, and any DAO passed on a later call is
            // ignored.
            if (mInstance == null) {
                mInstance = EquipmentRepository(equipmentDAO)
            }
            return mInstance!!
        }
    }

    /**
     * The nullable result comes straight from the DAO, so callers must handle an equipment code
     * that is not found.
     */
    override fun getEquipment(code: String): Equipment? {
        return equipmentDAO.getEquipment(code)
    }

    // An empty store organization returns every equipment
    override fun getAll(storeOrganization: String): List<Equipment> {
        return if (storeOrganization.isEmpty()) {
            equipmentDAO.getAll()
        }
        else {
            equipmentDAO.getAll(storeOrganization)
        }
    }

    override fun deleteAll() {
        equipmentDAO.deleteAll()
    }

    override fun insert(equipment: Equipment) {
        equipmentDAO.insert(equipment)
    }
}
