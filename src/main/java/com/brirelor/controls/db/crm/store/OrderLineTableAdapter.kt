/*
 * Keeps store order lines in a content-provider table and maps them to and from StoreOrderLine
 * objects. As in the history table, an is_manager flag of 1 or 0 splits rows into two sets. add,
 * clear and the queries use the flag given by the caller, while update leaves it unchanged. All
 * reads go through getItemCursor, and one shared adapter is handed out by getInstance.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.store.StoreOrderLine

class OrderLineTableAdapter private constructor(private val context: Context) {


    /**
     * Inserts the whole list in one bulkInsert call and returns the resolver's row count. Every
     * row gets the isManager value of this call.
     */
    fun add(items: List<StoreOrderLine>, isManager: Boolean): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cvs = arrayOfNulls<ContentValues>(items.size)
        for (i in items.indices) {
            val item = items[i]
            val value = ContentValues()
            value.put(COL_ID, item.id)
            value.put(COL_ORDER_ID, item.orderId)
            value.put(COL_PRODUCT_ID, item.productId)
            value.put(COL_UNIT_PRICE, item.unitPrice)
            value.put(COL_TAX, item.tax)
            value.put(COL_FINAL_PRICE, item.finalPrice)
            value.put(COL_QUANTITY, item.quantity)
            value.put(COL_QUANTITY_RECEIVED, item.quantityReceived)
            value.put(COL_IS_RECEIVED, if (item.isReceived) 1 else 0)
            // A null product name or photo is written as an empty string, so it reads back as ""
            // rather than null.
            value.put(COL_PRODUCT_NAME, item.productName ?: "")
            value.put(COL_PRODUCT_PHOTO, item.productPhoto ?: "")
            value.put(COL_IS_MANAGER, if (isManager) 1 else 0)
            cvs[i] = value
        }
        return context.contentResolver.bulkInsert(uri, cvs)
    }

    /**
     * Rewrites every column except is_manager for the rows whose id equals item.id. Because the
     * selection does not test is_manager, a matching row in either set is changed. The return
     * value is the number of rows the resolver reports as updated.
     */
    fun update(item: StoreOrderLine): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val value = ContentValues()
        value.put(COL_ID, item.id)
        value.put(COL_ORDER_ID, item.orderId)
        value.put(COL_PRODUCT_ID, item.productId)
        value.put(COL_UNIT_PRICE, item.unitPrice)
        value.put(COL_TAX, item.tax)
        value.put(COL_FINAL_PRICE, item.finalPrice)
        value.put(COL_QUANTITY, item.quantity)
        value.put(COL_QUANTITY_RECEIVED, item.quantityReceived)
        value.put(COL_IS_RECEIVED, if (item.isReceived) 1 else 0)
        value.put(COL_PRODUCT_NAME, item.productName ?: "")
        value.put(COL_PRODUCT_PHOTO, item.productPhoto ?: "")
        return context.contentResolver.update(uri, value, "$COL_ID=" + item.id, null)
    }

    /**
     * Removes only the chosen set and returns true when at least one row was deleted.
     */
    fun clear(isManager: Boolean): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, "$COL_IS_MANAGER=" + if (isManager) 1 else 0, null) > 0
    }


    /**
     * Lists the lines of one order in the chosen set, sorted by product_name in ascending order;
     * an unknown order gives an empty list.
     */
    fun getByOrderId(orderId: Long, isManager: Boolean): ArrayList<StoreOrderLine> {
        val list = ArrayList<StoreOrderLine>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var cursor = context.contentResolver.query(uri, null, "$COL_ORDER_ID=" + orderId +
                " AND " +
                COL_IS_MANAGER + "=" + if (isManager) 1 else 0, null, "$COL_PRODUCT_NAME")
        while (cursor!!.moveToNext()) {
            val item = getItemCursor(cursor)
            list.add(item)
        }
        cursor.close()
        return list
    }

    /**
     * storeId is matched against order_id and productId against id. For storeId 3, productId 9 and
     * isManager false, the selection is order_id=3 AND id=9 AND is_manager=0. Only the first
     * matching row is mapped, and null comes back when nothing matches.
     */
    fun getById(storeId: Long, productId: Long, isManager: Boolean): StoreOrderLine? {
        var item: StoreOrderLine? = null
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var cursor = context.contentResolver.query(uri, null,  "$COL_ORDER_ID=" + storeId + " AND " + "$COL_ID=" + productId + " AND " +
                COL_IS_MANAGER + "=" + if (isManager) 1 else 0, null, null)
        if (cursor!!.moveToFirst()) {
            item = getItemCursor(cursor)
        }
        cursor.close()
        return item
    }


    /**
     * Fills a StoreOrderLine from the cursor's current row; prices and quantities are read as
     * doubles to match the real columns.
     */
    private fun getItemCursor(cursor: Cursor): StoreOrderLine {
        val i = StoreOrderLine()
        i.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        i.orderId = cursor.getLong(cursor.getColumnIndex(COL_ORDER_ID))
        i.productId = cursor.getLong(cursor.getColumnIndex(COL_PRODUCT_ID))
        i.unitPrice = cursor.getDouble(cursor.getColumnIndex(COL_UNIT_PRICE))
        i.tax = cursor.getDouble(cursor.getColumnIndex(COL_TAX))
        i.finalPrice = cursor.getDouble(cursor.getColumnIndex(COL_FINAL_PRICE))
        i.quantity = cursor.getDouble(cursor.getColumnIndex(COL_QUANTITY))
        i.quantityReceived = cursor.getDouble(cursor.getColumnIndex(COL_QUANTITY_RECEIVED))
        // Any stored value other than 1 reads as false.
        i.isReceived = cursor.getInt(cursor.getColumnIndex(COL_IS_RECEIVED)) == 1
        i.productName = cursor.getString(cursor.getColumnIndex(COL_PRODUCT_NAME))
        i.isManager = cursor.getInt(cursor.getColumnIndex(COL_IS_MANAGER)) == 1
        i.productPhoto = cursor.getString(cursor.getColumnIndex(COL_PRODUCT_PHOTO))
        return i
    }

    companion object {

        const val TABLE_NAME = "store_order_lines"

        // TABLE COLs
        const val COL_ID = "id"
        const val COL_ORDER_ID = "order_id"
        const val COL_PRODUCT_ID = "product_id"
        const val COL_UNIT_PRICE = "unit_price"
        const val COL_TAX = "tax"
        const val COL_FINAL_PRICE = "final_price"
        const val COL_QUANTITY = "quantity"
        const val COL_QUANTITY_RECEIVED = "quantity_received"
        const val COL_IS_RECEIVED = "is_received"
        const val COL_PRODUCT_NAME = "product_name"
        const val COL_PRODUCT_PHOTO = "product_photo"
        const val COL_IS_MANAGER = "is_manager"


        // CREATE TABLE STATEMENT
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                "$COL_ID integer, " +
                "$COL_ORDER_ID integer, " +
                "$COL_PRODUCT_ID integer, " +
                "$COL_UNIT_PRICE real, " +
                "$COL_TAX real, " +
                "$COL_FINAL_PRICE real, " +
                "$COL_QUANTITY real, " +
                "$COL_QUANTITY_RECEIVED real, " +
                "$COL_IS_RECEIVED integer, " + // boolean
                "$COL_PRODUCT_NAME text, " +
                "$COL_PRODUCT_PHOTO text, " +
                "$COL_IS_MANAGER integer)" // boolean

        /**
         * Holds the single adapter, built from the application context.
         */
        private var instance: OrderLineTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): OrderLineTableAdapter {
            // Created on the first call only; later contexts are ignored.
            if (instance == null) {
                instance = OrderLineTableAdapter(context.applicationContext)
            }
            return instance as OrderLineTableAdapter
        }
    }

}
