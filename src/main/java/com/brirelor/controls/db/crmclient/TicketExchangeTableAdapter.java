/*
 * Reads and writes the ticket_exchange table through the app's ContentProvider, one row per
 * exchange on a project's ticket. The single instance holds the application context taken from
 * IApplication and uses it to reach the ContentResolver. add writes a batch of exchanges and gives
 * every row the project id passed in, since the exchange objects carry none. clear deletes every
 * row of one project.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crmclient.TicketExchange;

import java.util.List;

/**
 * The exchanges on the tickets of the client projects, stored per project.
 */
public class TicketExchangeTableAdapter {

	public static final String TABLE_NAME = "ticket_exchange";

	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_DATE = "date";
	public static final String COL_CREATOR = "creator";
	public static final String COL_CONTENT = "content";
	public static final String COL_FILE = "file";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_PROJECT_ID + " text, "
		+ COL_DATE + " integer, "
		+ COL_CREATOR + " text, "
		+ COL_CONTENT + " text, "
		+ COL_FILE + " text" + ")";

	private static TicketExchangeTableAdapter mInstance;
	private final Context mContext;

	private TicketExchangeTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Lazily created singleton, bound to the application-wide context.
	 */
	public static TicketExchangeTableAdapter getInstance() {
		if (mInstance == null) {
			mInstance = new TicketExchangeTableAdapter(IApplication.Companion.getMInstance());
		}
		return mInstance;
	}

	public int add(List<TicketExchange> items, String projectId) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
			// The project id comes from the argument and is written on every row, so one call
			// writes a single project's exchanges.
			rows[i].put(COL_PROJECT_ID, projectId);
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean clear(String projectId) {
		// Returns true only when at least one row was deleted; clearing a project with no stored
		// exchanges returns false.
		return mContext.getContentResolver().delete(getUri(), COL_PROJECT_ID + "=?", new String[] { projectId }) > 0;
	}

	private Uri getUri() {
		// The table name is appended to the provider's base URI as the path.
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(TicketExchange item) {
		ContentValues values = new ContentValues();
		values.put(COL_DATE, item.getDate());
		values.put(COL_CREATOR, item.getCreator());
		values.put(COL_CONTENT, item.getContent());
		values.put(COL_FILE, item.getFile());
		return values;
	}



}
