/*
 * Stores the data-repository answers of time sheet responses in a table reached through the
 * content provider. Two add overloads feed it. One stores a downloaded list using the ids each
 * answer carries. The other stores the answers of one repository and stamps them with the given
 * response and repository ids. Reads go through query, which returns a map from column name to
 * answer, and the two removes delete either a whole response or one repository of it. getValues
 * and getDRAnswerFromCursor mirror each other, except that the two question id columns are written
 * only by the list add.
 */
package com.brirelor.controls.db.crm.profile

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.DRAnswer

/**
 * The data-repository answers of the time sheet forms, keyed by the response id of the time sheet
 * (form_id) and by the data repository (ref_id) or question (quest_id) they belong to.
 */
class TSDRAnswerTableAdapter private constructor(private val context: Context) {

    /**
     * Built once per instance; every method here reads and writes through this one table Uri.
     */
    private val uri: Uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

    /**
     * Stores answers loaded from the server; each answer holds its response and question ids.
     */
    fun add(answers: List<DRAnswer>): Int {
        val values = Array(answers.size) {
            val dr = answers[it]
            // getValues fills the shared columns from savedFormId and refId. The question id and
            // response question id are added on top only in this overload.
            getValues(dr, dr.savedFormId, dr.refId).apply {
                put(COL_QUEST_ID, dr.questId)
                put(COL_RESPONSE_QUEST_ID, dr.responseQuestId)
            }
        }
        return context.contentResolver.bulkInsert(uri, values)
    }

    /**
     * Stores the answers entered for one data repository of a time sheet response.
     */
    fun add(answers: Map<String, DRAnswer>, responseId: Long, refId: Long): Int {
        // The map keys are not stored; each answer's own columnName is. The caller's answer
        // objects are changed in place, so afterwards they carry the ids they were saved under.
        val values = answers.values.map { dr ->
            dr.refId = refId
            dr.savedFormId = responseId
            // The question id columns stay unset, so these rows hold NULL there and an equality
            // filter on quest_id, as in getByResponseId, does not match them.
            getValues(dr, responseId, refId)
        }.toTypedArray()
        return context.contentResolver.bulkInsert(uri, values)
    }

    fun remove(responseId: String): Boolean {
        // Deletes every answer of the response, across all repositories and questions; the
        // overload below narrows this to one repository.
        return context.contentResolver.delete(uri, "$COL_FORM_ID=?", arrayOf(responseId)) > 0
    }

    fun remove(responseId: Long, refId: Long): Boolean {
        return context.contentResolver.delete(uri, "$COL_FORM_ID=? AND $COL_REF_ID=?",
            arrayOf(responseId.toString(), refId.toString())) > 0
    }

    /**
     * The answers of one data repository of the response, keyed by column name.
     */
    fun getByRefId(responseId: Long, refId: Long): Map<String, DRAnswer> {
        return query("$COL_FORM_ID=? AND $COL_REF_ID=?", arrayOf(responseId.toString(), refId.toString()))
    }

    /**
     * The answers of one question of the response, keyed by column name.
     */
    fun getByResponseId(responseId: String, questId: String): Map<String, DRAnswer> {
        return query("$COL_FORM_ID=? AND $COL_QUEST_ID=?", arrayOf(responseId, questId))
    }

    private fun getValues(dr: DRAnswer, responseId: Long, refId: Long): ContentValues {
        return ContentValues().apply {
            put(COL_FORM_ID, responseId)
            put(COL_REF_ID, refId)
            put(COL_COLUMN_NAME, dr.columnName)
            put(COL_COLUMN_DISPLAY_NAME, dr.columnDisplayName)
            put(COL_VALUE, dr.value)
            put(COL_DEFAULT_VALUE, dr.defaultValue)
            put(COL_PERCENT, dr.percent)
            put(COL_MIN, dr.min)
            put(COL_MAX, dr.max)
            // The flag is stored as 1 or 0 and read back as true only for 1.
            put(COL_TRIGGER, if (dr.isTrigger) 1 else 0)
        }
    }

    private fun query(selection: String, args: Array<String>): Map<String, DRAnswer> {
        val result = HashMap<String, DRAnswer>()
        // A null cursor gives an empty map. The cursor is closed after the last row.
        val cursor = context.contentResolver.query(uri, null, selection, args, null) ?: return result
        while (cursor.moveToNext()) {
            val dr = getDRAnswerFromCursor(cursor)
            // Rows that share a column name collapse into one entry: with rows named a, b and a,
            // the map has two entries and keeps the a row read last.
            result[dr.columnName] = dr
        }
        cursor.close()
        return result
    }

    private fun getDRAnswerFromCursor(c: Cursor): DRAnswer {
        val dr = DRAnswer()
        dr.refId = c.getLong(c.getColumnIndex(COL_REF_ID))
        dr.savedFormId = c.getLong(c.getColumnIndex(COL_FORM_ID))
        dr.questId = c.getLong(c.getColumnIndex(COL_QUEST_ID))
        dr.responseQuestId = c.getLong(c.getColumnIndex(COL_RESPONSE_QUEST_ID))
        dr.columnName = c.getString(c.getColumnIndex(COL_COLUMN_NAME))
        dr.columnDisplayName = c.getString(c.getColumnIndex(COL_COLUMN_DISPLAY_NAME))
        dr.value = c.getString(c.getColumnIndex(COL_VALUE))
        dr.defaultValue = c.getString(c.getColumnIndex(COL_DEFAULT_VALUE))
        // percent, min and max come from the real columns declared in CREATE_TABLE.
        dr.percent = c.getDouble(c.getColumnIndex(COL_PERCENT))
        dr.setMin(c.getDouble(c.getColumnIndex(COL_MIN)))
        dr.setMax(c.getDouble(c.getColumnIndex(COL_MAX)))
        dr.isTrigger = c.getInt(c.getColumnIndex(COL_TRIGGER)) == 1
        return dr
    }

    companion object {
        private var instance: TSDRAnswerTableAdapter? = null

        const val TABLE_NAME = "ts_dr_answer"
        const val COL_FORM_ID = "form_id"
        const val COL_REF_ID = "ref_id"
        const val COL_QUEST_ID = "quest_id"
        const val COL_RESPONSE_QUEST_ID = "response_quest_id"
        const val COL_COLUMN_NAME = "column_name"
        const val COL_COLUMN_DISPLAY_NAME = "display_name"
        const val COL_VALUE = "data_value"
        const val COL_DEFAULT_VALUE = "default_value"
        const val COL_PERCENT = "percentage"
        const val COL_MIN = "min_val"
        const val COL_MAX = "max_val"
        const val COL_TRIGGER = "is_trigger"
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_FORM_ID integer, " +
                "$COL_REF_ID integer, " +
                "$COL_QUEST_ID integer, " +
                "$COL_RESPONSE_QUEST_ID integer, " +
                "$COL_COLUMN_NAME text, " +
                "$COL_COLUMN_DISPLAY_NAME text, " +
                "$COL_VALUE text, " +
                "$COL_DEFAULT_VALUE text, " +
                "$COL_PERCENT real, " +
                "$COL_MIN real, " +
                "$COL_MAX real, " +
                "$COL_TRIGGER integer default 0)"

        fun getInstance(context: Context): TSDRAnswerTableAdapter {
            if (instance == null) {
                instance = TSDRAnswerTableAdapter(context.applicationContext)
            }
            return instance as TSDRAnswerTableAdapter
        }
    }
}
