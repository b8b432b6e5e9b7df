package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.crm.DR;

import java.util.ArrayList;
import java.util.List;

/**
 * A Provider for dynamic records table.
 *
 */
public class DRTableAdapter {
    public static final String TABLE_NAME = "dr";
    //table columns
    public static String COL_ID = "id";
    public static String COL_TITLE = "title";
    
    /**
     * id is not declared as a key, so duplicate ids can be stored; getById then returns the one
     * sorted first by title.
     */
    public static final String CREATE_TABLE =
    		"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
    				+ COL_ID + " integer, "
    				+ COL_TITLE + " text)";

    private Context mContext;

    private DRTableAdapter(Context context) {
        mContext = context;
    }

    private static DRTableAdapter mInstance;
    /**
     * Lazily created, unsynchronized singleton built on the application context.
     */
    public static DRTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DRTableAdapter(context.getApplicationContext());
        return mInstance;
    }


    /**Register a set of DR
     * @param dynamicRecords list of DR to add
     * @return the number of rows inserted
     */
    public int add(List<DR> dynamicRecords) {
    	Uri insertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // All records are written in one bulkInsert; the return value is the provider's count of
        // inserted rows.
        ContentValues[] contentValues = new ContentValues[dynamicRecords.size()];
        for(int i=0; i<dynamicRecords.size(); i++) {
        	DR dr = dynamicRecords.get(i);
	        ContentValues values = new ContentValues();
	        values.put(COL_ID, dr.getId());
	        values.put(COL_TITLE, dr.getTitle());
	        contentValues[i] = values;
        }

        return mContext.getContentResolver().bulkInsert(insertUri, contentValues);
    }

    /**Delete all the existing Dynamic Records
     * @return true if operation succeed
     * */
    public boolean clear() {
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Only removes dr rows; the related dr_config and dr_data rows must be cleared separately.
        return (mContext.getContentResolver().delete(uri, null, null) > 0);
    }

    /**Get a list of all the DR, ordered by title
     * @return a list
     */
    public List<DR> getAll() {
    	List<DR> drArrayList = new ArrayList<DR>();
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	// Sorted by title with SQLite's default collation, so the ordering is case-sensitive.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_TITLE);

        while (cursor.moveToNext()) {
            drArrayList.add(getDRFromCursor(cursor));
        }
        cursor.close();

        return drArrayList;
    }

    /**Get the DR indicated by the id
     * @param id ID of the DR
     * @return DR or null
     */
    public DR getById(long id) {
    	DR dr = null;
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, COL_TITLE);

        // Only the first matching row is read; null is returned when no row has this id.
        if (cursor.moveToNext()) {
        	dr = getDRFromCursor(cursor);
        }
        cursor.close();

        return dr;
    }


    //Private methods
    /**Get a DR object from a cursor
     * @param cursor the used cursor
     * @return a DR
     */
    private DR getDRFromCursor(Cursor cursor){
		DR dr = new DR();
		dr.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		dr.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		
		return dr;
    }
}
