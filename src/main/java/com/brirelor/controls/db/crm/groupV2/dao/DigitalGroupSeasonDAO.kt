/*
 * Holds the season list in digital_group_season, which can be emptied, bulk-written and read in
 * full.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason

@Dao
interface DigitalGroupSeasonDAO {

    /**
     * Empties the table, so a list inserted afterwards leaves no earlier seasons behind. Insert
     * alone only replaces rows with conflicting keys.
     */
    @Query("DELETE FROM digital_group_season")
    fun delete()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list:List<DigitalGroupSeason>)

    @Query("SELECT * FROM digital_group_season")
    fun getSeasons():List<DigitalGroupSeason>
}
