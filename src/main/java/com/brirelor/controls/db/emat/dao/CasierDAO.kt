/*
 * Room DAO for the emat_casier table that lists bin rows (all, or for one store), finds one by bin
 * code, inserts single rows and wipes the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.Casier

@Dao
interface CasierDAO {

    /**
     * GROUP BY bin_code returns one row per bin code, and SQLite fills the other columns from an
     * arbitrary row of that group.
     */
    @Query("SELECT * FROM emat_casier GROUP BY bin_code")
    fun getAll(): List<Casier>

    @Query("SELECT * FROM emat_casier WHERE store_code=:storeCode GROUP BY bin_code")
    fun getAll(storeCode: String): List<Casier>

    @Query("SELECT * FROM emat_casier WHERE bin_code=:binCode LIMIT 1")
    fun getCasier(binCode: String): Casier?

    @Insert
    fun insert(casier: Casier)

    @Query("DELETE FROM emat_casier")
    fun deleteAll()

}
