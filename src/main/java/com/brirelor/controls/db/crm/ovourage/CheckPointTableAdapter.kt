/*
 * Handles checkpoint rows in the same way as the checklist adapter. add turns CheckPoint objects
 * into ContentValues for a bulk insert, and the query methods rebuild them through getItemCursor.
 * All access goes through the content provider URI extended with the checklist_points table name.
 * The shared adapter comes from getInstance, which caches it with the application context.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.CheckPoint

class CheckPointTableAdapter private constructor(private val context: Context) {

    /**
     * Fills one ContentValues per item, advancing the index inside the assignment, and returns the
     * number of rows bulkInsert reports. An empty list produces an empty array.
     */
    fun add(items: List<CheckPoint>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = arrayOfNulls<ContentValues>(items.size)
        var i = 0
        val s = items.size
        while (i < s) {
            val item = items[i]
            val data = ContentValues()
            data.put(COL_OVOURAGE_ID, item.ovourageId)
            data.put(COL_STRUCTURE_ID, item.structId)
            data.put(COL_ID, item.id)
            data.put(COL_NAME, item.name)
            data.put(COL_STATUS, item.status)
            values[i++] = data
        }
        return context.contentResolver.bulkInsert(uri, values)
    }

    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }

    /**
     * Deletes only the points of the given ovourage and returns true when at least one row was
     * removed.
     */
    fun remove(ovourageId: Long): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, "$COL_OVOURAGE_ID=$ovourageId", null) > 0
    }

    /**
     * Returns the points of one ovourage and structure, sorted by name through the sort-order
     * argument, or an empty list when none match.
     */
    operator fun get(ovourageId: Long, structureId: Long): ArrayList<CheckPoint> {
        val checkPoints = ArrayList<CheckPoint>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cur = context.contentResolver.query(uri, null,
                "$COL_OVOURAGE_ID=$ovourageId AND $COL_STRUCTURE_ID=$structureId", null, COL_NAME)
        while (cur!!.moveToNext())
            checkPoints.add(getItemCursor(cur))
        cur.close()
        return checkPoints
    }

    // Counts rows whose status column matches the given value
    fun getCount(userId: String): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cur = context.contentResolver.query(uri, arrayOf(COL_OVOURAGE_ID), "$COL_STATUS=?", arrayOf(userId), null)
        var result = 0
        if (cur != null) {
            result = cur.count
            cur.close()
        }
        return result
    }

    /**
     * Copies the five columns by name into a new CheckPoint; status is read as an int, matching
     * the integer column in CREATE_TABLE.
     */
    private fun getItemCursor(cur: Cursor): CheckPoint {
        val item = CheckPoint()
        item.ovourageId = cur.getLong(cur.getColumnIndex(COL_OVOURAGE_ID))
        item.structId = cur.getLong(cur.getColumnIndex(COL_STRUCTURE_ID))
        item.id = cur.getLong(cur.getColumnIndex(COL_ID))
        item.name = cur.getString(cur.getColumnIndex(COL_NAME))
        item.status = cur.getInt(cur.getColumnIndex(COL_STATUS))
        return item
    }

    companion object {

        const val TABLE_NAME = "checklist_points"

        const val COL_OVOURAGE_ID = "ovourage_id"
        const val COL_STRUCTURE_ID = "struct_id"
        const val COL_ID = "id"
        const val COL_NAME = "name"
        const val COL_STATUS = "status"

        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME " +
                "($COL_OVOURAGE_ID integer, $COL_STRUCTURE_ID integer, $COL_ID integer, $COL_NAME text, $COL_STATUS integer)"

        @JvmStatic
        private var instance: CheckPointTableAdapter? = null

        /**
         * Creates the adapter on the first call only and reuses it afterwards.
         */
        @JvmStatic
        fun getInstance(context: Context): CheckPointTableAdapter {
            if (instance == null)
                instance = CheckPointTableAdapter(context.applicationContext)
            return instance!!
        }
    }
}
