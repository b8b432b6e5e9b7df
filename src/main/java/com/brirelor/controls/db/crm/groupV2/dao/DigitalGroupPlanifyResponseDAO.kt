/*
 * Manages responses to planifications in digital_group_planify_response. It covers new rows,
 * overwriting writes, an in-place change of PlanifId and title, reads of all responses or one
 * planification's, and the highest ResponseId.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse

@Dao
interface DigitalGroupPlanifyResponseDAO {

    /**
     * Uses Room's default ABORT strategy, so a key that already exists throws instead of being
     * replaced. The returned Long is the new row ID.
     */
    @Insert
    fun insert(response: DigitalGroupPlanifyResponse):Long

    /**
     * Writes the same kind of row as insert but overwrites an existing one with the same key, and
     * returns nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNew(response: DigitalGroupPlanifyResponse)

    /**
     * Rewrites only PlanifId and PlanifResponseTitle of the row with this ResponseId. An unknown
     * id changes nothing.
     */
    @Query("UPDATE digital_group_planify_response SET PlanifId=:planifyId,PlanifResponseTitle=:planifyTitle WHERE ResponseId=:responseId")
    fun update(responseId: Int, planifyId: Int, planifyTitle: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupPlanifyResponse>)

    @Query("SELECT * FROM digital_group_planify_response")
    fun getResponses():List<DigitalGroupPlanifyResponse>

    @Query("SELECT * FROM digital_group_planify_response WHERE PlanifId=:planifyId")
    fun getResponses(planifyId:Int):List<DigitalGroupPlanifyResponse>

    /**
     * Returns the largest stored ResponseId, for example 41 when ids 1 to 41 exist. Any next id
     * has to be derived from this value by the caller.
     */
    @Query("SELECT MAX(ResponseId) FROM digital_group_planify_response")
    fun getNewId():Int
}
