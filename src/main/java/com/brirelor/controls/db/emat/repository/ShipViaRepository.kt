/*
 * Adapts ShipViaDAO to ShipViaSource, forwarding each call, and reuses one instance stored in the
 * companion object.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.ShipViaDAO
import com.brirelor.controls.db.emat.entities.ShipVia
import com.brirelor.controls.db.emat.source.ShipViaSource

class ShipViaRepository(val shipViaDAO: ShipViaDAO): ShipViaSource {

    companion object {
        var mInstance: ShipViaRepository? = null
        fun getInstance(shipViaDAO: ShipViaDAO): ShipViaRepository {
            if (mInstance == null) {
                mInstance = ShipViaRepository(shipViaDAO)
            }
            return mInstance!!
        }
    }
    /**
     * Delegates to getExpeditionMode on the DAO under a different name. The result is null when
     * the DAO returns no ShipVia for mode.
     */
    override fun getExpedition(mode: String): ShipVia? {
        return shipViaDAO.getExpeditionMode(mode)
    }

    override fun getAll(): List<ShipVia> {
        return shipViaDAO.getAll()
    }

    override fun deleteAll() {
        shipViaDAO.deleteAll()
    }

    override fun insert(shipVia: ShipVia) {
        shipViaDAO.insert(shipVia)
    }
}
