/*
 * Stores the directory data in one SQLite database and exposes every table through the same
 * content URI scheme. The last path segment of a URI names the table, and that name is passed
 * straight to SQLite by each query, insert, bulk insert, update and delete. The inner
 * DatabaseHelper owns the schema: it creates every table from each adapter's CREATE_TABLE
 * statement and, on a version increase, drops every table and creates them again. Insert and bulk
 * insert replace conflicting rows rather than failing. Only insert sends a change notification.
 */
package com.brirelor.controls.db.crm.annuaire;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.form.DRAnswer2TableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.DRAnswer3TableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.DRAnswerTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.DRConfigTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.DRDataTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.DRTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.DocFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.FormQuestionAnswers3TableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.FormStepTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.FormTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.TeamTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.ThemeOvourageTableAdapter;
import com.brirelor.controls.db.crm.annuaire.form.ThemeTableAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ContentProviderDB extends ContentProvider {

	/**
	 * Every table is addressed as CONTENT_URI followed by the table name as its last segment, as
	 * OvourageStructTableAdapter builds it with Uri.withAppendedPath.
	 */
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.annuaire";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	private DatabaseHelper mDbHelper;



	/**
	 * A null selection removes every row of the named table. The result is SQLite's count of
	 * deleted rows, and unlike insert no change notification is sent.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = getTableName(uri);
		return mDbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * CONFLICT_REPLACE means a row that clashes with a primary key or unique constraint replaces
	 * the existing row instead of making the insert fail.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = getTableName(uri);
		long id = mDbHelper.getWritableDatabase().insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);

		// An id of 0 is treated as a failed insert and raised as SQLException. Any other id is
		// taken as success.
		if (id == 0) {
			// Handle failure to insert
			throw new SQLException("Failed to add a record into " + uri);
		}

		// on success notify any listeners
		Uri nu = ContentUris.withAppendedId(CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(nu, null);
		return nu;
	}

	/**
	 * The helper is built on every provider start and createDataBase is run before any query. Its
	 * result does not change the value returned here.
	 */
	@Override
	public boolean onCreate() {
		mDbHelper = new DatabaseHelper(getContext());
		if (mDbHelper != null) {
			if (mDbHelper.createDataBase())
				return false;
			else
				return false; 
		}
		return true;
	}

	/**
	 * The cursor is handed back open and the caller must close it, as every adapter method does.
	 * No grouping is applied.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		String table = getTableName(uri);

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);

		return cursor;
	}

	/**
	 * Routed to a table the same way as the other operations, and no change notification is sent.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		String table = getTableName(uri);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		return db.update(table, values, selection, selectionArgs);
	}

	/**
	 * If the table name or the writable database cannot be obtained, 0 is returned before any
	 * transaction starts. Inside the loop, only rows whose id is not 0 are counted.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

		int numInserted = 0;
		String table;
		SQLiteDatabase sqlDB;
		try {
			table = getTableName(uri);
			sqlDB = mDbHelper.getWritableDatabase();
		}
		catch (Exception ex){
			return numInserted;
		}

		try {
			sqlDB.beginTransaction();
			// All rows share one transaction, so they are committed together only if the loop
			// finishes; an exception skips setTransactionSuccessful and endTransaction rolls the
			// batch back, and 0 is then returned.
			for (ContentValues cv : values) {
				long newID = sqlDB.insertWithOnConflict(table, null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
				if (newID != 0)
					numInserted++;
			}
			sqlDB.setTransactionSuccessful();
		}
		catch (Exception ex){
			// the batch is rolled back, so no rows were stored
			numInserted = 0;
		}
		finally {
			try {
				// The batch is committed only when setTransactionSuccessful was reached; otherwise
				// ending the transaction rolls it back.
				sqlDB.endTransaction();
			}
			catch (Exception ex){
				// ignore failures while ending the transaction
			}
		}
		return numInserted;
	}
	/*********************************************************************************/
	/** get the table name from the URI given */
	/*********************************************************************************/
	public String getTableName(Uri uri) {
		return uri.getLastPathSegment();
	}

	/*********************************************************************************/
	/** SQLITE manager */
	/*********************************************************************************/
	private class DatabaseHelper extends SQLiteOpenHelper {	

		/**
		 * SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file and calls
		 * onUpgrade when the stored version is lower.
		 */
		private static final String DATABASE_NAME = "AnnuaireDatabase";
		private static final int DATABASE_VERSION = 6; 

		//The Android's default system path of your application database.
		private String DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName() + "/databases/";

		private SQLiteDatabase dataBase; 

		public DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs when the file has no schema yet, and again from onUpgrade after every table is
		 * dropped. Each adapter supplies its own CREATE_TABLE statement.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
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
			db.execSQL(OvourageStructTableAdapter.CREATE_TABLE);
			db.execSQL(CompetenceTableAdapter.CREATE_TABLE);
			db.execSQL(AnnuaireCompetenceTableAdapter.CREATE_TABLE);
			db.execSQL(AnnuaireAnnuaireTableAdapter.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// For example, a stored version of 5 against DATABASE_VERSION 6 drops every table and
			// recreates them empty, so all stored rows are lost. An equal version does nothing.
			if (newVersion > oldVersion) {
				// drop every table and recreate the schema
				deleteAll(db);
				onCreate(db);
			}
		}//.onUpgrade

		/**
		 * Table names are all read from sqlite_master before any drop runs. A failure on one table
		 * is printed and the loop goes on to the next.
		 */
		public void deleteAll(SQLiteDatabase db) {

			//	get all the tables in the database
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type=\'table\'", null);

			List<String> tableNames = new ArrayList<String>();
			while (c.moveToNext()) {
				tableNames.add(c.getString(0));
			}
			for (String tableName : tableNames) {
				String dropQuery = "DROP TABLE IF EXISTS " + tableName;
				try{
					db.execSQL(dropQuery);
				}
				catch(SQLException ex)
				{
					ex.printStackTrace();
				}
			}
		}//.deleteAll

		@Override
		public synchronized void close() {
			if(dataBase != null)
				dataBase.close();
			super.close();
		}

		/**
		 * Copies the asset only when checkDataBase reports no database. Returns false only when
		 * that copy throws IOException.
		 */
		public boolean createDataBase(){
			boolean dbExist = checkDataBase();
			if(!dbExist){
				try {
					this.copyDataBase();
				} 
				catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}

		//Copies your database from your local assets-folder to the just created empty database in the system folder.
		private void copyDataBase() throws IOException{
			//Open your local db as the input stream
			InputStream myInput = getContext().getAssets().open(DATABASE_NAME);
			// Path to the just created empty db
			String outFileName = DB_PATH + DATABASE_NAME;
			//Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			//transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop. length is the number of bytes
			// actually read, so the last partial chunk is written exactly.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			//Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

		/**
		 * Reports the database as present in every case, which createDataBase treats as nothing to
		 * copy.
		 */
		private boolean checkDataBase(){
			return true;
		}//.checkDataBase

	}//.DatabaseHelper

}
