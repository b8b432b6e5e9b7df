/*
 * Keeps family records, each an id and a name, in the "families" table through the app's
 * ContentResolver. The table is addressed by appending its name to ContentProviderDB.CONTENT_URI.
 * getInstance lazily creates one adapter per process, and that adapter holds only the application
 * context. add bulk-inserts a list, clear removes every row, and getAll reads all rows back sorted
 * by name, using getItemCursor to turn each row into an OvourageStructure.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.OvourageStructure

class FamilyTableAdapter private constructor(private val context: Context) {

    companion object {
        const val TABLE_NAME = "families"

        const val COL_ID = "id"
        const val COL_NAME = "name"

        /**
         * The table has no primary key or unique constraint, so adding the same items twice stores
         * duplicate rows; callers replace the data by calling clear before add.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME " +
                                    "($COL_ID integer, " +
                                    "$COL_NAME text)"
        @JvmStatic
        private var instance: FamilyTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): FamilyTableAdapter {
            if (instance == null) {
                // The application context is stored instead of the caller's, so the long-lived
                // singleton never keeps an Activity alive.
                instance = FamilyTableAdapter(context.applicationContext)
            }
            return instance!!
        }
    }

    fun add(items: List<OvourageStructure>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = arrayOfNulls<ContentValues>(items.size)
        // Fills the array index by index from the list; an empty list gives the empty range 0..-1,
        // so the loop never runs.
        for (i in 0..values.size - 1) {
            val item = items[i]
            values[i] = ContentValues().apply {
                put(COL_ID, item.id)
                put(COL_NAME, item.name)
            }
        }
        return context.contentResolver.bulkInsert(uri, values)
    }

    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // True only when at least one row was deleted, so clearing an already empty table returns
        // false.
        return context.contentResolver.delete(uri, null, null) > 0
    }

    fun getAll(): ArrayList<OvourageStructure> {
        val result = ArrayList<OvourageStructure>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val orderBy = COL_NAME
        val cursor = context.contentResolver.query(uri, null, null, null, orderBy)
        while (cursor!!.moveToNext()) {
            result.add(getItemCursor(cursor))
        }

        cursor.close()
        return result
    }

    private fun getItemCursor(cursor: Cursor): OvourageStructure {
        val result = OvourageStructure()
        // Columns are looked up by name, so the order of columns in CREATE_TABLE does not matter
        // here.
        result.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        result.name = cursor.getString(cursor.getColumnIndex(COL_NAME))
        return result
    }
}
