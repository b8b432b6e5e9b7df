/*
 * Room access for the crm_services table: bulk insert, replacing existing keys, an observable read
 * sorted by ServiceName, and clearing.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.CRMService

@Dao
interface CrmServiceDAO {
    @Insert(onConflict = REPLACE)
    fun insert(items: List<CRMService>)

    /**
     * Room re-runs this query and pushes the new list to observers whenever crm_services changes.
     */
    @Query("SELECT * FROM crm_services ORDER BY ServiceName")
    fun getServices(): LiveData<List<CRMService>>

    @Query("DELETE FROM crm_services")
    fun clear()
}
