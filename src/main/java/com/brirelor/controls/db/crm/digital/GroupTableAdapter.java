/*
 * Maps DigitalGroup objects to and from rows of the digital_groups table, reaching the data only
 * through the app's content resolver at a URI built from the table name. One shared instance,
 * created on the first getInstance call, serves all callers. Writes go through getValues, which
 * turns each object into column values. Reads go through query, which walks a cursor and rebuilds
 * each object with fromCursor; getAll and getById only choose the selection and order passed to
 * query. The same column constants feed the schema, the write path and the read path.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DigitalGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The digital groups of the user.
 */
public class GroupTableAdapter {

	public static final String TABLE_NAME = "digital_groups";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_PHOTO = "photo";
	public static final String COL_PROFILE = "profile";
	public static final String COL_OWNER = "owner";
	public static final String COL_OWNER_ID = "owner_id";
	public static final String COL_FX1_ID = "fx1_id";
	public static final String COL_FX2_ID = "fx2_id";
	public static final String COL_GRAPHIC_SYNCHRONIZE_DATE = "graphic_synchronize_date";

	/**
	 * Schema text, where id is the integer primary key, so a group id is stored at most once.
	 * getValues and fromCursor use the constants above, so a new column must be added here and in
	 * both of them.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text, "
		+ COL_PHOTO + " text, "
		+ COL_PROFILE + " text, "
		+ COL_OWNER + " text, "
		+ COL_OWNER_ID + " integer, "
		+ COL_FX1_ID + " integer, "
		+ COL_FX2_ID + " integer, "
		+ COL_GRAPHIC_SYNCHRONIZE_DATE + " integer" + ")";

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static GroupTableAdapter mInstance;
	private final Context mContext;

	private GroupTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only the first call's context matters: its application context is kept, so a passed Activity
	 * is not held, and later callers' contexts are ignored.
	 */
	public static GroupTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GroupTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// The null selection deletes every row; the result is true only when at least one row was
		// removed, so an already empty table gives false.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<DigitalGroup> items) {
		// One ContentValues per item, in list order; an empty list sends an empty array.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<DigitalGroup> getAll() {
		// Null selection and args match all rows, sorted by name in ascending text order.
		return query(null, null, COL_NAME + " ASC");
	}

	public DigitalGroup getById(long id) {
		// The id goes in as a bound argument rather than into the SQL text; the result is null
		// when no group has that id.
		return queryFirst(COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(DigitalGroup item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		values.put(COL_PHOTO, item.getPhoto());
		values.put(COL_PROFILE, item.getProfile());
		values.put(COL_OWNER, item.getOwner());
		values.put(COL_OWNER_ID, item.getOwnerId());
		values.put(COL_FX1_ID, item.getGroupeFx1Id());
		values.put(COL_FX2_ID, item.getGroupeFx2Id());
		values.put(COL_GRAPHIC_SYNCHRONIZE_DATE, item.getGraphicSynchronizeDate());
		return values;
	}

	private ArrayList<DigitalGroup> query(String selection, String[] args, String order) {
		ArrayList<DigitalGroup> items = new ArrayList<DigitalGroup>();
		// A null projection asks for all columns, which fromCursor needs because it looks each one
		// up by name.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// Returns an empty list, not null, when the resolver gives no cursor; otherwise every row
		// is read before the cursor is closed.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private DigitalGroup queryFirst(String selection, String[] args) {
		ArrayList<DigitalGroup> items = query(selection, args, null);
		// With no sort given, this is the first row in whatever order the provider returns.
		return items.isEmpty() ? null : items.get(0);
	}

	/**
	 * Expects the cursor on a row; columns are found by name, so their order in the cursor does
	 * not matter.
	 */
	private DigitalGroup fromCursor(Cursor cursor) {
		DigitalGroup item = new DigitalGroup();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		item.setProfile(cursor.getString(cursor.getColumnIndex(COL_PROFILE)));
		item.setOwner(cursor.getString(cursor.getColumnIndex(COL_OWNER)));
		item.setOwnerId(cursor.getLong(cursor.getColumnIndex(COL_OWNER_ID)));
		item.setGroupeFx1Id(cursor.getLong(cursor.getColumnIndex(COL_FX1_ID)));
		item.setGroupeFx2Id(cursor.getLong(cursor.getColumnIndex(COL_FX2_ID)));
		item.setGraphicSynchronizeDate(cursor.getLong(cursor.getColumnIndex(COL_GRAPHIC_SYNCHRONIZE_DATE)));
		return item;
	}
}
