package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;

/**
 * The surveys of the intranet groups answered on the device.
 */
public class GroupFormsSaveTableAdapter {

	public static final String TABLE_NAME = "group_forms_save";

	public static final String COL_ID = "id";
	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";

	/**
	 * There is no primary key, so the same form id can be stored twice as two rows. IF NOT EXISTS
	 * leaves an existing table and its old columns untouched.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_GROUP_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_DESCRIPTION + " text)";

	private final Context mContext;

	public GroupFormsSaveTableAdapter(Context context) {
		mContext = context;
	}

	public ArrayList<Form> getAll(long groupId) {
		// The group id is bound as an argument rather than written into the selection text. With
		// no sort order, rows come in the provider's default order.
		return query(COL_GROUP_ID + "=?", new String[] { String.valueOf(groupId) }, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}


	private ArrayList<Form> query(String selection, String[] args, String order) {
		ArrayList<Form> items = new ArrayList<Form>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		// Columns are looked up by name, so their order in CREATE_TABLE does not matter. The group
		// id is not copied back into the form.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		return item;
	}
}
