/*
 * Serves one SQLite database through a ContentProvider whose URIs name the target table in their
 * last path segment, so the table adapters reach their tables through the ContentResolver without
 * a per-table URI matcher. The inner SQLiteOpenHelper builds the schema from the adapters'
 * CREATE_TABLE strings plus one inline table. When the version rises, it drops every table and
 * runs the creation again. The provider's onCreate builds the helper. delete, insert, query,
 * update and bulkInsert each resolve the table from the URI and run the matching SQLiteDatabase
 * call, and both insert paths replace on conflict.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.form.DRAnswer2TableAdapter;
import com.brirelor.controls.db.crm.atelier.form.DRAnswer3TableAdapter;
import com.brirelor.controls.db.crm.atelier.form.DRAnswerTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.DRConfigTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.DRDataTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.DRTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.DocFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.FormQuestionAnswers3TableAdapter;
import com.brirelor.controls.db.crm.atelier.form.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.FormStepTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.FormTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.TeamTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.ThemeOvourageTableAdapter;
import com.brirelor.controls.db.crm.atelier.form.ThemeTableAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ContentProviderDB extends ContentProvider
{
	/**
	 * Clients append a table name to CONTENT_URI, for example CONTENT_URI plus "fornisseur_list".
	 * getTableName later reads that segment back as the table to use.
	 */
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.crm.atelier";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY);
	
	private class DatabaseHelper extends SQLiteOpenHelper 
	{		
		/**
		 * Raising this number makes onUpgrade drop every table and rebuild the schema on the next
		 * open, so all locally stored rows are lost.
		 */
		private static final int DATABASE_VERSION = 81; 
		private static final String DATABASE_NAME = "AtelierDatabase";
		
		private SQLiteDatabase dataBase;
		/**
		 * Computed in the field initializer from the provider's context, so the helper can only be
		 * built once the provider has a context, as the provider's onCreate does.
		 */
		private String DB_PATH = "/data/data/" + getContext().getApplicationContext().getPackageName() + "/databases/";
		
		public DatabaseHelper(Context context) 
		{
			
            super(context, DATABASE_NAME, null, DATABASE_VERSION); 
            
        }
		
		/**
		 * Runs on the first open of the database and again from onUpgrade. A table left out of
		 * this list does not exist after install or after any version increase, because the schema
		 * is built only here.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{		
			 // Unlike the other tables, this store table's schema is written inline rather than
			 // taken from an adapter constant.
			 db.execSQL("CREATE TABLE IF NOT EXISTS atelier_manage_store (store_name text, store_profile text, store_id integer,store_photo text,store_display text,store_icon text)");
			 
			 db.execSQL(OvourageTableAdapter.CREATE_TABLE);
			 db.execSQL(OvourageStructLevelTableAdapter.CREATE_TABLE);
			 
			 db.execSQL(GammeTableAdapter.CREATE_TABLE);
			 db.execSQL(ReportDocControlTableAdapter.CREATE_TABLE);
			 db.execSQL(GammeDocControlTypeTableAdapter.CREATE_TABLE);
			 
			 db.execSQL(ReportPieceTableAdapter.CREATE_TABLE);
			 db.execSQL(ReportFormTableAdapter.CREATE_TABLE);
			 db.execSQL(ReportInstanceFormTableAdapter.CREATE_TABLE);
			 db.execSQL(AtelierReportTableAdapter.CREATE_TABLE);
			 
			 db.execSQL(FournisseurTableAdapter.CREATE_TABLE);
			 
			 db.execSQL(InstanceTableAdapter.CREATE_TABLE);
			 db.execSQL(ValidatorTableAdapter.CREATE_TABLE);
			 
			 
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
			 
			 //TO SEND
			 db.execSQL(WaitForSendAtelierReportTableAdapter.CREATE_TABLE);
			 db.execSQL(SaveReportInstanceFormTableAdapter.CREATE_TABLE);
			
	         
		}
              
       
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{			
			// Only an increase rebuilds, and no data is migrated. For example, going from 80 to 81
			// drops every table with its rows before onCreate recreates them empty.
			if(newVersion > oldVersion)
			{	    		
				deleteAll(db);				
				onCreate (db);
				
			}
			
		
		}
		
		
		public void deleteAll(SQLiteDatabase db)
		{
			// Table names are collected into a list before any DROP runs, so the schema does not
			// change while the sqlite_master cursor is still being read.
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
			List<String> tableList=new ArrayList<String>();
			while (c.moveToNext())
				tableList.add(c.getString(0));
			
			for(String tableName:tableList)
			{				
				String sql="DROP TABLE IF EXISTS "+tableName;
				// Each drop is tried on its own. A table that cannot be dropped only prints a
				// stack trace, and the loop carries on to the next name, so onCreate still runs
				// afterwards.
				try
				{					
					db.execSQL(sql);
				}
				catch(SQLException ex)
				{
					
					ex.printStackTrace();
				}
			}
		}
		
		/**
		 * Closes the separately held dataBase handle, if one was set, before the helper's own
		 * close releases the connection it opened.
		 */
		@Override
	    public synchronized void close() 
		{
	        if (dataBase != null)
	            dataBase.close();
	        super.close();
	 
	    }
		
		 /**
	     * Copies the bundled database from the assets when it is not present.
	     * */
	    public boolean createDataBase() 
	    {
	        boolean dbExist = checkDataBase();
	        if(!dbExist)
	        {
	            try 
	            {
	                copyDataBase();
	                return true;
	            } 
	            catch (IOException e)
	            {
	                e.printStackTrace();
	                return false;
	            }
	        }
	        return true;
	    } 
	     
	    /**
	     * Copies the database file from the assets folder into the databases folder.
	     */
	    private void copyDataBase() throws IOException
	    {
	        InputStream myInput = getContext().getAssets().open("AtelierDatabase");
	        String outFileName = DB_PATH + "AtelierDatabase";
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
	
	/**
	 * Created in onCreate. Every CRUD method below asks it for a readable or writable database on
	 * each call instead of keeping its own reference.
	 */
	private DatabaseHelper mDbHelper; 

	
	/**
	 * The selection and its ? arguments go straight to SQLiteDatabase.delete, so a null selection
	 * empties the whole table named by the URI.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) 
	{
		String tableName = getTableName(uri);
		SQLiteDatabase database = mDbHelper.getWritableDatabase();
		return database.delete(tableName, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) 
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		String tableName = getTableName(uri);
		SQLiteDatabase database = mDbHelper.getWritableDatabase();
		long id = database.insertWithOnConflict(tableName, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		if (id == 0)
		{
			// insert failure 
			throw new SQLException("Failed to add a record into " + uri); 
		}
		else
		{ 
			// insert success 
			Uri notiUri = ContentUris.withAppendedId(CONTENT_URI, id); 
			getContext().getContentResolver().notifyChange(notiUri, null); 
			return notiUri;
		}
	}

	@Override
	public boolean onCreate() 
	{
		mDbHelper = new DatabaseHelper(getContext());
		
		if(mDbHelper != null)
		{
			mDbHelper.createDataBase();
			return false;
		}
		return true;
	}

	/**
	 * groupBy and having are always null, so aggregates can only come through the projection, as
	 * the adapters' COUNT(*) does. The caller owns the returned cursor and must close it.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,	String[] selectionArgs, String sortOrder)
	{
		String tableName = getTableName(uri);
		SQLiteDatabase database = mDbHelper.getReadableDatabase();
		return database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder); 		
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) 
	{
		String tableName = getTableName(uri);
		SQLiteDatabase database = mDbHelper.getWritableDatabase();
		
		return database.update(tableName, values, where, whereArgs);
	}
	
	/**
	 * Inserts every row inside one transaction, each with CONFLICT_REPLACE, and counts the rows
	 * whose returned id is non-zero.
	 */
	@Override
	public int bulkInsert(Uri uri,ContentValues[] values)
	{
		int returnCount = 0;
		try
		{
			// An exception while resolving the table or opening the database is caught by the
			// outer handler, and the method then returns 0.
			final String tableName = getTableName(uri);
			SQLiteDatabase db = mDbHelper.getWritableDatabase();		
			try 
			{
				db.beginTransaction();
				for (ContentValues cv : values)
				{
					
						long newID = db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
						if (newID != 0)
						{					
							++returnCount;				
						}
					
					
				}
				// The success mark is set only after the whole loop. If any row throws,
				// endTransaction runs without it and SQLite rolls back every row of this call,
				// while the count gathered so far is still returned.
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
			    // errors are ignored, the count reached so far is returned
			}
			finally
			{
				db.endTransaction();
			}
		}
		catch (Exception e)
		{
			// errors are ignored, the count reached so far is returned
		}
		return returnCount; 
	}
	
	public String getTableName(Uri uri) 
	{
		return uri.getLastPathSegment(); 
	}
	

}
