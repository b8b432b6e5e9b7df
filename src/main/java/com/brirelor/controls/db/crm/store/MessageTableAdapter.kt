/*
 * Keeps order messages in the "messages" table through the ContentResolver and serves the queries
 * the messaging code needs: unread counts, message lists per order or per store, and marking
 * messages as read. Every row carries an is_manager flag that the caller passes in when inserting.
 * Every count, read, update and delete filters on that flag, so the two roles keep separate copies
 * of the same messages. Booleans are stored as 1 or 0 and turned back into booleans in
 * getItemCursor. Two queries use a subselect on the store_orders table, which must therefore exist
 * in the same database.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log

import com.brirelor.objects.crm.store.StoreMessage

class MessageTableAdapter private constructor(private val context: Context) {

    companion object {
        const val TABLE_NAME = "messages"

        const val COL_ID = "id"
        const val COL_ORDER_ID = "order_id"
        const val COL_CREATED_DATE = "created_date"
        const val COL_CREATOR = "creator"
        const val COL_IS_ADMIN = "is_admin"
        const val COL_CONTENT = "content"
        const val COL_FILE = "ms_file"
        const val COL_IS_READ = "is_read"
        const val COL_IS_MANAGER = "is_manager"

        /**
         * There is no primary key, so the same message id can appear once per role, or more than
         * once if it is added again.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME " +
                                    "($COL_ID integer, " +
                                    "$COL_ORDER_ID integer, " +
                                    "$COL_CREATED_DATE integer, " +
                                    "$COL_CREATOR text, " +
                                    "$COL_IS_ADMIN integer, " +
                                    "$COL_CONTENT text, " +
                                    "$COL_FILE text, " +
                                    "$COL_IS_READ integer, " +
                                    "$COL_IS_MANAGER integer)"
        @JvmStatic
        private var instance: MessageTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): MessageTableAdapter {
            if (instance == null) {
                instance = MessageTableAdapter(context.applicationContext)
            }
            return instance!!
        }
    }

    /**
     * The role flag comes from the isManager argument and is applied to every row in the batch,
     * not read from the items.
     */
    fun add(items: List<StoreMessage>, isManager: Boolean): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = arrayOfNulls<ContentValues>(items.size)
        for (i in 0..values.size - 1) {
            val item = items[i]
            values[i] = ContentValues().apply {
                put(COL_ID, item.id)
                put(COL_ORDER_ID, item.orderId)
                put(COL_CREATED_DATE, item.createdDate)
                put(COL_CREATOR, item.creator)
                put(COL_IS_ADMIN, if(item.isAdmin) 1 else 0)
                put(COL_CONTENT, item.content)
                put(COL_FILE, item.file)
                put(COL_IS_READ, if(item.isRead) 1 else 0)
                put(COL_IS_MANAGER, if (isManager) 1 else 0)
            }
        }
        return context.contentResolver.bulkInsert(uri, values)
    }

    /**
     * Single-row insert with the same column mapping as the batch add; the URI that insert returns
     * is discarded.
     */
    fun add(item: StoreMessage, isManager: Boolean) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues().apply {
            put(COL_ID, item.id)
            put(COL_ORDER_ID, item.orderId)
            put(COL_CREATED_DATE, item.createdDate)
            put(COL_CREATOR, item.creator)
            put(COL_IS_ADMIN, if(item.isAdmin) 1 else 0)
            put(COL_CONTENT, item.content)
            put(COL_FILE, item.file)
            put(COL_IS_READ, if(item.isRead) 1 else 0)
            put(COL_IS_MANAGER, if (isManager) 1 else 0)
        }
        context.contentResolver.insert(uri, values)
    }

    /**
     * Example: orderId=42 and isManager=true build "order_id=42 AND is_manager=1 AND is_read=0 AND
     * is_admin=0". The numeric values are appended straight into the selection, so no
     * selectionArgs are needed.
     */
    fun getNotificationCount(orderId: Long, isManager: Boolean): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val selection = StringBuilder()
        selection.append(COL_ORDER_ID)
                .append("=")
                .append(orderId)
                .append(" AND ")
        selection.append(COL_IS_MANAGER)
                .append("=")
                .append(if (isManager) 1 else 0)
                .append(" AND ")
        selection.append(COL_IS_READ)
                .append("=0")
        // The admin filter flips with the role: the manager copy counts unread messages with
        // is_admin=0, and the other role counts unread messages with is_admin=1.
        if (isManager)
            selection.append(" AND ")
                    .append(COL_IS_ADMIN)
                    .append("=0")
        else
            selection.append(" AND ")
                    .append(COL_IS_ADMIN)
                    .append("=1")
        // A count(*) projection makes the provider return a single row with a single column; a
        // null cursor makes the method return 0.
        val count = context.contentResolver.query(uri, arrayOf("count(*)"), selection.toString(), null, null)
        count?.moveToFirst()
        val result = count?.getInt(0) ?: 0
        count?.close()
        return result
    }

    /**
     * Same unread count as the per-order version, but across all orders. It only counts messages
     * whose order_id matches a store_orders row whose order_status is not 10, so messages with no
     * matching order are never counted.
     */
    fun getNotificationCount(isManager: Boolean): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val selection = StringBuilder()
        selection.append(COL_IS_MANAGER)
                .append("=")
                .append(if (isManager) 1 else 0)
                .append(" AND ")
        selection.append(COL_IS_READ)
                .append("=0")
        if (isManager)
            selection.append(" AND ")
                    .append(COL_IS_ADMIN)
                    .append("=0")
        else
            selection.append(" AND ")
                    .append(COL_IS_ADMIN)
                    .append("=1")
        selection.append(" AND ")
                .append(COL_ORDER_ID)
                .append(" IN( SELECT ")
                .append("id")
                .append(" FROM ")
                .append("store_orders")
                .append(" WHERE ")
                .append("order_status")
                .append("<>10)")

        val count = context.contentResolver.query(uri, arrayOf("count(*)"), selection.toString(), null, null)
        count?.moveToFirst()
        val result = count?.getInt(0) ?: 0
        count?.close()
        return result
    }

    /**
     * Sets is_read to 1 on every message of this order that belongs to the given role.
     */
    fun updatedReadStatus(orderId: Long, isManager: Boolean) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues().apply {
            put(COL_IS_READ, 1)
        }
        var selection = ""
        selection += "$COL_ORDER_ID=$orderId"
        selection += " AND $COL_IS_MANAGER=${if(isManager) 1 else 0}"
        // Matching rows are read first and then updated one by one by id and role. Rows of this
        // role that share an id are all updated together.
        val cursor = context.contentResolver.query(uri, null, selection, null, null)
        while (cursor != null && cursor.moveToNext()) {
            val id = cursor.getInt(cursor.getColumnIndex(COL_ID))
            val result = context.contentResolver.update(uri, values, "$COL_ID=$id AND $COL_IS_MANAGER=${if(isManager) 1 else 0}", null)
            // The update count is only logged; the method returns nothing, and a null cursor
            // simply skips the loop.
            Log.d("UpdateMessage", "result: $result")
        }
        cursor?.close()
    }

    /**
     * Deletes only the given role's rows, so the other role's copy stays; returns false when no
     * row matched.
     */
    fun clear(isManager: Boolean): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val selection = StringBuilder()
        selection.append(COL_IS_MANAGER)
                .append("=")
                .append(if (isManager) 1 else 0)
        val result = context.contentResolver.delete(uri, selection.toString(), null)
        return result > 0
    }

    /**
     * Finds messages whose order belongs to the store through a subselect on
     * store_orders.store_id, keeps only the given role's copies, and returns them newest first.
     */
    fun getByStoreId(storeId: Long, isManager: Boolean): ArrayList<StoreMessage> {
        val result = ArrayList<StoreMessage>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val selection = StringBuilder()
        selection.append(COL_ORDER_ID)
                .append(" IN")
                .append("( SELECT ")
                .append("id")
                .append(" FROM ")
                .append("store_orders")
                .append(" WHERE ")
                .append("store_id")
                .append("=")
                .append(storeId)
                .append(")")
                .append(" AND ")
        selection.append(COL_IS_MANAGER)
                .append("=")
                .append(if (isManager) 1 else 0)

        val orderBy = StringBuilder()
                .append(COL_CREATED_DATE)
                .append(" DESC")
                .toString()
        val cursor = context.contentResolver.query(uri, null, selection.toString(), null, orderBy)
        while (cursor!!.moveToNext())
            result.add(getItemCursor(cursor))
        cursor.close()
        return result
    }

    /**
     * Messages of one order for the given role, sorted by created_date descending so that index 0
     * is the newest.
     */
    fun getByOrderId(orderId: Long, isManager: Boolean): ArrayList<StoreMessage> {
        val result = ArrayList<StoreMessage>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val selection = StringBuilder()
        selection.append(COL_ORDER_ID)
                .append("=")
                .append(orderId)
                .append(" AND ")
        selection.append(COL_IS_MANAGER)
                .append("=")
                .append(if (isManager) 1 else 0)

        val orderBy = StringBuilder()
                .append(COL_CREATED_DATE)
                .append(" DESC")
                .toString()
        val cursor = context.contentResolver.query(uri, null, selection.toString(), null, orderBy)
        while (cursor!!.moveToNext())
            result.add(getItemCursor(cursor))
        cursor.close()
        return result
    }

    /**
     * Each flag counts as true only when its stored integer is exactly 1; isManager is read back
     * from its column, not supplied by the caller.
     */
    private fun getItemCursor(cursor: Cursor): StoreMessage {
        val result = StoreMessage()
        result.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        result.orderId = cursor.getLong(cursor.getColumnIndex(COL_ORDER_ID))
        result.createdDate = cursor.getLong(cursor.getColumnIndex(COL_CREATED_DATE))
        result.creator = cursor.getString(cursor.getColumnIndex(COL_CREATOR))
        result.isAdmin = (cursor.getInt(cursor.getColumnIndex(COL_IS_ADMIN)) == 1)
        result.content = cursor.getString(cursor.getColumnIndex(COL_CONTENT))
        result.file = cursor.getString(cursor.getColumnIndex(COL_FILE))
        result.isRead = (cursor.getInt(cursor.getColumnIndex(COL_IS_READ)) == 1)
        result.isManager = (cursor.getInt(cursor.getColumnIndex(COL_IS_MANAGER)) == 1)
        return result
    }
}
