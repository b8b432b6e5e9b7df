/*
 * Keeps request product lines in a content-provider table and converts them to and from
 * RequestProduct objects. Unlike the two order tables, this one has no is_manager split: clear
 * empties the whole table, and lookups filter only by request id. add, update and getByRequestId
 * share the column constants below. getItemCursor performs the one mapping from a row to an
 * object, and getInstance hands out a single shared adapter.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.store.RequestProduct

class OrderRequestLineTableAdapter private constructor(private val context: Context) {


    /**
     * Builds a ContentValues for each item, keeping its id, and inserts them all in one
     * bulkInsert, returning the row count the resolver reports.
     */
    fun add(items: List<RequestProduct>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cvs = arrayOfNulls<ContentValues>(items.size)
        for (i in items.indices) {
            val item = items[i]
            val value = ContentValues()
            value.put(COL_ID, item.id)
            value.put(COL_STORE_ID, item.storeId)
            value.put(COL_STORE_NAME, item.storeName)
            value.put(COL_REQUEST_ID, item.requestId)
            value.put(COL_CONTENT, item.content)
            value.put(COL_QUANTITY, item.quantity)
            // priceUnit is written to the price column and read back from it in getItemCursor.
            value.put(COL_PRICE, item.priceUnit)
            value.put(COL_VAT, item.vat)
            value.put(COL_FINAL_PRICE, item.finalPrice)
            cvs[i] = value
        }
        return context.contentResolver.bulkInsert(uri, cvs)
    }

    /**
     * Changes every column except id for the rows whose id equals item.id, and returns how many
     * rows the resolver updated.
     */
    fun update(item: RequestProduct): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val value = ContentValues()
        value.put(COL_STORE_ID, item.storeId)
        value.put(COL_STORE_NAME, item.storeName)
        value.put(COL_REQUEST_ID, item.requestId)
        value.put(COL_CONTENT, item.content)
        value.put(COL_QUANTITY, item.quantity)
        value.put(COL_PRICE, item.priceUnit)
        value.put(COL_VAT, item.vat)
        value.put(COL_FINAL_PRICE, item.finalPrice)
        return context.contentResolver.update(uri, value, "$COL_ID=" + item.id, null)
    }

    /**
     * The null selection deletes every row. The result is true if anything was removed and false
     * if the table was already empty.
     */
    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }


    /**
     * Returns the lines of one request, ordered by id in ascending order. The request id is
     * matched against the creator_id column that COL_REQUEST_ID names.
     */
    fun getByRequestId(requestId: Long): ArrayList<RequestProduct> {
        val list = ArrayList<RequestProduct>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var cursor = context.contentResolver.query(uri, null, "$COL_REQUEST_ID=" + requestId, null, "$COL_ID")
        while (cursor!!.moveToNext()) {
            val item = getItemCursor(cursor)
            list.add(item)
        }
        cursor.close()
        return list
    }

    /**
     * Maps the cursor's current row into a new RequestProduct; the caller moves and closes the
     * cursor.
     */
    private fun getItemCursor(cursor: Cursor): RequestProduct {
        val i = RequestProduct()
        i.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        i.storeId = cursor.getLong(cursor.getColumnIndex(COL_STORE_ID))
        i.storeName = cursor.getString(cursor.getColumnIndex(COL_STORE_NAME))
        i.requestId = cursor.getLong(cursor.getColumnIndex(COL_REQUEST_ID))
        i.content = cursor.getString(cursor.getColumnIndex(COL_CONTENT))
        i.quantity = cursor.getDouble(cursor.getColumnIndex(COL_QUANTITY))
        i.priceUnit = cursor.getDouble(cursor.getColumnIndex(COL_PRICE))
        i.vat = cursor.getDouble(cursor.getColumnIndex(COL_VAT))
        i.finalPrice = cursor.getDouble(cursor.getColumnIndex(COL_FINAL_PRICE))
        return i
    }

    companion object {

        const val TABLE_NAME = "store_order_request_lines"

        // TABLE COLs
        const val COL_ID = "id"
        const val COL_STORE_ID = "store_id"
        const val COL_STORE_NAME = "store_name"
        /**
         * The request id lives in a column named creator_id. Any raw SQL against this table must
         * use that name.
         */
        const val COL_REQUEST_ID = "creator_id"
        const val COL_CONTENT = "request_content"
        const val COL_QUANTITY = "quantity"
        const val COL_PRICE = "price"
        const val COL_VAT = "vat"
        const val COL_FINAL_PRICE = "final_price"


        // CREATE TABLE STATEMENT
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                "$COL_ID integer, " +
                "$COL_STORE_ID integer, " +
                "$COL_STORE_NAME text, " +
                "$COL_REQUEST_ID integer, " +
                "$COL_QUANTITY real," +
                "$COL_CONTENT text," +
                "$COL_PRICE real, " +
                "$COL_VAT real, " +
                "$COL_FINAL_PRICE real)"

        /**
         * The single adapter, built from the application context.
         */
        private var instance: OrderRequestLineTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): OrderRequestLineTableAdapter {
            // Only the first call creates the adapter; later calls reuse it.
            if (instance == null) {
                instance = OrderRequestLineTableAdapter(context.applicationContext)
            }
            return instance as OrderRequestLineTableAdapter
        }
    }

}
