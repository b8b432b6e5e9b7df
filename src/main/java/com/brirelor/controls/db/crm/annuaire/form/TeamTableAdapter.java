/*
 * Caches a list of teams, each with an id and a name, in a provider-backed table. The table can be
 * counted, appended to in bulk, emptied, and read back sorted by name as OvourageTeam objects. add
 * only appends and the table has no key, so re-adding a team that is already present stores it
 * twice unless clear runs first.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.List;

public class TeamTableAdapter {
	public static final String TABLE_NAME = "team_list";

	public static String COL_NAME = "name";
	public static String COL_ID = "id";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " integer, " + COL_NAME
			+ " text)";

	private Context mContext;

	private static TeamTableAdapter mInstance = null;

	private TeamTableAdapter(Context context) {
		mContext = context;

	}

	public static TeamTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TeamTableAdapter(context.getApplicationContext());
		}

		return mInstance;
	}

    /**
     * Counts rows with a COUNT(*) projection, which yields one row holding the total. The result
     * stays 0 if the cursor has no first row.
     */
    public int getCount(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		Cursor curs = mContext.getContentResolver().query(uri,
				new String[] { "COUNT(*)" }, null, null, null);
        int count = 0;
		if (curs.moveToFirst()) {
            count = curs.getInt(0);
		}

		curs.close();
        return count;
    }
	
	/**
	 * Builds one ContentValues per team and inserts them in a single bulkInsert call. Returns the
	 * number of rows reported as inserted.
	 */
	public int add(List<OvourageTeam> teams) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[teams.size()];

		for (int i = 0; i < teams.size(); i++) {
			OvourageTeam ovTeam = teams.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ID, ovTeam.getId());
			value.put(COL_NAME, ovTeam.getName());

			values[i] = value;
		}

		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	
	/**
	 * Reads every team, ordered ascending by name.
	 */
	public ArrayList<OvourageTeam> getAll() {
		ArrayList<OvourageTeam> ovourteams = new ArrayList<OvourageTeam>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(uri, null, null, null,
				COL_NAME + " ASC");

		while (curs.moveToNext()) {
			OvourageTeam supplier = getOvourageTeamFromCursor(curs);
			ovourteams.add(supplier);
		}

		curs.close();
		return ovourteams;
	}


	/**
	 * Maps the current cursor row to a team. Every team built here has showName set to true.
	 */
	private OvourageTeam getOvourageTeamFromCursor(Cursor curs) {
		OvourageTeam supplier = new OvourageTeam();

		supplier.setId(curs.getLong(curs.getColumnIndex(COL_ID)));
		supplier.setName(curs.getString(curs.getColumnIndex(COL_NAME)));
		supplier.setShowName(true);

		return supplier;
	}

}
