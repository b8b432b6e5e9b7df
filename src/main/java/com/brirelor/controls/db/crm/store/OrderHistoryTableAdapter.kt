/*
 * Stores and reads order history entries through the app's content provider, at a path made by
 * appending the table name to ContentProviderDB.CONTENT_URI. Rows fall into two sets by an
 * is_manager value of 1 or 0. The caller passes that flag on every write, delete and query; it is
 * not taken from each item. Reads turn each cursor row back into an OrderHistory through
 * getItemCursor, and every caller shares one adapter obtained from getInstance.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.store.OrderHistory

class OrderHistoryTableAdapter private constructor(private val context: Context) {


    /**
     * Builds one ContentValues per item in list order and sends them all in a single bulkInsert,
     * returning the count the resolver reports. The isManager argument tags every row of the
     * batch, so one call cannot mix the two sets.
     */
    fun add(items: List<OrderHistory>, isManager: Boolean): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cvs = arrayOfNulls<ContentValues>(items.size)
        for (i in items.indices) {
            val item = items[i]
            val value = ContentValues()
            value.put(COL_ID, item.id)
            value.put(COL_ORDER_ID, item.orderId)
            value.put(COL_CREATED_DATE, item.createdDate)
            value.put(COL_CREATOR, item.creator)
            // Booleans are stored as 1 or 0; getItemCursor reads them back as true only for
            // exactly 1.
            value.put(COL_IS_SHOW_CLIENT, if (item.isShowClient) 1 else 0)
            value.put(COL_CONTENT, item.content)
            value.put(COL_IS_MANAGER, if (isManager) 1 else 0)
            cvs[i] = value
        }
        return context.contentResolver.bulkInsert(uri, cvs)
    }

    fun clear(isManager: Boolean): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Deletes only the rows of the chosen set and returns true when at least one row was
        // removed, so an already empty set gives false.
        return context.contentResolver.delete(uri, "$COL_IS_MANAGER=" + if (isManager) 1 else 0, null) > 0
    }


    /**
     * Returns the history of every order that belongs to one store, newest first. For storeId 7
     * and isManager true, the selection reads order_id IN( SELECT id FROM store_orders WHERE
     * store_id=7) AND is_manager=1, so the query depends on the store_orders table.
     */
    fun getByStoreId(storeId: Long, isManager: Boolean): ArrayList<OrderHistory> {
        val list = ArrayList<OrderHistory>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var cursor = context.contentResolver.query(uri, null, "$COL_ORDER_ID IN" + "( SELECT " + "id" +
                " FROM " + "store_orders" + " WHERE " + "store_id" + "=" + storeId +
                ")" + " AND " +
                COL_IS_MANAGER + "=" + if (isManager) 1 else 0, null, "$COL_CREATED_DATE DESC")
        while (cursor!!.moveToNext()) {
            val item = getItemCursor(cursor)
            list.add(item)
        }
        cursor.close()
        return list
    }

    /**
     * Returns the entries of a single order in the chosen set, latest created_date first; an order
     * id with no rows gives an empty list.
     */
    fun getByOrderId(orderId: Long, isManager: Boolean): ArrayList<OrderHistory> {
        val list = ArrayList<OrderHistory>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var cursor = context.contentResolver.query(uri, null, "$COL_ORDER_ID=" + orderId +
                " AND " +
                COL_IS_MANAGER + "=" + if (isManager) 1 else 0, null, "$COL_CREATED_DATE DESC")
        while (cursor!!.moveToNext()) {
            val item = getItemCursor(cursor)
            list.add(item)
        }
        cursor.close()
        return list
    }

    /**
     * Reads the row at the cursor's current position by column name; moving and closing the cursor
     * stay with the caller.
     */
    private fun getItemCursor(cursor: Cursor): OrderHistory {
        val i = OrderHistory()
        i.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        i.orderId = cursor.getLong(cursor.getColumnIndex(COL_ORDER_ID))
        i.createdDate = cursor.getLong(cursor.getColumnIndex(COL_CREATED_DATE))
        i.creator = cursor.getString(cursor.getColumnIndex(COL_CREATOR))
        i.isShowClient = cursor.getInt(cursor.getColumnIndex(COL_IS_SHOW_CLIENT)) == 1
        i.content = cursor.getString(cursor.getColumnIndex(COL_CONTENT))
        i.isManager = cursor.getInt(cursor.getColumnIndex(COL_IS_MANAGER)) == 1
        return i
    }

    companion object {

        const val TABLE_NAME = "order_histories"

        // TABLE COLs
        const val COL_ID = "id"
        const val COL_ORDER_ID = "order_id"
        const val COL_CREATED_DATE = "created_date"
        const val COL_CREATOR = "creator"
        const val COL_IS_SHOW_CLIENT = "is_show_client"
        const val COL_CONTENT = "content"
        const val COL_IS_MANAGER = "is_manager"


        // CREATE TABLE STATEMENT
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                "$COL_ID integer, " +
                "$COL_ORDER_ID integer, " +
                "$COL_CREATED_DATE integer, " +
                "$COL_CREATOR text, " +
                "$COL_IS_SHOW_CLIENT integer, " + // boolean
                "$COL_CONTENT text, " +
                "$COL_IS_MANAGER integer)" // boolean

        /**
         * Built from the application context, so the shared adapter does not hold on to the
         * context that first asked for it.
         */
        private var instance: OrderHistoryTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): OrderHistoryTableAdapter {
            // Only the first call creates the adapter; later calls return it whatever context they
            // pass.
            if (instance == null) {
                instance = OrderHistoryTableAdapter(context.applicationContext)
            }
            return instance as OrderHistoryTableAdapter
        }
    }

}
