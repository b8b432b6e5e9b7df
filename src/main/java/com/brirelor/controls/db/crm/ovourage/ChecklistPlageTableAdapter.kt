/*
 * Stores and reads checklist time slots in the checklist_plages table through the app's content
 * provider. It reaches the table by appending the table name to ContentProviderDB.CONTENT_URI.
 * Writers turn each ChecklistPlage into ContentValues keyed by the COL_ constants, and readers map
 * cursor rows back through getItemCursor, so the column names, CREATE_TABLE and both mappings must
 * change together. One instance, built on the application context, is shared through getInstance.
 * The table has no key, so rows build up until remove or clear deletes them.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.ChecklistPlage

class ChecklistPlageTableAdapter private constructor(private val context: Context) {

    /**
     * Builds one ContentValues per item in list order and sends them all in a single bulkInsert.
     * The result is the row count the provider reports, and an empty list sends an empty array.
     */
    fun add(items: List<ChecklistPlage>): Int {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val itemsValues = arrayOfNulls<ContentValues>(items.size)

        for (i in items.indices) {
            val item = items[i]
            val initialValues = ContentValues()
            initialValues.put(COL_OVOURAGE_ID, item.ovourageId)
            initialValues.put(COL_TYPE, item.type)
            initialValues.put(COL_BEGIN_HOUR, item.beginHour)
            initialValues.put(COL_BEGIN_MINUTE, item.beginMinute)
            initialValues.put(COL_END_HOUR, item.endHour)
            initialValues.put(COL_END_MINUTE, item.endMinute)
            initialValues.put(COL_NAME, item.name)
            itemsValues[i] = initialValues
        }
        return context.contentResolver.bulkInsert(uri, itemsValues)
    }

    /**
     * A null selection targets every row, and the method returns false when the table was already
     * empty.
     */
    fun clear(): Boolean {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val itemSelectedCount = context.contentResolver.delete(uri, null, null)
        return itemSelectedCount > 0
    }

    /**
     * Deletes every slot of that ovourage, since nothing prevents duplicate rows; for id 42 the
     * clause reads ovourage_id=42.
     */
    fun remove(ovourageId: Long): Boolean {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val whereClause = "$COL_OVOURAGE_ID=$ovourageId"
        val itemSelectedCount = context.contentResolver.delete(uri, whereClause, null)
        return itemSelectedCount > 0
    }

    fun getByOvourageId(ovourageId: Long): ArrayList<ChecklistPlage> {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val allColumns = null
        val whereClause = "$COL_OVOURAGE_ID=$ovourageId"
        val selectionArgs = null
        // Orders by begin_hour only, so slots that start in the same hour come back in whatever
        // order the provider gives them.
        val sortOrder = COL_BEGIN_HOUR
        val c = context.contentResolver.query(uri, allColumns, whereClause, selectionArgs, sortOrder)
        val items = ArrayList<ChecklistPlage>()
        while (c!!.moveToNext()) {
            items.add(getItemCursor(c))
        }
        c.close()
        return items
    }

    /**
     * Reads the cursor's current row; the callers query all columns, so every getColumnIndex
     * lookup finds its column.
     */
    private fun getItemCursor(c: Cursor): ChecklistPlage {
        val item = ChecklistPlage()
        item.ovourageId = c.getLong(c.getColumnIndex(COL_OVOURAGE_ID))
        item.type = c.getString(c.getColumnIndex(COL_TYPE))
        item.beginHour = c.getInt(c.getColumnIndex(COL_BEGIN_HOUR))
        item.beginMinute = c.getInt(c.getColumnIndex(COL_BEGIN_MINUTE))
        item.endHour = c.getInt(c.getColumnIndex(COL_END_HOUR))
        item.endMinute = c.getInt(c.getColumnIndex(COL_END_MINUTE))
        item.name = c.getString(c.getColumnIndex(COL_NAME))
        return item
    }

    /**
     * Counts rows whose plage_type equals the argument, which is bound through the ? placeholder;
     * a null cursor yields 0.
     */
    fun getCount(userId: String): Int {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val projection = arrayOf(COL_OVOURAGE_ID)
        val whereClause = "$COL_TYPE=?"
        val selectionArgs = arrayOf(userId)
        val sortOrder = COL_BEGIN_HOUR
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
        private var instance: ChecklistPlageTableAdapter? = null

        const val TABLE_NAME = "checklist_plages"

        const val COL_OVOURAGE_ID = "ovourage_id"
        const val COL_TYPE = "plage_type"
        const val COL_BEGIN_HOUR = "begin_hour"
        const val COL_BEGIN_MINUTE = "begin_minute"
        const val COL_END_HOUR = "end_hour"
        const val COL_END_MINUTE = "end_minute"
        const val COL_NAME = "plage_name"

        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " ("+
                COL_OVOURAGE_ID + " integer, " +
                COL_TYPE + " text, " +
                COL_BEGIN_HOUR + " integer, " +
                COL_BEGIN_MINUTE + " integer, " +
                COL_END_HOUR + " integer, " +
                COL_END_MINUTE + " integer, " +
                COL_NAME + " text)"

        @JvmStatic
        fun getInstance(context: Context): ChecklistPlageTableAdapter {
            if (instance == null) {
                instance = ChecklistPlageTableAdapter(context.applicationContext)
            }
            return instance!!
        }
    }
}
