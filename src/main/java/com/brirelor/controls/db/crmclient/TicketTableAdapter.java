/*
 * Reads and writes the ticket table of the client projects through the app's ContentProvider,
 * using a single instance that holds the application context. add writes a batch of tickets, clear
 * removes every ticket of one project, and getByProjectById reads one project's tickets with the
 * newest date first. Rows are turned into ContentValues by getValues and back into Ticket objects
 * by fromCursor, which looks up each column by name. The blocking flag is written from a boolean
 * and read back as an integer.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crmclient.Ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * The tickets of the client projects.
 */
public class TicketTableAdapter {

	public static final String TABLE_NAME = "ticket";

	public static final String COL_ID = "id";
	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_CATEGORY_NAME = "category_name";
	public static final String COL_DATE = "date";
	public static final String COL_STATUS = "status";
	public static final String COL_FILE = "file";
	public static final String COL_IS_BLOQUANT = "is_bloquant";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_PROJECT_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_CATEGORY_NAME + " text, "
		+ COL_DATE + " integer, "
		+ COL_STATUS + " integer, "
		+ COL_FILE + " text, "
		+ COL_IS_BLOQUANT + " integer" + ")";

	private static TicketTableAdapter mInstance;
	private final Context mContext;

	private TicketTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Lazily created singleton using the application context from IApplication.
	 */
	public static TicketTableAdapter getInstance() {
		if (mInstance == null) {
			mInstance = new TicketTableAdapter(IApplication.Companion.getMInstance());
		}
		return mInstance;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Ticket> items) {
		// Builds one ContentValues per ticket, in list order, and sends them all in one
		// bulkInsert.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean clear(String projectId) {
		// True only if at least one ticket of that project was deleted.
		return mContext.getContentResolver().delete(getUri(), COL_PROJECT_ID + "=?", new String[] { projectId }) > 0;
	}

	public ArrayList<Ticket> getByProjectById(String projectId) {
		// Sorting by the integer date in descending order puts the newest ticket first.
		return query(COL_PROJECT_ID + "=?", new String[] { projectId }, COL_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Ticket item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_CATEGORY_NAME, item.getCategoryName());
		values.put(COL_DATE, item.getDate());
		values.put(COL_STATUS, item.getStatus());
		values.put(COL_FILE, item.getFile());
		values.put(COL_IS_BLOQUANT, item.isBlouquant());
		return values;
	}

	private ArrayList<Ticket> query(String selection, String[] args, String order) {
		ArrayList<Ticket> items = new ArrayList<Ticket>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor from the resolver gives an empty list instead of an error; otherwise every
		// row is converted and the cursor is closed.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Ticket fromCursor(Cursor cursor) {
		Ticket item = new Ticket();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setCategoryName(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)));
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		item.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
		// Only a stored value of exactly 1 reads as blocking; 0 gives false, and so does a NULL
		// column, because getInt then returns 0.
		item.setBlouquant(cursor.getInt(cursor.getColumnIndex(COL_IS_BLOQUANT)) == 1);
		return item;
	}
}
