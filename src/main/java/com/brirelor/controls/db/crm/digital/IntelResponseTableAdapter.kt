/*
 * Maps IntelResponse objects to and from rows of the intel_responses table through the content
 * resolver, building each call's URI on ContentProviderDB.CONTENT_URI. Responses link to questions
 * through their question id column. Clearing by intel uses a subquery on
 * IntelQuestionTableAdapter's table. A lazily created single adapter keeps the application
 * context. Writes insert in bulk with the given ids, insert one response with a fresh negative id
 * when it has none, or rewrite a response's text. Reads turn cursor rows into IntelResponse
 * objects through getItemCursor.
 */
package com.brirelor.controls.db.crm.digital

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.intel.IntelResponse

/**
 * The constructor is private; instances come from getInstance.
 */
class IntelResponseTableAdapter private constructor(private var context: Context) {

    /**
     * Bulk-inserts responses with their own ids, texts and question ids, and returns the row count
     * the resolver reports.
     */
    fun add(items: ArrayList<IntelResponse>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ArrayList<ContentValues>()
        for(response in items) {
            val item = ContentValues()
            item.put(COL_ID, response.responseId)
            item.put(COL_TITLE, response.response)
            item.put(COL_QUESTION_ID, response.questionId)
            values.add(item)
        }
        val array = arrayOfNulls<ContentValues>(values.size)
        values.toArray(array)
        return context.contentResolver.bulkInsert(uri, array)
    }

    /**
     * Inserts one response and returns the id from the last segment of the returned URI, or 0 when
     * the resolver returns no URI.
     */
    fun add(item: IntelResponse): Long {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues()
        values.put(COL_TITLE, item.response)
        values.put(COL_QUESTION_ID, item.questionId)
        // A zero responseId means no id has been assigned yet.
        if (item.responseId != 0L) {
            values.put(COL_ID, item.responseId)
        } else {
            // Items without an id get a negative id below the current minimum
            val cursor = context.contentResolver.query(uri, arrayOf("MIN($COL_ID)"), null, null, COL_TITLE)
                ?: throw NullPointerException()
            if (cursor.moveToFirst())
                // Capping the minimum at 0 keeps new ids negative: with a minimum of 5 the id is
                // -1, and with a minimum of -3 it is -4.
                values.put(COL_ID, minOf(cursor.getLong(0), 0L) - 1)
            else
                values.put(COL_ID, -1)
            cursor.close()
        }
        val itemUri = context.contentResolver.insert(uri, values) ?: return 0
        return itemUri.lastPathSegment?.toLong() ?: 0
    }

    /**
     * Replaces only the title of the row with this id; the other columns are unchanged, and an
     * unknown id changes nothing.
     */
    fun update(id: Long, response: String) {
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        val item = ContentValues()
        item.put(COL_TITLE, response)
        context.contentResolver.update(cpUri, item,"${COL_ID}=$id", null)
    }

    /**
     * Deletes all responses and returns true when any row was removed.
     */
    fun clear(): Boolean {
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(cpUri, null, null) > 0
    }

    /** Clears the responses of an intel's questions (the rows hold their question's id, not the intel's). */
    fun clear(intelId: Long): Boolean {
        // The subquery reads the question table, so this must run before that intel's questions
        // are cleared; otherwise it matches nothing and the responses remain.
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(cpUri, "$COL_QUESTION_ID IN (SELECT ${IntelQuestionTableAdapter.COL_ID} FROM ${IntelQuestionTableAdapter.TABLE_NAME} WHERE ${IntelQuestionTableAdapter.COL_INTEL_ID}=?)", arrayOf(intelId.toString())) > 0
    }

    /**
     * Removes one response by id; returns false when no row matched.
     */
    fun delete(id: Long): Boolean {
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(cpUri, "$COL_ID=$id", null) > 0
    }

    /**
     * Returns a question's responses sorted by title; a missing cursor raises
     * NullPointerException.
     */
    fun getByQuestionId(questionId: Long, isGroup: Boolean): ArrayList<IntelResponse> {
        val items = ArrayList<IntelResponse>()
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var argument = "$COL_QUESTION_ID=$questionId"
        // With isGroup, the selection text gets a GROUP BY on title, so responses sharing a title
        // come back as one row.
        if (isGroup)
            argument += " GROUP BY $COL_TITLE"
        val cursor = context.contentResolver.query(cpUri, null, argument, null, COL_TITLE) ?: throw NullPointerException()
        while (cursor.moveToNext()) {
            items.add(getItemCursor(cursor))
        }
        cursor.close()
        return items
    }

    /**
     * Counts responses whose question id column equals groupId; the total stays 0 when the cursor
     * has no first row.
     */
    fun getCount(groupId: Long): Int {
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var total = 0
        val cursor = context.contentResolver.query(cpUri, arrayOf("count(*) as RECORD_COUNT"), "$COL_QUESTION_ID=$groupId", null, null) ?: throw NullPointerException()
        if (cursor.moveToFirst())
            total =  cursor.getInt(cursor.getColumnIndex("RECORD_COUNT"))
        cursor.close()
        return total
    }

    /**
     * Reads the id, title and question id from the current row into a new IntelResponse.
     */
    private fun getItemCursor(cursor: Cursor): IntelResponse {
        val item = IntelResponse()
        item.responseId = cursor.getLong(cursor.getColumnIndex(COL_ID))
        item.response = cursor.getString(cursor.getColumnIndex(COL_TITLE))
        item.questionId = cursor.getLong(cursor.getColumnIndex(COL_QUESTION_ID))
        return item
    }

    companion object {
        private var instance : IntelResponseTableAdapter? = null
        @JvmStatic
        fun getInstance(context: Context): IntelResponseTableAdapter {
            // The first call creates the adapter from the application context; later calls return
            // that adapter whatever context they pass.
            if (instance == null){
                instance = IntelResponseTableAdapter(context.applicationContext)
            }
            return instance!!
        }
        const val TABLE_NAME = "intel_responses"
        const val COL_ID = "id"
        const val COL_TITLE = "title"
        const val COL_QUESTION_ID = "intel_id"

        /**
         * The id is an integer primary key, so the ids chosen in add become the row ids.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID integer primary key, " +
                "$COL_TITLE text, $COL_QUESTION_ID integer)"
    }
}
