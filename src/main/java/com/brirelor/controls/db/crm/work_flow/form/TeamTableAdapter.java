/*
 * Caches team member records in the team_list table through the app's content provider, each row
 * tied to a parent record by its ovourage id. A list is bulk-inserted with add and clear empties
 * the table. Reads return every row, the rows of one ovourage id (optionally of one user type),
 * one row by id, or the row count. getOvourageTeamFromCursor maps a full row back into an
 * OvourageTeam and is shared by every read that returns OvourageTeam objects, while
 * getQuestionItems turns the same rows into id and name pairs.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.List;

public class TeamTableAdapter {

	public static final String TABLE_NAME = "team_list";
	public static String COL_ID = "id";
	public static String COL_OVOURAGE_ID = "ovourage_id";
	public static String COL_NAME = "name";
	public static String COL_COMPANY = "company";
	public static String COL_EMAIL = "email";
	public static String COL_TEL = "tel";
	public static String COL_MOBILE = "mobile";
	public static String COL_FUNCTION = "function";
	public static String COL_USER_TYPE = "user_type";

	/**
	 * No key is declared, so adding the same list twice duplicates every member.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " integer, " + COL_OVOURAGE_ID
			+ " integer, " + COL_NAME + " text, " + COL_COMPANY + " text, "
			+ COL_EMAIL + " text, " + COL_TEL + " text, " + COL_MOBILE
			+ " text, " + COL_FUNCTION + " text, " + COL_USER_TYPE + " text)";

	private static TeamTableAdapter mInstance;
	private Context mContext;

	private TeamTableAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Lazily creates the single instance on the first call and keeps that call's application
	 * context.
	 */
	public static TeamTableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new TeamTableAdapter(context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Asks the provider for COUNT(*) and reads the single result column; an empty cursor yields 0.
	 */
	public int getCount() {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri,
				new String[] { "COUNT(*)" }, null, null, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Maps each team to one row of all nine columns and inserts them in one bulkInsert call,
	 * returning the count the provider reports; an empty list inserts nothing.
	 */
	public int add(List<OvourageTeam> teams) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[teams.size()];

		for (int i = 0; i < teams.size(); i++) {
			OvourageTeam team = teams.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ID, team.getId());
			value.put(COL_OVOURAGE_ID, team.getOvourageId());
			value.put(COL_NAME, team.getName());
			value.put(COL_COMPANY, team.getCompany());
			value.put(COL_EMAIL, team.getEmail());
			value.put(COL_TEL, team.getTel());
			value.put(COL_MOBILE, team.getMobile());
			value.put(COL_FUNCTION, team.getFunction());
			value.put(COL_USER_TYPE, team.getUserType());
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Deletes all members of every ovourage id; true only if a row was removed.
	 */
	public boolean clear() {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public ArrayList<OvourageTeam> getAll() {
		ArrayList<OvourageTeam> teams = new ArrayList<OvourageTeam>();

		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null,
				null, null);
		while (cursor.moveToNext()) {
			teams.add(getOvourageTeamFromCursor(cursor));
		}
		cursor.close();

		return teams;
	}

	public ArrayList<OvourageTeam> getByType(long ovourage_id, String type) {
		ArrayList<OvourageTeam> teams = new ArrayList<OvourageTeam>();

		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The ovourage id is a long, so it goes into the SQL as digits, e.g. 12 gives
		// ovourage_id=12; only the type is a bound argument.
		Cursor cursor = mContext.getContentResolver().query(
				uri,
				null,
				COL_OVOURAGE_ID + "=" + ovourage_id + " AND " + COL_USER_TYPE
						+ "=?", new String[] { type }, null);
		while (cursor.moveToNext()) {
			teams.add(getOvourageTeamFromCursor(cursor));
		}
		cursor.close();

		return teams;
	}

	/**
	 * Returns every member of one ovourage id whatever the user type; the list is empty when there
	 * are none.
	 */
	public ArrayList<OvourageTeam> getByOvourageId(long ovourage_id) {
		ArrayList<OvourageTeam> teams = new ArrayList<OvourageTeam>();

		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_OVOURAGE_ID + "=" + ovourage_id, null, null);
		while (cursor.moveToNext()) {
			teams.add(getOvourageTeamFromCursor(cursor));
		}
		cursor.close();

		return teams;
	}

	/**
	 * Reads the same rows as getByOvourageId but keeps only the id, read as a string so 5 becomes
	 * "5", and the name, as the id and title of each FormQuestionItem.
	 */
	public ArrayList<FormQuestionItem> getQuestionItems(long ovourage_id) {
		ArrayList<FormQuestionItem> questionItems = new ArrayList<FormQuestionItem>();

		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_OVOURAGE_ID + "=" + ovourage_id, null, null);
		while (cursor.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_NAME)));
			questionItems.add(item);
		}
		cursor.close();

		return questionItems;
	}

	/**
	 * Returns the first row with this id, or null when none exists.
	 */
	public OvourageTeam getById(long id) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_ID + "=" + id, null, null);
		OvourageTeam team = null;
		if (cursor.moveToFirst())
			team = getOvourageTeamFromCursor(cursor);
		cursor.close();

		return team;
	}

	/**
	 * Reads columns by name, so the cursor must cover every column, as the null projections of the
	 * reads here give; it does not move the cursor.
	 */
	private OvourageTeam getOvourageTeamFromCursor(Cursor cursor) {
		OvourageTeam team = new OvourageTeam();
		team.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		team.setOvourageId(cursor.getLong(cursor
				.getColumnIndex(COL_OVOURAGE_ID)));
		team.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		team.setCompany(cursor.getString(cursor.getColumnIndex(COL_COMPANY)));
		team.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		team.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
		team.setMobile(cursor.getString(cursor.getColumnIndex(COL_MOBILE)));
		team.setFunction(cursor.getString(cursor.getColumnIndex(COL_FUNCTION)));
		team.setUserType(cursor.getString(cursor.getColumnIndex(COL_USER_TYPE)));
		return team;
	}

}
