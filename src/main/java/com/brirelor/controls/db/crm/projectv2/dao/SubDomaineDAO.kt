/*
 * Room access for the subdomaines table: bulk insert, replacing existing keys, an observable read
 * sorted by SousDomaineName, and clearing.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.SubDomaine

@Dao
interface SubDomaineDAO {
    @Insert(onConflict = REPLACE)
    fun insert(items: List<SubDomaine>)

    /**
     * Room re-runs this query and emits a new list to observers whenever subdomaines changes.
     */
    @Query("SELECT * FROM subdomaines ORDER BY SousDomaineName")
    fun getSubDomaines(): LiveData<List<SubDomaine>>

    @Query("DELETE FROM subdomaines")
    fun clear()
}
