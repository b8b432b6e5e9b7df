/*
 * Caches document metadata in the doc_list2 table, grouped by ovourage id and reached through the
 * content provider. add writes whole batches, and get reads one group back sorted by title. get
 * also fills each Doc's filePath from DocumentDownloadedTableAdapter, joining the two tables in
 * code with one extra query per document. For that lookup, IApplication.mInstance must be set
 * before get is called.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.application.IApplication
import com.brirelor.objects.crm.Doc

class DocumentListTableAdapter private constructor(context: Context) {

    private val context: Context = context

    /**
     * filePath is not written here; it lives in downloaded_docs and is attached again on read.
     */
    fun add(items: List<Doc>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = arrayOfNulls<ContentValues>(items.size)
        for (i in items.indices) {
            val item = items[i]
            val value = ContentValues()
            value.put(COL_OVOURAGE_ID, item.ovourageId)
            value.put(COL_TITLE, item.title)
            value.put(COL_ID, item.id)
            value.put(COL_FILE, item.file)
            // The boolean is stored as 1 or 0, and getItemCursor reads it back as true only when
            // the value is 1.
            value.put(COL_IS_APP, if (item.isApp) 1 else 0)
            value.put(COL_DATE_MODIFIED, item.dateModified)
            value.put(COL_MODIFIER, item.modifier)
            values[i] = value
        }
        return context.contentResolver.bulkInsert(uri, values)
    }

    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

        return context.contentResolver.delete(uri, null, null) > 0
    }

    /**
     * Deletes every document of that ovourage id, and returns true if any existed.
     */
    fun remove(ovourageId: Long): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val where = COL_OVOURAGE_ID + "=" + ovourageId
        return context.contentResolver.delete(uri, where, null) > 0
    }

    /**
     * Returns the group's documents ordered by title, or an empty list when none are stored.
     */
    operator fun get(ovourageId: Long): ArrayList<Doc> {
        val docs = ArrayList<Doc>()

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(
            uri, null,
            COL_OVOURAGE_ID + "=" + ovourageId, null, COL_TITLE
        )

        // The null check runs before the first move, so a missing cursor throws
        // NullPointerException instead of returning an empty list.
        while (true) {
            if (cursor == null)
                throw NullPointerException()

            if (!cursor.moveToNext())
                break

            val item = getItemCursor(cursor)

            docs.add(item)
        }
        cursor?.close()

        return docs
    }

    /**
     * Counts rows whose is_app value matches the argument, bound as a selection argument. Returns
     * 0 when the provider gives no cursor.
     */
    fun getCount(userId: String): Int {
        var count = 0

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(
            uri, arrayOf(COL_OVOURAGE_ID),
            COL_IS_APP + "=?", arrayOf(userId), COL_TITLE
        )

        cursor?.let {
            count = cursor.count
        }
        cursor?.close()

        return count
    }

    /**
     * Reads columns by name, which works because get queries with no projection and so receives
     * every column.
     */
    private fun getItemCursor(cursor: Cursor): Doc {
        val item = Doc()

        item.ovourageId = cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID))
        item.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        item.title = cursor.getString(cursor.getColumnIndex(COL_TITLE))
        item.file = cursor.getString(cursor.getColumnIndex(COL_FILE))
        item.isApp = cursor.getInt(cursor.getColumnIndex(COL_IS_APP)) == 1
        item.dateModified = cursor.getLong(cursor.getColumnIndex(COL_DATE_MODIFIED))
        item.modifier = cursor.getString(cursor.getColumnIndex(COL_MODIFIER))
        // filePath is null for documents not in downloaded_docs. The cast throws if
        // IApplication.mInstance is null.
        item.filePath = DocumentDownloadedTableAdapter.getInstance(IApplication.mInstance as Context).get(item.id)

        return item
    }

    companion object {

        @JvmStatic
        private var instance: DocumentListTableAdapter? = null

        const val TABLE_NAME = "doc_list2"

        const val COL_ID = "id"
        const val COL_OVOURAGE_ID = "ovourage_id"
        const val COL_TITLE = "title"
        const val COL_FILE = "file"
        const val COL_IS_APP = "is_app"
        const val COL_DATE_MODIFIED = "date_modified"
        const val COL_MODIFIER = "modifier"

        /**
         * id is the primary key, so a document id appears at most once across all ovourage groups.
         */
        const val CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer primary key" + ", " + COL_OVOURAGE_ID + " integer" + ", " + COL_TITLE + " text" + ", " + COL_FILE + " text" + ", " + COL_IS_APP + " integer" + ", " + COL_DATE_MODIFIED + " integer" + ", " + COL_MODIFIER + " text" + ")"


        @JvmStatic
        fun getInstance(context: Context): DocumentListTableAdapter {
            if (instance == null) {
                instance = DocumentListTableAdapter(context.applicationContext)
            }
            return instance as DocumentListTableAdapter
        }
    }
}
