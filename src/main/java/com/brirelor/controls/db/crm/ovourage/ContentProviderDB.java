/*
 * Gives other components access to one SQLite database through a content provider, where the last
 * path segment of each URI names the table. query, insert, update, delete and bulkInsert each get
 * the table from getTableName and call the matching SQLiteDatabase method on a database from the
 * inner DatabaseHelper. The helper is built in onCreate, so every other operation relies on
 * onCreate having run first. The helper creates all tables when the database file is new. When the
 * version number rises, it drops every table and rebuilds the schema, and all stored rows are
 * lost.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentProvider;
import android.content.ContentResolver;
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
import java.util.ArrayList;
import java.util.List;

public class ContentProviderDB
        extends ContentProvider
{
    public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.ovourage";
    /**
     * Clients append a table name to this base. For example, CONTENT_URI plus "/checklist" reaches
     * table checklist through getTableName.
     */
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY);

    /**
     * Set in onCreate and used by every CRUD method to open the database, so it is null until
     * onCreate has run.
     */
    private DatabaseHelper mDbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        String tableName = getTableName(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Selection and arguments pass straight through. A null selection deletes every row of the
        // table, and the count of removed rows is returned.
        int count = db.delete(tableName, selection, selectionArgs);
        return count;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Get the database and insert the new values
        String tableName = getTableName(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // With replace-on-conflict, a row whose primary or unique key already exists is deleted
        // and the new row is stored in its place. In tables without such a key this is a plain
        // insert.
        long rowID = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        if (rowID == 0)
            throw new SQLException("Failed to add a record into " + uri);

        // Notify any observers of the change in the data set.
        Uri newUri = ContentUris.withAppendedId(CONTENT_URI, rowID);
        getContext().getContentResolver().notifyChange(newUri, null);

        // The returned URI is the base CONTENT_URI with the row id appended, not the table URI.
        // Row 7 yields CONTENT_URI/7.
        return newUri;
    }

    @Override
    public boolean onCreate()
    {
        // Only the helper object is built here. SQLiteOpenHelper opens or creates the database
        // file later, on the first get…Database call.
        mDbHelper = new DatabaseHelper(getContext());

        if (mDbHelper != null)
        {
            mDbHelper.createDataBase();
            return false;
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        String tableName = getTableName(uri);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Group-by and having are always null, so callers can filter and sort through this
        // provider but not group. The caller owns the returned cursor and must close it.
        Cursor c = db.query(tableName, projection, selection,
                selectionArgs, null, null, sortOrder);

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        String tableName = getTableName(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Only the columns present in values change, in the rows the selection picks. The count of
        // changed rows is returned.
        int count = db.update(tableName, values, selection, selectionArgs);
        return count;
    }

    /**
     * Inserts every row inside one transaction, using replace-on-conflict. Only inserts whose
     * result is non-zero are counted. If anything throws, 0 is returned, because the transaction
     * was never marked successful and endTransaction rolls those rows back.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        // Starts at 0, so a failure before any insert reports nothing stored.
        int count = 0;
        try
        {
            String tableName = getTableName(uri);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            try
            {
                db.beginTransaction();
                for (ContentValues cvs : values)
                {
                    // Each row is counted unless the insert returns 0. Five rows that all insert
                    // give 5.
                    if (db.insertWithOnConflict(tableName, null, cvs, SQLiteDatabase.CONFLICT_REPLACE) != 0)
                    {
                        count++;
                    }
                }

                // Marking success before the finally block is what lets endTransaction commit.
                // Without it, every insert above is discarded.
                db.setTransactionSuccessful();

                return count;
            } catch (Exception e)
            {
                // the transaction is rolled back, so no rows were stored
                count = 0;
                return count;
            } finally
            {
                try
                {
                    // Runs on every exit from the inner try, either committing or rolling back.
                    // Its own failure is ignored so the chosen return value still reaches the
                    // caller.
                    db.endTransaction();
                } catch (Exception ignored)
                {

                }
            }
        } catch (Exception e)
        {
            // Reached only when getting the table name or opening the database throws, before any
            // row is counted, so this returns 0.
            return count;
        }
    }

    public String getTableName(Uri uri)
    {
        return uri.getLastPathSegment();
    }

    /**
     * An inner class, so it can use the provider's getContext() for the asset manager and the
     * package name.
     */
    private class DatabaseHelper
            extends SQLiteOpenHelper
    {
        private static final String DATABASE_NAME = "CRMOvourageDatabase";
        /**
         * Raising this number makes the next open run onUpgrade, which drops every table, so all
         * rows stored on the device are lost.
         */
        private static final int DATABASE_VERSION = 58;

        private SQLiteDatabase dataBase;
        /**
         * The absolute path of the app's private database folder, such as
         * /data/data/<package>/databases/. It is built after the super constructor returns and
         * needs the provider's context, which is already attached when onCreate runs.
         */
        private String DB_PATH =
                "/data/data/" + getContext().getApplicationContext().getPackageName() +
                        "/databases/";

        public DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Runs only when the database file is first created, and again from onUpgrade after
            // every table is dropped. A table can be reached through a provider URI only if it is
            // created here.
            db.execSQL(FormTableAdapter.CREATE_TABLE);
            db.execSQL(FormSaveTableAdapter.CREATE_TABLE);
            db.execSQL(FournisseurTableAdapter.CREATE_TABLE);
            db.execSQL(OvourageTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionTableAdapter.CREATE_TABLE);
            db.execSQL(DocFormQuestionAnswersTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionItemTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionLinkedItemTableAdapter.CREATE_TABLE);
            db.execSQL(OvourageStructTableAdapter.CREATE_TABLE);
            db.execSQL(RequestTableAdapter.CREATE_TABLE);
            db.execSQL(ZoneTableAdapter.CREATE_TABLE);
            db.execSQL(DocumentTableAdapter.CREATE_TABLE);
            db.execSQL(ThemeTableAdapter.CREATE_TABLE);
            db.execSQL(FormQuestionAnswersTableAdapter.CREATE_TABLE);
            db.execSQL(ThemeOvourageTableAdapter.CREATE_TABLE);
            db.execSQL(TeamTableAdapter.CREATE_TABLE);
            db.execSQL(PointageTableAdapter.CREATE_TABLE);
            db.execSQL(OvourageTypeTableAdapter.CREATE_TABLE);
            db.execSQL(OvouragePointageRightAdapter.CREATE_TABLE);
            db.execSQL(ScannedDocTableAdapter.CREATE_TABLE);
            db.execSQL(OvourageDynamicSectionTableAdapter.CREATE_TABLE);
            db.execSQL(FormStepTableAdapter.CREATE_TABLE);
            db.execSQL(PlanifyFormTableAdapter.CREATE_TABLE);
            db.execSQL(PlanifyFormQuestionAnswersTableAdapter.CREATE_TABLE);
            db.execSQL(PlanifyFormStepTableAdapter.CREATE_TABLE);
            db.execSQL(QuestionLinkedProfileTableAdapter.CREATE_TABLE);
            db.execSQL(BookingTableAdapter.CREATE_TABLE);

            // These tables are declared inline without an adapter class. Only doc_list2 and
            // downloaded_docs have a primary key, so replace-on-conflict inserts into the other
            // inline tables always add rows and never replace them.
            db.execSQL("CREATE TABLE IF NOT EXISTS checklist_plages (ovourage_id integer, plage_type text, begin_hour integer, begin_minute integer, end_hour integer, end_minute integer, plage_name text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS checklist_accesses (user_id integer, struct_id integer, checklist_section text, is_validate integer, is_fill integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS checklist_statuses (ovourage_id integer, struct_id integer, status integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS checklist_points (ovourage_id integer, struct_id integer, id integer, name text, status integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS checklist (ovourage_id integer, struct_id integer, checkpoint_id integer, checkpoint_name text, id integer, checking_id integer, checking_creator text, start_date integer, end_date integer, checked_team text, status integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS checklist_check (id integer, checklist_Id integer, item_order integer, item_text text, item_status integer, item_comment text, file1 text, file2 text, pic1 text, pic2 text, is_updated integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS checklist_action_plan (ovourage_id integer, struct_id integer, id integer, item_id integer, item_comment text, item_status integer, item_pic1 text, item_pic2 text, item_creator_id text, item_creator text, checkpoint_name text, checkpoint_cat_name text, item_text text, plan_date integer, place_type text, is_escalade integer, solution_id integer, dealine integer, comment text, is_close integer, date_updated integer, user_id integer, picture text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS checklist_solution (id integer, title text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS doc_list2 (id integer primary key, ovourage_id integer, title text, file text, is_app integer, date_modified integer, modifier text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_docs (doc_id integer primary key, file_path text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS ouvrage_equipment_report (cat_equip_id integer,equip_name text, cat_sous_equip_id integer,equip_id integer,sous_equip_name text,cat_equip_name text,instance_id integer,ovourage_id integer,lequip text,struct_item_id integer,instance_code text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS atelier_ouvrage_equipment_report (cat_equip_id integer,equip_name text, cat_sous_equip_id integer,equip_id integer,sous_equip_name text,cat_equip_name text,equip_is_scan integer)");
            db.execSQL("CREATE TABLE IF NOT EXISTS ouvrage_equipment_tag (equipment_tag_order integer,equipment_tag_name text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS at_ouvrage (at_code text,ovourage_id integer,at_id integer)");
            db.execSQL(ContactTableAdapter.CREATE_TABLE);
            db.execSQL(DigitalGroupListTeamFormTableAdapter.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase SQLiteDatabase, int oldVersion, int newVersion)
        {
            // Any version increase wipes and rebuilds instead of migrating. Going from 57 to 58
            // drops every table and re-runs onCreate, which leaves all tables empty.
            if (newVersion > oldVersion)
            {
                deleteAll(SQLiteDatabase);
                onCreate(SQLiteDatabase);
            }
        }

        public void deleteAll(SQLiteDatabase db)
        {
            // All table names are read into a list before any drop, so the cursor over
            // sqlite_master is fully read before the schema starts changing.
            Cursor c = db
                    .rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

            List<String> tables = new ArrayList<String>();
            while (c.moveToNext())
            {
                tables.add(c.getString(0));
            }

            for (String table : tables)
            {
                String dropQuery = "DROP TABLE IF EXISTS " + table;
                try
                {
                    // A failed drop is logged and the loop continues, so one table that can't be
                    // dropped doesn't stop the others.
                    db.execSQL(dropQuery);
                } catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void close()
        {
            if (dataBase != null)
                dataBase.close();
            super.close();
        }

        public boolean createDataBase()
        {
            // The asset is copied only when checkDataBase reports the file absent. The result is
            // false only when that copy throws an IOException.
            boolean dbExist = checkDataBase();
            // copy the bundled database if it doesn't exist
            if (!dbExist)
            {
                try
                {
                    copyDataBase();
                } catch (IOException e)
                {
                    e.printStackTrace();
                    return false;
                }
            }

            return true;
        }

        /**
         * Copies the asset named DATABASE_NAME to DB_PATH + DATABASE_NAME, overwriting any file
         * already there. It reads in 1024-byte chunks until read returns 0 or -1, so a 2500-byte
         * asset is written as 1024, 1024 and 452 bytes.
         */
        private void copyDataBase() throws IOException
        {
            // Open the bundled db asset as the input stream
            InputStream myInput = getContext().getAssets().open(DATABASE_NAME);

            // Path of the target db
            String outFileName = DB_PATH + DATABASE_NAME;

            // Open the target db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        }

        // Always reports the database as present, so the asset copy is skipped
        private boolean checkDataBase()
        {
            return true;
        }
    }
}
