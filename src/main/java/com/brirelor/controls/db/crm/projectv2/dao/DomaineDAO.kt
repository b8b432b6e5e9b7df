/*
 * Room access for the domaines table: bulk insert, replacing existing keys, an observable read
 * sorted by DomaineName, and clearing.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.Domaine

@Dao
interface DomaineDAO {
    @Insert(onConflict = REPLACE)
    fun insert(items: List<Domaine>)

    /**
     * The LiveData emits again after each change to domaines, for example an insert or a clear.
     */
    @Query("SELECT * FROM domaines ORDER BY DomaineName")
    fun getDomaines(): LiveData<List<Domaine>>

    @Query("DELETE FROM domaines")
    fun clear()
}
