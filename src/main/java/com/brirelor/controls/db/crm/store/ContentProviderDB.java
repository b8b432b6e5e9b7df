/*
 * Exposes one local SQLite database of store, product, order, message and cart tables through a
 * ContentProvider. The last path segment of each URI names the table. An inner SQLiteOpenHelper
 * builds the schema on first open and, on upgrade, drops nine of the tables and rebuilds them
 * empty. onCreate has to run first, because it creates the helper that query, insert, update,
 * delete and bulkInsert all share. Writes go straight to the named table, and only single inserts
 * notify observers, on a URI built from the new row id.
 */
package com.brirelor.controls.db.crm.store;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContentProviderDB extends ContentProvider {
    public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.store";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Shared by every CRUD method and set once in onCreate; the SQLite file behind it is opened
     * only by the first getReadableDatabase or getWritableDatabase call.
     */
    private DatabaseHelper mDbHelper;

    /**
     * Declared as an inner class rather than a static one, so its field initialisers can call the
     * provider's getContext(); it therefore has to be built after the provider has a context, as
     * onCreate does.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Raising this number makes the next open call onUpgrade, which ends by dropping and
         * rebuilding the nine order, store, product, message and cart tables, so their rows are
         * lost.
         */
        private static final int DATABASE_VERSION = 19;
        private static final String DATABASE_NAME = "CRMStoreDatabase";
        /**
         * Evaluated once, when the helper is constructed, from the application's package name;
         * only copyDataBase reads it, joined to DATABASE_NAME as the copy target.
         */
        private String DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName() + "/databases/";
        private SQLiteDatabase dataBase;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every statement uses IF NOT EXISTS, so onUpgrade can call this method after dropping
            // only some tables, and the tables still present are left untouched with their rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS stores (id integer, name text, service_id integer, service_name text, user_service_id integer, user_service_name text, user_struct_id integer, user_struct_name text, store_address text, tel text, access_profile text, struct_id integer, struct_name text, horaire text, budget_amount integer, groupe_budget integer, devise_sigle text, devise_id integer, photo text, icon text, groupe_name text, groupe_id integer, store_display text, is_manager integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS products (id integer, store_id integer, stock_id integer, family_id integer, subfamily_id integer, subfamily_name text, fournisseur_id integer, fournisseur_name text, name text, price_vtht real, price_tva real, price_vttc real, ref text, stock_quantity real, stock_quantity_nb real, quantity_max real, quantity real, ref_externe text, description text,pr_packing text,photo text,place_name text,qrcode text,inventory_date text,inventory_user text,stock_order integer,is_manager integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS families (id integer, name text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS subfamilies (id integer, parent_id integer, name text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS fournisseurs (id integer, name text)");
            // doc_list2 and downloaded_docs are the only tables here with a primary key, so
            // CONFLICT_REPLACE in insert and bulkInsert replaces an existing row only in them; in
            // every other table an insert adds a new row even when the id repeats.
            db.execSQL("CREATE TABLE IF NOT EXISTS doc_list2 (id integer primary key, ovourage_id integer, title text, file text, is_app integer, date_modified integer, modifier text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_docs (doc_id integer primary key, file_path text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS store_orders (id integer, store_id integer, store_name text, creator_id integer, creator_name text, created_date integer, order_status integer, total_ht real, total_ttc real, order_type text, modificator text, modified_date integer, service_id integer, service_name text, struct_id integer, struct_name text, validator text,validated_date integer,eval integer,store_group_id integer,eval_comment text, store_description text, store_group_name text, store_creator text, livraison_date integer, is_manager integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS messages (id integer, order_id integer, created_date integer, creator text, is_admin integer, content text, ms_file text, is_read integer, is_manager integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS store_order_lines (id integer, order_id integer, product_id integer, unit_price real, tax real, final_price real, quantity real, quantity_received real, is_received integer, product_name text, product_photo text, is_manager integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS order_histories (id integer, order_id integer, created_date integer, creator text, is_show_client integer, content text, is_manager integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS store_order_requests (id integer, store_id integer, store_name text, creator_id integer, creator_name text, created_date integer, service_id integer, service_name text, struct_id integer, struct_name text, fournisseur text,request_content text,devis text,photo1 text, photo2 text, photo3 text, description text, is_manager integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS cart_products (id integer, store_id integer, coL_user_service_id integer, user_struct_id integer, quantity real)");
            db.execSQL("CREATE TABLE IF NOT EXISTS store_order_request_lines (id integer, store_id integer, store_name text, creator_id integer, quantity real,request_content text,price real, vat real, final_price real)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each block tests only the stored version, so an old database passes through every
            // block above its version in order; for example, starting from version 12, the <14,
            // <15 and <17 blocks run.
            if(oldVersion < 5){
                db.execSQL("DROP TABLE IF EXISTS stores");
                db.execSQL("CREATE TABLE IF NOT EXISTS stores (id integer, name text, service_id integer, service_name text, user_service_id integer, user_service_name text, user_struct_id integer, user_struct_name text, store_address text, tel text, access_profile text, struct_id integer, struct_name text, horaire text, budget_amount integer, groupe_budget integer, devise_sigle text, devise_id integer, photo text, icon text, groupe_name text, groupe_id integer, store_display text, is_manager integer)");
            }
            if(oldVersion < 6){
                db.execSQL("CREATE TABLE IF NOT EXISTS store_orders (id integer, store_id integer, store_name text, creator_id integer, creator_name text, created_date integer, order_status integer, total_ht real, total_ttc real, order_type text, modificator text, modified_date integer, service_id integer, service_name text, struct_id integer, struct_name text, validator text,validated_date integer,eval integer,store_group_id integer,eval_comment text, store_description text, store_group_name text, store_creator text, livraison_date integer, is_manager integer)");
            }
            if(oldVersion < 7){
                db.execSQL("CREATE TABLE IF NOT EXISTS products (id integer, store_id integer, stock_id integer, family_id integer, subfamily_id integer, subfamily_name text, fournisseur_id integer, fournisseur_name text, name text, price_vtht real, price_tva real, price_vttc real, ref text, stock_quantity real, stock_quantity_nb real, quantity_max real, quantity real, ref_externe text, description text,pr_packing text,photo text,place_name text,qrcode text,inventory_date text,inventory_user text,stock_order integer,is_manager integer)");
            }
            if(oldVersion < 8) {
                db.execSQL("CREATE TABLE IF NOT EXISTS messages (id integer, order_id integer, created_date integer, creator text, is_admin integer, content text, ms_file text, is_read integer, is_manager integer)");
            }
            if(oldVersion < 10) {
                db.execSQL("CREATE TABLE IF NOT EXISTS order_histories (id integer, order_id integer, created_date integer, creator text, is_show_client integer, content text, is_manager integer)");
            }
            if(oldVersion < 11) {
                db.execSQL("DROP TABLE IF EXISTS store_order_lines");
                db.execSQL("CREATE TABLE IF NOT EXISTS store_order_lines (id integer, order_id integer, product_id integer, unit_price real, tax real, final_price real, quantity real, quantity_received real, is_received integer, product_name text, product_photo text, is_manager integer)");
            }
            if(oldVersion < 14){
                db.execSQL("DROP TABLE IF EXISTS store_order_requests");
                db.execSQL("CREATE TABLE IF NOT EXISTS store_order_requests (id integer, store_id integer, store_name text, creator_id integer, creator_name text, created_date integer, service_id integer, service_name text, struct_id integer, struct_name text, fournisseur text,request_content text,devis text,photo1 text, photo2 text, photo3 text, description text, is_manager integer)");
            }
            if(oldVersion < 15){
                db.execSQL("DROP TABLE IF EXISTS cart_products");
                db.execSQL("CREATE TABLE IF NOT EXISTS cart_products (id integer, store_id integer, coL_user_service_id integer, user_struct_id integer, quantity real)");
            }
            if(oldVersion < 17) {
                db.execSQL("DROP TABLE IF EXISTS store_order_request_lines");
                db.execSQL("CREATE TABLE IF NOT EXISTS store_order_request_lines (id integer, store_id integer, store_name text, creator_id integer, quantity real,request_content text,price real, vat real, final_price real)");
            }
            // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than
            // DATABASE_VERSION, so this block runs on every upgrade. Going from 12 to 19, the
            // tables rebuilt above are dropped again here and recreated empty by onCreate.
            if(newVersion != oldVersion) {
                db.execSQL("DROP TABLE IF EXISTS store_orders");
                db.execSQL("DROP TABLE IF EXISTS stores");
                db.execSQL("DROP TABLE IF EXISTS products");
                db.execSQL("DROP TABLE IF EXISTS messages");
                db.execSQL("DROP TABLE IF EXISTS order_histories");
                db.execSQL("DROP TABLE IF EXISTS store_order_lines");
                db.execSQL("DROP TABLE IF EXISTS store_order_requests");
                db.execSQL("DROP TABLE IF EXISTS cart_products");
                db.execSQL("DROP TABLE IF EXISTS store_order_request_lines");
                // families, subfamilies, fournisseurs, doc_list2 and downloaded_docs are not in
                // the drop list above, so the IF NOT EXISTS statements in onCreate keep them with
                // their rows.
                onCreate(db);
            }
        }

        @Override
        public synchronized void close() {
            if (dataBase != null) dataBase.close();
            super.close();
        }

        /**
         * Returns true without touching any file whenever checkDataBase reports the database
         * present; otherwise it copies the bundled asset and returns false only if that copy
         * throws IOException.
         */
        public boolean createDataBase(){
            if(checkDataBase()){
                return true;
            } else{
                try {
                    copyDataBase();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        /**
         * Streams the asset named DATABASE_NAME into DB_PATH + DATABASE_NAME in 1024-byte chunks,
         * overwriting any file already there, and does nothing when the provider has no context.
         */
        private void copyDataBase() throws IOException {
            if(getContext() != null) {
                //Open your local db as the input stream
                InputStream myInput = getContext().getAssets().open(DATABASE_NAME);
                // Path to the target db
                String outFileName = DB_PATH + DATABASE_NAME;
                //Open the target db as the output stream
                OutputStream myOutput = new FileOutputStream(outFileName);
                //transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // length bytes actually read, so a short final chunk is not padded.
                while ((length = myInput.read(buffer))>0){
                    myOutput.write(buffer, 0, length);
                }
                //Close the streams
                myOutput.flush();
                myOutput.close();
                myInput.close();
            }
        }

        // Always treats the database as present, so the asset copy is skipped
        private boolean checkDataBase() {
            return true;
        }
    }

    @Override
    public boolean onCreate() {
        // Only the helper object is made here; onCreate or onUpgrade of the helper run later, on
        // the first query or write.
        mDbHelper = new DatabaseHelper(getContext());

        mDbHelper.createDataBase();
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri);
        return mDbHelper.getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        long id = mDbHelper.getWritableDatabase().insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (id == 0L || getContext() == null) {
            throw new SQLException("Failed to add a record into " + uri);
        }
        Uri _uri = ContentUris.withAppendedId(CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        // Returns the number of rows removed; selection and selectionArgs pass to SQLite
        // unchanged, so a null selection empties the table. No change notification is sent.
        return mDbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        // Returns the number of rows changed; like delete, it sends no notification, so only
        // insert wakes observers.
        return mDbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
    }

    /* getTableName() will help you find the last segment of URI addressed */
    public String getTableName(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int numInserted = 0;
        String tableName = getTableName(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try{
            // All rows share one transaction: if any insert throws, setTransactionSuccessful is
            // skipped, endTransaction rolls back every row, and the exception leaves the method.
            // An empty array commits an empty transaction and returns 0.
            db.beginTransaction();
            for (ContentValues contentValues : values) {
                long res = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (res != 0L) numInserted++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return numInserted;
    }
}
