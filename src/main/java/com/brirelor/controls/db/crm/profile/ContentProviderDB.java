/*
 * Serves one SQLite database to the table adapters, taking the table name from the last segment of
 * each URI and passing selections straight to SQLiteDatabase. Single and bulk inserts replace any
 * row that conflicts on a key. The inner DatabaseHelper builds the schema from the adapters'
 * CREATE_TABLE strings plus a few inline statements. On a version increase it drops every table
 * and builds them again, so stored rows do not survive an upgrade.
 */
package com.brirelor.controls.db.crm.profile;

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
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.profile";
	
	/**
	 * Adapters append their table name to this URI, so CONTENT_URI plus "answer_step" reaches the
	 * answer_step table.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	private DatabaseHelper mDbHelper;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The segment is handed to SQLite unchecked; no list of known tables is kept here.
		String tableName = getTableName(uri);
		return mDbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		String TABLE = getTableName(uri);
		// CONFLICT_REPLACE removes any existing row with the same primary key or unique value
		// before inserting, so adding a record with an id already stored overwrites it.
		long row = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

		// insertWithOnConflict returns -1 on failure.
		if(row == -1){
			throw new SQLException("Failed to add a record into " + uri);
		}
		
		// The row id goes on CONTENT_URI itself, not on the table URI, giving CONTENT_URI/42 for
		// row 42, and observers of that URI are notified.
		Uri newUri = ContentUris.withAppendedId(CONTENT_URI, row);

		// Only this single insert sends a change notification; update, delete and bulkInsert do
		// not.
		getContext().getContentResolver().notifyChange(newUri, null);
		
		return newUri;
	}

	@Override
	public boolean onCreate() {
		// The helper is built when the provider starts, before any query can reach it, and
		// createDataBase runs right after.
		mDbHelper = new DatabaseHelper(getContext());
		if(mDbHelper != null) {
			mDbHelper.createDataBase();
			return false;
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String tableName = getTableName(uri);
		// The cursor goes back to the caller, who must close it; the adapters close theirs after
		// reading.
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return db.query(tableName, projection, selection, selectionArgs, null/*groupby */, null /*having*/, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);
		// Returns the number of rows changed, 0 when the selection matches nothing.
		return mDbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
	}
	
	/**
	 * All rows go into one transaction. Any exception ends it without marking it successful, which
	 * rolls it back, and 0 is then returned.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] pValues)
	{
		int count = 0;

		try
		{
			String tableName = getTableName(uri);
			SQLiteDatabase db = mDbHelper.getWritableDatabase();

			try
			{
				db.beginTransaction();

				int total = pValues.length;
				for (int i = 0; i < total; i++)
				{
					// A row that gives -1 is not counted, but the other rows still go in and the
					// transaction still commits; only an exception rolls everything back.
					long id = db.insertWithOnConflict(tableName, null, pValues[i], SQLiteDatabase.CONFLICT_REPLACE);
					// Like insert, this treats the -1 value as a failure.
					if (id != -1)
					{
						count++;
					}
				}

				db.setTransactionSuccessful();
			}
			catch(Exception ex){ count = 0; }
			finally
			{
				try{ db.endTransaction(); }catch(Exception exp){ count = 0; }
			}

		}
		catch (Exception exp){}

		// Exceptions from opening the database are swallowed as well, so callers see 0 and no
		// error.
		return count;
	}
	
	public String getTableName(Uri uri){
		// For example, a URI ending in /zone_list gives "zone_list".
		return uri.getLastPathSegment();
	}
	
	/***********************************************************************************************
	 * Database adapter class
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "CRMProfileDatabase"; // The name of our database
		/**
		 * Raising this number makes onUpgrade drop and rebuild every table on existing installs,
		 * which is how a table or column added in onCreate reaches a database that already exists.
		 */
		private static final int DATABASE_VERSION = 78; // The version of our database
		
		/**
		 * Calls getContext on the provider during construction, which works because the helper is
		 * made in the provider's onCreate; the path is used only by copyDataBase.
		 */
		private String DB_PATH = "/data/data/" + ContentProviderDB.this.getContext().getApplicationContext().getPackageName() + "/databases/";
		private SQLiteDatabase dataBase;
		
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// New tables must be added to this list, which onUpgrade replays after dropping
			// everything.
			db.execSQL(FormTableAdapter.CREATE_TABLE);
			db.execSQL(FormSaveTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionAnswers2TableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionLinkedItemTableAdapter.CREATE_TABLE);
			db.execSQL(FormSignalTableAdapter.CREATE_TABLE);
			db.execSQL(FormEventTableAdapter.CREATE_TABLE);
			db.execSQL(FormStepTableAdapter.CREATE_TABLE);
			
			db.execSQL(ProfileFormResponseTableAdapter.CREATE_TABLE);			
			db.execSQL(FormQuestionAnswers3TableAdapter.CREATE_TABLE);
			db.execSQL(ProfileConfigTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileDataTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileFormQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileFormQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileFormQuestionLinkedItemTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileFormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(QuestionLinkedProfileTableAdapter.CREATE_TABLE);
			db.execSQL(DRTableAdapter.CREATE_TABLE);
			db.execSQL(DRDataTableAdapter.CREATE_TABLE);
			db.execSQL(DRConfigTableAdapter.CREATE_TABLE);
			db.execSQL(DRAnswerTableAdapter.CREATE_TABLE);
			db.execSQL(DRAnswer2TableAdapter.CREATE_TABLE);
			db.execSQL(DRAnswer3TableAdapter.CREATE_TABLE);

			db.execSQL(TSFormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL("CREATE TABLE IF NOT EXISTS ts_dr_answer (response_quest_id integer, quest_id integer, form_id integer, column_name text, display_name text, data_value text, percentage real, is_trigger integer default 0,ref_id integer, default_value text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS specific_module_ps (id integer, user_id integer, name text, rang integer, ps_date integer, edition text, competition text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS specific_module_sm (id integer, user_id integer, date_exam integer, date_limit integer, sm_label text, etat text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS specific_module_hs (id integer, user_id integer, external_id integer, num_shn integer, hs_period integer, is_activated integer, club_number text, club_name text, vile_club_name text, federation_club_name text, discipline_name text, pole_name text, cat_name text, date_begin integer, date_end integer, establishment_name text, justification_name text,region text,club_address1 text,club_address2 text,club_cp text,club_ville text,club_region text)");
			
			db.execSQL(ReathResponseProfileTableAdapter.CREATE_TABLE);
			db.execSQL(ReathResponseIntervenantTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionTableSanAdapter.CREATE_TABLE);
			db.execSQL(ReathResponseValiderTableAdapter.CREATE_TABLE);
			db.execSQL(IntervenantTableAdapter.CREATE_TABLE);
			db.execSQL(ReathResponseDispoProfileTableAdapter.CREATE_TABLE);
			db.execSQL(OuvrageIntervenantTableAdapter.CREATE_TABLE);
			db.execSQL(MeetingExtTableAdapter.CREATE_TABLE);
			db.execSQL(MeetingExtFormTableAdapter.CREATE_TABLE);
			db.execSQL(DispoTableAdapter.CREATE_TABLE);
			
			db.execSQL(FormStepResponseTableAdapter.CREATE_TABLE);
			db.execSQL(DigitalGroupListTeamFormTableAdapter.CREATE_TABLE);
			db.execSQL(SpecificModuleHSTableAdapter.CREATE_TABLE);
			db.execSQL(SpecificModulePLTableAdapter.CREATE_TABLE);
			db.execSQL(SpecificModuleSMTableAdapter.CREATE_TABLE);
			db.execSQL(TSDRAnswerTableAdapter.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every local row is lost here, since all tables are dropped before onCreate recreates
			// the schema.
			if(newVersion > oldVersion){
				deleteAll(db);
				onCreate(db);
			}
		}
		
		public void deleteAll(SQLiteDatabase pDB){
			// Names are collected into a list first and dropped afterwards, so no table is dropped
			// while this sqlite_master cursor is still reading.
			Cursor c = pDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
			List<String> tables = new ArrayList<String>();
			while (c.moveToNext()) {
				     tables.add(c.getString(0));
			}
			for (String table : tables) {
			    	String sql = "DROP TABLE IF EXISTS " + table;
			    	try{
			    		// A drop SQLite refuses, such as sqlite_sequence, which autoincrement
			    		// tables like answer_step create, throws SQLException; it is logged and
			    		// skipped so the remaining tables are still dropped.
			    		pDB.execSQL(sql);
			    	}
			    	catch(SQLException e){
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

		public boolean createDataBase(){
			// Returns false only when a copy was attempted and threw IOException.
			boolean dbExist = checkDataBase();

			if(!dbExist){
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
		 * Copies the database from the assets folder into the application's databases folder
		 * by transferring its byte stream.
		 * */
		private void copyDataBase() throws IOException{

			//Open the bundled db as the input stream
			InputStream myInput = ContentProviderDB.this.getContext().getAssets().open(DATABASE_NAME);

			// Path to the target db
			String outFileName = DB_PATH + DATABASE_NAME;

			//Open the target db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			//transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass writes up to 1024
			// bytes.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}

			//Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		}

		// Always reports the database as present, so the asset copy is skipped
		private boolean checkDataBase() {
			return true;
		}
	}
}
