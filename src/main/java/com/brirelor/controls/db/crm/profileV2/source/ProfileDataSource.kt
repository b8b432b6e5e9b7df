/*
 * Declares ProfileData storage: list insert, one nullable read through getData, and clearing.
 */
package com.brirelor.controls.db.crm.profileV2.source

import com.brirelor.controls.db.crm.profileV2.entities.ProfileData

interface ProfileDataSource {
    fun insert(list:List<ProfileData>?)

    fun getData():ProfileData?

    fun delete()
}
