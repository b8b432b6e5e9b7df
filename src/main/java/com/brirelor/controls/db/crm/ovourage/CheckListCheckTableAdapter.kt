/*
 * Stores and reads checklist check records in the checklist_check table through the same content
 * provider as the action plan adapter. Writes flatten a ChecklistCheck into one ContentValues per
 * row. Reads map rows back through getItemCursor, which also attaches each check's action plan by
 * matching the plan's item_id to the check's id. Deleting by ovourage goes through the checklist
 * table, because checks are linked only by checklist id.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.ChecklistCheck

/**
 * Instances come only from getInstance, which keeps the application context rather than the
 * caller's.
 */
class CheckListCheckTableAdapter private constructor(private val context: Context) {

    /**
     * Inserts one row per check in one bulkInsert call and returns the reported row count; an
     * empty list inserts nothing.
     */
    fun add(items: List<ChecklistCheck>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val valuess = arrayOfNulls<ContentValues>(items.count())

        for (i in items.indices) {
            val item = items[i]
            val values = ContentValues()
            values.put(COL_ID, item.id)
            values.put(COL_CHECKLIST_ID, item.checklistId)
            values.put(COL_ORDER, item.order)
            values.put(COL_TEXT, item.text)
            values.put(COL_STATUS, item.status)
            values.put(COL_COMMENT, item.comment)
            values.put(COL_FILE1, item.file1)
            values.put(COL_FILE2, item.file2)
            values.put(COL_PIC1, item.picture1)
            values.put(COL_PIC2, item.picture2)
            values.put(COL_IS_UPDATED, if (item.isUpdate) 1 else 0)
            valuess[i] = values
        }

        return context.contentResolver.bulkInsert(uri, valuess.requireNoNulls())
    }

    /**
     * Overwrites every column of the rows with the same id. The changed-row count from the
     * resolver is dropped, so callers cannot tell whether any row matched, and a missing id
     * inserts nothing.
     */
    fun update(item: ChecklistCheck) {
        val values = ContentValues()
        values.put(COL_ID, item.id)
        values.put(COL_CHECKLIST_ID, item.checklistId)
        values.put(COL_ORDER, item.order)
        values.put(COL_TEXT, item.text)
        values.put(COL_STATUS, item.status)
        values.put(COL_COMMENT, item.comment)
        values.put(COL_FILE1, item.file1)
        values.put(COL_FILE2, item.file2)
        values.put(COL_PIC1, item.picture1)
        values.put(COL_PIC2, item.picture2)
        values.put(COL_IS_UPDATED, if (item.isUpdate) 1 else 0)
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        context.contentResolver.update(uri, values, "$COL_ID=${item.id}", null)
    }

