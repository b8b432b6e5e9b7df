/*
 * Generic ContentProvider over one SQLite database holding all the media tables. The table for
 * each call is taken from the last path segment of the URI, so every adapter appends its table
 * name to CONTENT_URI, and query, update and delete pass the caller's selection straight to
 * SQLite. The inner helper creates all six tables on first use and drops and recreates changed
 * tables on upgrade. bulkInsert wraps a whole batch in one transaction.
 */
package com.brirelor.controls.db.crm.media;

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
	 * Must match the authority under which the provider is declared in the manifest for resolver
	 * calls to reach it.
	 */
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.media";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	
	private DatabaseHelper mDbHelper;
	
	/**
	 * Non-static so it can call the provider's getContext() for the assets and package name.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "CRMMediaDatabase";
		/**
		 * Raising this number makes SQLiteOpenHelper call onUpgrade with the old version the next
		 * time the database is opened.
		 */
		private static final int DATABASE_VERSION = 3;
		
		private String DB_PATH;
		private SQLiteDatabase dataBase;
		
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Directory used by copyDataBase as the target of the asset copy.
			DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName() + "/databases/";
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CategoryTableAdapter.CREATE_TABLE);
			db.execSQL(FieldTableAdapter.CREATE_TABLE);
			db.execSQL(SequenceTableAdapter.CREATE_TABLE);
			db.execSQL(SequenceFieldTableAdapter.CREATE_TABLE);
			db.execSQL(MediaTableAdapter.CREATE_TABLE);
			db.execSQL(FavouritesTableAdapter.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
			// Steps build on each other by old version: upgrading from 1 runs both blocks, and
			// from 2 only the second. Each block drops its table, so the rows in it are lost and
			// must be loaded again.
			if(oldV < 2) {
				db.execSQL("DROP TABLE IF EXISTS media_sequences");
				db.execSQL(SequenceTableAdapter.CREATE_TABLE);
			}
			if(oldV < 3) {
				db.execSQL("DROP TABLE IF EXISTS medias");
				db.execSQL(MediaTableAdapter.CREATE_TABLE);
			}
		}
		
		@Override
    	public synchronized void close() {
    		if (dataBase != null)    		  
    			dataBase.close();
    		    		
    		super.close();    		
		}
		
		/**
		 * Returns false only when the asset copy throws; while checkDataBase reports the file as
		 * present, it returns true without copying.
		 */
		public boolean createDataBase() {
			boolean dbExist = checkDataBase();
			if (!dbExist) {
				try {
					copyDataBase(); // Throws exception if error occurs.
				} catch (IOException e) {					
					e.printStackTrace();
					return false;
				}
			}
			
			return true;
		}

		private void copyDataBase() throws IOException {

			// Open the bundled db asset as the input stream
			InputStream myInput = getContext().getAssets().open("CRMMediaDatabase");

			// Path of the target db file
			String outFileName = DB_PATH + "CRMMediaDatabase";

			// Open the target db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass copies up to 1024
			// bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		}

		// Always reports the database as present, so the asset is never copied
		private boolean checkDataBase() {
			return true;
		}
	}
	
	@Override
	public boolean onCreate() {
		// Only builds the helper; SQLiteOpenHelper opens or creates the database file on the first
		// get*Database call.
		mDbHelper = new DatabaseHelper(getContext());
		if(mDbHelper != null) {
			mDbHelper.createDataBase();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = getTableName(uri);
		
		// CONFLICT_REPLACE deletes any row with the same primary key or unique value before
		// inserting, so reinserting an existing id acts as an update.
		long id = mDbHelper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		if(id != 0) {
			// The row id is appended to the base URI, not the table URI, and observers of that URI
			// are notified.
			Uri newUri = ContentUris.withAppendedId(CONTENT_URI, id);
			getContext().getContentResolver().notifyChange(newUri, null);
			return newUri;
		}
		else {
			throw new SQLException("Failed to add a record into " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String table = getTableName(uri);
		// The caller owns the returned cursor; the adapters close it after reading.
		return mDbHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		String table = getTableName(uri);
		return mDbHelper.getWritableDatabase().update(table, values, where, whereArgs);
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		String table = getTableName(uri);
		return mDbHelper.getWritableDatabase().delete(table, where, selectionArgs);
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = 0;
		try {
			String table = getTableName(uri);
			SQLiteDatabase db = mDbHelper.getWritableDatabase();

			// One transaction for the whole batch; if any insert throws, setTransactionSuccessful
			// is skipped and endTransaction rolls back every row, and 0 is then returned.
			try {
				db.beginTransaction();
				// Pour un bulk insert, on génère simplement un insert pour
				// chaque ContentValues.
				for (ContentValues cv : values) {
					long rowId = db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
					// Counts each row whose returned id is not 0.
					if (rowId != 0) {
						result++;
					}

				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				// the batch is rolled back, so no rows were stored
				result = 0;
			}

			finally {
				// Ends the transaction on every path; it commits only if setTransactionSuccessful
				// was reached.
				db.endTransaction();
			}
			
		} catch (Exception ex) {
		}

		// Failures before the transaction, such as opening the database, are caught by the outer
		// block and also give 0.
		return result;
	}

	public String getTableName(Uri uri) {
		return uri.getLastPathSegment();
	}
}
