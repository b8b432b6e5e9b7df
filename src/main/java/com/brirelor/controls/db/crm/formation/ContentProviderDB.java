/*
 * Exposes one SQLite database through a ContentProvider that takes the table for each request from
 * the last path segment of the request URI, so adapter classes reach a table by appending its name
 * to CONTENT_URI. onCreate builds the inner helper. The helper creates every table on first open
 * and, when DATABASE_VERSION rises, runs the staged upgrade steps and then the full create script
 * again. Single inserts replace rows that clash on a key, while bulkInsert wraps a batch in one
 * transaction. The database itself is opened only on the first read or write call.
 */
package com.brirelor.controls.db.crm.formation;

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
	 * Resolver calls reach this provider only when the authority it is declared under matches this
	 * string.
	 */
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.formation";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Created in onCreate and used by every query, insert, update and delete method, so none of
	 * them can run before onCreate.
	 */
	private DatabaseHelper mDbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Any last path segment is taken as a table name, and the result is the row count from
		// SQLiteDatabase.delete.
		String tableName = getTableName(uri);
		return mDbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// CONFLICT_REPLACE deletes any existing row that clashes on a primary key or unique
		// constraint and then inserts the new one, so re-inserting a row with the same key
		// overwrites it instead of failing; the result is the new row ID, or -1 on error.
		long ret = mDbHelper.getWritableDatabase().insertWithOnConflict(getTableName(uri), null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		if (ret < 0) {
			throw new SQLException("Failed to add a record into " + uri);
		} else {
			// The returned URI is CONTENT_URI plus the row ID, without the table name; row ID 42
			// gives CONTENT_URI/42, and observers are notified on that URI.
			Uri newUri = ContentUris.withAppendedId(CONTENT_URI, ret);
			getContext().getContentResolver().notifyChange(newUri, null);
			return newUri;
		}
	}

	@Override
	public boolean onCreate() {
		// The helper's DB_PATH initializer calls getContext(), so the helper can only be built
		// once the provider has its context, as it does here.
		this.mDbHelper = new DatabaseHelper(getContext());
		if (this.mDbHelper != null) {
			// createDataBase copies the bundled asset file only when checkDataBase reports it
			// missing; otherwise the tables come from the helper's onCreate on first open.
			this.mDbHelper.createDataBase();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String tableName = getTableName(uri);
		// groupBy and having are null; the caller owns the returned cursor and must close it, as
		// the adapters do after reading.
		return mDbHelper.getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);
		// Returns the row count from SQLiteDatabase.update; unlike insert, no change notification
		// is sent.
		return mDbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int ret = 0;
		String tableName;
		SQLiteDatabase db;
		try {
			// If the table name or the writable database cannot be obtained, 0 is returned before
			// any transaction starts.
			tableName = getTableName(uri);
			db = this.mDbHelper.getWritableDatabase();
		} catch (Exception e) {
			return ret;
		}
		try{
			// All rows share one transaction, so the whole batch is committed once at
			// endTransaction.
			db.beginTransaction();
			for(ContentValues cv : values){
				long id = db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
				// Failed rows are not counted, since insertWithOnConflict reports failure as -1.
				if(id != -1){
					ret ++;
				}
			}
			// An exception in the loop skips this line, so the whole batch is rolled back and
			// 0 is returned.
			db.setTransactionSuccessful();
		}catch(Exception e){
			ret = 0;
			
		}finally{
			// endTransaction commits only if setTransactionSuccessful ran; an exception it throws
			// is ignored and leaves ret as it is.
			try {
				db.endTransaction();
			} catch (Exception e) {
				
			}
		}
		// Example: with 5 rows where one insert returns -1 and none throws, 4 is returned and
		// those 4 rows are committed.
		return ret;
	}

	/**
	 * A non-static inner class, so its field initializer can call the enclosing provider's
	 * getContext().
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "CRMFormationDatabase";
		/**
		 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version and
		 * this one on the next open.
		 */
		private static final int DATABASE_VERSION = 10;

		/**
		 * Target directory for the asset copy, built from the package name when the helper is
		 * constructed.
		 */
		private String DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName()
				+ "/databases/";

		private SQLiteDatabase dataBase;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The inline statements below and the two answer-table statements use CREATE TABLE IF
			// NOT EXISTS, so onUpgrade can run this method again without touching those tables or
			// their rows.
			db.execSQL(DRAnswer3TableAdapter.CREATE_TABLE);
			db.execSQL(DRAnswerTableAdapter.CREATE_TABLE);
			db.execSQL(DRConfigTableAdapter.CREATE_TABLE);
			db.execSQL(DRDataTableAdapter.CREATE_TABLE);
			db.execSQL(DRTableAdapter.CREATE_TABLE);

			db.execSQL(EventQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(EventQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(EventQuestionLinkedItemTableAdapter.CREATE_TABLE);
			db.execSQL(EventQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(EventTableAdapter.CREATE_TABLE);

			String CREATE_FORMATION_GROUP = "CREATE TABLE IF NOT EXISTS formation_group (id integer, name text, "
					+ "photo text, is_form integer, is_contact integer, is_message integer, is_doc integer, is_signal integer, "
					+ "is_intel integer, is_event integer, status integer, begin_date integer, end_date integer, facturation_date integer, "
					+ "formation_title text, group_profile text)";
			db.execSQL(CREATE_FORMATION_GROUP);
			
			db.execSQL(FormEventTableAdapter.CREATE_TABLE);

			db.execSQL(FormQuestionAnswers3TableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionAnswers2TableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionLinkedItemTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(FormTableAdapter.CREATE_TABLE);

			db.execSQL(ProfileFormResponseTableAdapter.CREATE_TABLE);
			db.execSQL(QuestionLinkedProfileTableAdapter.CREATE_TABLE);
			db.execSQL(TeamTableAdapter.CREATE_TABLE);

			db.execSQL(MessageTableAdapter.CREATE_TABLE);
			
			db.execSQL(FormSaveTableAdapter.CREATE_TABLE);
			
			db.execSQL(ThemeTableAdapter.CREATE_TABLE);
			
			
			
			String CREATE_TABLE_DWL_DOC = "CREATE TABLE IF NOT EXISTS downloaded_docs (doc_id integer primary key, "
					+ "file_path text)";
			db.execSQL(CREATE_TABLE_DWL_DOC);
			
			String CREATE_TABLE_DOC = "CREATE TABLE IF NOT EXISTS doc_list2 (id integer primary key, ovourage_id integer, "
					+ "title text, file text, is_app integer, date_modified integer, modifier text)";
			db.execSQL(CREATE_TABLE_DOC);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The steps add up: every block whose version is above oldVersion runs, in order.
			// Upgrading from 5 to 10 runs the blocks for 6, 7 and 9, then drops
			// theme_list_formation, then runs onCreate again.
			if (oldVersion < 3) {
				onCreate(db);
			}
			if(oldVersion < 4){
				// Dropping first makes the table take the column list below even if an older
				// layout exists; its rows are lost.
				db.execSQL("DROP TABLE IF EXISTS formation_group");
				
				String CREATE_FORMATION_GROUP = "CREATE TABLE IF NOT EXISTS formation_group (id integer, name text, "
						+ "photo text, is_form integer, is_contact integer, is_message integer, is_doc integer, is_signal integer, "
						+ "is_intel integer, is_event integer, status integer, begin_date integer, end_date integer, facturation_date integer, "
						+ "formation_title text, group_profile text)";
				db.execSQL(CREATE_FORMATION_GROUP);
			}
			if(oldVersion < 5){
				db.execSQL(FormSaveTableAdapter.CREATE_TABLE);
			}
			if(oldVersion < 6){
				db.execSQL(ThemeTableAdapter.CREATE_TABLE);
			}
			if(oldVersion < 7){
				String CREATE_TABLE_DWL_DOC = "CREATE TABLE IF NOT EXISTS downloaded_docs (doc_id integer primary key, "
						+ "file_path text)";
				db.execSQL(CREATE_TABLE_DWL_DOC);
				
				String CREATE_TABLE_DOC = "CREATE TABLE IF NOT EXISTS doc_list2 (id integer primary key, ovourage_id integer, "
						+ "title text, file text, is_app integer, date_modified integer, modifier text)";
				db.execSQL(CREATE_TABLE_DOC);
			}
			if(oldVersion < 9){
				// team_list is rebuilt the same way, from TeamTableAdapter's statement, and loses
				// its rows.
				db.execSQL("DROP TABLE IF EXISTS team_list");
				db.execSQL(TeamTableAdapter.CREATE_TABLE);
			}
			
			// SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this drop
			// runs on every upgrade.
			if(newVersion > oldVersion){
				db.execSQL("DROP TABLE IF EXISTS theme_list_formation");
			}
			
			// This final pass creates any table that is still missing, including tables that have
			// no version block of their own.
			onCreate(db);
		}

		@Override
		public synchronized void close() {
			// dataBase is closed first, then super.close() closes the helper's own connection.
			if (dataBase != null)
				dataBase.close();

			super.close();
		}

		/**
		 * Copies the bundled database from the assets when it is not reported
		 * as present.
		 * 
		 * @return false if the copy failed, true otherwise
		 * */
		public boolean createDataBase() {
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

		/**
		 * Always reports the database as present, so the asset copy is skipped.
		 * 
		 * @return always true
		 */
		private boolean checkDataBase() {
			return true;
		}

		/**
		 * Copies your database from your local assets-folder to the
		 * databases folder of the application, from where it can be
		 * accessed and handled. This is done by transferring bytestream.
		 * */
		private void copyDataBase() throws IOException {
			// Open your local db as the input stream
			InputStream myInput = getContext().getAssets().open(DATABASE_NAME);
			// Path of the target db file
			String outFileName = DB_PATH + DATABASE_NAME;
			// Open the target db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// bytes just read, so a last chunk of 300 bytes is copied as 300.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		}

	}

	/**
	 * Example: CONTENT_URI with dr_answer appended yields dr_answer. No check is made that the
	 * table exists, so an unknown name fails inside SQLite.
	 */
	public String getTableName(Uri uri) {
		return uri.getLastPathSegment();
	}
}
