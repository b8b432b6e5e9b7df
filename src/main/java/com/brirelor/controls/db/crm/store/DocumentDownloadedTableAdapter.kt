/*
 * Records which documents have been downloaded and where their local file sits, in the
 * downloaded_docs table reached through the content provider. Rows pair a document id with a file
 * path, and doc_id is the primary key, so each document has at most one path.
 * DocumentListTableAdapter reads paths from here through get to fill each listed document. One
 * instance per process is created through getInstance.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import com.brirelor.objects.crm.Doc

class DocumentDownloadedTableAdapter {
    private val context: Context

    private constructor(context: Context) {
        this.context = context
    }

    /**
     * Builds one row per Doc, in list order, and returns the count that bulkInsert reports. An
     * empty list sends an empty array.
     */
    fun add(items: List<Doc>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Every slot starts as null and is filled by the loop below before the array is passed on.
        val values = arrayOfNulls<ContentValues>(items.size)
        for (i in items.indices) {
            val item = items[i]
            val value = ContentValues()
            value.put(COL_PATH, item.filePath)
            value.put(COL_DOC_ID, item.id)
            values[i] = value
        }
        return context.contentResolver.bulkInsert(uri, values)
    }

    fun add(item: Doc) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val value = ContentValues()
        value.put(COL_PATH, item.filePath)
        value.put(COL_DOC_ID, item.id)
        context.contentResolver.insert(uri, value)
    }

    /**
     * Returns true only when at least one row was deleted, so it returns false on an empty table.
     */
    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

        return context.contentResolver.delete(uri, null, null) > 0
    }

    /**
     * Returns the stored path for the document, or null when it was never recorded. It throws
     * NullPointerException if the provider returns no cursor.
     */
    operator fun get(docId: Long): String? {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(
            uri, null,
            COL_DOC_ID + "=" + docId, null, null
        ) ?: throw NullPointerException()
        // The query passes no projection, so all columns come back and file_path is looked up by
        // name. Only the first row is read, which is enough because doc_id is unique.
        val path = if (cursor.moveToNext()) cursor.getString(cursor.getColumnIndex(COL_PATH)) else null
        cursor.close()
        return path
    }

    companion object {

        @JvmStatic
        private var instance: DocumentDownloadedTableAdapter? = null

        const val TABLE_NAME = "downloaded_docs"

        const val COL_DOC_ID = "doc_id"
        const val COL_PATH = "file_path"

        /**
         * Because doc_id is the primary key, a path for an id already present cannot be stored as
         * a second row.
         */
        const val CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_DOC_ID + " integer primary key" + ", " + COL_PATH + " text" + ")"


        @JvmStatic
        fun getInstance(context: Context): DocumentDownloadedTableAdapter {
            if (instance == null) {
                instance = DocumentDownloadedTableAdapter(context.applicationContext)
            }
            return instance as DocumentDownloadedTableAdapter
        }
    }
}
