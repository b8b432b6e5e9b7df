/*
 * Stores a local copy of store products in one table and reads it back as StoreProduct objects,
 * with every access going through the content resolver at ContentProviderDB.CONTENT_URI plus the
 * table name. The is_manager column lets two separate product sets share the table: add() stamps
 * each row with the caller's flag, and the reads, quantity resets and flag-aware deletes filter on
 * it. Writes turn a StoreProduct into ContentValues, and every read funnels its cursor rows
 * through getItemCursor. Selections are mostly built by string concatenation of numeric ids, while
 * free text (search keywords, QR codes) is passed as bound arguments.
 */
package com.brirelor.controls.db.crm.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.store.StoreProduct

/**
 * Private constructor: instances come only from getInstance, so callers share one adapter.
 */
class ProductTableAdapter private constructor(private val context: Context) {

    companion object {
        /**
         * Table name that is appended to the provider URI in every call; the provider resolves
         * that path segment to this table.
         */
        const val TABLE_NAME = "products"
        const val COL_ID = "id"
        const val COL_STORE_ID = "store_id"
        const val COL_STOCK_ID = "stock_id"
        const val COL_FAMILY_ID = "family_id"
        const val COL_SUBFAMILY_ID = "subfamily_id"
        const val COL_SUBFAMILY_NAME = "subfamily_name"
        const val COL_FOURNISSEUR_ID = "fournisseur_id"
        const val COL_FOURNISSEUR_NAME = "fournisseur_name"
        const val COL_NAME = "name"
        const val COL_REF = "ref"
        const val COL_PRICE_VTTC = "price_vttc"
        const val COL_PRICE_VTHT = "price_vtht"
        const val COL_PRICE_TVA = "price_tva"
        const val COL_STOCK_QUANTITY = "stock_quantity"
        const val COL_STOCK_QUANTITY_NB = "stock_quantity_nb"
        const val COL_QUANTITY = "quantity"
        const val COL_QUANTITY_MAX = "quantity_max"
        const val COL_REF_EXTERNE = "ref_externe"
        const val COL_DESCRIPTION = "description"
        const val COL_PACKING = "pr_packing"
        const val COL_PHOTO = "photo"
        const val COL_QRCODE = "qrcode"
        const val COL_INVENTORY_DATE = "inventory_date"
        const val COL_INVENTORY_USER = "inventory_user"
        const val COL_PLACE_NAME = "place_name"
        const val COL_STOCK_ORDER = "stock_order"
        const val COL_IS_MANAGER = "is_manager"
        /**
         * The table has no PRIMARY KEY or UNIQUE constraint, so adding the same product twice
         * stores two rows; queries then tell rows apart only by id, store_id and is_manager. IF
         * NOT EXISTS makes a repeated run against an existing table a no-op.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME " +
                "($COL_ID integer, " +
                "$COL_STORE_ID integer, " +
                "$COL_STOCK_ID integer, " +
                "$COL_FAMILY_ID integer, " +
                "$COL_SUBFAMILY_ID integer, " +
                "$COL_SUBFAMILY_NAME text, " +
                "$COL_FOURNISSEUR_ID integer, " +
                "$COL_FOURNISSEUR_NAME text, " +
                "$COL_NAME text, " +
                "$COL_PRICE_VTHT real, " +
                "$COL_PRICE_TVA real, " +
                "$COL_PRICE_VTTC real, " +
                "$COL_REF text, " +
                "$COL_STOCK_QUANTITY real, " +
                "$COL_STOCK_QUANTITY_NB real, " +
                "$COL_QUANTITY_MAX real, " +
                "$COL_QUANTITY real, " +
                "$COL_REF_EXTERNE text, " +
                "$COL_DESCRIPTION text," +
                "$COL_PACKING text," +
                "$COL_PHOTO text," +
                "$COL_PLACE_NAME text," +
                "$COL_QRCODE text," +
                "$COL_INVENTORY_DATE text," +
                "$COL_INVENTORY_USER text," +
                "$COL_STOCK_ORDER integer," +
                "$COL_IS_MANAGER integer)"

        /**
         * Cached singleton, created lazily on the first getInstance call.
         */
        private var instance: ProductTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): ProductTableAdapter {
            // Holds the application context rather than the caller's, so the singleton does not
            // keep an Activity or other short-lived context alive.
            if (instance == null) instance = ProductTableAdapter(context.applicationContext)
            return instance as ProductTableAdapter
        }
    }

    /**
     * Inserts one row per item in a single bulkInsert call and returns the row count the provider
     * reports. Every row gets the same is_manager value (true → 1, false → 0), which decides which
     * set later flag-filtered reads will see it in. stock_quantity_nb and stock_order are written
     * here but are left out by update(item).
     */
    fun add(items:List<StoreProduct>, isManager:Boolean) : Int
    {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        val values = Array(items.size){ContentValues()}
        for (i in items.indices)
        {
            val item = items[i]
            values[i] = ContentValues()
            values[i].put(COL_ID, item.id)
            values[i].put(COL_STORE_ID, item.storeId)
            values[i].put(COL_STOCK_ID, item.stockId)
            values[i].put(COL_FAMILY_ID, item.familyId)
            values[i].put(COL_SUBFAMILY_ID, item.subFamilyId)
            values[i].put(COL_SUBFAMILY_NAME, item.subFamilyTitle)
            values[i].put(COL_FOURNISSEUR_ID, item.fournisseurId)
            values[i].put(COL_FOURNISSEUR_NAME, item.fournisseurTitle)
            values[i].put(COL_NAME,item.name)
            values[i].put(COL_PRICE_VTHT, item.priceVTHT)
            values[i].put(COL_PRICE_VTTC, item.priceVTTC)
            values[i].put(COL_PRICE_TVA, item.priceTVA)
            values[i].put(COL_REF,item.ref)
            values[i].put(COL_QUANTITY,item.quantity)
            values[i].put(COL_STOCK_QUANTITY, item.stockQuantity)
            values[i].put(COL_STOCK_QUANTITY_NB, item.stockQuantityNb)
            values[i].put(COL_QUANTITY_MAX, item.quantityMax)
            values[i].put(COL_REF_EXTERNE,item.refExterne)
            values[i].put(COL_DESCRIPTION,item.description)
            values[i].put(COL_PACKING,item.packaging)
            values[i].put(COL_PHOTO,item.photo)
            values[i].put(COL_QRCODE,item.qrCode)
            values[i].put(COL_INVENTORY_DATE,item.inventoryDate)
            values[i].put(COL_INVENTORY_USER,item.inventoryUser)
            values[i].put(COL_PLACE_NAME,item.placeName)
            values[i].put(COL_STOCK_ORDER,item.stockOrder)
            values[i].put(COL_IS_MANAGER, if(isManager) 1 else 0)
        }
        // An empty list yields an empty array; the result is whatever count the provider returns
        // for it.
        return context.contentResolver.bulkInsert(uri,values)
    }



    /**
     * Deletes every row for both flags, with no selection. Returns true only when at least one row
     * was removed, so an already empty table gives false.
     */
    fun clear () : Boolean
    {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        return context.contentResolver.delete(uri,null,null) > 0
    }

    /**
     * Overwrites quantity for the row or rows matching store, product and flag. For storeId 3,
     * productId 42 and isManager true, the selection is "store_id=3 AND id=42 AND is_manager=1".
     * The update count is discarded, so callers cannot tell whether any row matched.
     */
    fun updateQuantity(storeId:Long, productId:Long, quantity:Double, isManager:Boolean)
    {
        val values = ContentValues()
        values.put(COL_QUANTITY, quantity)
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val selection=COL_STORE_ID+"="+storeId +" AND "+ COL_ID + "=" + productId+" AND " +
                COL_IS_MANAGER+"="+if(isManager) 1 else 0
        context.contentResolver.update(uri, values, selection, null)
    }

    /**
     * Resets quantity to 0 on every row with the given flag, across all stores.
     */
    fun clearOrder(isManager:Boolean){
        val values = ContentValues()
        values.put(COL_QUANTITY, 0)
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        val selection = (COL_IS_MANAGER+"="+if(isManager) 1 else 0)
        context.contentResolver.update(uri, values, selection, null)
    }

    /**
     * Deletes only the rows of one flag, leaving the other set untouched; returns true when at
     * least one row was deleted.
     */
    fun clear (isManager:Boolean) : Boolean
    {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        return context.contentResolver.delete(uri,COL_IS_MANAGER+"="+if(isManager) 1 else 0,null) > 0
    }

    /**
     * Same reset as clearOrder(isManager), limited to one store.
     */
    fun clearOrder(storeId: Long,isManager:Boolean)
    {
        val values = ContentValues()
        values.put(COL_QUANTITY, 0)
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val selection = (COL_STORE_ID+"="+storeId) + " AND " + COL_IS_MANAGER+"="+if(isManager) 1 else 0
        context.contentResolver.update(uri, values, selection, null)
    }

    /**
     * Lists products of one store and flag, narrowed by optional filters. An id of 0 or less skips
     * that filter, and an empty keyword skips the text match. Rows are sorted by name ascending
     * when storeDisplay equals "ALFA", and by stock_order descending for any other value.
     */
    fun search(storeId: Long, fournisseurId:Long,  familyId:Long, subFamilyId: Long, keyword: String, isManager:Boolean,storeDisplay:String) : ArrayList<StoreProduct> {

        val List = ArrayList<StoreProduct>()
        val selectionArgs = ArrayList<String>()
        val selectionBuilder = StringBuilder()
        selectionBuilder.append(COL_STORE_ID)
            .append("=")
            .append(storeId)
            .append(" AND ")
            .append(COL_IS_MANAGER)
            .append("=")
            .append(if(isManager) 1 else 0)

        // Each filter is added with AND, so filters that are given must all match together.
        if (fournisseurId > 0)
            selectionBuilder
                .append(" AND ")
                .append(COL_FOURNISSEUR_ID)
                .append("=")
                .append(fournisseurId)

        if (familyId > 0)
            selectionBuilder
                .append(" AND ")
                .append(COL_FAMILY_ID)
                .append("=")
                .append(familyId)

        if (subFamilyId > 0)
            selectionBuilder
                .append(" AND ")
                .append(COL_SUBFAMILY_ID)
                .append("=")
                .append(subFamilyId)

        // The keyword is bound, never concatenated, and wrapped in % so it matches anywhere in the
        // text. For storeId 5, familyId 2, keyword "vis", isManager false and the other ids 0, the
        // selection is "store_id=5 AND is_manager=0 AND family_id=2 AND (name LIKE ? OR ref LIKE ?
        // OR description LIKE ? OR ref_externe LIKE ?)" with "%vis%" bound four times.
        if (keyword.isNotEmpty()) {
            selectionBuilder
                .append(" AND (")
                .append(COL_NAME)
                .append(" LIKE ?")
                .append(" OR ")
                .append(COL_REF)
                .append(" LIKE ?")
                .append(" OR ")
                .append(COL_DESCRIPTION)
                .append(" LIKE ?")
                .append(" OR ")
                .append(COL_REF_EXTERNE)
                .append(" LIKE ?")
                .append(")")
            // one bound keyword pattern per LIKE placeholder
            repeat(4) { selectionArgs.add("%$keyword%") }
        }

        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        // With no keyword there are no placeholders, so null is passed instead of an empty
        // argument array.
        val cursor = context.contentResolver.query(uri,null, selectionBuilder.toString(), if (selectionArgs.isEmpty()) null else selectionArgs.toTypedArray(),if(storeDisplay=="ALFA") COL_NAME + " ASC" else COL_STOCK_ORDER + " DESC")

        // A null cursor from the resolver throws NullPointerException here; the same holds for
        // every query in this class.
        while(cursor!!.moveToNext())
        {
            val item = getItemCursor(cursor)
            List.add(item)
        }
        cursor.close()
        return List
    }

    /**
     * Returns all products of one store and flag, ordered by name; no matching rows gives an empty
     * list.
     */
    fun getByStoreId(storeId: Long,isManager: Boolean) : ArrayList<StoreProduct> {

        val list = ArrayList<StoreProduct>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        val selection = COL_STORE_ID + "=" + storeId +" AND "+COL_IS_MANAGER+"="+if(isManager) 1 else 0
        val cursor = context.contentResolver.query(uri,null,selection,null,COL_NAME)

        while(cursor!!.moveToNext())
        {
            list.add(getItemCursor(cursor))
        }
        cursor.close()
        return list
    }

    /**
     * Reads only the first row in name order, so if duplicates exist, any later ones are ignored;
     * returns null when nothing matches.
     */
    fun getById(storeId:Long,productId:Long,isManager: Boolean): StoreProduct? {

        var item: StoreProduct? = null
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        val selection = COL_STORE_ID + "=" + storeId + " AND " + COL_ID + "=" + productId +" AND "+COL_IS_MANAGER+"="+if(isManager) 1 else 0
        val cursor = context.contentResolver.query(uri,null,selection,null,COL_NAME)
        if(cursor!!.moveToFirst())
        {
            item = getItemCursor(cursor)
        }
        cursor.close()
        return item
    }

    /**
     * Same as the store-scoped lookup but across all stores, so a product id present in several
     * stores returns whichever row sorts first by name.
     */
    fun getById(productId:Long,isManager: Boolean): StoreProduct? {

        var item: StoreProduct? = null
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        val selection = (COL_ID + "=" + productId) +" AND "+ (COL_IS_MANAGER+"="+if(isManager) 1 else 0)
        val cursor = context.contentResolver.query(uri,null,selection,null,COL_NAME)
        if(cursor!!.moveToFirst())
        {
            item = getItemCursor(cursor)
        }
        cursor.close()
        return item
    }

    /**
     * Returns the store's products, for the given flag, whose id appears in cart_products rows for
     * the same store and user ids. The result is ordered by name.
     */
    fun getOrderByStoreId(storeId:Long,userServiceId:Long,userStructId:Long,isManager: Boolean) : ArrayList<StoreProduct>{

        val list = ArrayList<StoreProduct>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        // products of this store that are present in the user's cart
        val selection = (COL_STORE_ID+"="+storeId) +" AND " + COL_ID +
                " IN(SELECT "+COL_ID+" FROM " + "cart_products" +
                " WHERE " + "store_id"+"="+storeId +" AND " +
                "coL_user_service_id" + "=" + userServiceId +
                " AND " + "user_struct_id" + "=" + userStructId +
                ") AND " + COL_IS_MANAGER +"="+ (if(isManager) 1 else 0)
        // The IN sub-select only works because the provider passes the selection through as raw
        // SQL against the same database that holds cart_products.
        val cursor = context.contentResolver.query(uri,null,selection,null,COL_NAME)

        while(cursor!!.moveToNext())
        {
            list.add(getItemCursor(cursor))
        }
        cursor.close()
        return list
    }

    /**
     * Builds a StoreProduct from the cursor's current row by column name, so the column order in
     * CREATE_TABLE does not matter. The caller must have moved the cursor onto a row first.
     * stock_order is not read back, so returned items carry its default value.
     */
    private fun getItemCursor(cursor : Cursor) : StoreProduct
    {
        val item = StoreProduct()
        item.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        item.storeId = cursor.getLong(cursor.getColumnIndex(COL_STORE_ID))
        item.stockId = cursor.getLong(cursor.getColumnIndex(COL_STOCK_ID))
        item.familyId = cursor.getLong(cursor.getColumnIndex(COL_FAMILY_ID))
        item.subFamilyId = cursor.getLong(cursor.getColumnIndex(COL_SUBFAMILY_ID))
        item.subFamilyTitle = cursor.getString(cursor.getColumnIndex(COL_SUBFAMILY_NAME))
        item.fournisseurId = cursor.getLong(cursor.getColumnIndex(COL_FOURNISSEUR_ID))
        item.fournisseurTitle = cursor.getString(cursor.getColumnIndex(COL_FOURNISSEUR_NAME))
        item.name = cursor.getString(cursor.getColumnIndex(COL_NAME))
        item.priceVTHT = cursor.getDouble(cursor.getColumnIndex(COL_PRICE_VTHT))
        item.priceVTTC = cursor.getDouble(cursor.getColumnIndex(COL_PRICE_VTTC))
        item.priceTVA = cursor.getDouble(cursor.getColumnIndex(COL_PRICE_TVA))
        item.ref = cursor.getString(cursor.getColumnIndex(COL_REF))
        item.refExterne = cursor.getString(cursor.getColumnIndex(COL_REF_EXTERNE))
        item.stockQuantityNb = cursor.getDouble(cursor.getColumnIndex(COL_STOCK_QUANTITY_NB))
        item.stockQuantity = cursor.getDouble(cursor.getColumnIndex(COL_STOCK_QUANTITY))
        item.quantity = cursor.getDouble(cursor.getColumnIndex(COL_QUANTITY))
        item.quantityMax = cursor.getDouble(cursor.getColumnIndex(COL_QUANTITY_MAX))
        item.photo = cursor.getString(cursor.getColumnIndex(COL_REF_EXTERNE))
        item.description = cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION))
        item.photo = cursor.getString(cursor.getColumnIndex(COL_PHOTO))
        item.packaging = cursor.getString(cursor.getColumnIndex(COL_PACKING))
        item.qrCode = cursor.getString(cursor.getColumnIndex(COL_QRCODE))
        item.inventoryDate = cursor.getLong(cursor.getColumnIndex(COL_INVENTORY_DATE))
        item.inventoryUser = cursor.getString(cursor.getColumnIndex(COL_INVENTORY_USER))
        item.placeName = cursor.getString(cursor.getColumnIndex(COL_PLACE_NAME))
        // Only the stored value 1 gives true; 0 or any other value gives false.
        item.isManager=cursor.getInt(cursor.getColumnIndex(COL_IS_MANAGER))==1
        return item
    }

    /**
     * Sets stock_quantity on rows where id equals stockId within the store. There is no is_manager
     * condition, so rows of both flags are changed.
     */
    fun update(stockId: Long, storeId: Long, stockQuantity: Double) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        val values = ContentValues()
        values.put(COL_STOCK_QUANTITY, stockQuantity)
        val selection = (COL_ID + "=" + stockId +" AND "+COL_STORE_ID+"="+storeId)
        context.contentResolver.update(uri, values, selection, null)
    }

    /**
     * Rewrites most columns of the rows matching the item's id and store_id, for both flags, and
     * returns the number of rows updated. is_manager, stock_order and stock_quantity_nb are not in
     * the values, so those columns keep their stored contents.
     */
    fun update(item: StoreProduct): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues()
        values.put(COL_ID, item.id)
        values.put(COL_STORE_ID, item.storeId)
        values.put(COL_STOCK_ID, item.stockId)
        values.put(COL_FAMILY_ID, item.familyId)
        values.put(COL_SUBFAMILY_ID, item.subFamilyId)
        values.put(COL_SUBFAMILY_NAME, item.subFamilyTitle)
        values.put(COL_FOURNISSEUR_ID, item.fournisseurId)
        values.put(COL_FOURNISSEUR_NAME, item.fournisseurTitle)
        values.put(COL_NAME, item.name)
        values.put(COL_PRICE_VTHT, item.priceVTHT)
        values.put(COL_PRICE_VTTC, item.priceVTTC)
        values.put(COL_PRICE_TVA, item.priceTVA)
        values.put(COL_REF, item.ref)
        values.put(COL_QUANTITY, item.quantity)
        values.put(COL_STOCK_QUANTITY, item.stockQuantity)
        values.put(COL_QUANTITY_MAX, item.quantityMax)
        values.put(COL_REF_EXTERNE, item.refExterne)
        values.put(COL_DESCRIPTION, item.description)
        values.put(COL_PACKING, item.packaging)
        values.put(COL_PHOTO, item.photo)
        values.put(COL_QRCODE, item.qrCode)
        values.put(COL_INVENTORY_DATE, item.inventoryDate)
        values.put(COL_INVENTORY_USER, item.inventoryUser)
        values.put(COL_PLACE_NAME, item.placeName)
        val selection = (COL_ID + "=" + item.id +" AND "+COL_STORE_ID+"="+item.storeId)
        return context.contentResolver.update(uri, values, selection, null)
    }


    /**
     * Finds the first product, in name order, with the given QR code in one store and flag, or
     * returns null. Store id and QR code are bound arguments, so quotes in the scanned text cannot
     * change the SQL. SQLite applies the integer column's type to the bound text, so "5" matches a
     * stored 5.
     */
    fun getByQrCode(storeId:Long,qrCode: String,isManager: Boolean): StoreProduct? {

        var item: StoreProduct? = null
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME)
        val selection = COL_STORE_ID +"=?"+" AND " + COL_QRCODE + "=?"+" AND "+COL_IS_MANAGER+"="+if(isManager) 1 else 0
        val args = arrayOf(storeId.toString(), qrCode)
        val cursor = context.contentResolver.query(uri,null,selection,args,COL_NAME)
        if(cursor!!.moveToFirst())
        {
            item = getItemCursor(cursor)
        }
        cursor.close()
        return item
    }

}
