/*
 * Reads and writes store records in the atelier_manage_store table through the app's content
 * provider, always addressing it as CONTENT_URI plus the table name. Each read or write maps a row
 * to an AtelierStore, or back, one column at a time using the companion's column constants. The
 * companion also holds the CREATE TABLE statement. The save path only calls bulkInsert, so clear
 * is the separate call that empties the table before a list is replaced.
 */
package com.brirelor.controls.db.crm.atelier

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.atelier.AtelierStore

class AtelierManageStoreAdapter(val context: Context?) {

    /**
     * Returns every row sorted ascending by store_display. An empty table yields an empty list,
     * and the result is never null despite the nullable type.
     */
    fun getAtelierGetListManageAteliers(): MutableList<AtelierStore>? {
        val list = mutableListOf<AtelierStore>()
        val dSource = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val c: Cursor? = context?.contentResolver?.query(dSource, null, "", null, "$COL_STORE_DISPLAY ASC")
        // c!! throws NullPointerException when context is null or the provider returns no cursor,
        // so a non-null context is a precondition.
        while (c!!.moveToNext()) {
            val item = AtelierStore()
            item.storeId = c.getInt(c.getColumnIndex(COL_STORE_ID))
            item.storeName = c.getString(c.getColumnIndex(COL_STORE_NAME))
            item.storePhoto = c.getString(c.getColumnIndex(COL_STORE_PHOTO))
            item.storeProfile = c.getString(c.getColumnIndex(COL_STORE_PROFILE))
            item.storeIcon = c.getString(c.getColumnIndex(COL_STORE_ICON))
            item.storeDisplay = c.getString(c.getColumnIndex(COL_STORE_DISPLAY))
            list.add(item)
        }
        c.close()
        return list
    }

    /**
     * Builds one ContentValues per store in list order, with i keeping each array slot aligned
     * with its item, then hands them all to the provider in a single bulkInsert.
     */
    fun saveAtelierGetListManageAtelier(list: MutableList<AtelierStore>) {
        val dSource = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The array is sized to the list and every slot is filled by the loop, so no null entries
        // reach bulkInsert.
        val valuess = arrayOfNulls<ContentValues>(list.size)

        var i = 0
        for (item in list) {

            val values = ContentValues()
            values.put(COL_STORE_ID, item.storeId)
            values.put(COL_STORE_NAME, item.storeName)
            values.put(COL_STORE_PHOTO, item.storePhoto)
            values.put(COL_STORE_PROFILE, item.storeProfile)
            values.put(COL_STORE_ICON, item.storeIcon)
            values.put(COL_STORE_DISPLAY, item.storeDisplay)
            valuess[i] = values
            // the first store's display value is kept as the current one
            if (i == 0) {
                // Throws if the first store has a null storeDisplay, before bulkInsert runs, so
                // nothing from that list is written.
                ATELIER_STORE_DISPLAY = item.storeDisplay!!
            }
            i++
        }
        // An empty list sends an empty array and leaves ATELIER_STORE_DISPLAY unchanged.
        context?.contentResolver?.bulkInsert(dSource, valuess)
    }

    /**
     * The null selection deletes every row in the table.
     */
    fun clear() {
        val dSource = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        context?.contentResolver?.delete(dSource, null, null)
    }

    /**
     * Returns null when no row has this id. If several rows share it, the one that sorts first by
     * store_display is returned.
     */
    fun getAtelierStoreById(mStoreId: Int): AtelierStore? {
        var item: AtelierStore? = null
        val dSource = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Interpolating an Int into the selection needs no quoting, for example store_id=42.
        val c: Cursor? = context?.contentResolver?.query(dSource, null, "$COL_STORE_ID=$mStoreId", null, "$COL_STORE_DISPLAY ASC")
        if (c!!.moveToFirst()) {
            item = AtelierStore()
            item.storeId = c.getInt(c.getColumnIndex(COL_STORE_ID))
            item.storeName = c.getString(c.getColumnIndex(COL_STORE_NAME))
            item.storePhoto = c.getString(c.getColumnIndex(COL_STORE_PHOTO))
            item.storeProfile = c.getString(c.getColumnIndex(COL_STORE_PROFILE))
            item.storeIcon = c.getString(c.getColumnIndex(COL_STORE_ICON))
            item.storeDisplay = c.getString(c.getColumnIndex(COL_STORE_DISPLAY))
        }
        c.close()
        return item
    }

    companion object {

        const val TABLE_NAME = "atelier_manage_store"
        private const val COL_STORE_ID = "store_id"
        private const val COL_STORE_NAME = "store_name"
        private const val COL_STORE_PROFILE = "store_profile"
        private const val COL_STORE_PHOTO = "store_photo"
        private const val COL_STORE_DISPLAY = "store_display"
        private const val COL_STORE_ICON = "store_icon"
        /**
         * Holds "ALFA" until a save with a non-empty list overwrites it.
         */
        private var ATELIER_STORE_DISPLAY = "ALFA"
        /**
         * The table declares no primary key or unique constraint, so repeated saves can leave
         * several rows with the same store_id.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_STORE_NAME text, $COL_STORE_PROFILE text, $COL_STORE_ID integer,$COL_STORE_PHOTO text,$COL_STORE_DISPLAY text,$COL_STORE_ICON text)"

        @JvmStatic
        fun getInstance(context: Context): AtelierManageStoreAdapter {
            return AtelierManageStoreAdapter(context)
        }
    }
}
