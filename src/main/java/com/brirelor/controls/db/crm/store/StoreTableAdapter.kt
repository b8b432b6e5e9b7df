/*
 * Copies a list of Store records into the "stores" table through the app's content provider and
 * reads them back as Store objects. Every row carries an is_manager flag of 1 or 0, so add, the
 * flagged clear, getAll, getById and getCount each act on only one of the two sets. Writes build
 * one ContentValues per item and send them all in a single bulkInsert. Reads walk the cursor and
 * map each row through getItemCursor. One shared instance from getInstance serves all callers.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.store.Store

class StoreTableAdapter private constructor(context: Context) {

    private var context: Context
    /**
     * Projection for getAll. The two budget columns are summed but keep their own names as
     * aliases, so that after grouping by id getItemCursor still finds them by COL_BUDGET_AMOUNT
     * and COL_GROUPE_BUDGET. Every other column comes from one row of each group.
     */
    val selectArrays = arrayOf(COL_ID, COL_NAME, COL_SERVICE_ID, COL_SERVICE_NAME, COL_USER_SERVICE_ID, COL_USER_SERVICE_NAME, COL_USER_STRUCT_ID, COL_USER_STRUCT_NAME, COL_ADDRESS, COL_TEL, COL_ACCESS_PROFILE, COL_STRUCT_NAME, COL_STRUCT_ID, "SUM($COL_BUDGET_AMOUNT) AS $COL_BUDGET_AMOUNT", "SUM($COL_GROUPE_BUDGET) AS $COL_GROUPE_BUDGET", COL_DEVISE_SIGLE, COL_DEVISE_ID, COL_HORAIRE, COL_PHOTO, COL_ICON, COL_GROUPE_ID, COL_GROUPENAME, COL_STORE_DISPLAY, COL_IS_MANAGER)

    init {
        this.context = context
    }

    /**
     * Builds one ContentValues per store in list order and stamps each with the same isManager
     * flag. Returns the count reported by the provider's bulkInsert.
     */
    fun add(items: List<Store>, isManager: Boolean): Int {
        val uri: Uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val arrayOfContentValues = arrayOfNulls<ContentValues>(items.size)

        for (i in items.indices) {
            val obj = items[i]
            val cv = ContentValues()
            cv.put(COL_ID, obj.id)
            cv.put(COL_NAME, obj.name)
            cv.put(COL_SERVICE_ID, obj.serviceId)
            cv.put(COL_SERVICE_NAME, obj.serviceName)
            cv.put(COL_USER_SERVICE_ID, obj.userServiceId)
            cv.put(COL_USER_SERVICE_NAME, obj.userServiceName)
            cv.put(COL_USER_STRUCT_ID, obj.userStructId)
            cv.put(COL_USER_STRUCT_NAME, obj.userStructName)
            cv.put(COL_ADDRESS, obj.address)
            cv.put(COL_TEL, obj.tel)
            cv.put(COL_ACCESS_PROFILE, obj.accessProfile)
            cv.put(COL_STRUCT_NAME, obj.structureName)
            cv.put(COL_STRUCT_ID, obj.structureId)
            cv.put(COL_BUDGET_AMOUNT, obj.budgetAmount)
            cv.put(COL_GROUPE_BUDGET, obj.groupeBudget)
            cv.put(COL_DEVISE_SIGLE, obj.deviseSigle)
            cv.put(COL_DEVISE_ID, obj.deviseId)
            cv.put(COL_HORAIRE, obj.horaire)
            cv.put(COL_PHOTO, obj.photo)
            cv.put(COL_ICON, obj.icon)
            cv.put(COL_GROUPE_ID, obj.groupeId)
            cv.put(COL_GROUPENAME, obj.groupName)
            cv.put(COL_STORE_DISPLAY, obj.storeDisplay)
            // The column is an integer, so the flag is stored as 1 or 0; getItemCursor turns it
            // back into a Boolean by comparing it with 1.
            cv.put(COL_IS_MANAGER, if (isManager) 1 else 0)
            arrayOfContentValues[i] = cv
        }
        return context.contentResolver.bulkInsert(uri, arrayOfContentValues)
    }

    /**
     * Deletes every row, both manager and non-manager. Returns true only if at least one row was
     * removed, so an already empty table gives false.
     */
    fun clear(): Boolean {
        val uri: Uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }

    /**
     * Deletes only the rows whose flag matches and leaves the other set in place.
     */
    fun clear(isManager: Boolean): Boolean {
        val uri: Uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, "$COL_IS_MANAGER" + "=" + (if (isManager) 1 else 0), null) > 0
    }

    /**
     * Returns one Store per distinct id among rows with the given flag whose access profile is
     * "RES" or "ADM", sorted by name. The table has no key, so the same id can be stored more than
     * once; the grouping merges such rows. For example, two rows with id 5 and budget_amount 100
     * and 250 come back as one Store with budgetAmount 350.
     */
    fun getAll(isManager: Boolean): ArrayList<Store> {
        val list = ArrayList<Store>()
        // the GROUP BY clause is carried inside the selection string
        val cursor = context.contentResolver.query(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), selectArrays,
                "$COL_IS_MANAGER" + "=" + (if (isManager) 1 else 0)
                        + " AND ($COL_ACCESS_PROFILE" + "=?" + " OR $COL_ACCESS_PROFILE" + "=?)" + " GROUP BY " + COL_ID, arrayOf("RES", "ADM"), COL_NAME)
        while (cursor!!.moveToNext()) {
            list.add(getItemCursor(cursor))
        }
        cursor.close()
        return list
    }

    /**
     * Reads all columns of the rows with this id and flag, with no grouping or profile filter.
     * Repeated rows for one id therefore come back as separate Store objects, each with its own
     * unsummed budget.
     */
    fun getById(id: Long, isManager: Boolean): ArrayList<Store> {
        val list = ArrayList<Store>()
        val cursor = context.contentResolver.query(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), null,
                "$COL_IS_MANAGER" + "=" + (if (isManager) 1 else 0) + " AND " + COL_ID + "=" + id, null, COL_NAME)
        while (cursor!!.moveToNext()) {
            list.add(getItemCursor(cursor))
        }
        cursor.close()
        return list
    }

    /**
     * Counts distinct ids for the flag rather than rows. The GROUP BY yields one cursor row per
     * id, and the method returns how many cursor rows there are, not the count(*) value inside
     * them.
     */
    fun getCount(isManager: Boolean): Int {
        var res = 0
        val cursor = context.contentResolver.query(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), arrayOf("count(*)"),
                "$COL_IS_MANAGER" + "=" + (if (isManager) 1 else 0) + " GROUP BY " + COL_ID, null, null)
        if (cursor!!.moveToFirst()) {
            // For rows with ids 1, 1 and 2 the cursor holds two groups, so res is 2. When nothing
            // matches, moveToFirst fails and res stays 0.
            res = cursor.count
        }
        cursor.close()
        return res
    }

    /**
     * Looks up each column by name, so it works both with the all-column cursor from getById and
     * with the aliased projection from getAll.
     */
    private fun getItemCursor(cursor: Cursor): Store {
        val obj = Store()
        obj.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        obj.name = cursor.getString(cursor.getColumnIndex(COL_NAME))
        obj.serviceId = cursor.getLong(cursor.getColumnIndex(COL_SERVICE_ID))
        obj.serviceName = cursor.getString(cursor.getColumnIndex(COL_SERVICE_NAME))
        obj.userServiceId = cursor.getLong(cursor.getColumnIndex(COL_USER_SERVICE_ID))
        obj.userServiceName = cursor.getString(cursor.getColumnIndex(COL_USER_SERVICE_NAME))
        obj.userStructId = cursor.getLong(cursor.getColumnIndex(COL_USER_STRUCT_ID))
        obj.userStructName = cursor.getString(cursor.getColumnIndex(COL_USER_STRUCT_NAME))
        obj.address = cursor.getString(cursor.getColumnIndex(COL_ADDRESS))
        obj.tel = cursor.getString(cursor.getColumnIndex(COL_TEL))
        obj.accessProfile = cursor.getString(cursor.getColumnIndex(COL_ACCESS_PROFILE))
        obj.structureId = cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID))
        obj.structureName = cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME))
        obj.budgetAmount = cursor.getLong(cursor.getColumnIndex(COL_BUDGET_AMOUNT))
        obj.groupeBudget = cursor.getLong(cursor.getColumnIndex(COL_GROUPE_BUDGET))
        obj.groupName = cursor.getString(cursor.getColumnIndex(COL_GROUPENAME))
        obj.groupeId = cursor.getLong(cursor.getColumnIndex(COL_GROUPE_ID))
        obj.deviseSigle = cursor.getString(cursor.getColumnIndex(COL_DEVISE_SIGLE))
        obj.deviseId = cursor.getLong(cursor.getColumnIndex(COL_DEVISE_ID))
        obj.photo = cursor.getString(cursor.getColumnIndex(COL_PHOTO))
        obj.icon = cursor.getString(cursor.getColumnIndex(COL_ICON))
        obj.horaire = cursor.getString(cursor.getColumnIndex(COL_HORAIRE))
        obj.isManager = cursor.getInt(cursor.getColumnIndex(COL_IS_MANAGER)) == 1
        obj.storeDisplay = cursor.getString(cursor.getColumnIndex(COL_STORE_DISPLAY))
        return obj
    }

    companion object {

        const val TABLE_NAME = "stores"

        const val COL_ID = "id"
        const val COL_NAME = "name"
        const val COL_SERVICE_ID = "service_id"
        const val COL_SERVICE_NAME = "service_name"
        const val COL_USER_SERVICE_ID = "user_service_id"
        const val COL_USER_SERVICE_NAME = "user_service_name"
        const val COL_USER_STRUCT_ID = "user_struct_id"
        const val COL_USER_STRUCT_NAME = "user_struct_name"
        const val COL_ADDRESS = "store_address"
        const val COL_TEL = "tel"
        const val COL_ACCESS_PROFILE = "access_profile"
        const val COL_STRUCT_NAME = "struct_name"
        const val COL_STRUCT_ID = "struct_id"
        const val COL_BUDGET_AMOUNT = "budget_amount"
        const val COL_GROUPE_BUDGET = "groupe_budget"
        const val COL_DEVISE_SIGLE = "devise_sigle"
        const val COL_DEVISE_ID = "devise_id"
        const val COL_HORAIRE = "horaire"
        const val COL_PHOTO = "photo"
        const val COL_ICON = "icon"
        const val COL_GROUPE_ID = "groupe_id"
        const val COL_GROUPENAME = "groupe_name"
        const val COL_STORE_DISPLAY = "store_display"
        const val COL_IS_MANAGER = "is_manager"

        /**
         * Ids, budgets and the manager flag are integer columns and everything else is text,
         * matching what add puts and getItemCursor reads. No primary key or unique constraint is
         * declared.
         */
        const val CREATE_TABLE = ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COL_ID + " integer, "
                + COL_NAME + " text, "
                + COL_SERVICE_ID + " integer, "
                + COL_SERVICE_NAME + " text, "
                + COL_USER_SERVICE_ID + " integer, "
                + COL_USER_SERVICE_NAME + " text, "
                + COL_USER_STRUCT_ID + " integer, "
                + COL_USER_STRUCT_NAME + " text, "
                + COL_ADDRESS + " text, "
                + COL_TEL + " text, "
                + COL_ACCESS_PROFILE + " text, "
                + COL_STRUCT_ID + " integer, "
                + COL_STRUCT_NAME + " text, "
                + COL_HORAIRE + " text, "
                + COL_BUDGET_AMOUNT + " integer, "
                + COL_GROUPE_BUDGET + " integer, "
                + COL_DEVISE_SIGLE + " text, "
                + COL_DEVISE_ID + " integer, "
                + COL_PHOTO + " text, "
                + COL_ICON + " text, "
                + COL_GROUPENAME + " text, "
                + COL_GROUPE_ID + " integer, "
                + COL_STORE_DISPLAY + " text, "
                + COL_IS_MANAGER + " integer)")

        @JvmStatic
        private var instance: StoreTableAdapter? = null

        /**
         * Creates the adapter on the first call and returns the same one afterwards. It keeps the
         * application context rather than the caller's.
         */
        @JvmStatic
        fun getInstance(context: Context): StoreTableAdapter {
            if (instance == null) {
                instance = StoreTableAdapter(context.applicationContext)
            }
            return instance as StoreTableAdapter
        }
    }
}
