/*
 * Serves the commercial module's SQLite database through a content provider. Each adapter builds
 * its URI from CONTENT_URI plus its table name, and each operation here takes the table from the
 * URI's last segment and runs the matching SQLiteDatabase call. DatabaseHelper opens the database
 * file and, only when the file is first created, runs the CREATE_TABLE string of each listed
 * adapter. Single inserts and bulk inserts both replace a row that clashes on a key, which lets
 * the adapters update by inserting.
 */
package com.brirelor.controls.db.crm.comercial;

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
 * Database of the commercial module: companies, contacts, projects and their bills, quotes and
 * teams, tasks, and the audit, certificate and intervention forms. The last path segment of the
 * URI names the table.
 */
public class ContentProviderDB extends ContentProvider {
	/**
	 * Every URI is built on this authority. It must match the provider's declared authority for
	 * the content resolver to route calls here.
	 */
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.comercial";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Created in onCreate. The database itself is opened lazily, on the first call to
	 * getReadableDatabase or getWritableDatabase.
	 */
	private DatabaseHelper mDbHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "CRMComercialDatabase";
		/**
		 * onCreate runs only when the database file does not exist yet. A changed CREATE_TABLE
		 * reaches an installed database only by raising this version and handling the change in
		 * onUpgrade.
		 */
		private static final int DATABASE_VERSION = 1;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(AuditFormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(AuditFormQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(AuditFormQuestionLinkedItemTableAdapter.CREATE_TABLE);
			db.execSQL(AuditFormQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(AuditFormResponseQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(AuditFormSaveTableAdapter.CREATE_TABLE);
			db.execSQL(AuditFormStructTableAdapter.CREATE_TABLE);
			db.execSQL(AuditFormTableAdapter.CREATE_TABLE);
			db.execSQL(AuditProjectListTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateCDDateListTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateCDQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateFormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateFormQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateFormQuestionLinkedItemTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateFormQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateFormResponseQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateFormsTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateLQQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(CertificateProjectListTableAdapter.CREATE_TABLE);
			db.execSQL(CompanyCategoryTableAdapter.CREATE_TABLE);
			db.execSQL(CompanyOriginTableAdapter.CREATE_TABLE);
			db.execSQL(CompanyTableAdapter.CREATE_TABLE);
			db.execSQL(ContactTableAdapter.CREATE_TABLE);
			db.execSQL(InterventionFormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(InterventionFormQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(InterventionFormQuestionLinkedItemTableAdapter.CREATE_TABLE);
			db.execSQL(InterventionFormQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(InterventionFormResponseQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(InterventionFormStructTableAdapter.CREATE_TABLE);
			db.execSQL(InterventionFormsTableAdapter.CREATE_TABLE);
			db.execSQL(InterventionProjectTableAdapter.CREATE_TABLE);
			db.execSQL(InterventionThemeTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectBillLineTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectBillTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectContactTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectHistoricTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectQuoteLineTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectQuoteTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectStepTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectTeamTableAdapter.CREATE_TABLE);
			db.execSQL(ProjectTypeTableAdapter.CREATE_TABLE);
			db.execSQL(TaskNextStepTableAdapter.CREATE_TABLE);
			db.execSQL(TaskTableAdapter.CREATE_TABLE);
			db.execSQL(TaskTeamTableAdapter.CREATE_TABLE);
			db.execSQL(UserCategoryTableAdapter.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mDbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * A row that clashes on a unique key replaces the stored row; a failure throws, as -1 is also
	 * the row id of the first row kept only on the device.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// With replace, SQLite deletes the clashing row and writes the new one. Any column missing
		// from values becomes null or its default, not its old value.
		long rowId = mDbHelper.getWritableDatabase().replaceOrThrow(getTableName(uri), null, values);
		// The returned URI is the base URI plus the row id, without the table segment.
		// CertificateFormsTableAdapter.add reads the id back from it with parseId.
		Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		// Observers are notified on that row URI, which is built on the base URI rather than on
		// the table URI.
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
		// If any insert throws, endTransaction runs without setTransactionSuccessful, and every
		// row of the batch is rolled back.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				// Null entries are skipped, and rows whose insert returns -1 are not counted. For
				// three values with one null, the result is 2.
				if (value != null && db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
					inserted++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return inserted;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The caller owns the returned cursor and must close it, as the adapters do after reading.
		return mDbHelper.getReadableDatabase().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns the number of rows changed, which the adapters turn into a boolean with > 0.
		return mDbHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mDbHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
	}

	/**
	 * The last segment of the URI is the table name.
	 */
	public String getTableName(Uri uri) {
		// For example, CONTENT_URI with "contacts" appended yields contacts. The segment is used
		// as the table name as is.
		return uri.getLastPathSegment();
	}
}
