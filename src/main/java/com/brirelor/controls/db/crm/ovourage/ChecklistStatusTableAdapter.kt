/*
 * Records a status for each ovourage and structure pair in the checklist_statuses table through
 * the app's content provider. add bulk-inserts rows built from ChecklistStatus objects,
 * getByOvourageId returns them as objects through getItemCursor, and getStatus reads only the
 * status column for one pair. No method here updates a row, so changing a status through this
 * adapter means calling remove and then add.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.ChecklistStatus

class ChecklistStatusTableAdapter private constructor(private val context: Context) {

    fun add(items: List<ChecklistStatus>): Int {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val itemsValues = arrayOfNulls<ContentValues>(items.size)

        for (i in items.indices) {
            val item = items[i]
            val initialValues = ContentValues()
            initialValues.put(COL_OVOURAGE_ID, item.ovourageId)
            initialValues.put(COL_STATUS, item.status)
            initialValues.put(COL_STRUCTURE_ID, item.structId)
            itemsValues[i] = initialValues
        }
        return context.contentResolver.bulkInsert(uri, itemsValues)
    }

    fun clear(): Boolean {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val itemSelectedCount = context.contentResolver.delete(uri, null, null)
        return itemSelectedCount > 0
    }

    /**
     * Removes the rows of every structure under that ovourage at once.
     */
    fun remove(ovourageId: Long): Boolean {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val whereClause = "$COL_OVOURAGE_ID=$ovourageId"
        val itemSelectedCount = context.contentResolver.delete(uri, whereClause, null)
        return itemSelectedCount > 0
    }

    fun getByOvourageId(ovourageId: Long): ArrayList<ChecklistStatus> {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val allColumns = null
        val whereClause = "$COL_OVOURAGE_ID=$ovourageId"
        val selectionArgs = null
        // No sort order is given, so rows come back in the provider's order.
        val sortOrder : String?= null
        val c = context.contentResolver.query(uri, allColumns, whereClause, selectionArgs, sortOrder)
        val items = ArrayList<ChecklistStatus>()
        while (c!!.moveToNext()) {
            items.add(getItemCursor(c))
        }
        c.close()
        return items
    }

    /**
     * Returns 0 both when no row matches and when the stored status is 0, so callers cannot tell
     * the two apart. If a pair has duplicate rows, the first row the provider returns wins.
     */
    fun getStatus(ovourageId: Long, structureId: Long): Int {
        var status = 0
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val projection = arrayOf(COL_STATUS)
        // Both ids are Long, so they print as plain digits: ovourageId 5 and structureId 9 give
        // ovourage_id=5 AND struct_id=9.
        val whereClause = "$COL_OVOURAGE_ID=$ovourageId AND $COL_STRUCTURE_ID=$structureId"
        val selectionArgs = null
        val sortOrder : String?= null
        val c = context.contentResolver.query(uri, projection, whereClause, selectionArgs, sortOrder)
        if (c!!.moveToFirst()) {
            status = c.getInt(c.getColumnIndex(COL_STATUS))
        }

        c.close()
        return status
    }

    /**
     * Needs the cursor to include all three columns; getByOvourageId queries them all.
     */
    private fun getItemCursor(c: Cursor): ChecklistStatus {
        val item = ChecklistStatus()
        item.ovourageId = c.getLong(c.getColumnIndex(COL_OVOURAGE_ID))
        item.structId = c.getLong(c.getColumnIndex(COL_STRUCTURE_ID))
        item.status = c.getInt(c.getColumnIndex(COL_STATUS))
        return item
    }

    /**
     * Counts rows whose status column equals the argument, which is passed as a bound string; a
     * null cursor gives 0.
     */
    fun getCount(userId: String): Int {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val projection = arrayOf(COL_OVOURAGE_ID)
        val whereClause = "$COL_STATUS=?"
        val selectionArgs = arrayOf(userId)
        val sortOrder : String?= null
        val c = context.contentResolver.query(uri, projection, whereClause, selectionArgs, sortOrder)
        var count: Int? = null
        if (c != null) {
            count = c.count
            c.close()
        }
        return count ?: 0
    }

    companion object {

        @JvmStatic
        private var instance: ChecklistStatusTableAdapter? = null

        const val TABLE_NAME = "checklist_statuses"

        const val COL_OVOURAGE_ID = "ovourage_id"
        const val COL_STRUCTURE_ID = "struct_id"
        const val COL_STATUS = "status"

        /**
         * Nothing enforces a key or uniqueness on the ovourage and structure pair, which is why
         * getStatus may find several rows for one pair.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " ("+
                COL_OVOURAGE_ID + " integer, " +
                COL_STRUCTURE_ID + " integer, " +
                COL_STATUS + " integer)"

        @JvmStatic
        fun getInstance(context: Context): ChecklistStatusTableAdapter {
            if (instance == null) {
                instance = ChecklistStatusTableAdapter(context.applicationContext)
            }
            return instance!!
        }
    }
}
