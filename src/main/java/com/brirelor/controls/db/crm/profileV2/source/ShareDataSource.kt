/*
 * Declares storage for ShareData records with list or single insert, a full read, and a delete
 * taking no arguments.
 */
package com.brirelor.controls.db.crm.profileV2.source

import android.arch.persistence.room.Dao
import com.brirelor.controls.db.crm.profileV2.entities.ShareData

@Dao
interface ShareDataSource{
    fun insert(list:List<ShareData>?)

    fun insert(shareData:ShareData)

    fun getAll():List<ShareData>

    fun delete()
}
