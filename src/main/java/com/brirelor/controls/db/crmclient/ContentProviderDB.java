/*
 * Serves one SQLite database to the table adapters through ContentResolver calls, treating the
 * last path segment of each request URI as the table name. query, insert, update, delete and
 * bulkInsert each pass their arguments straight to SQLiteDatabase. insert and bulkInsert replace
 * any row whose key already exists. The inner DatabaseHelper owns the database file: it builds
 * every table from the adapters' CREATE_TABLE strings, and on a version upgrade it drops all
 * tables and builds them again. The helper is created in onCreate and shared by all later calls.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.forms.DRAnswer2TableAdapter;
import com.brirelor.controls.db.crmclient.forms.DRConfigTableAdapter;
import com.brirelor.controls.db.crmclient.forms.DRDataTableAdapter;
import com.brirelor.controls.db.crmclient.forms.DRTableAdapter;
import com.brirelor.controls.db.crmclient.forms.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crmclient.forms.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crmclient.forms.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crmclient.forms.FormQuestionTableAdapter;
import com.brirelor.controls.db.crmclient.forms.FormSaveTableAdapter;
import com.brirelor.controls.db.crmclient.forms.FormStepTableAdapter;
import com.brirelor.controls.db.crmclient.forms.FormTableAdapter;
import com.brirelor.controls.db.crmclient.forms.OvourageStructTableAdapter;
import com.brirelor.controls.db.crmclient.forms.ProfileDataTableAdapter;
import com.brirelor.controls.db.crmclient.forms.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crmclient.forms.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.db.crmclient.forms.TeamTableAdapter;
import com.brirelor.controls.db.crmclient.forms.ThemeOvourageTableAdapter;
import com.brirelor.controls.db.crmclient.forms.ThemeTableAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ContentProviderDB extends ContentProvider {
    /**
     * Adapters build request URIs by appending a table name to CONTENT_URI. For example,
     * CONTENT_URI plus "/bill" targets the bill table.
     */
    public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crmclient";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private DatabaseHelper mDbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        String table = getTableName(uri);
        result = mDbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        String table = getTableName(uri);
        // CONFLICT_REPLACE removes any row that clashes on the primary key or a unique column
        // before inserting, so inserting a known id overwrites that row instead of failing.
        long id = mDbHelper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        // SQLite returns -1 on failure, which throws here.
        if(id != -1){
            // The returned URI appends the row id to CONTENT_URI itself, not to the table path,
            // and observers of that URI are notified.
            result = ContentUris.withAppendedId(CONTENT_URI, id);
            getContext().getContentResolver().notifyChange(result, null);
        }else {
            throw new SQLException("Failed to add a record into " + uri);
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        boolean result = true;
        // The SQLiteOpenHelper constructor does not open the database. The file is opened by the
        // first getReadableDatabase or getWritableDatabase call in a request method.
        mDbHelper = new DatabaseHelper(getContext());

        if(mDbHelper != null){
            // createDataBase runs once when the provider starts, before any request is served.
            mDbHelper.createDataBase();
            result = false;
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {

        Cursor result = null;
        String tableName = getTableName(uri);

        // Passes no groupBy or having clause. The caller owns the returned cursor and must close
        // it.
        SQLiteDatabase sqLiteDatabase = mDbHelper.getReadableDatabase();
        result = sqLiteDatabase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        String tableName = getTableName(uri);

        // Returns the number of rows changed, and no change notification is sent.
        result = mDbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }
    
    /**
     * All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped,
     * the whole batch rolls back, and 0 is returned.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        try {
            int count = 0;
            String table = getTableName(uri);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                int length = values.length;
                for(int i=0 ; i<length ; i++) {
                    // With CONFLICT_REPLACE, a row that replaces one with the same key still
                    // counts as inserted. For example, three rows where one id already exists give
                    // a count of 3.
                    long id = db.insertWithOnConflict(table, null, values[i], SQLiteDatabase.CONFLICT_REPLACE);
                    // An id of -1 from a failed insert is not counted.
                    if(id != -1) {
                        count ++;
                    }
                }
                db.setTransactionSuccessful();
            } catch(Exception e) {
                count = 0;
            } finally {
                try {
                    // endTransaction runs in every case so the database is not left inside an open
                    // transaction. Any error it raises is swallowed and count is still returned.
                    db.endTransaction();
                } catch(Exception e) {
                    
                }
            }
            return count;
        } catch(Exception e) {
            // Reached when the table name or the writable database cannot be obtained; it returns
            // 0, just as a failed batch does.
            return 0;
        }
    }

    /**
     * Uses the last path segment unchecked as the table name, so CONTENT_URI plus "/bill" gives
     * "bill". A URI ending in a row id, such as the one insert returns, would name a table after
     * that number.
     */
    public String getTableName(Uri uri){
        return uri.getLastPathSegment();
    }

    /**
     * Extends SQLiteOpenHelper to create and upgrade CRMClientDatabase. DB_PATH is the app's
     * database directory, built from the package name, and only copyDataBase uses it.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        private String DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName() + "/databases/";

        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and with the
         * code below that wipes and rebuilds every table.
         */
        private static final int DATABASE_VERSION = 12;
        private static final String DATABASE_NAME = "CRMClientDatabase";
        private SQLiteDatabase dataBase;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs each adapter's CREATE_TABLE string in turn. onUpgrade calls this method again
            // after all tables are dropped.
            db.execSQL(ProjectTableAdapter.CREATE_TABLE);
            db.execSQL(MessageTableAdapter.CREATE_TABLE);
            db.execSQL(DocumentTableAdapter.CREATE_TABLE);
            db.execSQL(TicketCategoryTableAdapter.CREATE_TABLE);
            db.execSQL(TicketTableAdapter.CREATE_TABLE);
            db.execSQL(TicketExchangeTableAdapter.CREATE_TABLE);
            db.execSQL(BillsTableAdapter.CREATE_TABLE);
            db.execSQL(MeetingReturnTableAdapter.CREATE_TABLE);
            db.execSQL(MeetingTableAdapter.CREATE_TABLE);
            db.execSQL(MeetingFormTableAdapter.CREATE_TABLE);
            db.execSQL(DispoTableAdapter.CREATE_TABLE);
            db.execSQL(ProjectStepTableAdapter.CREATE_TABLE);
            db.execSQL(StepDocumentTableAdapter.CREATE_TABLE);
            db.execSQL(StepFormTableAdapter.CREATE_TABLE);
            db.execSQL(StepMeetingTableAdapter.CREATE_TABLE);
            db.execSQL(DRAnswer2TableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionAnswersTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionItemTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionLinkedItemTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionTableAdapter.CREATE_TABLE);
            db.execSQL(FormSaveTableAdapter.CREATE_TABLE);
            db.execSQL(FormTableAdapter.CREATE_TABLE);
            db.execSQL(FormStepTableAdapter.CREATE_TABLE);
            db.execSQL(OvourageStructTableAdapter.CREATE_TABLE);
            db.execSQL(QuestionLinkedProfileTableAdapter.CREATE_TABLE);
            db.execSQL(TeamTableAdapter.CREATE_TABLE);
            db.execSQL(ThemeTableAdapter.CREATE_TABLE);
            db.execSQL(ThemeOvourageTableAdapter.CREATE_TABLE);
            db.execSQL(DRConfigTableAdapter.CREATE_TABLE);
            db.execSQL(DRDataTableAdapter.CREATE_TABLE);
            db.execSQL(DRTableAdapter.CREATE_TABLE);
            db.execSQL(ProfileFormQuestionAnswersTableAdapter.CREATE_TABLE);
            db.execSQL(ProfileDataTableAdapter.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // For databases older than version 3, the project table is dropped and rebuilt, and
            // the ticket exchange and bill tables are created.
            if(oldVersion < 3) {
                db.execSQL("DROP TABLE IF EXISTS project");
                db.execSQL(ProjectTableAdapter.CREATE_TABLE);
                db.execSQL(TicketExchangeTableAdapter.CREATE_TABLE);
                db.execSQL(BillsTableAdapter.CREATE_TABLE);
            }
            // SQLiteOpenHelper calls onUpgrade only when newVersion exceeds oldVersion, so this
            // branch always runs. Every table, including those just recreated above, is dropped
            // and rebuilt empty. For example, upgrading from 11 to 12 loses all stored rows.
            if(newVersion > oldVersion) {
                deleteAll(db);
                onCreate(db);
            }
        }

        /**
         * Drops every table of the database
         */
        public void deleteAll(SQLiteDatabase db) {
            // All names are collected into a list before any drop, so the sqlite_master cursor is
            // fully read before the schema starts to change.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            List<String> tables = new ArrayList<String>();
            while(cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
            for(String table : tables) {
                String dropQuery = "DROP TABLE IF EXISTS " + table;
                try {
                    // A table that SQLite refuses to drop throws SQLException, which is printed
                    // and skipped so the remaining tables are still dropped.
                    db.execSQL(dropQuery);
                } catch(SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void close() {
            // dataBase is closed first when it is set, then the helper closes the connection it
            // opened itself.
            if(dataBase != null)
                dataBase.close();
            super.close();
        }  

        /**
         * Copies the bundled database only when checkDataBase reports false. It returns false only
         * if that copy throws IOException, and true otherwise.
         */
        public boolean createDataBase() {
            boolean result = true;
            if(!checkDataBase()) {
                try {
                    copyDataBase();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
            return result;
        }

        /**
         * Opens it as a stream and then copied to the file created at the specified path
         */
        private void copyDataBase() throws IOException {
            // Reads the asset named CRMClientDatabase and writes it to DB_PATH plus the same name,
            // overwriting any file already there.
            InputStream assetsDb = getContext().getAssets().open(DATABASE_NAME);
            String outFileName = DB_PATH + DATABASE_NAME;
            OutputStream dbOut = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns 0 or -1 at the end of the stream.
            while((length = assetsDb.read(buffer))>0) {
                dbOut.write(buffer, 0, length);
            }

            dbOut.flush();
            dbOut.close();
            assetsDb.close();
        }

        private boolean checkDataBase() {
            return true;
        }
    }
}
