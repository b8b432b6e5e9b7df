/*
 * Content provider that backs the three SMS tables. The table adapters build a URI from
 * CONTENT_URI plus their table name and call query, insert, bulkInsert, update and delete through
 * the ContentResolver. Each call uses the URI's last path segment as the table name and reaches
 * SQLite through the inner helper. The helper creates the tables on first open and recreates the
 * competence table when upgrading from a version below 2. Inserts use replace-on-conflict, so a
 * row whose primary key already exists overwrites the stored one.
 */
package com.brirelor.controls.db.crm.sms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContentProviderDB extends ContentProvider {

    /**
     * Resolver calls reach this provider only if this matches the authority declared for it in the
     * manifest.
     */
    public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.sms";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private DatabaseHelper mDbHelper;

    /**
     * Non-static inner class, so it can call the provider's getContext() for the database path and
     * the asset stream.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "CRMSMSDatabase";
        private static final int DATABASE_VERSION = 2;

        private SQLiteDatabase dataBase;
        /**
         * Evaluated while the helper is constructed, so the provider must already have a context;
         * it does when onCreate builds the helper.
         */
        private String DB_PATH = "/data/data/"+ getContext().getApplicationContext().getPackageName()+"/databases/";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each statement uses IF NOT EXISTS, so running them against a database that already
            // has some of the tables only adds the missing ones.
            db.execSQL(SMSCompentenceTableAdapter.CREATE_TABLE);
            db.execSQL(SMSRecipientTableAdapter.CREATE_TABLE);
            db.execSQL(SMSTableAdapter.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the competence table is dropped. The other two CREATE statements use IF NOT
            // EXISTS, so existing recipient and SMS rows survive the upgrade from version 1.
            if(oldVersion < 2){
                db.execSQL("DROP TABLE IF EXISTS " + SMSCompentenceTableAdapter.TABLE_NAME);
                db.execSQL(SMSCompentenceTableAdapter.CREATE_TABLE);
                db.execSQL(SMSRecipientTableAdapter.CREATE_TABLE);
                db.execSQL(SMSTableAdapter.CREATE_TABLE);
            }
        }

        @Override
        public synchronized void close() {
            if (dataBase != null)
                dataBase.close();
            super.close();
        }

        /**
         * Returns false only when copying the asset throws IOException; otherwise true.
         */
        public boolean createDataBase() {
            boolean dbExist = checkDataBase();
            if (!dbExist) {
                try {
                    copyDataBase();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        /**
         * Copies the database from the assets folder into the application's databases folder.
         * This is done by transfering bytestream.
         */
        private void copyDataBase() throws IOException{
            InputStream myInput = getContext().getAssets().open(DATABASE_NAME);
            String outFileName = DB_PATH + DATABASE_NAME;

            OutputStream myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, ending the loop; each pass writes only the bytes
            // actually read, not the whole 1024-byte buffer.
            while ((length = myInput.read(buffer))>0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
        }

        /**
         * Always reports the database as present, so the asset copy is never done.
         * @return always true
         */
        private boolean checkDataBase() {
            return true;
        }
    }

    /**
     * All rows go in one transaction, so an exception rolls back every row inserted before it, and
     * 0 is then returned.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numInserted = 0;
        try {
            SQLiteDatabase db = null;
            String tableName = getTableName(uri);
            db = mDbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (int i = 0, len = values.length; i < len; i++) {
                    // With CONFLICT_REPLACE, a row whose primary key exists replaces the stored
                    // one, so re-sending a list keeps one copy per id. The sms_recipient table has
                    // no key, so repeated rows there are all kept.
                    long _id = db.insertWithOnConflict(tableName, null, values[i], SQLiteDatabase.CONFLICT_REPLACE);
                    if (_id != 0) {
                        numInserted++;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ignored) {
                numInserted = 0;
            } finally {
                db.endTransaction();
            }
        }catch (Exception e){}
        return numInserted;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // A null where deletes every row of the table; the adapters' clear and remove turn the
        // returned count into a boolean.
        int count = db.delete(tableName, where, whereArgs);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        long rowId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // A row id of 0 is treated as failure and thrown as SQLException to the caller of the
        // resolver.
        if (rowId == 0) {
            throw new SQLException("Failed to add a record into " + uri);
        }
        // The returned URI is CONTENT_URI plus the row id, without the table segment, and
        // observers of that URI are notified.
        Uri insertedId = ContentUris.withAppendedId(CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(insertedId, null);
        return insertedId;
    }

    @Override
    public boolean onCreate() {
        // The database file is opened lazily on the first query or write, not here. Since new
        // never yields null, this always returns false.
        mDbHelper = new DatabaseHelper(getContext());
        if (mDbHelper != null)
        	mDbHelper.createDataBase();
        return (mDbHelper != null) ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        String tableName = getTableName(uri);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // No grouping or having clause; the adapters close the returned cursor after reading it.
        cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        String tableName = getTableName(uri);

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = db.update(tableName, values, where, whereArgs);
        return count;
    }

    public String getTableName(Uri uri) {
        return uri.getLastPathSegment();
    }
}
