/*
 * Keeps per-user checklist access rows, each linking a user, a section and a structure to two
 * flags stored as 1 or 0. add writes them in bulk. getByUserId reads one user's rows for a fixed
 * section into a map keyed by structure, and getCount counts rows by section.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.ChecklistAccess

import java.util.LinkedHashMap

class ChecklistAccessTableAdapter private constructor(private val context: Context) {

    /**
     * Booleans are stored as 1 for true and 0 for false so they fit the integer columns;
     * getItemCursor reverses this.
     */
    fun add(items: List<ChecklistAccess>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = arrayOfNulls<ContentValues>(items.size)
        var i = 0
        val s = items.size
        while (i < s) {
            val item = items[i]
            val data = ContentValues()
            data.put(COL_USER_ID, item.userId)
            data.put(COL_SECTION, item.section)
            data.put(COL_STRUCTURE_ID, item.structureId)
            data.put(COL_IS_VALIDATE, if (item.isValidate) 1 else 0)
            data.put(COL_IS_FILL, if (item.isFill) 1 else 0)
            values[i] = data
            i++
        }
        return context.contentResolver.bulkInsert(uri, values)
    }

    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }

    /**
     * Rows come back ordered by is_fill ascending, and each one overwrites the map entry for its
     * structure. If structure 5 has a row with is_fill 0 and then one with 1, entry 5 ends up
     * holding the filled row, and it keeps the position of its first insertion.
     */
    fun getByUserId(userId: String): Map<Long, ChecklistAccess> {
        val checkLists = LinkedHashMap<Long, ChecklistAccess>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cur = context.contentResolver.query(uri, null, "$COL_USER_ID=? AND $COL_SECTION='CU'", arrayOf(userId), COL_IS_FILL)
        while (cur!!.moveToNext()) {
            val item = getItemCursor(cur)
            checkLists[item.structureId] = item
        }
        cur.close()
        return checkLists
    }

    // Counts rows whose section column matches the given value
    fun getCount(userId: String): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cur = context.contentResolver.query(uri, arrayOf(COL_USER_ID), "$COL_SECTION=?", arrayOf(userId), COL_IS_FILL)
        var result = 0
        if (cur != null) {
            result = cur.count
            cur.close()
        }
        return result
    }

    /**
     * Only a stored value of exactly 1 reads as true; any other integer becomes false.
     */
    private fun getItemCursor(cur: Cursor): ChecklistAccess {
        val item = ChecklistAccess()
        item.userId = cur.getLong(cur.getColumnIndex(COL_USER_ID))
        item.section = cur.getString(cur.getColumnIndex(COL_SECTION))
        item.structureId = cur.getLong(cur.getColumnIndex(COL_STRUCTURE_ID))
        item.isValidate = cur.getInt(cur.getColumnIndex(COL_IS_VALIDATE)) == 1
        item.isFill = cur.getInt(cur.getColumnIndex(COL_IS_FILL)) == 1
        return item
    }

    companion object {
        const val TABLE_NAME = "checklist_accesses"

        const val COL_USER_ID = "user_id"
        const val COL_SECTION = "checklist_section"
        const val COL_STRUCTURE_ID = "struct_id"
        const val COL_IS_VALIDATE = "is_validate"
        const val COL_IS_FILL = "is_fill"

        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                "$COL_USER_ID integer, $COL_STRUCTURE_ID integer, $COL_SECTION text, $COL_IS_VALIDATE integer, $COL_IS_FILL integer)"

        @JvmStatic
        fun getInstance(context: Context): ChecklistAccessTableAdapter {
            return ChecklistAccessTableAdapter(context.applicationContext)
        }
    }
}
