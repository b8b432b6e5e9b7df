/*
 * Keeps a local copy of store orders in the store_orders table and reads it back through the app's
 * content provider rather than opening the database itself. The writers (add, update, clear) turn
 * StoreOrder objects into ContentValues keyed by the COL_ constants. Every reader builds a where
 * clause on the table URI, walks the returned cursor and turns each row into a StoreOrder through
 * getItemCursor. The is_manager column splits the table into two separate sets of rows: add stamps
 * each row with the flag, clear removes one set, and every query except getCreators filters on it.
 * Status ranges in the where clauses decide which orders each list holds, and the lists come back
 * newest first by created_date.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.brirelor.objects.crm.store.Creator
import com.brirelor.objects.crm.store.StoreOrder
import java.util.Calendar

/**
 * The constructor is private, so callers must go through getInstance, which passes in the
 * application context.
 */
class OrderTableAdapter private constructor(private val context: Context) {

    /**
     * Inserts every order in one bulkInsert call and returns the row count the resolver reports.
     * Each row is stamped with the given isManager flag, so the same orders can be stored once per
     * flag value. An empty list sends an empty array.
     */
    fun add(items: List<StoreOrder>, isManager: Boolean): Int {

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The array starts full of nulls, but the loop fills every index before bulkInsert reads
        // it.
        val cv = arrayOfNulls<ContentValues>(items.size)
        for (i in items.indices) {
            val item = items[i]
            val contentValues = ContentValues()
            contentValues.put(COL_ID, item.id)
            contentValues.put(COL_STORE_ID, item.storeId)
            contentValues.put(COL_STORE_NAME, item.storeName)
            contentValues.put(COL_CREATOR_ID, item.creatorId)
            contentValues.put(COL_CREATOR_NAME, item.creatorName)
            contentValues.put(COL_CREATOR, item.creator)
            contentValues.put(COL_CREATED_DATE, item.createdDate)
            contentValues.put(COL_STATUS, item.status)
            contentValues.put(COL_TOTAL_HT, item.totalHT)
            contentValues.put(COL_TOTAL_TTC, item.totalTTC)
            contentValues.put(COL_TYPE, item.type)
            contentValues.put(COL_MODIFED_DATE, item.modifiedDate)
            contentValues.put(COL_MODIFICATOR, item.modificator)
            contentValues.put(COL_USER_SERVICE_ID, item.userServiceId)
            contentValues.put(COL_USER_SERVICE_NAME, item.userServiceName)
            contentValues.put(COL_USER_STRUCT_ID, item.userStructId)
            contentValues.put(COL_USER_STRUCT_NAME, item.userStructName)
            contentValues.put(COL_VALIDATOR, item.validator)
            contentValues.put(COL_VALIDATED_DATE, item.validateDate)
            contentValues.put(COL_EVAL, item.eval)
            contentValues.put(COL_EVAL_COMMENT, item.evalComment)
            contentValues.put(COL_GROUPE_ID, item.groupeId)
            contentValues.put(COL_GROUPE_NAME, item.groupName)
            contentValues.put(COL_LIVRAISON_DATE, item.livraisonDate)
            contentValues.put(COL_DESCRIPTION, item.orderDescription)
            // Stored as 1 or 0 because every reader compares is_manager with these two integers.
            contentValues.put(COL_IS_MANAGER, if (isManager) 1 else 0)
            cv[i] = contentValues
        }

        // The return value is the resolver's count of inserted rows, which can be lower than
        // items.size if the provider skips rows.
        return context.contentResolver.bulkInsert(uri, cv)
    }

