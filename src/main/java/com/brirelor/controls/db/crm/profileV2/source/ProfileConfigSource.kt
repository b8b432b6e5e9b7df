/*
 * Declares ProfileConfig storage where inserts take a list but getConfig returns one nullable
 * config.
 */
package com.brirelor.controls.db.crm.profileV2.source

import com.brirelor.controls.db.crm.profileV2.entities.ProfileConfig

interface ProfileConfigSource {
    fun insert(list:List<ProfileConfig>?)

    fun getConfig():ProfileConfig?

    fun delete()
}
