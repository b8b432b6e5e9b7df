/*
 * Stores and reads pointages through the app's content provider, one row per pointage, with its
 * team list kept as JSON text. add, updateStatus and clear write rows. getByStatus,
 * getByStatusAndOvourage and isExist each build a selection with ? arguments and hand it to query,
 * which turns every cursor row into an OvouragePointage through fromCursor. getValues and
 * fromCursor are the two halves of one column mapping, so a new column has to be added to both and
 * to CREATE_TABLE. One instance is shared, created by the first getInstance call.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.OvouragePointage;
import com.brirelor.objects.crm.OvourageTeam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The time sheets (pointages) of the ouvrages with their teams, kept as JSON: status 1 is saved, 2
 * is waiting to be sent and 3 is sent.
 */
public class PointageTableAdapter {

	public static final String TABLE_NAME = "ovourage_pointages";

	public static final String COL_ID = "id";
	public static final String COL_OVOURAGE_ID = "ovourage_id";
	public static final String COL_DATE = "date";
	public static final String COL_STATUS = "status";
	public static final String COL_TEAMS = "teams";

	/**
	 * The id autoincrements, so ids given out by add are not reused after a row is deleted. The
	 * teams column holds the JSON that getValues writes and fromCursor parses.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key autoincrement, "
		+ COL_OVOURAGE_ID + " integer, "
		+ COL_DATE + " integer, "
		+ COL_STATUS + " integer, "
		+ COL_TEAMS + " text" + ")";

	private static PointageTableAdapter mInstance;
	private final Context mContext;

	private PointageTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the application context rather than the caller's, so the shared instance does not hold
	 * an activity alive.
	 */
	public static PointageTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PointageTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public long add(OvouragePointage item) {
		ContentValues values = getValues(item);
		// With id 0 the column is dropped so the database assigns the id; any other id is written
		// as given. parseId reads the new row id from the end of the returned Uri, and the item is
		// updated with it.
		if (item.getId() == 0) values.remove(COL_ID);
		long id = ContentUris.parseId(mContext.getContentResolver().insert(getUri(), values));
		item.setId(id);
		return id;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<OvouragePointage> getByStatus(int status) {
		return query(COL_STATUS + "=?", new String[] { String.valueOf(status) }, COL_DATE + " DESC");
	}

	public ArrayList<OvouragePointage> getByStatusAndOvourage(long ovourageId, int... statuses) {
		// For ovourage 7 and statuses 2 and 3 this builds ovourage_id=? AND status IN (?,?) with
		// arguments 7, 2, 3. One ? is appended per status, so the placeholders and the argument
		// array always line up.
		StringBuilder selection = new StringBuilder(COL_OVOURAGE_ID + "=? AND " + COL_STATUS + " IN (");
		String[] args = new String[statuses.length + 1];
		args[0] = String.valueOf(ovourageId);
		for (int i = 0; i < statuses.length; i++) {
			selection.append(i == 0 ? "?" : ",?");
			args[i + 1] = String.valueOf(statuses[i]);
		}
		selection.append(")");
		return query(selection.toString(), args, COL_DATE + " DESC");
	}

	/**
	 * True when a pointage of that ouvrage is already stored for the day of that date.
	 */
	public boolean isExist(long ovourageId, long date) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(date);
		// Drops the time of day. A date at 14:30 gives start at 00:00 that day and, after one day
		// is added, an end at 00:00 the next, so [start, end) covers exactly that day in the
		// device's time zone. Adding a calendar day rather than a fixed number of milliseconds
		// keeps days with a clock change right. The status of the stored pointage plays no part.
		Calendar day = new GregorianCalendar(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		long start = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_MONTH, 1);
		return queryFirst(COL_OVOURAGE_ID + "=? AND " + COL_DATE + ">=? AND " + COL_DATE + "<?", new String[] { String.valueOf(ovourageId), String.valueOf(start), String.valueOf(day.getTimeInMillis()) }) != null;
	}

	public boolean updateStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put(COL_STATUS, status);
		return mContext.getContentResolver().update(getUri(), values, COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(OvouragePointage item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_OVOURAGE_ID, item.getOvourageId());
		values.put(COL_DATE, item.getDate());
		values.put(COL_STATUS, item.getStatus());
		// The team list becomes JSON text here and is parsed back in fromCursor.
		values.put(COL_TEAMS, new Gson().toJson(item.getTeamList()));
		return values;
	}

	private ArrayList<OvouragePointage> query(String selection, String[] args, String order) {
		ArrayList<OvouragePointage> items = new ArrayList<OvouragePointage>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list rather than an error. The cursor is closed once every
		// row has been read.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private OvouragePointage queryFirst(String selection, String[] args) {
		ArrayList<OvouragePointage> items = query(selection, args, null);
		return items.isEmpty() ? null : items.get(0);
	}

	private OvouragePointage fromCursor(Cursor cursor) {
		OvouragePointage item = new OvouragePointage();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setOvourageId(cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID)));
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		// The anonymous TypeToken subclass keeps the element type List<OvourageTeam>, which Gson
		// could not learn from a plain List class because of type erasure.
		item.setTeamList(new Gson().<List<OvourageTeam>>fromJson(cursor.getString(cursor.getColumnIndex(COL_TEAMS)), new TypeToken<List<OvourageTeam>>() {}.getType()));
		return item;
	}
}
