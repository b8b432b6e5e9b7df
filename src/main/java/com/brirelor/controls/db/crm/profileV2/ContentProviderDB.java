/*
 * Exposes one SQLite database through a content provider whose URIs name the target table in their
 * last path segment. Each CRUD method first resolves the table with getTableName, which checks the
 * name against sqlite_master. It then opens the database through the single DatabaseHelper built
 * in onCreate and passes the caller's selection, arguments and values straight to SQLiteDatabase.
 * Table schemas come from the adapter classes, whose CREATE_TABLE strings the helper runs when the
 * database file is first created.
 */
package com.brirelor.controls.db.crm.profileV2;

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

public class ContentProviderDB extends ContentProvider{
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.profileV2";
	/**
	 * Base URI for the provider; insert appends the new row id directly to it, not to a table
	 * path.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	
	private ContentProviderDB.DatabaseHelper mDbHelper;

	/**
	 * Non-static so that its field initialiser and copyDataBase can call the provider's
	 * getContext(); it can only be built once the provider has a context, as onCreate does.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper 
	{
		private static final String DATABASE_NAME = "CRMProfileV2Database";
		private static final int DATABASE_VERSION = 1;

		private SQLiteDatabase dataBase;
		/**
		 * Computed when the helper is constructed, from the application's package name, giving
		 * that package's databases directory.
		 */
		private String DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName() + "/databases/" ;

		public DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// Runs only when the database file does not yet exist; a table added here later
			// reaches existing installs only through a version bump and onUpgrade.
			db.execSQL(ProfileFormQuestionTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileFormQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileFormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(ProfileFormQuestionLinkedItemTableAdapter.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			// Every upgrade drops and recreates the four tables, so stored answers and questions
			// are lost; the trailing onCreate then runs the CREATE_TABLE statements again.
			db.execSQL("DROP TABLE IF EXISTS " + ProfileFormQuestionAnswersTableAdapter.TABLE_NAME);
			db.execSQL(ProfileFormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS prf_form_question_item");
			db.execSQL(ProfileFormQuestionItemTableAdapter.CREATE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS prf_form_questions");
			db.execSQL(ProfileFormQuestionTableAdapter.CREATE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS prf_form_quest_linked_item");
			db.execSQL(ProfileFormQuestionLinkedItemTableAdapter.CREATE_TABLE);
			onCreate(db);
		}


		@Override
		public synchronized void close() 
		{
			if(dataBase != null)
				dataBase.close();

			super.close();
		}

		/**
		 * Returns false only when copyDataBase throws an IOException; otherwise true.
		 */
		public boolean createDataBase()
		{
			boolean dbExist = checkDataBase();
			if(!dbExist)
			{
				try { copyDataBase(); } 
				catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			} 
			return true;
		}

		// the database is always considered present, so the asset copy is skipped
		private boolean checkDataBase()
		{
			return true;
		}

		private void copyDataBase() throws IOException
		{
			// Streams the asset of the same name into the databases directory in 1 KB chunks;
			// FileOutputStream overwrites any file already at that path.
			InputStream l_input = getContext().getAssets().open(DATABASE_NAME);
			String l_database =  DB_PATH + DATABASE_NAME; 
			OutputStream l_output = new FileOutputStream(l_database);

			byte[] buffer = new byte[1024];
			int length;
			while((length = l_input.read(buffer))>0)
			{
				l_output.write(buffer, 0, length);
			}
			l_output.flush();
			l_output.close();
			l_input.close();
		}

	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) 
	{
		// A null where deletes every row of the table, and the returned count says how many were
		// removed.
		String tableName = getTableName(uri);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int count = db.delete(tableName, where, whereArgs);

		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		String tableName = getTableName(uri);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// CONFLICT_REPLACE means a row that clashes with a constraint replaces the old row instead
		// of failing. The tables shown declare no keys, so duplicate ids simply add rows.
		// insertWithOnConflict returns -1 on failure, which this check catches.
		long rowId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		if(rowId == -1)
			throw new SQLException("Failed to add a record into " + uri);

		// The returned and notified URI carries only the row id, e.g. rowId 5 gives CONTENT_URI
		// followed by /5, so it does not name the table.
		Uri resultUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(resultUri, null);		
		return resultUri;
	}

	@Override
	public boolean onCreate() 
	{
		// Building the helper opens nothing; the database file is created or opened on the first
		// getReadableDatabase or getWritableDatabase call.
		mDbHelper = new ContentProviderDB.DatabaseHelper(getContext());
		if(mDbHelper != null)
		{
			mDbHelper.createDataBase();
			return false;
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) 
	{
		String tableName = getTableName(uri);

		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// The cursor is returned open and the caller must close it; grouping and having are always
		// passed as null.
		return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) 
	{
		String tableName = getTableName(uri);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int count = db.update(tableName, values, selection, selectionArgs);
		return count;		
	}

	/**
	 * Every row shares one transaction, so a failure rolls back the rows already inserted. The
	 * exception is swallowed, and the returned count is then zero since none were kept.
	 */
	@Override
	public int bulkInsert (Uri uri, ContentValues[] values)
	{
		int qtAdded = 0;
		try
		{
			String tableName = getTableName(uri);
			// An unknown table makes getTableName throw here, which the outer catch swallows, so
			// the method returns 0 instead of failing.
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			try
			{
				db.beginTransaction();		// dÈbut transaction
				for (int i = 0, l = values.length; i < l; i++) 
				{
					// A row whose insert returns -1 is not counted but does not stop the loop;
					// only an exception aborts the batch.
					if (db.insertWithOnConflict(tableName, null, values[i], SQLiteDatabase.CONFLICT_REPLACE) != -1 )
						qtAdded++;
				}
				db.setTransactionSuccessful();	// on notifie ‡ la base qu'on est ok
			}
			catch(Exception e){
				qtAdded = 0;
			}
			finally{
				try	{
					db.endTransaction();		// on ferme la transaction
				}
				catch(Exception e){
				}

			}

		} catch (Exception e) 
		{
		}
		return qtAdded;
	}

	public String getTableName(Uri uri)
	{
		// For CONTENT_URI followed by /prf_form_question_answers this yields
		// prf_form_question_answers.
		String nomTable = uri.getLastPathSegment();
		if (!isExistingTable(nomTable))
			throw new IllegalArgumentException("Unknown table: " + uri);
		return nomTable;
	}

	private boolean isExistingTable(String name)
	{
		if (name == null)
			return false;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Any table the database file holds passes this check, not only the four created by the
		// helper; the name is bound as an argument rather than concatenated.
		Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[] {name});
		try {
			return c.getCount() > 0;
		}
		finally {
			c.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
