/*
 * Exposes one SQLite database through a ContentProvider in which the last path segment of each URI
 * names the table, so a single provider serves every table whose CREATE_TABLE statement runs in
 * DatabaseHelper.onCreate. onCreate builds the helper once, and every later call shares it, asking
 * it for a readable or writable database on demand. Single and bulk inserts both use
 * replace-on-conflict, so a row that collides with a unique key overwrites the stored one. Any
 * schema version change drops all tables and recreates them empty.
 */
package com.brirelor.controls.db.crm.cab;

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
import java.util.ArrayList;
import java.util.List;

public class ContentProviderDB extends ContentProvider {
	
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.cab";
    
    private DatabaseHelper mDbHelper;
    
    /**
     * Base URI with no path; FormQuestionAnswers2TableAdapter appends a table name to it, e.g.
     * CONTENT_URI followed by /form_question_answers2.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY); 


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);		
        
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // A null selection deletes every row of the table; the returned count is what
        // FormQuestionAnswers2TableAdapter.clear and remove compare against zero.
        int count = db.delete(tableName, selection, selectionArgs);
       
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // CONFLICT_REPLACE deletes any existing row that breaks a primary-key or unique constraint
        // before inserting, so a duplicate key still yields a new row id instead of -1; a table
        // with no such constraint just gains another row.
        long rowId = db.insertWithOnConflict(getTableName(uri), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        Uri resultUri = null;
        // An insert that fails returns -1 and throws here.
        if (rowId != -1) {
            // The change URI is the base URI plus the row id, without the table name, e.g. row 7
            // gives CONTENT_URI followed by /7.
            resultUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(resultUri, null);
        } else {
            throw new SQLException("Failed to add a record into " + uri);
        }

        return resultUri;
    }

    @Override
    public boolean onCreate() {
    	
    	boolean res = true;
    	// The helper only records the name and version here; the file is opened or created on the
    	// first getReadableDatabase or getWritableDatabase call, which is when
    	// DatabaseHelper.onCreate or onUpgrade runs.
    	mDbHelper = new DatabaseHelper(getContext());
        if (mDbHelper != null) {        	
        	mDbHelper.createDataBase();
        	res = false;
        }
        
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // The cursor is returned open and the caller owns it; the table adapters close it after
        // reading all rows.
        return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Returns the number of rows changed; a null selection applies cv to every row.
        int count = db.update(tableName, cv, selection, selectionArgs);
        return count;
    }   
    
	@Override
	public int bulkInsert(Uri uri, ContentValues[] cv) {
	
		// Ends as the number of rows stored, or 0 whenever anything in the batch throws.
		int count = 0;
		try {
        	String tableName = getTableName(uri);
        	SQLiteDatabase db = mDbHelper.getWritableDatabase();
            try {
                // One transaction covers the whole array, so all rows commit together or, after an
                // exception, none do. A replaced duplicate still counts, e.g. three values where
                // two share a key give 3 even though only two new rows remain.
                db.beginTransaction();
                final int numValues = cv.length;
                for (int i = 0; i < numValues; i++) {
                	// A failed insert returns -1 and is not counted.
                	if(db.insertWithOnConflict(tableName, null, cv[i], SQLiteDatabase.CONFLICT_REPLACE) != -1){
                		count ++;
                	}
                	
                }
                // Reached only when no insert threw; without this mark endTransaction rolls back
                // every row.
                db.setTransactionSuccessful();
            } catch (Exception e) {               
                e.printStackTrace();
                // The transaction was not marked successful, so endTransaction rolls back the rows
                // inserted so far, and the count is reset to match.
                count = 0;
	        } finally {
	            try {
	            	db.endTransaction();
	            } catch (Exception ex) {
	                count = 0;
	            }
	        }
        } catch (Exception exc) {

        }
        // Failures before the transaction starts, such as getWritableDatabase throwing, are
        // swallowed by the outer catch, so the caller gets 0 rather than an exception.
        return count;
	}
	
	public String getTableName(Uri content) {

        // The raw last segment is used as the table name, e.g. CONTENT_URI followed by
        // /DigitalGroupListTeamForm yields DigitalGroupListTeamForm; it is not checked against the
        // created tables, so a name with no table makes the SQLite call throw.
        return content.getLastPathSegment();
    }
	
	private class DatabaseHelper extends SQLiteOpenHelper {

	    /**
	     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
	     * wipes every table.
	     */
	    private static final int DATABASE_VERSION = 12;
	    private static final String DATABASE_NAME = "CRMCABDatabase";
	    
