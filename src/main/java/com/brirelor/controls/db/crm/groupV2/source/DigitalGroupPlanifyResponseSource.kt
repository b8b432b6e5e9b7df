/*
 * Stores form answers in digital_groups_planifications_responses, keyed by ANSWER_ID and linked to
 * a form by FORM_ID. getNewId returns MAX(ANSWER_ID) + 1, for example 42 when the highest answer
 * is 41. On an empty table MAX is NULL, so the sum is NULL rather than 1. update can later move an
 * answer to another form.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse

interface DigitalGroupPlanifyResponseSource {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<out DigitalGroupPlanifyResponse>?)

    /**
     * Returns the SQLite rowid of the new row. A duplicate key throws under the default abort
     * strategy.
     */
    @Insert
    fun insert(response: DigitalGroupPlanifyResponse): Long

    @Query("SELECT * FROM digital_groups_planifications_responses " +
            "WHERE FORM_ID = :planifyId " +
            "ORDER BY FORM_ID")
    fun getResponses(planifyId:Int): List<DigitalGroupPlanifyResponse>

    @Query("SELECT * FROM digital_groups_planifications_responses " +
            "ORDER BY FORM_ID")
    fun getResponses(): List<DigitalGroupPlanifyResponse>

    // Next answer id after the highest stored one
    @Query("SELECT MAX(ANSWER_ID) + 1 FROM digital_groups_planifications_responses ")
    fun getNewId():Int

    /**
     * Moves the answer with this ANSWER_ID to planifyId and sets its FORM_TITLE. If no row
     * matches, nothing changes.
     */
    @Query("UPDATE digital_groups_planifications_responses " +
            "SET FORM_ID = :planifyId, " +
            "FORM_TITLE = :planifyTitle " +
            "WHERE ANSWER_ID = :responseId")
    fun update(responseId:Int, planifyId: Int, planifyTitle:String)

    /**
     * Runs the same strict insert as insert(response) but returns no rowid.
     */
    @Insert
    fun insertNew(response: DigitalGroupPlanifyResponse)
}
