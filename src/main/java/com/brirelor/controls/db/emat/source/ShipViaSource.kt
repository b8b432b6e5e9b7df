/*
 * Contract for ShipVia storage: insert, clear-all, list all and a nullable getExpedition lookup by
 * mode.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.ShipVia

interface ShipViaSource {
    fun insert(shipVia: ShipVia)
    fun deleteAll()
    fun getAll(): List<ShipVia>
    fun getExpedition(mode : String) : ShipVia?
}
