/*
 * Room DAO for profile_question_item that only writes: a list insert that replaces rows on key
 * conflict, and a delete of every row.
 */
package com.brirelor.controls.db.crm.profileV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.profileV2.entities.ProfileQuestionItem

@Dao
interface ProfileQuestionItemDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<ProfileQuestionItem>)

    @Query("DELETE FROM profile_question_item")
    fun delete()

}