	    /**
	     * The inner class is non-static, so getContext() here is the enclosing provider's.
	     */
	    private String DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName() + "/databases/";

	    private SQLiteDatabase dataBase;

	    public DatabaseHelper(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);	       

	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	      
	        // Runs when the database file is new, and again from onUpgrade after all tables are
	        // dropped; each adapter class supplies its own table's DDL string.
	        db.execSQL(FormTableAdapter.CREATE_TABLE);
	        db.execSQL(FormResponseTableAdapter.CREATE_TABLE);
	        db.execSQL(FormQuestionTableAdapter.CREATE_TABLE);
	        db.execSQL(FormQuestionItemTableAdapter.CREATE_TABLE);
	        db.execSQL(FormQuestionLinkedItemTableAdapter.CREATE_TABLE);
	        db.execSQL(FormQuestionAnswersTableAdapter.CREATE_TABLE);
	        db.execSQL(FormQuestionAnswers2TableAdapter.CREATE_TABLE);
	        db.execSQL(FormStepTableAdapter.CREATE_TABLE);
	        db.execSQL(MemberTableAdapter.CREATE_TABLE);
	        db.execSQL(CABTableAdapter.CREATE_TABLE);
	        db.execSQL(ThemeTableAdapter.CREATE_TABLE);
	        db.execSQL(FormSaveTableAdapter.CREATE_TABLE);
	        db.execSQL(QuestionLinkedProfileTableAdapter.CREATE_TABLE);
	        db.execSQL(DigitalGroupListTeamFormTableAdapter.CREATE_TABLE);
	        
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Any upgrade, e.g. version 11 to 12, discards all stored data and recreates empty
	        // tables; there is no per-version migration. A lower version goes to onDowngrade
	        // instead.
	        if (newVersion > oldVersion) {
	            deleteAll(db);
	            onCreate(db);
	        }
	    }

	    public void deleteAll(SQLiteDatabase db) {
	        // All table names are read from sqlite_master before any is dropped, so the cursor is
	        // read in full before the schema changes.
	        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
	        List<String> tables = new ArrayList<String>();

	        while (c.moveToNext()) {
	            tables.add(c.getString(0));
	        }

	       
	        for (String table : tables) {
	            String dropQuery = "DROP TABLE IF EXISTS " + table;
	            // A drop that fails is logged and skipped, so the remaining tables are still
	            // dropped.
	            try {
	                db.execSQL(dropQuery);
	            } catch (SQLException e) {
	                e.printStackTrace();
	            }
	        }
	    }

	    @Override
	    public synchronized void close() {

	        if (dataBase != null)
	            dataBase.close();
	        super.close();

	    }

	    //***********************************
	    //DATABASE FILE MANIPULATION FUNCTIONS
	    //***********************************
	 
	    public boolean createDataBase() {
	    	
	        // Returns false only when the asset copy throws; when the file is reported present
	        // nothing is copied and the result is true.
	        boolean dbExist = checkDataBase();        
	        if (!dbExist) {            
	            try {
					copyDataBase();
				} catch (IOException e) {					
					e.printStackTrace();
					return false;
				}
	        }
	        return true;
	    }
	 
	    // Always reports the database as present, so the asset copy is skipped.
	    private boolean checkDataBase() {
	        return true;
	    }
	 
	    private void copyDataBase() throws IOException {
	 
	        // The asset must carry exactly the name DATABASE_NAME; otherwise open throws
	        // IOException, which createDataBase turns into false.
	        InputStream dataBaseInput = getContext().getAssets().open(DATABASE_NAME);
	        
	        String filePath = DB_PATH + DATABASE_NAME;
	        OutputStream dataBaseOutput = new FileOutputStream(filePath);
	        
	        byte[] buffer = new byte[1024];
	        int length;
	        // read returns -1 at end of stream, which ends the loop; each pass writes only the
	        // bytes actually read, so a final partial chunk is not padded.
	        while ((length = dataBaseInput.read(buffer)) > 0) {
	            dataBaseOutput.write(buffer, 0, length);
	        }
	        dataBaseOutput.flush();
	        dataBaseOutput.close();
	        dataBaseInput.close();
	    }

	}
}
