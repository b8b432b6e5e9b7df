/*
 * Keeps the checklist solutions, each an id and a title, in the checklist_solution table behind
 * the app's content provider. add writes them in one bulk insert, getAll reads them back sorted by
 * title through getItemCursor, and remove and clear delete rows. getInstance hands out one shared
 * adapter bound to the application context.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.ChecklistSolution

class ChecklistSolutionsTableAdapter private constructor(private val context: Context) {

    fun add(items: List<ChecklistSolution>): Int {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val itemsValues = arrayOfNulls<ContentValues>(items.size)

        for (i in items.indices) {
            val item = items[i]
            val initialValues = ContentValues()
            initialValues.put(COL_ID, item.id)
            initialValues.put(COL_TITLE, item.title)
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
     * Matches the given value against the id column, not an ovourage column; for 7 the clause is
     * id=7, and every row with that id is deleted because the table has no key.
     */
    fun remove(ovourageId: Long): Boolean {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val whereClause = "$COL_ID=$ovourageId"
        val itemSelectedCount = context.contentResolver.delete(uri, whereClause, null)
        return itemSelectedCount > 0
    }

    fun getAll(): ArrayList<ChecklistSolution> {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val allColumns = null
        val whereClause = null
        val selectionArgs = null
        // Rows are ordered by the title text as the database compares it, not by id.
        val sortOrder = COL_TITLE
        val c = context.contentResolver.query(uri, allColumns, whereClause, selectionArgs, sortOrder)
        val items = ArrayList<ChecklistSolution>()
        while (c!!.moveToNext()) {
            items.add(getItemCursor(c))
        }
        c.close()
        return items
    }

    private fun getItemCursor(c: Cursor): ChecklistSolution {
        val item = ChecklistSolution()
        item.id = c.getLong(c.getColumnIndex(COL_ID))
        item.title = c.getString(c.getColumnIndex(COL_TITLE))
        return item
    }
    companion object {

        @JvmStatic
        private var instance: ChecklistSolutionsTableAdapter? = null

        const val TABLE_NAME = "checklist_solution"

        const val COL_ID = "id"
        const val COL_TITLE = "title"

        /**
         * There is no primary key, so adding the same solution twice stores two rows, and getAll
         * returns both.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " ("+
                COL_ID + " integer, " +
                COL_TITLE + " text)"

        @JvmStatic
        fun getInstance(context: Context): ChecklistSolutionsTableAdapter {
            // The adapter keeps the application context instead of the caller's, so the shared
            // instance does not hold a short-lived context.
            if (instance == null) {
                instance = ChecklistSolutionsTableAdapter(context.applicationContext)
            }
            return instance!!
        }
    }
}
