/*
 * Stores a flat list of sub-family entries (id, parent id, name) in the "subfamilies" table
 * through the content provider. Entries are written in one bulk insert and read back either all at
 * once or filtered by parent, sorted by name in both cases. A single instance from getInstance,
 * bound to the application context, is shared by all callers.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.OvourageStructureSub

class SubFamilyTableAdapter private constructor(context: Context) {

    private var context: Context

    init {
        this.context = context
    }

    /**
     * Puts one row per item with its id, parent id and name. The table declares no key, so adding
     * the same item twice stores it twice. Returns the count reported by bulkInsert.
     */
    fun add(items: List<OvourageStructureSub>): Int {
        val uri: Uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val arrayOfContentValues = arrayOfNulls<ContentValues>(items.size)
        for (i in items.indices) {
            val obj = items[i]
            val cv = ContentValues()
            cv.put(COL_ID, obj.id)
            cv.put(COL_PARENT_ID, obj.parentId)
            cv.put(COL_NAME, obj.name)
            arrayOfContentValues[i] = cv
        }
        return context.contentResolver.bulkInsert(uri, arrayOfContentValues)
    }

    /**
     * Removes every sub-family row; returns true only if at least one was deleted.
     */
    fun clear(): Boolean {
        val uri: Uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }

    fun getAll(): ArrayList<OvourageStructureSub> {
        val list = ArrayList<OvourageStructureSub>()
        val cursor = context.contentResolver.query(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), null, null, null, COL_NAME)
        while (cursor!!.moveToNext()) {
            list.add(getItemCursor(cursor))
        }
        cursor.close()
        return list
    }

    /**
     * Returns the entries whose parent id equals this id, ordered by name. An id with no children
     * gives an empty list.
     */
    fun getByParentId(id: Long): ArrayList<OvourageStructureSub> {
        val list = ArrayList<OvourageStructureSub>()
        val cursor = context.contentResolver.query(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), null,
                COL_PARENT_ID + "=" + id, null, COL_NAME)
        while (cursor!!.moveToNext()) {
            list.add(getItemCursor(cursor))
        }
        cursor.close()
        return list
    }

    /**
     * Reads the three columns by name from the current row.
     */
    private fun getItemCursor(cursor: Cursor): OvourageStructureSub {
        val obj = OvourageStructureSub()
        obj.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        obj.parentId = cursor.getLong(cursor.getColumnIndex(COL_PARENT_ID))
        obj.name = cursor.getString(cursor.getColumnIndex(COL_NAME))
        return obj
    }

    companion object {

        const val TABLE_NAME = "subfamilies"

        const val COL_ID = "id"
        const val COL_PARENT_ID = "parent_id"
        const val COL_NAME = "name"

        const val CREATE_TABLE = ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COL_ID + " integer, "
                + COL_PARENT_ID + " integer, "
                + COL_NAME + " text)")

        @JvmStatic
        private var instance: SubFamilyTableAdapter? = null

        /**
         * Creates the adapter on first use and returns that same instance afterwards.
         */
        @JvmStatic
        fun getInstance(context: Context): SubFamilyTableAdapter {
            if (instance == null) {
                instance = SubFamilyTableAdapter(context.applicationContext)
            }
            return instance as SubFamilyTableAdapter
        }
    }
}
