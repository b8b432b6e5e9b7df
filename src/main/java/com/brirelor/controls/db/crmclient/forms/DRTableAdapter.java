/*
 * Keeps DR records, each an id and a title, in the dr table through the app's content provider.
 * add writes a list in one bulkInsert. getAll returns every row sorted by title, and getById
 * returns the first row with a given id, or null. clear empties the table. Both readers map rows
 * through getDRFromCursor.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.crm.DR;

import java.util.ArrayList;
import java.util.List;

public class DRTableAdapter {

    public static final String TABLE_NAME = "dr";
    
    public static String COL_ID = "id";
    public static String COL_TITLE = "title";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + " ("
    		+ COL_ID + " integer, "
    		+ COL_TITLE + " text" + ")";
    
    private static DRTableAdapter mInstance;

    /**
     * Creates one shared adapter on first use and keeps only the application context.
     */
    public static DRTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DRTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    private Context mContext;

    private DRTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Writes one row per DR in a single bulkInsert and returns the count the resolver reports. The
     * table has no key, so adding an id that is already stored creates a second row.
     */
    public int add(List<DR> list) {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int total = 0;
	
       	ContentValues[] array = new ContentValues[list.size()];
       	
       	for (int i=0; i < list.size(); i++) {
       		DR dr = list.get(i);
       		 ContentValues values = new ContentValues();
       		 values.put(COL_ID, dr.getId());
       		 values.put(COL_TITLE, dr.getTitle());
       		 array[i] = values;
       	}
       	ContentResolver resolver = mContext.getContentResolver();
       	total = resolver.bulkInsert(tableUri, array);
        return total;
    }
    
    /**
     * A null selection deletes all rows. The method returns false when nothing was there to
     * delete.
     */
    public boolean clear() {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();
        int nb = resolver.delete(tableUri, null, null);
        return (nb>0)?true:false;
    }

	/**
	 * Reads every row, sorted by title, into a new list. An empty table gives an empty list.
	 */
	public List<DR> getAll() {
	
		List<DR> result = new ArrayList<DR>();
		Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();
        String colomns[] = null;
        
        Cursor cursor  = resolver.query(tableUri, colomns, null, null, COL_TITLE);
        while (cursor.moveToNext()) {
            DR dr = getDRFromCursor(cursor);
            result.add(dr);
        }
        cursor.close();
		
		return result;
	}

    /**
     * If several rows share the id, the row whose title sorts first is returned. For example,
     * titles "B" and "A" stored under id 7 give the "A" row. No matching row gives null.
     */
    public DR getById(long id) {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();
        String colomns[] = null;
        
        Cursor cursor  = resolver.query(tableUri, colomns, COL_ID+"="+id, null, COL_TITLE);
        DR dr = null;
        if (cursor.moveToNext()) {
            dr = getDRFromCursor(cursor);
        }
        cursor.close();
		
		return dr;
	}

    /**
     * Reads the id and the title by column name, which relies on the callers' queries asking for
     * all columns.
     */
    private DR getDRFromCursor(Cursor cursor) {
        DR dr = new DR();
        dr.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        dr.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        return dr;
    }
}
