/*
 * Keeps DR entries, an id and a title, in the dr table through the content provider. add
 * bulk-inserts a list, getAll returns every entry sorted by title, getById returns the first match
 * or null, and clear empties the table. One shared instance holds the application context.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.crm.DR;

import java.util.ArrayList;
import java.util.List;

public class DRTableAdapter {
	
	public static final String TABLE_NAME = "dr";
	public static String COL_ID = "id";
	public static String COL_TITLE = "title";
	
	/**
	 * There is no primary key, so the same id can be stored more than once.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (" + COL_ID + " integer, " + COL_TITLE + " text)"; 	
	
	private Context mContext;
	private static DRTableAdapter mInstance;
	
	private DRTableAdapter(Context mContext){
		this.mContext = mContext;
	}
	/**
	 * Created lazily, and later calls ignore their context argument.
	 */
	public static DRTableAdapter getInstance(Context context){
		if(mInstance == null)
			mInstance = new DRTableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	public int add(List<DR> drs){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] cvs = new ContentValues[drs.size()];
		for(int i=0;i<drs.size();i++){
			DR dr = drs.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, dr.getId());
			cv.put(COL_TITLE, dr.getTitle());
			cvs[i] = cv;
		}		
		return mContext.getContentResolver().bulkInsert(uri, cvs);
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	
	public List<DR> getAll(){
		List<DR> drs = new ArrayList<DR>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Sorted by title ascending. The result is an empty list when the table is empty.
		Cursor c = mContext.getContentResolver().query(uri, null, null, null, COL_TITLE);
		while (c.moveToNext()) {
			DR dr = getDRFromCursor(c);
			drs.add(dr);
		}
		c.close();
		
		return drs;
	}
	
	public DR getById(long id){
		DR dr = null;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// If several rows share the id, the one with the lowest title is returned. If none match,
		// the result is null.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, COL_TITLE);
		if (c.moveToNext()) {
			dr = getDRFromCursor(c);
		}
		c.close();
		
		return dr;
	}
	
	private DR getDRFromCursor(Cursor c){
		DR dr = new DR();
		dr.setId(c.getLong(c.getColumnIndex(COL_ID)));
		dr.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
		return dr;
	}
}
