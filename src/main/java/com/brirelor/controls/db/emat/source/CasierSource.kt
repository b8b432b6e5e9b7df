/*
 * Contract for storing Casier rows, listing them per store code and finding one by bin code, or
 * null.
 */
package com.brirelor.controls.db.emat.source

import com.brirelor.controls.db.emat.entities.Casier

interface CasierSource {
    fun insert(casier: Casier)
    fun deleteAll()
    fun getAll(storeCode : String): List<Casier>
    fun getCasier(binCode : String): Casier?
}
