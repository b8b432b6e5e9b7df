/*
 * Room access for the admins table: bulk insert, replacing existing keys, an observable sorted
 * read, and clearing.
 */
package com.brirelor.controls.db.crm.projectv2.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.projectv2.entities.AdminBack

@Dao
interface AdminBackDAO {
    @Insert(onConflict = REPLACE)
    fun insert(items: List<AdminBack>)

    /**
     * Room re-runs this query and emits a new list whenever the admins table changes, for example
     * after insert or clear.
     */
    @Query("SELECT * FROM admins ORDER BY AnnuaireName")
    fun getAdmins(): LiveData<List<AdminBack>>

    @Query("DELETE FROM admins")
    fun clear()
}
