/*
 * Room DAO for emat_shipvia that lists every shipping-mode row, finds one by its mode value,
 * inserts rows and clears the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.ShipVia

@Dao
interface ShipViaDAO {

    @Query("SELECT * FROM emat_shipvia")
    fun getAll(): List<ShipVia>

    /**
     * There is no LIMIT, so if several rows share the mode Room maps only the first; no match
     * gives null.
     */
    @Query("SELECT * FROM emat_shipvia WHERE mode=:mode")
    fun getExpeditionMode(mode: String): ShipVia?

    @Insert
    fun insert(shipVia: ShipVia)

    @Query("DELETE FROM emat_shipvia")
    fun deleteAll()
}
