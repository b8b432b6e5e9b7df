/*
 * Remembers where downloaded documents were saved by mapping each document id to a file path in
 * the downloaded_docs table behind the app's content provider. The two add overloads write paths,
 * the get operator looks one up by id, and clear removes them all.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import com.brirelor.objects.crm.Doc

class DocumentDownloadedTableAdapter private constructor(private val context: Context) {

    /**
     * Returns the provider's count of inserted rows. Because doc_id is the primary key, what
     * happens with a repeated id depends on how the provider handles inserts.
     */
    fun add(items: List<Doc>): Int {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val itemsValues = arrayOfNulls<ContentValues>(items.size)

        for (i in items.indices) {
            val item = items[i]
            val initialValues = ContentValues()
            initialValues.put(COL_PATH, item.filePath)
            initialValues.put(COL_DOC_ID, item.id)
            itemsValues[i] = initialValues
        }
        return context.contentResolver.bulkInsert(uri, itemsValues)
    }

    /**
     * Inserts one row and discards the returned Uri, so the caller learns nothing about success.
     */
    fun add(item: Doc) {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val itemValues = ContentValues()

        itemValues.put(COL_PATH, item.filePath)
        itemValues.put(COL_DOC_ID, item.id)

        context.contentResolver.insert(uri, itemValues)
    }

    fun clear(): Boolean {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val itemSelectedCount = context.contentResolver.delete(uri, null, null)
        return itemSelectedCount > 0
    }

    /**
     * The operator form lets callers write adapter[docId]; it yields null when no row holds that
     * id.
     */
    operator fun get(docId: Long): String? {

        var filePath: String? = null

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val allColumns = null
        val whereClause = "$COL_DOC_ID=$docId"
        val selectionArgs = null
        val sortOrder: String? = null
        val c = context.contentResolver.query(uri, allColumns, whereClause, selectionArgs, sortOrder)

        if (c!!.moveToNext()) {
            filePath = c.getString(c.getColumnIndex(COL_PATH))
        }
        c.close()

        return filePath
    }

    companion object {

        @JvmStatic
        private var instance: DocumentDownloadedTableAdapter? = null

        const val TABLE_NAME = "downloaded_docs"

        const val COL_DOC_ID = "doc_id"
        const val COL_PATH = "file_path"

        /**
         * Declaring doc_id as integer primary key makes it the row id, so each id maps to at most
         * one path.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                COL_DOC_ID + " integer primary key, " +
                COL_PATH + " text)"

        @JvmStatic
        fun getInstance(context: Context): DocumentDownloadedTableAdapter {
            if (instance == null) {
                instance = DocumentDownloadedTableAdapter(context.applicationContext)
            }
            return instance!!
        }
    }
}
