/*
 * Keeps display settings per section (display type, filter type, default display) in the
 * xml_displays table, always going through the content resolver at ContentProviderDB.CONTENT_URI
 * with the table name appended. Callers share one instance from getInstance. add turns items into
 * ContentValues rows for one bulkInsert, clear deletes every row, and getBySectionId queries one
 * section and maps the row back through getItemFromCursor. The column constants are used both by
 * CREATE_TABLE and by every read and write, so renaming one changes the schema and the queries
 * together.
 */
package com.brirelor.controls.db.main

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.XMLDisplay

class XMLDisplayTableAdapter private constructor(private val mContext: Context) {

    /**
     * Ajoute les éléments spécifiés
     * @param items
     * @return nombre de lignes insérées
     */
    fun add(items: List<XMLDisplay>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

        // One slot per item, so the array passed to bulkInsert has the same length as the list; an
        // empty list gives an empty array.
        val cvs = arrayOfNulls<ContentValues>(items.size)
        for (o in items) {
            val cv = ContentValues()
            cv.put(COL_SECTION_ID, o.sectionId)
            cv.put(COL_DISPLAY_TYPE, o.displayType)
            cv.put(COL_FILTER_TYPE, o.filterType)
            cv.put(COL_DEFAULT_DISPLAY, o.defaultDisplay)

            cvs[items.indexOf(o)] = cv
        }

        // Returns the count the provider reports for the bulk insert.
        return mContext.contentResolver.bulkInsert(uri, cvs)
    }

    /**
     * Suppression des xml_displays
     * @return true si au moins une ligne a été supprimée
     */
    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // A null selection matches all rows of the table, so this empties it; an already empty
        // table gives 0 and so false.
        val res = mContext.contentResolver.delete(uri, null, null)
        return res > 0
    }

    /**
     * Charger un XMLDisplay par son id de section
     * @param sectionId
     * @return le XMLDisplay trouvé, ou un XMLDisplay vide
     */
    fun getBySectionId(sectionId: Int): XMLDisplay {
        var o = XMLDisplay()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // sectionId is an Int, so the selection string only ever holds digits; section_id is the
        // primary key, so at most one row matches.
        val cursor = mContext.contentResolver.query(uri, null, "$COL_SECTION_ID=$sectionId", null, null)
        // A null cursor or no matching row leaves o as the blank XMLDisplay built above, so
        // callers always get an object.
        if (cursor != null && cursor.moveToFirst()) {
            o = getItemFromCursor(cursor)
        }
        // Closed on both paths, after the row has been copied out.
        cursor?.close()

        return o
    }

    /**
     * Transformer un curseur en XMLDisplay
     * @param c
     * @return
     */
    private fun getItemFromCursor(c: Cursor): XMLDisplay {
        val o = XMLDisplay()

        o.displayType = c.getString(c.getColumnIndex(COL_DISPLAY_TYPE))
        o.sectionId = c.getInt(c.getColumnIndex(COL_SECTION_ID))
        o.defaultDisplay = c.getString(c.getColumnIndex(COL_DEFAULT_DISPLAY))
        o.filterType = c.getString(c.getColumnIndex(COL_FILTER_TYPE))

        return o
    }

    companion object {
        private var mInstance: XMLDisplayTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): XMLDisplayTableAdapter {
            // The first call builds the instance on the application context and later calls return
            // it whatever context they pass.
            val instance = mInstance ?: XMLDisplayTableAdapter(context.applicationContext)
            mInstance = instance
            return instance
        }
        const val TABLE_NAME = "xml_displays"
        const val COL_SECTION_ID = "section_id"
        const val COL_DISPLAY_TYPE = "display_type"
        const val COL_FILTER_TYPE = "filter_type"
        const val COL_DEFAULT_DISPLAY = "default_display"

        /**
         * section_id as integer primary key allows one row per section.
         */
        const val CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                        "$COL_SECTION_ID integer primary key, " +
                        "$COL_DISPLAY_TYPE text, " +
                        "$COL_FILTER_TYPE text, " +
                        "$COL_DEFAULT_DISPLAY text)"
    }
}
