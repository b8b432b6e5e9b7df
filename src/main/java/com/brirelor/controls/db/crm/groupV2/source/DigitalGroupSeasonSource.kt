/*
 * Keeps seasons in digital_groups_seasons: a list upsert that replaces rows with existing keys,
 * all rows ordered by ID, and a query that empties the table.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason

interface DigitalGroupSeasonSource {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupSeason>?)

    @Query("SELECT * FROM digital_groups_seasons " +
            "ORDER BY ID")
    fun getSeasons(): List<DigitalGroupSeason>

    @Query("DELETE FROM digital_groups_seasons")
    fun delete()
}
