/*
 * Mirrors the SM exams of members into a table reached through the content provider. add writes a
 * downloaded list in one bulkInsert. getCount counts one member's rows, and getByUserId reads them
 * back through getModuleCursor, which maps the same six columns that add writes. clear empties the
 * table. The single instance is created in the companion object from the application context.
 */
package com.brirelor.controls.db.crm.profile

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.SpecificModuleSM

/**
 * The exams (SM specific module) of the members: state, exam date and limit date.
 */
class SpecificModuleSMTableAdapter private constructor(private var context: Context) {

    private val uri: Uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

    fun add(items: List<SpecificModuleSM>): Int {
        // One ContentValues per exam, in list order. An empty list sends an empty array, and the
        // result is the count bulkInsert reports.
        val values = Array(items.size) {
            val sm = items[it]
            ContentValues().apply {
                put(COL_ID, sm.id)
                put(COL_USER_ID, sm.userId)
                put(COL_ETAT, sm.etat)
                put(COL_DATE_EXAM, sm.dateExam)
                put(COL_DATE_LIMIT, sm.dateLimit)
                put(COL_LABEL, sm.label)
            }
        }
        return context.contentResolver.bulkInsert(uri, values)
    }

    fun clear(): Boolean {
        return context.contentResolver.delete(uri, null, null) > 0
    }

    fun getCount(userId: String): Int {
        // Only the id column is projected, because just the row count is used. A null cursor
        // counts as 0.
        val cursor: Cursor = context.contentResolver.query(uri, arrayOf(COL_ID), "$COL_USER_ID=?", arrayOf(userId), null)
            ?: return 0
        val count = cursor.count
        cursor.close()
        return count
    }

    /**
     * The exams of one member, nearest limit date first.
     */
    fun getByUserId(userId: String): java.util.ArrayList<SpecificModuleSM> {
        val list = java.util.ArrayList<SpecificModuleSM>()
        // A null cursor returns the still empty list. Rows with equal limit dates have no further
        // ordering.
        val cursor = context.contentResolver.query(uri, null, "$COL_USER_ID=?", arrayOf(userId), COL_DATE_LIMIT)
            ?: return list
        while (cursor.moveToNext()) {
            list.add(getModuleCursor(cursor))
        }
        cursor.close()
        return list
    }

    private fun getModuleCursor(cursor: Cursor): SpecificModuleSM {
        val sm = SpecificModuleSM()
        sm.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        sm.userId = cursor.getLong(cursor.getColumnIndex(COL_USER_ID))
        sm.etat = cursor.getLong(cursor.getColumnIndex(COL_ETAT))
        sm.dateExam = cursor.getLong(cursor.getColumnIndex(COL_DATE_EXAM))
        sm.dateLimit = cursor.getLong(cursor.getColumnIndex(COL_DATE_LIMIT))
        // A NULL label becomes an empty string, so label is never null after a read.
        sm.label = cursor.getString(cursor.getColumnIndex(COL_LABEL)) ?: ""
        return sm
    }

    companion object {

        private var instance: SpecificModuleSMTableAdapter? = null

        const val TABLE_NAME = "specific_module_sm"

        const val COL_ID = "id"
        const val COL_USER_ID = "user_id"
        const val COL_ETAT = "etat"
        const val COL_DATE_EXAM = "date_exam"
        const val COL_DATE_LIMIT = "date_limit"
        const val COL_LABEL = "label"
        /**
         * No column is declared as a key, so rows with the same id can coexist, and getCount
         * counts each of them.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID integer, " +
                "$COL_USER_ID integer, " +
                "$COL_ETAT integer, " +
                "$COL_DATE_EXAM integer, " +
                "$COL_DATE_LIMIT integer, " +
                "$COL_LABEL text)"

        @JvmStatic
        fun getInstance(context: Context): SpecificModuleSMTableAdapter {
            if (instance == null) {
                instance = SpecificModuleSMTableAdapter(context.applicationContext)
            }
            return instance as SpecificModuleSMTableAdapter
        }
    }
}
