/*
 * Stores and reads checklist rows for an ovourage through the app's content provider, addressing
 * the table by appending its name to ContentProviderDB.CONTENT_URI. CheckList objects are turned
 * into ContentValues by add and update and rebuilt by getItemCursor in every query method. The
 * column constants in the companion therefore tie writes, reads and the CREATE_TABLE schema
 * together. Callers get the shared adapter through getInstance; the table has no key constraint,
 * so add appends rows even when matching ids already exist.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.CheckList

class CheckListTableAdapter private constructor(private val context: Context) {

    /**
     * Builds one ContentValues per item in list order and passes the whole array to bulkInsert,
     * returning the provider's count of inserted rows. Every slot is filled before the call, so no
     * null entry reaches the resolver; an empty list sends an empty array.
     */
    fun add(items: List<CheckList>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = arrayOfNulls<ContentValues>(items.size)

        var i = 0
        val s = items.size
        while (i < s) {
            val item = items[i]
            val data = ContentValues()
            data.put(COL_OVOURAGE_ID, item.ovourageId)
            data.put(COL_STRUCTURE_ID, item.structId)
            data.put(COL_CHECKPOINT_ID, item.checkPointId)
            data.put(COL_CHECKPOINT_NAME, item.checkPointName)
            data.put(COL_ID, item.id)
            data.put(COL_CHECKING_ID, item.checkingId)
            data.put(COL_CHECKING_CREATOR, item.checkingCreator)
            data.put(COL_STATUS, item.status)
            data.put(COL_START_DATE, item.startDate)
            data.put(COL_END_DATE, item.endDate)
            data.put(COL_CHECKED_TEAM, item.team)
            values[i] = data
            i++
        }
        return context.contentResolver.bulkInsert(uri, values)
    }

    /**
     * Writes every column of the item onto all rows whose id equals item.id. If no row matches,
     * nothing is inserted, and the affected-row count from the resolver is discarded.
     */
    fun update(item: CheckList) {
        val data = ContentValues()
        data.put(COL_OVOURAGE_ID, item.ovourageId)
        data.put(COL_STRUCTURE_ID, item.structId)
        data.put(COL_CHECKPOINT_ID, item.checkPointId)
        data.put(COL_CHECKPOINT_NAME, item.checkPointName)
        data.put(COL_ID, item.id)
        data.put(COL_CHECKING_ID, item.checkingId)
        data.put(COL_CHECKING_CREATOR, item.checkingCreator)
        data.put(COL_START_DATE, item.startDate)
        data.put(COL_END_DATE, item.endDate)
        data.put(COL_CHECKED_TEAM, item.team)
        data.put(COL_STATUS, item.status)
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        context.contentResolver.update(uri, data, "$COL_ID=" + item.id, null)
    }

    /**
     * Deletes every row and returns false when the table was already empty, because the resolver
     * then reports zero deleted rows.
     */
    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }

    /**
     * Drops only the rows of one ovourage, for example every row with ovourage_id 7 when called
     * with 7, and reports whether at least one was removed.
     */
    fun remove(ovourageId: Long): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, "$COL_OVOURAGE_ID=$ovourageId", null) > 0
    }

    /**
     * Returns the rows that match both the ovourage id and the checkpoint id, in provider order,
     * or an empty list when none match. The cursor is asserted non-null, so a null query result
     * throws.
     */
    operator fun get(ovourageId: Long,
                     checkPointId: Long): ArrayList<CheckList> {
        val checkLists = ArrayList<CheckList>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cur = context.contentResolver.query(uri, null,
                "$COL_OVOURAGE_ID=$ovourageId AND $COL_CHECKPOINT_ID=$checkPointId", null, null)
        while (cur!!.moveToNext())
            checkLists.add(getItemCursor(cur))
        cur.close()
        return checkLists
    }

    /**
     * Same lookup as get, but it filters on the structure id instead of the checkpoint id.
     */
    fun getByStructureId(ovourageId: Long, structureId: Long): ArrayList<CheckList> {
        val checkLists = ArrayList<CheckList>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cur = context.contentResolver.query(uri, null,
                "$COL_OVOURAGE_ID=$ovourageId AND $COL_STRUCTURE_ID=$structureId", null, null)
        while (cur!!.moveToNext())
            checkLists.add(getItemCursor(cur))
        cur.close()
        return checkLists
    }

    /**
     * Collects rows with a positive end date. A row whose end_date is 0 or NULL is left out, since
     * SQL does not treat NULL > 0 as true.
     */
    val updatedCheckList: ArrayList<CheckList>
        get() {
            val checkLists = ArrayList<CheckList>()
            val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
            val cur = context.contentResolver.query(uri, null, "$COL_END_DATE>0", null, null)
            while (cur!!.moveToNext())
                checkLists.add(getItemCursor(cur))
            cur.close()
            return checkLists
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
     * Reads each column by name rather than by position, so it works with the null projection the
     * queries here pass, which returns all columns.
     */
    private fun getItemCursor(cur: Cursor): CheckList {
        val item = CheckList()
        item.ovourageId = cur.getLong(cur.getColumnIndex(COL_OVOURAGE_ID))
        item.structId = cur.getLong(cur.getColumnIndex(COL_STRUCTURE_ID))
        item.checkPointId = cur.getLong(cur.getColumnIndex(COL_CHECKPOINT_ID))
        item.checkPointName = cur.getString(cur.getColumnIndex(COL_CHECKPOINT_NAME))
        item.id = cur.getLong(cur.getColumnIndex(COL_ID))
        item.checkingId = cur.getLong(cur.getColumnIndex(COL_CHECKING_ID))
        item.checkingCreator = cur.getString(cur.getColumnIndex(COL_CHECKING_CREATOR))
        item.status = cur.getInt(cur.getColumnIndex(COL_STATUS))
        item.startDate = cur.getLong(cur.getColumnIndex(COL_START_DATE))
        item.endDate = cur.getLong(cur.getColumnIndex(COL_END_DATE))
        item.team = cur.getString(cur.getColumnIndex(COL_CHECKED_TEAM))
        return item
    }

    companion object {

        const val TABLE_NAME = "checklist"

        const val COL_OVOURAGE_ID = "ovourage_id"
        const val COL_STRUCTURE_ID = "struct_id"
        const val COL_CHECKPOINT_ID = "checkpoint_id"
        const val COL_CHECKPOINT_NAME = "checkpoint_name"
        const val COL_ID = "id"
        const val COL_CHECKING_ID = "checking_id"
        const val COL_CHECKING_CREATOR = "checking_creator"
        const val COL_STATUS = "status"
        const val COL_START_DATE = "start_date"
        const val COL_END_DATE = "end_date"
        const val COL_CHECKED_TEAM = "checked_team"

        /**
         * The column order here differs from the put order in add and update. This does not
         * matter, because ContentValues and the cursor reads address columns by name.
         */
        const val CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS $TABLE_NAME " +
                        "($COL_OVOURAGE_ID integer, " +
                        "$COL_STRUCTURE_ID integer, " +
                        "$COL_CHECKPOINT_ID integer, " +
                        "$COL_CHECKPOINT_NAME text, " +
                        "$COL_ID integer, " +
                        "$COL_CHECKING_ID integer, " +
                        "$COL_CHECKING_CREATOR text, " +
                        "$COL_START_DATE integer, " +
                        "$COL_END_DATE integer, " +
                        "$COL_CHECKED_TEAM text, " +
                        "$COL_STATUS integer)"

        @JvmStatic
        private var instance: CheckListTableAdapter? = null

        /**
         * Creates one adapter on first use and keeps only the application context, so the cached
         * instance does not hold on to the Activity or Service that first asked for it.
         */
        @JvmStatic
        fun getInstance(context: Context): CheckListTableAdapter {
            if (instance == null)
                instance = CheckListTableAdapter(context.applicationContext)
            return instance!!
        }
    }
}
