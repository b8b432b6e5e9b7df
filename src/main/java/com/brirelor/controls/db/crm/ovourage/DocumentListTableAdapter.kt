/*
 * Stores document list entries for ovourage records in the doc_list2 table, going through the
 * content resolver with a URI formed by appending the table name to ContentProviderDB.CONTENT_URI.
 * add writes a batch of Doc objects as ContentValues, and get reads them back for one ovourage id
 * in title order. getItemCursor maps each row back to a Doc and fills filePath with a lookup in
 * DocumentDownloadedTableAdapter. One shared instance is kept in the companion object and holds
 * the application context.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.application.IApplication
import com.brirelor.objects.crm.Doc

/**
 * The constructor is private, so instances come only from getInstance.
 */
class DocumentListTableAdapter private constructor(private val context:Context) {

    /**
     * Returns the row count that bulkInsert reports. Each Doc becomes one ContentValues at the
     * same index, so a list of 3 fills array slots 0, 1 and 2. An empty list gives the range
     * 0..-1, the loop never runs, and an empty array is sent.
     */
    fun add(items: MutableList<Doc>): Int{



        val mInsertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val mValuesArray = arrayOfNulls<ContentValues>(items.size)

        for(i in 0..items.size-1){

            val item = items[i]

            val values = ContentValues()

            values.put(COL_OVOURAGE_ID, item.ovourageId)
            values.put(COL_TITLE, item.title)
            values.put(COL_ID, item.id)
            values.put(COL_FILE, item.file)
            // Booleans are stored as 1 or 0, and getItemCursor reads them back as true only for 1.
            values.put(COL_IS_APP, if(item.isApp) 1 else 0)
            values.put(COL_DATE_MODIFIED, item.dateModified)
            values.put(COL_MODIFIER, item.modifier)

            mValuesArray[i] = values
        }
        return context.contentResolver.bulkInsert(mInsertUri, mValuesArray)
    }

    fun clear(): Boolean{
        val mInsertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // True only when at least one row was deleted, so clearing an already empty table returns
        // false.
        return context.contentResolver.delete(mInsertUri,null,null)>0
    }

    fun remove(ovourageId: Long):Boolean{
        val mInsertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Removes every document of one ovourage id; the Long is joined straight into the
        // selection text.
        return context.contentResolver.delete(mInsertUri,COL_OVOURAGE_ID  + "=" + ovourageId,null) >0
    }

    fun get(ovourageId: Long):ArrayList<Doc>{

        val list = ArrayList<Doc>()

        val uri: Uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // Sorting by title makes the returned list follow title order.
        var cursor: Cursor? = context.contentResolver.query(uri, null,
                COL_OVOURAGE_ID + "=" + ovourageId, null, COL_TITLE);

        // A null cursor becomes an exception here instead of an empty list.
        if (cursor == null) { throw NullPointerException() }

        while (cursor.moveToNext()) {
            list.add(getItemCursor(cursor));
        }

        cursor.close();

        return list;
    }

    fun getCount(userId: String): Int{
        val uri: Uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        val cursor = context.contentResolver.query(uri, arrayOf(COL_OVOURAGE_ID),
                "$COL_IS_APP=$userId",null,COL_TITLE)

        // A null cursor counts as 0. Only the row count is used, so a single projected column is
        // enough.
        val count = cursor?.count ?:0

        cursor?.close()

        return count
    }

    private fun getItemCursor(cursor: Cursor): Doc{
        val doc = Doc()
        doc.ovourageId = cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID))
        doc.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        doc.title = cursor.getString(cursor.getColumnIndex(COL_TITLE))
        doc.file = cursor.getString(cursor.getColumnIndex(COL_FILE))
        doc.isApp = cursor.getInt(cursor.getColumnIndex(COL_IS_APP))==1
        doc.dateModified = cursor.getLong(cursor.getColumnIndex(COL_DATE_MODIFIED))
        doc.modifier = cursor.getString(cursor.getColumnIndex(COL_MODIFIER))

        // Each row triggers a separate lookup by doc id in the downloaded-documents table, using
        // the application instance as context.
        doc.filePath = DocumentDownloadedTableAdapter.getInstance(IApplication.mInstance as Context).get(doc.id)

        return doc
    }

    companion object {
        private var mInstance: DocumentListTableAdapter? = null

        @JvmStatic fun getInstance(context: Context): DocumentListTableAdapter {
            if(mInstance ==null) {
                // The application context is kept, so the shared instance does not hold on to the
                // caller's context.
                val _context = context.applicationContext
                mInstance = DocumentListTableAdapter(_context)
            }
            return mInstance!!
        }

        const val TABLE_NAME = "doc_list2"

        const val COL_OVOURAGE_ID: String = "ovourage_id"
        const val COL_ID: String = "id"
        const val COL_TITLE: String = "title"
        const val COL_FILE: String = "file"
        const val COL_IS_APP: String = "is_app"
        const val COL_DATE_MODIFIED: String = "date_modified"
        const val COL_MODIFIER: String = "modifier"

        /**
         * id is the primary key while ovourage_id is a plain column, so many documents can share
         * one ovourage id.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME" +
                " ($COL_ID integer primary key, $COL_OVOURAGE_ID integer, $COL_TITLE text, " +
                "$COL_FILE text, $COL_IS_APP integer, $COL_DATE_MODIFIED integer, " +
                "$COL_MODIFIER text)"
    }
}