    /**
     * Overwrites every stored field except id and is_manager with the values in item and returns
     * the number of rows changed, which is 0 when no row has that id.
     */
    fun update(item: StoreOrder): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val contentValues = ContentValues()
        contentValues.put(COL_STORE_ID, item.storeId)
        contentValues.put(COL_STORE_NAME, item.storeName)
        contentValues.put(COL_CREATOR_ID, item.creatorId)
        contentValues.put(COL_CREATOR_NAME, item.creatorName)
        contentValues.put(COL_CREATOR, item.creator)
        contentValues.put(COL_CREATED_DATE, item.createdDate)
        contentValues.put(COL_STATUS, item.status)
        contentValues.put(COL_TOTAL_HT, item.totalHT)
        contentValues.put(COL_TOTAL_TTC, item.totalTTC)
        contentValues.put(COL_TYPE, item.type)
        contentValues.put(COL_MODIFED_DATE, item.modifiedDate)
        contentValues.put(COL_MODIFICATOR, item.modificator)
        contentValues.put(COL_USER_SERVICE_ID, item.userServiceId)
        contentValues.put(COL_USER_SERVICE_NAME, item.userServiceName)
        contentValues.put(COL_USER_STRUCT_ID, item.userStructId)
        contentValues.put(COL_USER_STRUCT_NAME, item.userStructName)
        contentValues.put(COL_VALIDATOR, item.validator)
        contentValues.put(COL_VALIDATED_DATE, item.validateDate)
        contentValues.put(COL_EVAL, item.eval)
        contentValues.put(COL_EVAL_COMMENT, item.evalComment)
        contentValues.put(COL_GROUPE_NAME, item.groupName)
        contentValues.put(COL_GROUPE_ID, item.groupeId)
        contentValues.put(COL_LIVRAISON_DATE, item.livraisonDate)
        contentValues.put(COL_DESCRIPTION, item.orderDescription)
        // The row is matched by id alone, with no is_manager test, so rows with this id under both
        // flag values receive the same values.
        return context.contentResolver.update(uri, contentValues, "$COL_ID=${item.id}", null)
    }

    /**
     * Deletes only the rows whose is_manager matches the flag, leaving the other set untouched. It
     * returns true when at least one row was removed and false on an empty set.
     */
    fun clear(isManager: Boolean): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The flag maps to 1 or 0 here in the same way that add writes it, so clear(true) removes
        // exactly the rows added with isManager = true.
        return context.contentResolver.delete(uri, "$COL_IS_MANAGER=${if (isManager) 1 else 0}", null) > 0
    }
    
    /**
     * Lists creator id and name pairs from every row, with no store, status or is_manager filter.
     * The LinkedHashSet keeps the cursor's order, so the first time a creator is seen fixes its
     * position.
     */
    fun getCreators(): MutableSet<Creator> {
        val creators = LinkedHashSet<Creator>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val contentResolver = context.contentResolver
        // Only the two creator columns are requested, so this cursor cannot be passed to
        // getItemCursor. The !! throws if the provider returns no cursor.
        val cc: Cursor = contentResolver.query(uri,
                arrayOf(COL_CREATOR_ID, COL_CREATOR_NAME), null, null, null)!!
        while (cc.moveToNext()) {
            val creator = Creator()
            // getColumnIndex works here because both columns are in the projection. Any column
            // outside it would give -1.
            creator.creatorId = cc.getLong(cc.getColumnIndex(COL_CREATOR_ID))
            creator.creatorName = cc.getString(cc.getColumnIndex(COL_CREATOR_NAME))
            creators.add(creator)
        }
        // Closed only after the loop finishes. An exception thrown while reading rows leaves the
        // cursor open.
        cc.close()
        return creators
    }



    // Recuperation de toutes les commandes en cours ( Achats et Utilisation )
    fun getByStoreIdAndType(storeId: Long, type: String, isManager: Boolean, creator: Creator?): ArrayList<StoreOrder> {

        // Keeps status below 3, so statuses 0, 1 and 2 pass and status 3 is left out, unlike
        // getOpenedOrders.
        val items: ArrayList<StoreOrder> = ArrayList()

        val contentResolver = context.contentResolver
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val columns: Array<String>? = null
        // The type string travels as the bound "?" argument, while the numeric store id and flag
        // are written straight into the text of the where clause.
        var where = "$COL_STORE_ID=$storeId AND $COL_IS_MANAGER=${if (isManager) 1 else 0} AND ${COL_STATUS}<3 AND $COL_TYPE=?"
        // A null creator leaves out this clause, so the list covers all creators. Otherwise only
        // orders whose creator_id equals creator.creatorId remain.
        if (creator != null) where += " AND $COL_CREATOR_ID=${creator.creatorId}"
        val order = "$COL_CREATED_DATE DESC"
        // A null projection returns every column, which getItemCursor needs because it reads every
        // COL_ column by name.
        val cc: Cursor = contentResolver.query(uri, columns, where, arrayOf(type), order)!!
        while (cc.moveToNext()) {
            items.add(getItemCursor(cc))
        }
        cc.close()

        return items
    }

    /**
     * Same filters as getByStoreIdAndType, except the status bound is one higher. For example, an
     * order with status 3 appears here but not there, and status 4 appears in neither.
     */
    fun getOpenedOrders(storeId: Long, type: String, isManager: Boolean, creator: Creator?): ArrayList<StoreOrder> {

        val items: ArrayList<StoreOrder> = ArrayList()

        val contentResolver = context.contentResolver
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val columns: Array<String>? = null
        // The bound is status < 4, which admits 0 to 3.
        var where = "$COL_STORE_ID=$storeId AND $COL_IS_MANAGER=${if (isManager) 1 else 0} AND ${COL_STATUS}<4" +
                " AND $COL_TYPE=?"
        if (creator != null) where += " AND $COL_CREATOR_ID=${creator.creatorId}"
        val order = "$COL_CREATED_DATE DESC"
        val cc: Cursor = contentResolver.query(uri, columns, where, arrayOf(type), order)!!
        while (cc.moveToNext()) {
            items.add(getItemCursor(cc))
        }
        cc.close()
        return items
    }

    /**
     * Narrows the typed store list to orders whose status is exactly 1. The creator filter is
     * optional in the same way as in the methods above.
     */
    fun getRequestOrders(storeId: Long, type: String, isManager: Boolean, creator: Creator?): ArrayList<StoreOrder> {
        val items: ArrayList<StoreOrder> = ArrayList()
        val contentResolver = context.contentResolver
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val columns: Array<String>? = null
        // Status 1 falls in none of the history, budget or evaluation ranges, since those use
        // status > 1 or status = 3.
        var where = "$COL_STORE_ID=$storeId AND $COL_IS_MANAGER=${if (isManager) 1 else 0} AND $COL_STATUS=1" +
                " AND $COL_TYPE=?"
        if (creator != null) where += " AND $COL_CREATOR_ID=${creator.creatorId}"
        val order = "$COL_CREATED_DATE DESC"
        val cc: Cursor = contentResolver.query(uri, columns, where, arrayOf(type), order)!!
        while (cc.moveToNext()) {
            items.add(getItemCursor(cc))
        }
        cc.close()
        return items
    }

    /**
     * Returns orders of every type for the store, newest first, whose status lies strictly between
     * 1 and 10.
     */
    fun getHistory(storeId: Long, isManager: Boolean, creator: Creator?): ArrayList<StoreOrder> {
        val items: ArrayList<StoreOrder> = ArrayList()
        val contentResolver = context.contentResolver
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val columns: Array<String>? = null
        // Both bounds are strict, so 2 through 9 pass. Status 1 belongs to getRequestOrders and
        // status 10 to neither list.
        var where = "$COL_STORE_ID=$storeId AND $COL_IS_MANAGER=${if (isManager) 1 else 0} AND $COL_STATUS>1" +
                " AND $COL_STATUS<10"
        if (creator != null) where += " AND $COL_CREATOR_ID=${creator.creatorId}"
        val order = "$COL_CREATED_DATE DESC"
        // There is no type filter here, so the selection has no "?" and the argument array is
        // null.
        val cc: Cursor = contentResolver.query(uri, columns, where, null, order)!!
        while (cc.moveToNext()) {
            items.add(getItemCursor(cc))
        }
        cc.close()
        return items
    }

    /**
     * Returns the store's status-3 orders that userid created. The creator check is always
     * applied, unlike the optional Creator filter elsewhere.
     */
    fun getEval(userid: Long, storeId: Long, isManager: Boolean): ArrayList<StoreOrder> {
        val items: ArrayList<StoreOrder> = ArrayList()
        val contentResolver = context.contentResolver
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val columns: Array<String>? = null
        // The status 3 test matches getEvalCount, but that method counts every creator, so it can
        // report more rows than this list holds for one user.
        val where = "$COL_STORE_ID=$storeId AND $COL_IS_MANAGER=${if (isManager) 1 else 0} AND $COL_STATUS=3 AND $COL_CREATOR_ID=$userid"
        val order = "$COL_CREATED_DATE DESC"
        val cc: Cursor = contentResolver.query(uri, columns, where, null, order)!!
        while (cc.moveToNext()) {
            items.add(getItemCursor(cc))
        }
        cc.close()
        return items
    }

    /**
     * Counts the store's status-3 orders for one is_manager set, across all creators, and returns
     * 0 when the cursor has no row.
     */
    fun getEvalCount(storeId: Long, isManager: Boolean): Int {
        var count: Int = 0
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The projection is an aggregate, so the cursor holds a single row whose only column,
        // index 0, carries the count. The sort order has no effect on it.
        val columns = arrayOf("COUNT(*)")
        val contentResolver = context.contentResolver
        val where = "$COL_STORE_ID=$storeId AND $COL_IS_MANAGER=${if (isManager) 1 else 0} AND $COL_STATUS=3"
        val order = "$COL_CREATED_DATE DESC"
        val cc: Cursor = contentResolver.query(uri, columns, where, null, order)!!
        // With COUNT(*) a row comes back even when nothing matches, holding 0. The default of 0
        // covers a cursor with no rows.
        if (cc.moveToFirst()) {
            count = cc.getInt(0)
        }
        cc.close()
        return count
    }

    /**
     * Lists the group's orders created in the current calendar year, local time, with status 2 to
     * 9. The rows are the ones whose total_ht values getBudgetAmountByGroup adds up.
     */
    fun getBudget(groupId: Long, userId: String, isManager: Boolean): ArrayList<StoreOrder> {


        val items: ArrayList<StoreOrder> = ArrayList()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var columns: Array<String>? = null
        val calendar: Calendar = Calendar.getInstance()
        // Month 0 is January in Calendar, so this moves to January 1 of the current year at
        // 00:00:00.
        calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0)
        val dateBegin: Long = calendar.timeInMillis
        // Adding one year gives January 1 of the next year. The where clause uses >= dateBegin and
        // < dateEnd, a half-open range that takes in the whole current year and nothing of the
        // next.
        calendar.add(Calendar.YEAR, 1)
        val dateEnd: Long = calendar.timeInMillis
        val order = "$COL_CREATED_DATE DESC"

        val contentResolver = context.contentResolver
        // Filters by store_group_id rather than store_id, so orders from every store that share
        // the group are included.
        val where = "$COL_GROUPE_ID=$groupId AND $COL_IS_MANAGER=${if (isManager) 1 else 0} AND $COL_STATUS>1" +
                " AND $COL_STATUS<10 AND $COL_CREATED_DATE>=${dateBegin} AND $COL_CREATED_DATE<${dateEnd}"
        val cc: Cursor = contentResolver.query(uri, columns, where, null, order)!!
        while (cc.moveToNext()) {
            items.add(getItemCursor(cc))
        }
        cc.close()
        return items
    }

    /**
     * Sums total_ht over the same rows that getBudget returns for these arguments. It returns 0.0
     * when the query gives no cursor or no row.
     */
    fun getBudgetAmountByGroup(groupId: Long, userId: String, isManager: Boolean): Double {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0)
        val dateBegin: Long = calendar.timeInMillis
        calendar.add(Calendar.YEAR, 1)
        val dateEnd: Long = calendar.timeInMillis
        val order = "$COL_CREATED_DATE DESC"

        val contentResolver = context.contentResolver
        // The single aggregate column is read at index 0. When no row matches, SQL SUM yields NULL
        // rather than 0.
        val columns = arrayOf("SUM($COL_TOTAL_HT)")
        val where = "$COL_GROUPE_ID=$groupId AND $COL_IS_MANAGER=${if (isManager) 1 else 0} AND $COL_STATUS>1" +
                " AND $COL_STATUS<10 AND $COL_CREATED_DATE>=${dateBegin} AND $COL_CREATED_DATE<${dateEnd}"
        val cc: Cursor? = contentResolver.query(uri, columns, where, null, order)
        var total: Double = 0.0
        // The null check is needed because this cursor is declared nullable, unlike the !! queries
        // elsewhere in the class.
        if (cc != null && cc.moveToFirst()) {
            total = cc.getDouble(0)
        }
        cc?.close()
        return total
    }

    /**
     * Same yearly sum as getBudgetAmountByGroup, but limited to one store_id instead of a group.
     */
    fun getBudgetAmount(storeId: Long, userId: String, isManager: Boolean): Double {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0)
        val dateBegin: Long = calendar.timeInMillis
        calendar.add(Calendar.YEAR, 1)
        val dateEnd: Long = calendar.timeInMillis
        val order = "$COL_CREATED_DATE DESC"

        val contentResolver = context.contentResolver
        val columns = arrayOf("SUM($COL_TOTAL_HT)")
        // The status range 2 to 9 and the year window match getBudget, so the two totals differ
        // only in the store versus group test.
        val where = "$COL_STORE_ID=$storeId AND $COL_IS_MANAGER=${if (isManager) 1 else 0} AND $COL_STATUS>1" +
                " AND $COL_STATUS<10 AND $COL_CREATED_DATE>=${dateBegin} AND $COL_CREATED_DATE<${dateEnd}"
        val cc: Cursor? = contentResolver.query(uri, columns, where, null, order)
        var total: Double = 0.0
        if (cc != null && cc.moveToFirst()) {
            total = cc.getDouble(0)
        }
        cc?.close()
        return total
    }

    /**
     * Returns every order of the store in one is_manager set, whatever its status or type. A
     * Creator narrows the list to one creator.
     */
    fun getByStoreId(storeId: Long, isManager: Boolean, creator: Creator?): ArrayList<StoreOrder> {

        val items: ArrayList<StoreOrder> = ArrayList()

        val contentResolver = context.contentResolver
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val columns: Array<String>? = null
        // Unlike the other lists, this clause has no status bound, so it also includes status 10
        // rows, which getMessages drops.
        var where = "$COL_STORE_ID=$storeId AND $COL_IS_MANAGER=${if (isManager) 1 else 0}"
        if (creator != null) where += " AND $COL_CREATOR_ID=${creator.creatorId}"
        val order = "$COL_CREATED_DATE DESC"
        val cc: Cursor = contentResolver.query(uri, columns, where, null, order)!!
        while (cc.moveToNext()) {
            items.add(getItemCursor(cc))
        }
        cc.close()

        return items
    }

    /**
     * Returns all of the store's orders except those with status exactly 10. Each one carries its
     * unread message count, filled in by getItemCursor.
     */
    fun getMessages(storeId: Long, isManager: Boolean): ArrayList<StoreOrder> {
        val items: ArrayList<StoreOrder> = ArrayList()

        val contentResolver = context.contentResolver
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val columns: Array<String>? = null
        // "<>" is SQL for not equal, so statuses both below and above 10 pass.
        val where = "$COL_STORE_ID=$storeId AND $COL_STATUS<>10 AND $COL_IS_MANAGER=${if (isManager) 1 else 0}"
        val order = "$COL_CREATED_DATE DESC"
        val cc: Cursor = contentResolver.query(uri, columns, where, null, order)!!
        while (cc.moveToNext()) {
            items.add(getItemCursor(cc))
        }
        cc.close()

        return items
    }

    /**
     * Finds the order whose id equals productId within the store and is_manager set, and returns
     * null when none matches. If several rows match, only the first the provider returns is used,
     * since no sort order is given.
     */
    fun getById(storeId: Long, productId: Long, isManager: Boolean): StoreOrder? {
        var item: StoreOrder? = null
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val columns: Array<String>? = null
        val contentResolver = context.contentResolver
        val where = "$COL_STORE_ID=$storeId AND $COL_ID=$productId AND $COL_IS_MANAGER=${if (isManager) 1 else 0}"
        val cc: Cursor = contentResolver.query(uri, columns, where, null, null)!!
        // moveToFirst is false on an empty cursor, so item keeps its null.
        if (cc.moveToFirst()) {
            item = getItemCursor(cc)
        }
        cc.close()
        return item
    }

    /**
     * Builds a StoreOrder from the row under the cursor. It looks up each column by name, so the
     * cursor must include every COL_ column, and it then asks MessageTableAdapter for the order's
     * unread count. Every list method therefore makes one extra message lookup per returned row.
     */
    private fun getItemCursor(cursor: Cursor): StoreOrder {
        val storeOrder = StoreOrder()
        // getColumnIndex returns -1 for a column missing from the projection, and reading index -1
        // fails. This is why the callers query with a null projection.
        storeOrder.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        storeOrder.storeId = cursor.getLong(cursor.getColumnIndex(COL_STORE_ID))
        storeOrder.storeName = cursor.getString(cursor.getColumnIndex(COL_STORE_NAME))
        storeOrder.creatorId = cursor.getLong(cursor.getColumnIndex(COL_CREATOR_ID))
        storeOrder.creatorName = cursor.getString(cursor.getColumnIndex(COL_CREATOR_NAME))
        storeOrder.creator = cursor.getString(cursor.getColumnIndex(COL_CREATOR))
        storeOrder.createdDate = cursor.getLong(cursor.getColumnIndex(COL_CREATED_DATE))
        storeOrder.status = cursor.getInt(cursor.getColumnIndex(COL_STATUS))
        storeOrder.totalHT = cursor.getDouble(cursor.getColumnIndex(COL_TOTAL_HT))
        storeOrder.totalTTC = cursor.getDouble(cursor.getColumnIndex(COL_TOTAL_TTC))
        storeOrder.type = cursor.getString(cursor.getColumnIndex(COL_TYPE))
        storeOrder.modifiedDate = cursor.getLong(cursor.getColumnIndex(COL_MODIFED_DATE))
        storeOrder.modificator = cursor.getString(cursor.getColumnIndex(COL_MODIFICATOR))
        storeOrder.userServiceId = cursor.getLong(cursor.getColumnIndex(COL_USER_SERVICE_ID))
        storeOrder.userServiceName = cursor.getString(cursor.getColumnIndex(COL_USER_SERVICE_NAME))
        storeOrder.userStructId = cursor.getLong(cursor.getColumnIndex(COL_USER_STRUCT_ID))
        storeOrder.userStructName = cursor.getString(cursor.getColumnIndex(COL_USER_STRUCT_NAME))
        storeOrder.validator = cursor.getString(cursor.getColumnIndex(COL_VALIDATOR))
        storeOrder.validateDate = cursor.getLong(cursor.getColumnIndex(COL_VALIDATED_DATE))
        storeOrder.eval = cursor.getInt(cursor.getColumnIndex(COL_EVAL))
        storeOrder.groupeId = cursor.getLong(cursor.getColumnIndex(COL_GROUPE_ID))
        storeOrder.evalComment = cursor.getString(cursor.getColumnIndex(COL_EVAL_COMMENT))
        storeOrder.livraisonDate = cursor.getLong(cursor.getColumnIndex(COL_LIVRAISON_DATE))
        storeOrder.orderDescription = cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION))
        storeOrder.groupName = cursor.getString(cursor.getColumnIndex(COL_GROUPE_NAME))
        // The reverse of the 1 or 0 encoding in add. Any value other than 1 reads back as false.
        storeOrder.isManager = cursor.getInt(cursor.getColumnIndex(COL_IS_MANAGER)) == 1

        // Uses the order's own id and flag, so a manager copy and a non-manager copy of the same
        // order are counted separately.
        val numberMessage = MessageTableAdapter.getInstance(context).getNotificationCount(
                storeOrder.id, storeOrder.isManager)
        storeOrder.numberMessageNotRead = numberMessage

        return storeOrder
    }

    companion object {

        /**
         * Holds the one shared adapter. It stays null until the first getInstance call.
         */
        private var instance: OrderTableAdapter? = null

        /**
         * The first call creates the adapter from the application context, and later calls return
         * the same object whatever context they pass.
         */
        @JvmStatic
        fun getInstance(context: Context): OrderTableAdapter {
            if (instance == null) {
                instance = OrderTableAdapter(context.applicationContext)
            }
            return instance!!
        }

        /**
         * CREATE_TABLE names the table with the literal store_orders, so it must stay equal to
         * this constant that every URI is built from.
         */
        const val TABLE_NAME: String = "store_orders"
        const val COL_ID: String = "id"
        const val COL_STORE_ID: String = "store_id"
        const val COL_STORE_NAME: String = "store_name"
        const val COL_CREATOR_ID: String = "creator_id"
        const val COL_CREATOR_NAME: String = "creator_name"
        const val COL_CREATOR: String = "store_creator"
        const val COL_CREATED_DATE: String = "created_date"
        const val COL_STATUS: String = "order_status"
        const val COL_TOTAL_HT: String = "total_ht"
        const val COL_TOTAL_TTC: String = "total_ttc"
        const val COL_TYPE: String = "order_type"
        const val COL_MODIFED_DATE: String = "modified_date"
        const val COL_MODIFICATOR: String = "modificator"
        const val COL_USER_SERVICE_ID: String = "service_id"
        const val COL_USER_SERVICE_NAME: String = "service_name"
        const val COL_USER_STRUCT_ID: String = "struct_id"
        const val COL_USER_STRUCT_NAME: String = "struct_name"
        const val COL_VALIDATOR: String = "validator"
        const val COL_VALIDATED_DATE: String = "validated_date"
        const val COL_EVAL: String = "eval"
        const val COL_GROUPE_ID: String = "store_group_id"
        const val COL_EVAL_COMMENT: String = "eval_comment"
        const val COL_DESCRIPTION: String = "store_description"
        const val COL_GROUPE_NAME: String = "store_group_name"
        const val COL_LIVRAISON_DATE: String = "livraison_date"
        /**
         * Separates the manager and non-manager copies of orders. add, clear and nearly every
         * query depend on it holding only 1 or 0.
         */
        const val COL_IS_MANAGER: String = "is_manager"
        /**
         * Declares no primary key or unique constraint, so nothing in this statement stops two
         * rows from sharing an id. IF NOT EXISTS makes a second run leave an existing table
         * unchanged, including its columns.
         */
        const val CREATE_TABLE: String = "CREATE TABLE IF NOT EXISTS store_orders (" +
                "$COL_ID integer, " +
                "$COL_STORE_ID integer, " +
                "$COL_STORE_NAME text, " +
                "$COL_CREATOR_ID integer, " +
                "$COL_CREATOR_NAME text, " +
                "$COL_CREATED_DATE integer, " +
                "$COL_STATUS integer, " +
                "$COL_TOTAL_HT real, " +
                "$COL_TOTAL_TTC real, " +
                "$COL_TYPE text, " +
                "$COL_MODIFICATOR text, " +
                "$COL_MODIFED_DATE integer, " +
                "$COL_USER_SERVICE_ID integer, " +
                "$COL_USER_SERVICE_NAME text, " +
                "$COL_USER_STRUCT_ID integer, " +
                "$COL_USER_STRUCT_NAME text, " +
                "$COL_VALIDATOR text," +
                "$COL_VALIDATED_DATE integer," +
                "$COL_EVAL integer," +
                "$COL_GROUPE_ID integer," +
                "$COL_EVAL_COMMENT text, " +
                "$COL_DESCRIPTION text, " +
                "$COL_GROUPE_NAME text, " +
                "$COL_CREATOR text, " +
                "$COL_LIVRAISON_DATE integer, " +
                "$COL_IS_MANAGER integer)"
    }

}
