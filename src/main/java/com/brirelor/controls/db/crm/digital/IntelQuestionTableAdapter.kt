/*
 * Maps IntelQuestion objects to and from rows of the intel_questions table, reaching the data only
 * through the content resolver at a table URI built on ContentProviderDB.CONTENT_URI. A single
 * adapter is created lazily in the companion and keeps the application context; each method builds
 * the same table URI and makes one resolver call. Bulk writes copy ids from the objects, while a
 * single object with id 0 gets a fresh id derived from the current minimum. Reads turn each cursor
 * row into an IntelQuestion through getItemCursor, relying on the column layout in CREATE_TABLE.
 */
package com.brirelor.controls.db.crm.digital

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.intel.IntelQuestion

/**
 * The constructor is private, so instances come only from getInstance.
 */
class IntelQuestionTableAdapter private constructor(private var context: Context) {

    /**
     * Inserts all questions in one bulkInsert, taking each id from the object as it is, and
     * returns the row count the resolver reports.
     */
    fun add(items: ArrayList<IntelQuestion>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ArrayList<ContentValues>()
        for(question in items) {
            val item = ContentValues()
            item.put(COL_ID, question.id)
            item.put(COL_TITLE, question.title)
            item.put(COL_IS_UNIQUE, question.isUnique)
            item.put(COL_ORDER, question.order)
            item.put(COL_VERSION, question.version)
            item.put(COL_INTEL_ID, question.intelId)
            values.add(item)
        }
        // bulkInsert takes an array, so the list is copied into an array of the same size first.
        val array = arrayOfNulls<ContentValues>(values.size)
        values.toArray(array)
        return context.contentResolver.bulkInsert(uri, array)
    }

    /**
     * Inserts one question and returns the id parsed from the last segment of the URI the resolver
     * hands back, or 0 when the insert yields no URI.
     */
    fun add(item: IntelQuestion): Long {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues()
        values.put(COL_TITLE, item.title)
        values.put(COL_IS_UNIQUE, item.isUnique)
        values.put(COL_ORDER, item.order)
        values.put(COL_VERSION, item.version)
        values.put(COL_INTEL_ID, item.intelId)
        // A nonzero id is kept as given; zero means the question has no id yet.
        if (item.id != 0L){
            values.put(COL_ID, item.id)
        } else {
            // Items without an id get one below the current minimum
            val cursor = context.contentResolver.query(uri, arrayOf("MIN($COL_ID)"), null, null, COL_TITLE)
                ?: throw NullPointerException()
            // With a smallest stored id of -3 the new row gets -4; when the cursor has no first
            // row the id is -1.
            if (cursor.moveToFirst())
                values.put(COL_ID, cursor.getLong(0) - 1)
            else
                values.put(COL_ID, -1)
            cursor.close()
        }
        val itemUri = context.contentResolver.insert(uri, values) ?: return 0
        return itemUri.lastPathSegment?.toLong() ?: 0
    }

    /**
     * Deletes every row and reports whether at least one was removed.
     */
    fun clear(): Boolean {
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(cpUri, null, null) > 0
    }

    /**
     * The intelId is written straight into the selection, so only rows with that intel_id go; the
     * method returns false when none matched.
     */
    fun clear(intelId: Long): Boolean {
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(cpUri, "$COL_INTEL_ID=$intelId", null) > 0
    }

    /**
     * Removes the row with this id; returns false if no row had it.
     */
    fun delete(id: Long): Boolean {
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(cpUri, "$COL_ID=$id", null) > 0
    }

    /**
     * Returns the questions of one intel sorted by title, or an empty list when there are none; a
     * missing cursor raises NullPointerException.
     */
    fun getByIntelId(intelId: Long): ArrayList<IntelQuestion> {
        val items = ArrayList<IntelQuestion>()
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(cpUri, null, "$COL_INTEL_ID=$intelId", null, COL_TITLE) ?: throw NullPointerException()
        while (cursor.moveToNext()) {
            items.add(getItemCursor(cursor))
        }
        cursor.close()
        return items
    }

    /**
     * Counts the questions whose intel_id equals groupId through the aliased RECORD_COUNT column;
     * the total stays 0 if the cursor has no first row.
     */
    fun getCount(groupId: Long): Int {
        val cpUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var total = 0
        val cursor = context.contentResolver.query(cpUri, arrayOf("count(*) as RECORD_COUNT"), "$COL_INTEL_ID=$groupId", null, null) ?: throw NullPointerException()
        if (cursor.moveToFirst())
            total =  cursor.getInt(cursor.getColumnIndex("RECORD_COUNT"))
        cursor.close()
        return total
    }

    /**
     * Builds a question from the current cursor row; the stored is_unique integer counts as true
     * only when it equals 1.
     */
    private fun getItemCursor(cursor: Cursor): IntelQuestion {
        val item = IntelQuestion()
        item.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        item.title = cursor.getString(cursor.getColumnIndex(COL_TITLE))
        item.isUnique = cursor.getInt(cursor.getColumnIndex(COL_IS_UNIQUE)) == 1
        item.order = cursor.getLong(cursor.getColumnIndex(COL_ORDER))
        item.version = cursor.getLong(cursor.getColumnIndex(COL_VERSION))
        item.intelId = cursor.getLong(cursor.getColumnIndex(COL_INTEL_ID))
        return item
    }

    companion object {
        private var instance : IntelQuestionTableAdapter? = null
        @JvmStatic
        fun getInstance(context: Context): IntelQuestionTableAdapter {
            // Created on the first call from the application context, so later calls with other
            // contexts get the same object.
            if (instance == null){
                instance = IntelQuestionTableAdapter(context.applicationContext)
            }
            return instance!!
        }
        /**
         * IntelResponseTableAdapter.clear(intelId) builds its subquery from TABLE_NAME, COL_ID and
         * COL_INTEL_ID, so renaming these changes that query too.
         */
        const val TABLE_NAME = "intel_questions"
        const val COL_ID = "id"
        const val COL_TITLE = "title"
        const val COL_IS_UNIQUE = "is_unique"
        const val COL_ORDER = "q_order"
        const val COL_VERSION = "q_version"
        const val COL_INTEL_ID = "intel_id"

        /**
         * The id is an integer primary key, so ids supplied on insert, including the negative ones
         * chosen in add, become the row ids.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID integer primary key, " +
                "$COL_TITLE text, $COL_IS_UNIQUE integer, $COL_ORDER integer, $COL_VERSION integer, $COL_INTEL_ID integer)"
    }
}
