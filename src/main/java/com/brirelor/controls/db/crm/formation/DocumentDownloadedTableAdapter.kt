/*
 * Keeps a local record of which documents have been downloaded and where each file is stored. Each
 * record is a row that pairs a document id with a file path in the downloaded_docs table, reached
 * through ContentProviderDB. Rows can be written one at a time or in bulk, read back as the path
 * for one id, or all cleared. All callers share the single instance returned by getInstance.
 */
package com.brirelor.controls.db.crm.formation

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import com.brirelor.objects.crm.Doc

class DocumentDownloadedTableAdapter private constructor(private val context: Context) {

    /**
     * Builds one ContentValues per document, in list order, and hands the whole array to
     * bulkInsert. It returns the count the provider reports; an empty list sends an empty array.
     */
    fun add(items: MutableList<Doc>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val contentValues = arrayOfNulls<ContentValues>(items.size)
        items.indices.forEach { i ->
            val item = items[i]
            val values = ContentValues()
            values.put(COL_PATH, item.filePath)
            values.put(COL_DOC_ID, item.id)
            contentValues[i] = values
        }
        return context.contentResolver.bulkInsert(uri, contentValues)
    }


    fun add(item: Doc) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues()
        values.put(COL_PATH, item.filePath)
        values.put(COL_DOC_ID, item.id)
        context.contentResolver.insert(uri, values)
    }


    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }

    /**
     * Returns the stored path for the document, or null when no row matches. Because doc_id is the
     * primary key, at most one row can match, and only the first row is read.
     */
    operator fun get(docId: Long): String? {
        var result: String? = null
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(uri, null, "$COL_DOC_ID=$docId", null, null)

        if (cursor!!.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex(COL_PATH))
        }

        cursor.close()
        return result
    }

    companion object {
        const val TABLE_NAME = "downloaded_docs"
        const val COL_PATH = "file_path"
        const val COL_DOC_ID = "doc_id"

        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_DOC_ID integer primary key, $COL_PATH text)"
        private var instance: DocumentDownloadedTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): DocumentDownloadedTableAdapter {
            if (instance == null) {
                // Only the application context is kept, so the shared instance does not hold the
                // caller's activity.
                instance = DocumentDownloadedTableAdapter(context.applicationContext)
            }
            return instance as DocumentDownloadedTableAdapter
        }
    }
}
