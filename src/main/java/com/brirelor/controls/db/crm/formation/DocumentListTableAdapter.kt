/*
 * Caches documents grouped by ovourage id in the doc_list2 table, going through ContentProviderDB.
 * Documents are written in bulk and removed either per ovourage id or all at once. They are read
 * back per ovourage id, sorted by title. Each row read gets its local file path from
 * DocumentDownloadedTableAdapter, so a document not recorded there comes back with a null
 * filePath.
 */
package com.brirelor.controls.db.crm.formation

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.application.IApplication
import com.brirelor.objects.crm.Doc

import java.util.ArrayList

class DocumentListTableAdapter private constructor(private val context: Context) {

    /**
     * Copies every field of each document into ContentValues, storing isApp as 1 or 0, and bulk
     * inserts them. It returns the count the provider reports.
     */
    fun add(items: MutableList<Doc>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val contentValues = arrayOfNulls<ContentValues>(items.size)
        items.indices.forEach { i ->
            val group = items[i]
            val values = ContentValues()
            values.put(COL_OVOURAGE_ID, group.ovourageId)
            values.put(COL_TITLE, group.title)
            values.put(COL_ID, group.id)
            values.put(COL_FILE, group.file)
            values.put(COL_IS_APP, if(group.isApp) 1 else 0)
            values.put(COL_DATE_MODIFIED, group.dateModified)
            values.put(COL_MODIFIER, group.modifier)
            contentValues[i] = values
        }
        return context.contentResolver.bulkInsert(uri, contentValues)
    }

    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }

    /**
     * Deletes only the documents of the given ovourage id and returns true when at least one row
     * was removed.
     */
    fun remove(ovourageId: Long): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, "$COL_OVOURAGE_ID=$ovourageId", null) > 0
    }

    /**
     * Builds each Doc with getItemCursor, so every row costs a second query for its file path. An
     * empty list is returned when nothing matches.
     */
    operator fun get(ovourageId: Long): ArrayList<Doc> {
        val result = arrayListOf<Doc>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(uri, null, "$COL_OVOURAGE_ID=$ovourageId", null, COL_TITLE)

        while (cursor!!.moveToNext())
            result.add(getItemCursor(cursor))

        cursor.close()
        return result
    }

    /**
     * Compares the is_app column with the given value and returns how many rows match. Only the
     * count is used, so the projected column and the title ordering do not affect the result, and
     * a null cursor gives 0.
     */
    fun getCount(userId: String): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(uri, arrayOf(COL_OVOURAGE_ID), "$COL_IS_APP=$userId", null, COL_TITLE)

        val result = cursor?.count
        cursor?.close()
        return result?: 0
    }

    private fun getItemCursor(cursor: Cursor): Doc {
        val item = Doc()
        item.ovourageId = cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID))
        item.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        item.title = cursor.getString(cursor.getColumnIndex(COL_TITLE))
        item.file = cursor.getString(cursor.getColumnIndex(COL_FILE))
        // Any stored value other than 1 reads back as false.
        item.isApp = cursor.getInt(cursor.getColumnIndex(COL_IS_APP)) == 1
        item.dateModified = cursor.getLong(cursor.getColumnIndex(COL_DATE_MODIFIED))
        item.modifier = cursor.getString(cursor.getColumnIndex(COL_MODIFIER))
        // Looks up the downloaded path by document id through the shared
        // DocumentDownloadedTableAdapter, which is opened with IApplication.mInstance as its
        // context.
        item.filePath = DocumentDownloadedTableAdapter.getInstance(IApplication.mInstance).get(item.id)

        return item
    }

    companion object {
        const val TABLE_NAME = "doc_list2"
        const val COL_OVOURAGE_ID = "ovourage_id"
        const val COL_ID = "id"
        const val COL_TITLE = "title"
        const val COL_FILE = "file"
        const val COL_IS_APP = "is_app"
        const val COL_DATE_MODIFIED = "date_modified"
        const val COL_MODIFIER = "modifier"

        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID integer primary key, $COL_OVOURAGE_ID integer, $COL_TITLE text, $COL_FILE text, $COL_IS_APP integer, $COL_DATE_MODIFIED integer, $COL_MODIFIER text)"
        private var instance: DocumentListTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): DocumentListTableAdapter {
            if (instance == null) {
                instance = DocumentListTableAdapter(context.applicationContext)
            }
            return instance as DocumentListTableAdapter
        }
    }
}
