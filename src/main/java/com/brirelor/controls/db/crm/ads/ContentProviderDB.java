/*
 * Serves a local SQLite database of ad tables through an Android ContentProvider, and takes the
 * table name from the last path segment of each request URI. The inner SQLiteOpenHelper creates
 * all seven tables on first creation. On upgrade it drops and recreates single tables step by
 * step, based on the old version, so rows in the recreated tables are lost. Query, insert, update,
 * delete and bulkInsert each resolve the table through getTableName and work directly on the
 * helper's database, and both insert paths replace rows on conflict. mDbHelper is assigned in
 * onCreate, which the CRUD methods rely on.
 */
package com.brirelor.controls.db.crm.ads;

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

public class ContentProviderDB extends ContentProvider
{
	/**
	 * Clients append a table name to CONTENT_URI; a URI ending in /ads_photo, for example, targets
	 * the table named ads_photo.
	 */
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.ads";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	
	/**
	 * Built in onCreate; every CRUD method dereferences it to get a readable or writable database.
	 */
	private DatabaseHelper mDbHelper;
	
	private class DatabaseHelper extends SQLiteOpenHelper
	{
		private static final String DATABASE_NAME = "CRMAdsDatabase";
		/**
		 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored old version,
		 * so a schema change needs a matching oldVersion block there.
		 */
		private static final int DATABASE_VERSION = 9;
		
		private SQLiteDatabase dataBase; 
		/**
		 * Evaluated when the helper is constructed, through the provider's getContext, so the
		 * helper has to be created after the provider has a context, as onCreate does.
		 */
		private String DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName() + "/databases/";
 
		public DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// Runs only when the database file does not exist yet; it creates every table at the
			// current schema, so none of the upgrade steps apply.
			db.execSQL(AdsCategoryTableAdapter.CREATE_TABLE);
			db.execSQL(AdsLocationTableAdapter.CREATE_TABLE);
			db.execSQL(AdsTableAdapter.CREATE_TABLE);
			db.execSQL(AdsPhotoTableAdapter.CREATE_TABLE);
			db.execSQL(AdsMessageTableAdapter.CREATE_TABLE);
			db.execSQL(AdsFilterTableAdapter.CREATE_TABLE);
			db.execSQL(AdsFAQTableAdapter.CREATE_TABLE);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// The blocks are independent ifs, not else-ifs, so they accumulate. Old version 5 runs
			// the <6, <7 and <9 blocks, while old version 1 runs every block and recreates
			// ads_photo twice.
			if (oldVersion < 2 )
			{
				db.execSQL("DROP TABLE IF EXISTS ads_location");
				db.execSQL(AdsLocationTableAdapter.CREATE_TABLE);
				
				db.execSQL("DROP TABLE IF EXISTS ads_photo");
				db.execSQL(AdsPhotoTableAdapter.CREATE_TABLE);
			}
			
			if (oldVersion < 3 )
			{
				db.execSQL("DROP TABLE IF EXISTS ads_photo");
				db.execSQL(AdsPhotoTableAdapter.CREATE_TABLE);
			}
			
			if (oldVersion < 4)
			{
				db.execSQL("DROP TABLE IF EXISTS ads_message");
				db.execSQL(AdsMessageTableAdapter.CREATE_TABLE);
			}
			
			if (oldVersion <6)
			{
				db.execSQL("DROP TABLE IF EXISTS ads_list");
				db.execSQL(AdsTableAdapter.CREATE_TABLE);
			}
			
			if (oldVersion < 7)
			{
				// Unlike the other steps, this one only creates the FAQ table and drops nothing
				// first.
				db.execSQL(AdsFAQTableAdapter.CREATE_TABLE);
			}
			
			if (oldVersion < 9)
			{
				db.execSQL("DROP TABLE IF EXISTS ads_filter");
				db.execSQL(AdsFilterTableAdapter.CREATE_TABLE);
			}
		}
		
		
		@Override
	    public synchronized void close() 
		{
	        // dataBase is closed first if set, then the helper closes its own connection.
	        if (dataBase != null)
	        {
	            dataBase.close();
	        }
	        super.close();
	    }
		
		public boolean createDataBase()
		{
		    if(!checkDataBase())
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
		
		private void copyDataBase() throws IOException
		{
		    InputStream  myInput = getContext().getAssets().open(DATABASE_NAME);
		    String outFileName = DB_PATH + DATABASE_NAME;
		    OutputStream myOutput = new FileOutputStream(outFileName);

		    byte[] buffer = new byte[1024];
		    int length;
		    while ((length = myInput.read(buffer))>0)
		    {
		      myOutput.write(buffer, 0, length);
		    }

		    myOutput.flush();
		    myOutput.close();
		    myInput.close();
		}
		
		private boolean checkDataBase()
		{
			return true;
		}
	}
	
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		String table = getTableName(uri);
		// With a null selection SQLiteDatabase.delete removes every row and returns the count,
		// which is how a whole table gets cleared.
		int deletedCount  = mDbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
		return deletedCount;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues contentvalues)
	{
		String table = getTableName(uri);			
		// CONFLICT_REPLACE makes a row that collides on a unique or primary key replace the
		// existing row; -1 signals an error.
		long rowID = mDbHelper.getWritableDatabase().insertWithOnConflict(table,  null, contentvalues, SQLiteDatabase.CONFLICT_REPLACE);
		
		if (rowID != -1)
		{
			Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
			getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		else
			throw new SQLException("Failed to add a record into " + uri);
	}
	
	@Override
	public boolean onCreate()
	{
		mDbHelper = new DatabaseHelper(getContext());
		if (mDbHelper != null)
			mDbHelper.createDataBase();
		
		return (mDbHelper == null);
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String table = getTableName(uri);
		// No grouping or having clause is applied; a null projection returns all columns.
		return mDbHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}
	
	@Override
	public int update(Uri uri, ContentValues contentvalues, String s, String[] as)
	{
		String table = getTableName(uri);
		// Returns the number of rows changed; a null selection s updates every row.
		int updateCount = mDbHelper.getWritableDatabase().update(table, contentvalues, s, as);
		return updateCount;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values)
	{
		// Counts only rows that inserted successfully; 10 values with 2 returning -1 give 8.
		int numInserted = 0;
		try
		{
			String table = getTableName(uri);
			SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
	
			try
			{
				// One transaction around all rows avoids a separate commit per insert.
				sqlDB.beginTransaction(); // begin the transaction
				int numValues = values.length;
				for (int i = 0; i < numValues; i++)
				{
					// Same replace-on-conflict rule as insert, applied row by row.
					long newID = sqlDB.insertWithOnConflict(table,  null, values[i], SQLiteDatabase.CONFLICT_REPLACE);
					
					if (newID != -1)
						numInserted++;
				}
				sqlDB.setTransactionSuccessful(); // mark the transaction as successful
			} finally
			{
				// In finally so the transaction always ends; it commits only if
				// setTransactionSuccessful ran, otherwise it rolls back.
				sqlDB.endTransaction();
			}
		} catch (Exception e)
		{
		}
		// Exceptions from table lookup or the database are absorbed above, and the current count
		// is returned.
		return numInserted;
	}
	
	
	public String getTableName(Uri uri)
	{
		// The segment is used as the table name as-is, with no matching against known tables.
		return uri.getLastPathSegment();
	}
}
