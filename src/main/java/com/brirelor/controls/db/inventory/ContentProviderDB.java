/*
 * Serves the inventory database through a content provider: each call takes its table from the
 * last path segment of the URI and passes its arguments straight to the matching SQLiteDatabase
 * method. DatabaseHelper builds the store and inventory tables the first time the database file is
 * opened, and the adapters in this package reach those tables by appending a table name to
 * CONTENT_URI.
 */
package com.brirelor.controls.db.inventory;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Database of the inventory module: the store locations and the items counted in them. The last
 * path segment of the URI names the table.
 */
public class ContentProviderDB extends ContentProvider {
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.inventory";
	/**
	 * Adapters append a table name to this URI, for example CONTENT_URI/inventories, and
	 * getTableName reads it back.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	private DatabaseHelper mDbHelper;

	/**
	 * onCreate runs only when the database file does not exist yet, so a changed CREATE_TABLE
	 * reaches only newly created databases.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "InventoryDatabase";
		private static final int DATABASE_VERSION = 1;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(StoreTableAdapter.CREATE_TABLE);
			db.execSQL(InventoryTableAdapter.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// No database is opened here; the file is opened or created on the first
		// getWritableDatabase or getReadableDatabase call.
		mDbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * A row that clashes on a unique key replaces the stored row.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insertWithOnConflict returns -1 when the row can't be written, and that is turned into
		// an exception rather than a null URI.
		long rowId = mDbHelper.getWritableDatabase().insertWithOnConflict(getTableName(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		if (rowId == -1) {
			throw new SQLException("Failed to add a record into " + uri);
		}
		// The returned URI carries the new row id straight after the authority, without the table
		// name.
		Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(rowUri, null);
		return rowUri;
	}

	/**
	 * Inserts all rows in one transaction and returns the number of rows inserted.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String table = getTableName(uri);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int inserted = 0;
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				// Null entries are skipped and rows reported as -1 are not counted, yet the batch
				// still commits; three values of which one is null give 2.
				if (value != null && db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
					inserted++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			// If an exception leaves the loop, endTransaction runs without
			// setTransactionSuccessful and the whole batch is rolled back.
			db.endTransaction();
		}
		return inserted;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null selection returns every row of the table; the caller must close the cursor.
		return mDbHelper.getReadableDatabase().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mDbHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row; the number of rows removed is returned.
		return mDbHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
	}

	/**
	 * The last segment of the URI is the table name.
	 */
	public String getTableName(Uri uri) {
		// Example: CONTENT_URI/inventory_stores gives inventory_stores; the segment is used as
		// given.
		return uri.getLastPathSegment();
	}
}
