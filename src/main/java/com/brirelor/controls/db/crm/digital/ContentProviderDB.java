/*
 * Serves one SQLite database to the adapters of this package through the ContentResolver, choosing
 * the table per call from the last path segment of the URI, so adapters build their URIs as
 * CONTENT_URI plus their TABLE_NAME. The nested helper opens the database and, when it is first
 * created, runs the CREATE_TABLE statements listed in its onCreate. insert and bulkInsert both use
 * replace-on-conflict: a row whose primary key already exists overwrites the old one, while a
 * table without a key simply gains another row. query, update and delete pass selection and
 * arguments straight to SQLite.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Database of the digital groups: groups, teams, messages, alerts, events and their forms, graphics,
 * time sheets and the FX forms. The last path segment of the URI names the table.
 */
public class ContentProviderDB extends ContentProvider {
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.digital";
	/**
	 * Adapters append their TABLE_NAME to this base to address their table.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Created in onCreate; each operation asks it for a readable or writable database, which opens
	 * the file on first use.
	 */
	private DatabaseHelper mDbHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "CRMDigitalDatabase";
		private static final int DATABASE_VERSION = 1;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLiteOpenHelper calls this only when the database file does not exist yet, so on an
			// existing database at the same version none of these statements runs again.
			db.execSQL(GroupTableAdapter.CREATE_TABLE);
			db.execSQL(TeamTableAdapter.CREATE_TABLE);
			db.execSQL(Team2TableAdapter.CREATE_TABLE);
			db.execSQL(MessageTableAdapter.CREATE_TABLE);
			db.execSQL(AlertTableAdapter.CREATE_TABLE);
			db.execSQL(EventCategoryTableAdapter.CREATE_TABLE);
			db.execSQL(EventTableAdapter.CREATE_TABLE);
			db.execSQL(EventTemlateTableAdapter.CREATE_TABLE);
			db.execSQL(EventQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(EventQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(EventQuestionLinkedItemTableAdapter.CREATE_TABLE);
			db.execSQL(EventQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(EventQuestionAnswers2TableAdapter.CREATE_TABLE);
			db.execSQL(EventTemplateQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(FormTableAdapter.CREATE_TABLE);
			db.execSQL(ThemeTableAdapter.CREATE_TABLE);
			db.execSQL(DigitalGroupListTeamFormTableAdapter.CREATE_TABLE);
			db.execSQL(GraphicTableAdapter.CREATE_TABLE);
			db.execSQL(GraphicColumnTableAdapter.CREATE_TABLE);
			db.execSQL(GraphicSynchronizeTableAdapter.CREATE_TABLE);
			db.execSQL(GraphicXDataTableAdapter.CREATE_TABLE);
			db.execSQL(GraphicXData2TableAdapter.CREATE_TABLE);
			db.execSQL(GraphicYDataTableAdapter.CREATE_TABLE);
			db.execSQL(TimeSheetTableAdapter.CREATE_TABLE);
			db.execSQL(TimeSheetCatTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileAlertTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileAlertLineTableAdapter.CREATE_TABLE);
			db.execSQL(ReathResponseTableAdapter.CREATE_TABLE);
			db.execSQL(FXFormConfigTableAdapter.CREATE_TABLE);
			db.execSQL(FXFormDataTableAdapter.CREATE_TABLE);
			db.execSQL(IntelTableAdapter.CREATE_TABLE);
			db.execSQL(IntelQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(IntelResponseTableAdapter.CREATE_TABLE);
			db.execSQL(IntelResultTableAdapter.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// The database is not opened here; returning true tells the system the provider loaded.
		mDbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * A row that clashes on a unique key replaces the stored row. A failure throws; the row id may be -1
	 * (a sheet made on the device has a negative id).
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Example: a URI ending in digital_alerts writes to that table, and with CONFLICT_REPLACE
		// a stored row with the same primary key is deleted before the new one goes in.
		long rowId = mDbHelper.getWritableDatabase().insertWithOnConflict(getTableName(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// The id is appended to the base URI rather than the table URI, so row id 42 gives
		// CONTENT_URI/42 with no table name in it.
		Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		// Observers of that row URI, or of CONTENT_URI registered for descendants, receive the
		// change.
		getContext().getContentResolver().notifyChange(rowUri, null);
		return rowUri;
	}

	/**
	 * Inserts all rows in one transaction and returns the number of rows inserted.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// The table name is resolved once for the whole batch.
		String table = getTableName(uri);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int inserted = 0;
		// One transaction commits all rows together instead of one implicit transaction per row.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				// Null entries are skipped and a -1 result is not counted; example: three rows
				// with one null and two accepted give 2.
				if (value != null && db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
					inserted++;
				}
			}
			// If an insert throws, this line is skipped and endTransaction in the finally block
			// rolls back the whole batch.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return inserted;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Group-by and having are passed as null, so a caller can only group by writing GROUP BY
		// into the selection text, as the answer adapters do.
		return mDbHelper.getReadableDatabase().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mDbHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes all rows of the table, which is how the adapters' clear methods
		// empty it.
		return mDbHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
	}

	/**
	 * The last segment of the URI is the table name.
	 */
	public String getTableName(Uri uri) {
		// Example: a URI ending in /digital_alerts gives digital_alerts; whatever the segment
		// holds is handed to SQLite as the table name.
		return uri.getLastPathSegment();
	}
}
