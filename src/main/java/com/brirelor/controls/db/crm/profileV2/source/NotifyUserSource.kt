/*
 * Declares storage for NotifyUser records: list or single insert, reading the notify list, and
 * clearing.
 */
package com.brirelor.controls.db.crm.profileV2.source

import com.brirelor.controls.db.crm.profileV2.entities.NotifyUser

interface NotifyUserSource {
    fun insert(list:List<NotifyUser>?)

    fun insert(notifyUser:NotifyUser)

    fun getNotifyList():List<NotifyUser>

    fun delete()
}
