/*
 * Keeps shopping-cart lines in the cart_products table, reached through the shared content
 * provider URI plus the table name. Each line links an item and a store to a user service, a user
 * structure and a quantity. add first deletes any row with the same item and store, so lines
 * written through add stay unique per item and store. One instance per process is created through
 * getInstance and holds the application context.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.net.Uri

class CartTableAdapter private constructor(context: Context) {

    private var context: Context = context
    /**
     * Replaces rather than adds to the quantity. For example, add(7, 1, …, 2.0) followed by add(7,
     * 1, …, 3.0) leaves a single row with quantity 3.0.
     */
    fun add(itemId: Long, storeId: Long, userServiceId: Long, userStructId: Long, quantity: Double) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues()
        values.put(COL_ID, itemId)
        values.put(COL_STORE_ID, storeId)
        values.put(COL_USER_SERVICE_ID, userServiceId)
        values.put(COL_USER_STRUCT_ID, userStructId)
        values.put(COL_QUANTIY, quantity)
        // The delete must run before the insert. Otherwise a second row for the same item and
        // store would stay, because the table has no key to prevent duplicates.
        remove(itemId, storeId)
        context.contentResolver.insert(uri, values)


    }

    fun remove(id: Long, storeId: Long): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The filter is built by joining Long values into the text, so it holds only numbers and
        // needs no selection arguments.
        val where = COL_STORE_ID + "=" + storeId + " AND " + COL_ID + "=" + id
        return context.contentResolver.delete(uri, where, null) > 0
    }

    /**
     * Clears the whole cart for every store and user.
     */
    fun clear() {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        context.contentResolver.delete(uri, null, null)
    }

    /**
     * Removes every item in the store that belongs to this user service and structure pair.
     * Returns true if at least one row went.
     */
    fun remove(storeId: Long, userServiceId: Long, userStructId: Long): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val where =
            COL_STORE_ID + "=" + storeId + " AND " + COL_USER_SERVICE_ID + "=" + userServiceId + " AND " + COL_USER_STRUCT_ID + "=" + userStructId
        return context.contentResolver.delete(uri, where, null) > 0
    }

    /**
     * Returns the quantity from the first matching row. It returns 0.0 when there is no row or the
     * provider returns no cursor.
     */
    fun getQuantity(id: Long, storeId: Long): Double {
        var quantity = 0.0
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(uri, arrayOf(COL_QUANTIY), COL_STORE_ID + "=" + storeId + " AND " + COL_ID + "=" + id, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            quantity = cursor.getDouble(0)
        }
        cursor?.close()
        return quantity
    }

    companion object {

        @JvmStatic
        private var instance: CartTableAdapter? = null

        const val TABLE_NAME = "cart_products"

        const val COL_ID = "id"
        const val COL_STORE_ID = "store_id"
        const val COL_USER_SERVICE_ID = "coL_user_service_id"
        const val COL_USER_STRUCT_ID = "user_struct_id"
        const val COL_QUANTIY = "quantity"

        /**
         * The table has no primary key, so uniqueness of item and store relies only on add
         * deleting first.
         */
        const val CREATE_TABLE =
            ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer"
                    + ", " + COL_STORE_ID + " integer"
                    + ", " + COL_USER_SERVICE_ID + " integer"
                    + ", " + COL_USER_STRUCT_ID + " integer"
                    + ", " + COL_QUANTIY + " real"
                    + ")")

        @JvmStatic
        fun getInstance(context: Context): CartTableAdapter {
            if (instance == null) {
                // Keeping the application context stops the singleton from holding on to an
                // Activity.
                instance = CartTableAdapter(context.applicationContext)
            }
            return instance as CartTableAdapter
        }
    }
}
