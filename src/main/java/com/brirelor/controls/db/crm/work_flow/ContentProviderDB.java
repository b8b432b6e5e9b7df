/*
 * Serves a second SQLite database of workflow form, answer, profile, team and theme tables through
 * a ContentProvider, with each URI's last path segment naming the table. The inner
 * SQLiteOpenHelper creates every table from the CREATE_TABLE strings of the form adapter classes.
 * On a version increase it drops every table listed in sqlite_master before recreating them.
 * onCreate builds the helper that query, insert, update, delete and bulkInsert share. Single
 * inserts notify observers on a URI built from the new row id, while bulkInsert writes all rows in
 * one transaction and reports 0 on any error.
 */
package com.brirelor.controls.db.crm.work_flow;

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

import com.brirelor.controls.db.crm.work_flow.form.DRAnswer2TableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.DRAnswer3TableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.DRAnswerTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.DRConfigTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.DRDataTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.DRTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.DocFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.FormQuestionAnswers3TableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.FormStepTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.FormTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.TeamTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.ThemeOvourageTableAdapter;
import com.brirelor.controls.db.crm.work_flow.form.ThemeTableAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ContentProviderDB extends ContentProvider {
    public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.work_flow";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private DatabaseHelper mDbHelper;

    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * The schema has no step-by-step migrations: raising this number drops every table and
         * rebuilds it empty, so all stored rows are lost.
         */
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = "WorkFlowDatabase";
        /**
         * Evaluated at construction from the provider's context, so the helper must be created
         * once the provider has one; copyDataBase appends DATABASE_NAME to it.
         */
        private String DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName() + "/databases/";
        private SQLiteDatabase dataBase;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each adapter supplies its own CREATE statement, so adding a table means adding its
            // adapter's CREATE_TABLE to this list.
            db.execSQL(DocFormQuestionAnswersTableAdapter.CREATE_TABLE);
            db.execSQL(DRAnswer2TableAdapter.CREATE_TABLE);
            db.execSQL(DRAnswer3TableAdapter.CREATE_TABLE);
            db.execSQL(DRAnswerTableAdapter.CREATE_TABLE);
            db.execSQL(DRConfigTableAdapter.CREATE_TABLE);
            db.execSQL(DRDataTableAdapter.CREATE_TABLE);
            db.execSQL(DRTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionAnswers3TableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionAnswersTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionItemTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionLinkedItemTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionTableAdapter.CREATE_TABLE);
            db.execSQL(FormSaveTableAdapter.CREATE_TABLE);
            db.execSQL(FormStepTableAdapter.CREATE_TABLE);
            db.execSQL(FormTableAdapter.CREATE_TABLE);
            db.execSQL(ProfileDataTableAdapter.CREATE_TABLE);
            db.execSQL(ProfileFormQuestionAnswersTableAdapter.CREATE_TABLE);
            db.execSQL(QuestionLinkedProfileTableAdapter.CREATE_TABLE);
            db.execSQL(TeamTableAdapter.CREATE_TABLE);
            db.execSQL(ThemeOvourageTableAdapter.CREATE_TABLE);
            db.execSQL(ThemeTableAdapter.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // SQLiteOpenHelper calls onUpgrade only for a higher version, so this test holds on
            // each call; going from 1 to 2, for example, wipes every table and onCreate rebuilds
            // them empty.
            if (newVersion > oldVersion) {
                deleteAll(db);
                onCreate(db);
            }
        }

        /**
         * Will drop all tables from database
         */
        public void deleteAll(SQLiteDatabase db) {
            // Names come from sqlite_master, so every table in the file is dropped, including any
            // that onCreate did not create.
            String query = "SELECT name FROM sqlite_master WHERE type='table'";
            Cursor cursor = db.rawQuery(query,null);

            // Names are collected first, so no table is dropped while the cursor over
            // sqlite_master is still being read.
            List<String> tables = new ArrayList<>();
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }

            for (String tableName : tables) {
                String dropQuery = "DROP TABLE IF EXISTS " + tableName;
                // A drop that throws is logged and skipped, so one table that SQLite refuses to
                // drop does not stop the rest.
                try {
                    db.execSQL(dropQuery);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void close() {
            if (dataBase != null) dataBase.close();
            super.close();
        }

        /**
         * Returns true straight away whenever checkDataBase reports the database present;
         * otherwise it copies the asset and returns false only on IOException.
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
         * Copies the asset named DATABASE_NAME to DB_PATH + DATABASE_NAME in 1024-byte chunks,
         * overwriting an existing file; the loop stops when read returns -1.
         */
        private void copyDataBase() throws IOException {
            //Open your local db as the input stream
            InputStream myInput = getContext().getAssets().open(DATABASE_NAME);
            // Path to the target db
            String outFileName = DB_PATH + DATABASE_NAME;
            //Open the target db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        }

        // Always treats the database as present, so the asset copy is skipped
        private boolean checkDataBase() {
            return true;
        }

    }

    @Override
    public boolean onCreate() {
        // Creates the shared helper; the database file opens on the first read or write, which is
        // when onCreate or onUpgrade of the helper runs.
        mDbHelper = new DatabaseHelper(getContext());

        mDbHelper.createDataBase();
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The URI's last segment is the table name; grouping and having are passed as null.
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
        // A failed insert returns -1, which throws here.
        if (id == -1L) {
            throw new SQLException("Failed to add a record into " + uri);
        }
        Uri _uri = ContentUris.withAppendedId(CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        // Returns the count removed; a null selection deletes all rows, and unlike insert, no
        // notification is sent.
        return mDbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        // Returns the number of rows changed, with no change notification.
        return mDbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
    }

    /* getTableName() will help you find the last segment of URI addressed */
    public String getTableName(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int numInserted = 0;
        // Any exception, including one that rolls back the transaction, is swallowed, and 0 is
        // returned because none of the rows were kept.
        try {
            String tableName = getTableName(uri);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            try{
                // One transaction covers all rows: if an insert throws, setTransactionSuccessful
                // is skipped and endTransaction rolls every row back. With three rows of which one
                // returns -1, the result is 2.
                db.beginTransaction();
                for (ContentValues contentValues : values) {
                    long res = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    // A failed insert returns -1 and is not counted.
                    if (res != -1L) numInserted++;
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return numInserted;
        } catch (Exception ignored) {
            return 0;
        }
    }
}
