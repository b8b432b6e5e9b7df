/*
 * Room DAO that upserts NotifyUser rows, clears manage_notify_user and reads every row back
 * unordered.
 */
package com.brirelor.controls.db.crm.profileV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.profileV2.entities.NotifyUser

@Dao
interface NotifyUserDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notifyUser: NotifyUser)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notifyUser: List<NotifyUser>)

    @Query("DELETE FROM manage_notify_user")
    fun delete()

    @Query("SELECT * FROM manage_notify_user")
    fun getNotifyList(): List<NotifyUser>

}
