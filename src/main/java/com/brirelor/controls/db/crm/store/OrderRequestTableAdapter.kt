/*
 * Stores and reads order requests as rows of one table reached through the app's content provider,
 * whose URI is ContentProviderDB.CONTENT_URI with TABLE_NAME appended. Callers get the single
 * shared adapter from getInstance, then write with add, update, clear and remove, and read with
 * getByStoreId, getById and getCount. Every row read is turned into an OrderRequest by
 * getItemCursor. The is_manager column splits the table into two sets of rows, so add, clear,
 * getByStoreId and getById take the flag, and the same value must be passed to find rows again.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.store.Creator
import com.brirelor.objects.crm.store.OrderRequest

class OrderRequestTableAdapter private constructor(private val context: Context)
{
    /**
     * Builds one ContentValues per item at the same index and passes the whole array to bulkInsert
     * in a single call, returning the count the resolver reports. An empty list gives an empty
     * array. Every item gets the same isManager flag.
     */
    fun add(items: List<OrderRequest>, isManager: Boolean): Int
    {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val valuesArr = Array<ContentValues?>(items.size) { null }

        for (i in 0 until items.size)
        {
            val item = items[i]
            val values = ContentValues()
            values.put(COL_ID, item.id)
            values.put(COL_STORE_ID, item.storeId)
            values.put(COL_STORE_NAME, item.storeName)
            values.put(COL_CREATOR_ID, item.creatorId)
            values.put(COL_CREATOR_NAME, item.creatorName)
            values.put(COL_CREATED_DATE, item.createdDate)
            values.put(COL_USER_SERVICE_ID, item.userServiceId)
            values.put(COL_USER_SERVICE_NAME, item.userServiceName)
            values.put(COL_USER_STRUCT_ID, item.userStructId)
            values.put(COL_USER_STRUCT_NAME, item.userStructName)
            values.put(COL_FOURNISSEUR, item.fournisseur)
            values.put(COL_CONTENT, item.content)
            values.put(COL_DEVIS, item.devis)
            // Null photos are stored as empty strings, so they read back as "" rather than null.
            // The other text fields are put as they are.
            values.put(COL_PHOTO1, item.photo1?:"")
            values.put(COL_PHOTO2, item.photo2?:"")
            values.put(COL_PHOTO3, item.photo3?:"")
            values.put(COL_DESCRIPTION, item.orderDescription)
            // Stored as 1 or 0. getItemCursor turns it back into a Boolean by testing for 1.
            values.put(COL_IS_MANAGER, if(isManager) 1 else 0)

            valuesArr[i] = values
        }

        val count = context.contentResolver.bulkInsert(uri, valuesArr)

        println("OrderRequestTableAdapter: " + count)
        return count
    }

    /**
     * Matches rows by id alone, so every row with that id in either manager set is changed. The id
     * and is_manager columns are not written and keep their values. Returns the number of rows the
     * resolver reports as changed.
     */
    fun update(item: OrderRequest): Int
    {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues()
        values.put(COL_STORE_ID, item.storeId)
        values.put(COL_STORE_NAME, item.storeName?:"")
        values.put(COL_CREATOR_ID, item.creatorId)
        values.put(COL_CREATOR_NAME, item.creatorName?:"")
        values.put(COL_CREATED_DATE, item.createdDate)
        values.put(COL_USER_SERVICE_ID, item.userServiceId)
        values.put(COL_USER_SERVICE_NAME, item.userServiceName?:"")
        values.put(COL_USER_STRUCT_ID, item.userStructId)
        values.put(COL_USER_STRUCT_NAME, item.userStructName?:"")
        values.put(COL_FOURNISSEUR, item.fournisseur?:"")
        values.put(COL_CONTENT, item.content?:"")
        values.put(COL_DEVIS, item.devis?:"")
        values.put(COL_PHOTO1, item.photo1?:"")
        values.put(COL_PHOTO2, item.photo2?:"")
        values.put(COL_PHOTO3, item.photo3?:"")
        values.put(COL_DESCRIPTION, item.orderDescription)

        // The id is concatenated into the selection, for example "id=42", and no selection
        // arguments are passed.
        return context.contentResolver.update(uri, values, COL_ID + "=" + item.id, null)
    }

    /**
     * Deletes only the rows of the given manager set, for example "is_manager=1". Returns false
     * when no row was removed, including when that set was already empty.
     */
    fun clear(isManager:Boolean): Boolean
    {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, COL_IS_MANAGER+"="+ (if(isManager) 1 else 0), null) > 0
    }

    /**
     * Deletes by id across both manager sets and reports true if at least one row went.
     */
    fun remove(id: Long): Boolean
    {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, COL_ID + "=" + id, null) > 0
    }

    /**
     * Counts every row in the table, whatever the store or flag, by running an unfiltered query
     * and reading the cursor size. A null cursor throws through the !! operator.
     */
    fun getCount(): Int
    {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(uri, null, "", null, "")
        val cnt = cursor!!.count
        cursor.close()
        return cnt
    }

    /**
     * Returns the rows of one store and manager set, newest created_date first. When creator is
     * null, rows from all creators are returned.
     */
    fun getByStoreId(storeId:Long, isManager: Boolean, creator: Creator?): ArrayList<OrderRequest>
    {
        val matches = ArrayList<OrderRequest>()

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // With storeId 5 and isManager true this gives "store_id=5 AND is_manager=1". A creator
        // with id 7 then appends " AND creator_id=7".
        var whereFilter = COL_STORE_ID + "=" + storeId +
                " AND " + COL_IS_MANAGER + "=" + if (isManager) "1" else "0"

        if (creator != null)
        {
            whereFilter += " AND " + COL_CREATOR_ID + "=" + creator.creatorId
        }

        val cursor = context.contentResolver.query(uri, null, whereFilter, null, "${COL_CREATED_DATE} DESC")
        while (cursor!!.moveToNext())
        {
            matches.add(getItemCursor(cursor))
        }

        // Logs the size of the whole table, which runs a second, unfiltered query.
        println("OrderRequestTableAdapter: " + getCount())
        cursor.close()

        return matches
    }

    /**
     * A row is found only if store, id and manager flag all match. The first matching row is
     * returned, or null when none matches.
     */
    fun getById(storeId: Long, productId: Long, isManager: Boolean): OrderRequest?
    {
        var match:OrderRequest? = null

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(uri, null,
            COL_STORE_ID + "=" + storeId + " AND " + COL_ID + "=" + productId + " AND " +
                    COL_IS_MANAGER + "=" + if(isManager) 1 else 0, null, null)

        if (cursor!!.moveToFirst())
        {
            match = getItemCursor(cursor)
        }
        cursor.close()

        return match
    }

    /**
     * Reads the row the cursor currently points at, looking up each column by name. The callers
     * query with a null projection, so all columns are present.
     */
    private fun getItemCursor(cursor: Cursor): OrderRequest
    {
        val item = OrderRequest()
        item.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        item.storeId = cursor.getLong(cursor.getColumnIndex(COL_STORE_ID))
        item.storeName = cursor.getString(cursor.getColumnIndex(COL_STORE_NAME))
        item.creatorId = cursor.getLong(cursor.getColumnIndex(COL_CREATOR_ID))
        item.creatorName = cursor.getString(cursor.getColumnIndex(COL_CREATOR_NAME))
        item.createdDate = cursor.getLong(cursor.getColumnIndex(COL_CREATED_DATE))
        item.userServiceId = cursor.getLong(cursor.getColumnIndex(COL_USER_SERVICE_ID))
        item.userServiceName = cursor.getString(cursor.getColumnIndex(COL_USER_SERVICE_NAME))
        item.userStructId = cursor.getLong(cursor.getColumnIndex(COL_USER_STRUCT_ID))
        item.userStructName = cursor.getString(cursor.getColumnIndex(COL_USER_STRUCT_NAME))
        item.fournisseur = cursor.getString(cursor.getColumnIndex(COL_FOURNISSEUR))
        item.content = cursor.getString(cursor.getColumnIndex(COL_CONTENT))
        item.devis = cursor.getString(cursor.getColumnIndex(COL_DEVIS))
        item.photo1 = cursor.getString(cursor.getColumnIndex(COL_PHOTO1))
        item.photo2 = cursor.getString(cursor.getColumnIndex(COL_PHOTO2))
        item.photo3 = cursor.getString(cursor.getColumnIndex(COL_PHOTO3))
        // Any stored value other than 1 reads back as false.
        item.isManager = cursor.getInt(cursor.getColumnIndex(COL_IS_MANAGER)) == 1
        item.orderDescription = cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION))
        return item
    }

    companion object
    {
        // Used both as the URI path segment and as the table name in CREATE_TABLE.
        const val TABLE_NAME = "store_order_requests"
        const val COL_ID = "id"
        const val COL_STORE_ID = "store_id"
        const val COL_STORE_NAME = "store_name"
        const val COL_CREATOR_ID = "creator_id"
        const val COL_CREATOR_NAME = "creator_name"
        const val COL_CREATED_DATE = "created_date"
        const val COL_USER_SERVICE_ID = "service_id"
        const val COL_USER_SERVICE_NAME = "service_name"
        const val COL_USER_STRUCT_ID = "struct_id"
        const val COL_USER_STRUCT_NAME = "struct_name"
        const val COL_FOURNISSEUR = "fournisseur"
        const val COL_CONTENT = "request_content"
        const val COL_DEVIS = "devis"
        const val COL_PHOTO1 = "photo1"
        const val COL_PHOTO2 = "photo2"
        const val COL_PHOTO3 = "photo3"
        const val COL_DESCRIPTION = "description"
        const val COL_IS_MANAGER = "is_manager"

        // The id column has no primary key or unique constraint, so adding the same id twice gives
        // two rows. update and remove then act on both of them.
        const val CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COL_ID + " integer, " + COL_STORE_ID + " integer, " + COL_STORE_NAME + " text, " +
                    COL_CREATOR_ID + " integer, " + COL_CREATOR_NAME + " text, " +
                    COL_CREATED_DATE + " integer, " + COL_USER_SERVICE_ID + " integer, " +
                    COL_USER_SERVICE_NAME + " text, " + COL_USER_STRUCT_ID + " integer, " +
                    COL_USER_STRUCT_NAME + " text, " + COL_FOURNISSEUR + " text," + COL_CONTENT + " text," + COL_DEVIS + " text," +
                    COL_PHOTO1 + " text, " + COL_PHOTO2 + " text, " + COL_PHOTO3 + " text, " +
                    COL_DESCRIPTION + " text, " + COL_IS_MANAGER + " integer)"

        // Lazily set on the first getInstance call and reused after that.
        private var instance: OrderRequestTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): OrderRequestTableAdapter
        {
            if (instance == null)
            {
                // Keeps the application context rather than the caller's context, so the
                // long-lived singleton does not hold on to a shorter-lived context such as an
                // Activity.
                instance = OrderRequestTableAdapter(context.applicationContext)
            }
            return instance!!
        }
    }
}