    /**
     * A null selection deletes every check; the result is true only if at least one row was
     * removed.
     */
    fun clear(): Boolean {
        return context.contentResolver.delete(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), null, null) > 0
    }

    /**
     * Deletes checks whose checklist id belongs to a checklist row of the given ovourage. The
     * checklist rows must still exist when this runs, or nothing matches.
     */
    fun remove(ovourageId: Long): Boolean {
        val selection = "$COL_CHECKLIST_ID IN (SELECT " + CheckListTableAdapter.COL_ID + " FROM " + CheckListTableAdapter.TABLE_NAME +
                " WHERE " + CheckListTableAdapter.COL_OVOURAGE_ID + "=?)"
        // The ovourage id is bound to the subquery's placeholder as a string argument.
        return context.contentResolver.delete(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), selection, arrayOf(ovourageId.toString())) > 0
    }

    /**
     * Returns all checks of one checklist whatever their status, each with its action plan
     * attached, or null when it has none.
     */
    fun getByCheckListId(checklistId: Long): ArrayList<ChecklistCheck> {
        val result = ArrayList<ChecklistCheck>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(uri, null, "$COL_CHECKLIST_ID=$checklistId", null, null)
        while (cursor!!.moveToNext()) {
            result.add(getItemCursor(cursor))
        }
        cursor.close()
        return result
    }

    /**
     * Returns every check of the given checklist with item_status above 0.
     */
    fun getItemUpdated(checklistId: Long): ArrayList<ChecklistCheck> {
        val result = ArrayList<ChecklistCheck>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The is_updated column plays no part in this filter; a check is selected here by its
        // status alone.
        val cursor = context.contentResolver.query(uri, null, "$COL_CHECKLIST_ID=? AND $COL_STATUS>0", arrayOf(checklistId.toString()), null)
        while (cursor!!.moveToNext()) {
            result.add(getItemCursor(cursor))
        }
        cursor.close()
        return result
    }

    /**
     * Reads one row by column name, then runs a separate query on the action plan table while this
     * cursor stays open. Loading n checks therefore makes n extra queries.
     */
    private fun getItemCursor(cursor: Cursor): ChecklistCheck {
        val ret = ChecklistCheck()
        ret.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        ret.checklistId = cursor.getLong(cursor.getColumnIndex(COL_CHECKLIST_ID))
        ret.order = cursor.getLong(cursor.getColumnIndex(COL_ORDER))
        ret.text = cursor.getString(cursor.getColumnIndex(COL_TEXT))
        ret.file1 = cursor.getString(cursor.getColumnIndex(COL_FILE1))
        ret.file2 = cursor.getString(cursor.getColumnIndex(COL_FILE2))
        ret.picture1 = cursor.getString(cursor.getColumnIndex(COL_PIC1))
        ret.picture2 = cursor.getString(cursor.getColumnIndex(COL_PIC2))
        ret.comment = cursor.getString(cursor.getColumnIndex(COL_COMMENT))
        ret.status = cursor.getInt(cursor.getColumnIndex(COL_STATUS))
        ret.isUpdate = cursor.getInt(cursor.getColumnIndex(COL_IS_UPDATED)) == 1
        // The check's own id is used as the plan's item id, and a check with no matching plan row
        // gets a null actionPlan.
        ret.actionPlan = ActionPlanTableAdapter.getInstance(context).getByItemId(ret.id)
        return ret
    }

    companion object {
        const val TABLE_NAME = "checklist_check"

        const val COL_ID = "id"
        const val COL_OVOURAGE_ID = "ovourage_id"
        const val COL_CHECKLIST_ID = "checklist_Id"
        const val COL_ORDER = "item_order"
        const val COL_TEXT = "item_text"
        const val COL_STATUS = "item_status"
        const val COL_COMMENT = "item_comment"
        const val COL_FILE1 = "file1"
        const val COL_FILE2 = "file2"
        const val COL_PIC1 = "pic1"
        const val COL_PIC2 = "pic2"
        const val COL_IS_UPDATED = "is_updated"


        /**
         * Declares no key or unique constraint, so a repeated id is kept as a second row. It has
         * no ovourage column, so the link to an ovourage exists only through the checklist table.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COL_ID + " integer, " +
                    COL_CHECKLIST_ID + " integer, " +
                    COL_ORDER + " integer, " +
                    COL_TEXT + " text, " +
                    COL_STATUS + " integer, " +
                    COL_COMMENT + " text, " +
                    COL_FILE1 + " text, " +
                    COL_FILE2 + " text, " +
                    COL_PIC1 + " text, " +
                    COL_PIC2 + " text, " +
                    COL_IS_UPDATED + " integer)"

        private var instance: CheckListCheckTableAdapter? = null

        /**
         * Creates the adapter once and returns it on every later call, ignoring the contexts
         * passed later.
         */
        @JvmStatic
        fun getInstance(context: Context): CheckListCheckTableAdapter {

            if (instance == null) {
                instance = CheckListCheckTableAdapter(context.applicationContext)
            }

            return instance!!
        }
    }
}
