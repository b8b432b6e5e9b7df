/*
 * Stores and reads dashboard report headers, each an id and a title, in the dr table through the
 * app's content provider. add writes a whole list in one bulkInsert, and clear deletes every row.
 * getAll and getById read rows back through getDRFromCursor.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DR;

import java.util.ArrayList;
import java.util.List;

public class DRTableAdapter {
	private static DRTableAdapter mInstance = null;

	private Context mContext;

	// tables name
	public static final String TABLE_NAME = "dr";

	// table columns name
	public static String COL_ID = "id";
	public static String COL_TITLE = "title";

	// Create Table Statement
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer, "
			+ COL_TITLE + " text)";

	private DRTableAdapter(Context context) {
		mContext = context;
	}

	public static DRTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// The first caller's application context is kept, and later calls reuse the same
			// instance.
			mInstance = new DRTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Insert dashboard reports
	 * 
	 * @param list
	 * @return number of inserted rows
	 */
	public int add(List<DR> list) {
		Uri uri;
		ContentValues values;
		int result;

		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// One ContentValues per report, at the list's index; an empty list inserts nothing.
		ContentValues[] valuesArray = new ContentValues[list.size()];
		for (int i=0; i<list.size(); i++) {
			DR report = list.get(i);
			values = new ContentValues();
			values.put(COL_ID, report.getId());
			values.put(COL_TITLE, report.getTitle());
			valuesArray[i] = values;
		}
		
		result =  mContext.getContentResolver().bulkInsert(uri, valuesArray);
		
		return result;
	}

	/**
	 * Delete all
	 * 
	 * @return boolean
	 */
	public boolean clear() {
		Uri uri;
		int deletedRows = 0;

		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		deletedRows = mContext.getContentResolver().delete(uri, null, null);

		// Returns true only when at least one row was removed.
		return deletedRows > 0;
	}

	/**
	 * get all dr, sorted by title
	 * 
	 * @return
	 */
	public List<DR> getAll() {
		Uri uri;
		Cursor cursor;
		List<DR> objs;

		objs = new ArrayList<DR>();

		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// Rows are sorted ascending by title, so the list comes back in alphabetical order.
		cursor = mContext.getContentResolver().query(uri, null, null, null, COL_TITLE);
		while (cursor.moveToNext()) {
			DR slide = getDRFromCursor(cursor);
			objs.add(slide);
		}

		cursor.close();

		return objs;
	}

	/**
	 * get dr
	 * 
	 * @param id
	 * @return the dr, or null if not found
	 */
	public DR getById(long id) {
		Uri uri;
		Cursor cursor;
		DR obj;

		obj = null;

		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// Because of the sort by title, if several rows share the id, the one whose title sorts
		// first is returned; when nothing matches, obj stays null.
		cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, COL_TITLE);
		if (cursor.moveToNext()) {
			obj = getDRFromCursor(cursor);
		}

		cursor.close();

		return obj;
	}

	/**
	 * Return from cursor
	 * 
	 * @param cursor
	 * @return
	 */
	private DR getDRFromCursor(Cursor cursor) {
		DR obj;

		obj = new DR();
		obj.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		obj.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));

		return obj;
	}

}
