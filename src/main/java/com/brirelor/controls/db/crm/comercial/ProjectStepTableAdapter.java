/*
 * Stores and reads ProjectStep records in the project_step table through the app's content
 * provider, whose table URI is ContentProviderDB.CONTENT_URI with the table name appended. A
 * single shared instance holds the application context and runs every query, insert, update and
 * delete through its content resolver. Writers copy the five fields into ContentValues under the
 * column constants. Readers turn each cursor row back into a ProjectStep through
 * getProjectStepByCursor. Row filters are built by joining a column name and a numeric value into
 * a plain selection string, with no selection arguments.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ProjectStep;

import java.util.ArrayList;
import java.util.List;

public class ProjectStepTableAdapter {

	public final static String TABLE_NAME = "project_step";
	
	public static String COL_ID = "id";	
	public static String COL_NAME = "name";
	public static String COL_STATUS = "status";
	public static String COL_ORDER = "ord";
	public static String COL_CLIENT_SECTION = "client_section"; 
	
	/**
	 * The id column is the integer primary key, so a step's own id is the row key; the five
	 * columns match the keys written by add and addOrUpdate and read back by
	 * getProjectStepByCursor.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
           + COL_ID + " integer primary key, "
           + COL_STATUS + " integer, "
           + COL_NAME + " text, "
           + COL_CLIENT_SECTION + " text, "           
           + COL_ORDER + " integer"
           + ")";
  
	private Context mContext;
	private static ProjectStepTableAdapter mInstance;
	
	private ProjectStepTableAdapter(Context context) {
		this.mContext = context; 		
	}   
    
    /**
     * Only the first caller's context is used, reduced to its application context, and later calls
     * return the same instance whatever context they pass.
     */
    public static ProjectStepTableAdapter getInstance(Context context) {    	
    	if (mInstance == null) {
    		mInstance = new ProjectStepTableAdapter(context.getApplicationContext());
    	}
    	return mInstance;
    }
 
    /**
     * Builds one ContentValues per item in list order and sends them in one bulkInsert call; the
     * returned count is whatever the provider reports, and an empty list still makes the call with
     * a zero-length array.
     */
    public int add(List<ProjectStep> types) {    
    	Uri CONTENT_URI_DATA = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	ContentValues[] listCV = new ContentValues[types.size()];
    	for (int i = 0; i < types.size(); ++i) {
    		ProjectStep item = types.get(i);
    		ContentValues init = new ContentValues();
    		init.put(COL_ID, item.getId());
    		init.put(COL_NAME, item.getName());
    		init.put(COL_STATUS, item.getStatus());
    		init.put(COL_ORDER, item.getOrder());
    		init.put(COL_CLIENT_SECTION, item.getClientSection());
    		listCV[i] = init;
    	}		
    	return mContext.getContentResolver().bulkInsert(CONTENT_URI_DATA, listCV);
    }
    
    /**
     * Checks for an existing row first: for id 7, a query on "id=7" that returns a row leads to an
     * update of that row, otherwise to an insert. The result is the step's own id, not a value
     * from the provider.
     */
    public long addOrUpdate(ProjectStep vo) {
		Uri CONTENT_URI_DATA = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

    	ContentValues initialValues = new ContentValues();
    	initialValues.put(COL_ID, vo.getId());
    	initialValues.put(COL_NAME, vo.getName());   	
    	initialValues.put(COL_STATUS, vo.getStatus());
    	initialValues.put(COL_ORDER, vo.getOrder());
    	initialValues.put(COL_CLIENT_SECTION, vo.getClientSection());
    	
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI_DATA, new String[] {COL_ID}, COL_ID + "=" + vo.getId(), null, null);
		if (cursor.moveToFirst()) {
			mContext.getContentResolver().update(CONTENT_URI_DATA, initialValues, COL_ID + "=" + vo.getId(), null);
		} else {
			mContext.getContentResolver().insert(CONTENT_URI_DATA, initialValues);
		}
		cursor.close();
			
        return vo.getId();
   }
    
   /**
    * Returns true only when the provider reports at least one deleted row, so clearing an already
    * empty table gives false.
    */
   public boolean clear() {
       Uri CONTENT_URI_DATA = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);    	
	   return mContext.getContentResolver().delete(CONTENT_URI_DATA, null, null) > 0;
	}    
  
	/**
	 * Returns null when no row matches; if several did, only the first is mapped.
	 */
	public ProjectStep getById(long id) {
		Uri CONTENT_URI_DATA = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);    	
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI_DATA, null, COL_ID + "=" + id, null, null);
		ProjectStep obj = null;
	    if (cursor.moveToFirst()) {
	    	obj = getProjectStepByCursor(cursor);  
	    }		    
	    cursor.close();
	    return obj;
	}

	/**
	 * Passes a null projection so every column is available to the mapper, with rows sorted by the
	 * order column ascending.
	 */
	public ArrayList<ProjectStep> getAll() {
		ArrayList<ProjectStep> objArray = new ArrayList<ProjectStep>();
		
		Uri CONTENT_URI_DATA = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);    	
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI_DATA, null, null, null, COL_ORDER + " ASC");
		while (cursor.moveToNext()) {
			objArray.add(getProjectStepByCursor(cursor));			 
		}				
		cursor.close();
		return objArray;
	}
	
	/**
	 * Same mapping and ordering as getAll, limited to rows whose status column equals the given
	 * number.
	 */
	public ArrayList<ProjectStep> getByStatus(int status) {
		ArrayList<ProjectStep> objArray = new ArrayList<ProjectStep>();
		Uri CONTENT_URI_DATA = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);    	
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI_DATA, null, COL_STATUS + "=" + status, null, COL_ORDER + " ASC");
		while (cursor.moveToNext()) {
			objArray.add(getProjectStepByCursor(cursor));			 
		}				
		cursor.close();
		return objArray;
	}

	/**
	 * Looks up each column's index by name, so the mapping does not depend on column order in the
	 * query result.
	 */
	private ProjectStep getProjectStepByCursor(Cursor cursor) {
		ProjectStep ps = new ProjectStep();
    	ps.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
    	ps.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
    	ps.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));    	
    	ps.setOrder(cursor.getInt(cursor.getColumnIndex(COL_ORDER)));
    	ps.setClientSection(cursor.getString(cursor.getColumnIndex(COL_CLIENT_SECTION)));    	
    	
    	return ps;
	}
	
}
