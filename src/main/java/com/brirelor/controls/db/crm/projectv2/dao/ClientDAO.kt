/*
 * Room access for the clients table: bulk insert, replacing existing keys, an observable read
 * sorted by ClientName, and clearing.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.Client

@Dao
interface ClientDAO {
    @Insert(onConflict = REPLACE)
    fun insert(items: List<Client>)

    /**
     * The LiveData emits again after each change to clients, so observers see inserts and clears
     * without querying again.
     */
    @Query("SELECT * FROM clients ORDER BY ClientName")
    fun getClients(): LiveData<List<Client>>

    @Query("DELETE FROM clients")
    fun clear()
}
