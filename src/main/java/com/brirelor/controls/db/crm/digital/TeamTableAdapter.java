/*
 * Manages the team_list table of team members, where each row is tied to a group and holds contact
 * details, a picture, a QR code and a show-name flag. The two add methods write teams in batches,
 * and teams are read back by group, by id or all at once. Every read goes through
 * getTeamFromCursor, which also asks FormSaveTableAdapter and AlertTableAdapter for that team's
 * notify state and alert level, so loading a list makes two extra lookups per row. All access goes
 * through the content resolver on ContentProviderDB.CONTENT_URI plus TABLE_NAME, via the single
 * instance made by getInstance. Each read checks the cursor for null and returns 0, null or an
 * empty list in that case.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.List;

public class TeamTableAdapter {

	private static TeamTableAdapter mInstance;
	private Context mContext;
	
	public static final String TABLE_NAME = "team_list";
	public static String COL_ID = "id";
	public static String COL_GROUP_ID = "group_id";
	public static String COL_FUNCTION = "function";
	public static String COL_NAME = "name";
	public static String COL_COMPANY = "company";
	public static String COL_EMAIL = "email";
	public static String COL_TEL = "tel";
	public static String COL_MOBILE = "mobile";
	public static String COL_PICTURE = "picture";
	public static String COL_QRCODE = "qrcode";
	public static String COL_IS_SHOW_NAME = "show_name";
	
	/**
	 * id is not a key, so one team id may appear in several rows, for example under different
	 * group ids; show_name defaults to 0 when an insert leaves it out.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COL_ID + " integer, "
			+ COL_GROUP_ID + " integer, "
			+ COL_IS_SHOW_NAME + " integer default 0, "
			+ COL_NAME + " text, "
			+ COL_COMPANY + " text, "
			+ COL_EMAIL + " text, "
			+ COL_TEL + " text, "
			+ COL_MOBILE + " text, "
			+ COL_PICTURE + " text, "
			+ COL_QRCODE + " text, "
			+ COL_FUNCTION + " text"
			+ ")";
	
	private TeamTableAdapter(Context ctx) {
		mContext = ctx;
	}

	/**
	 * The first call fixes the stored application context; contexts passed on later calls are not
	 * used.
	 */
	public static TeamTableAdapter getInstance(Context ctx) {
		
		if (mInstance == null) {
			mInstance = new TeamTableAdapter(ctx.getApplicationContext());
		}
		
		return mInstance;
	}
	
	public int getCount() {
		
		int count = 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
		// A null cursor, or one with no row, leaves the count at 0.
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return count;
	}
	
	/**
	 * This overload does not set show_name, so the rows it inserts take the column default of 0
	 * and read back with showName false.
	 */
	public int add(List<OvourageTeam> teams) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues values[] = new ContentValues[teams.size()];
		
		for (int i = 0; i < teams.size(); i++) {
			OvourageTeam team = teams.get(i);
			ContentValues initialValues = new ContentValues();
			
			initialValues.put(COL_ID, team.getId());
			initialValues.put(COL_GROUP_ID, team.getOvourageId());
			initialValues.put(COL_NAME, team.getName());
			initialValues.put(COL_COMPANY, team.getCompany());
			initialValues.put(COL_EMAIL, team.getEmail());
			initialValues.put(COL_TEL, team.getTel());
			initialValues.put(COL_MOBILE, team.getMobile());
			initialValues.put(COL_FUNCTION, team.getFunction());
			initialValues.put(COL_PICTURE, team.getPicture());
			initialValues.put(COL_QRCODE, team.getQrcode());
			
			values[i] = initialValues;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	/**
	 * Works like add(List) but writes showName as 1 or 0 on every team in the batch.
	 */
	public int add(List<OvourageTeam> teams, boolean showName) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues values[] = new ContentValues[teams.size()];
		
		for (int i = 0; i < teams.size(); i++) {
			OvourageTeam team = teams.get(i);
			ContentValues initialValues = new ContentValues();
			
			initialValues.put(COL_ID, team.getId());
			initialValues.put(COL_GROUP_ID, team.getOvourageId());
			initialValues.put(COL_NAME, team.getName());
			initialValues.put(COL_COMPANY, team.getCompany());
			initialValues.put(COL_EMAIL, team.getEmail());
			initialValues.put(COL_TEL, team.getTel());
			initialValues.put(COL_MOBILE, team.getMobile());
			initialValues.put(COL_FUNCTION, team.getFunction());
			initialValues.put(COL_PICTURE, team.getPicture());
			initialValues.put(COL_QRCODE, team.getQrcode());
			initialValues.put(COL_IS_SHOW_NAME, showName ? 1 : 0);
			
			values[i] = initialValues;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		int nb = mContext.getContentResolver().delete(uri, null, null);
		
		// False when no row was deleted, including when the table was already empty.
		return nb > 0;
	}
	
	public ArrayList<OvourageTeam> getAll() {
		
		ArrayList<OvourageTeam> teams = new ArrayList<OvourageTeam>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// Rows with a negative group id are left out; a team stored under several groups comes
		// back once, and the results are sorted by name.
		String where = COL_GROUP_ID + ">=0";
		// grouping is appended to the selection to keep one row per id
		where += " GROUP BY " + COL_ID;
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, COL_NAME);
		while (cursor != null && cursor.moveToNext()) {
			OvourageTeam team = getTeamFromCursor(cursor);
			teams.add(team);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return teams;
	}
	
	public ArrayList<FormQuestionItem> getItemsForQuestion(String groupIds) {
		
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		
		// With no usable group the filter is id>0. A group filter replaces that filter rather than
		// adding to it: groupIds "4" gives "group_id=? GROUP BY id" with {"4"}, so rows with id 0
		// are kept, while "" or "0" give "id>0 GROUP BY id".
		String where = COL_ID + ">0";
		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(groupIds) && !groupIds.equals("0")) {
			where = COL_GROUP_ID + "=?";
			selectionArgs = new String[]{groupIds};
		}
		where += " GROUP BY " + COL_ID;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, selectionArgs, COL_NAME);
		while (cursor != null && cursor.moveToNext()) {
			
			FormQuestionItem item = new FormQuestionItem();
			// The picture becomes the item label, and the id is read as a string.
			item.setItemLabel(cursor.getString(cursor.getColumnIndex(COL_PICTURE)));
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_NAME)));
			
			items.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return items;
	}
	
	public ArrayList<OvourageTeam> getByGroupId(long groupId) {
		
		ArrayList<OvourageTeam> teams = new ArrayList<OvourageTeam>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// Sorted by name with no GROUP BY, so every stored row for the group is returned.
		String where = COL_GROUP_ID + "=" + groupId;
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, COL_NAME);
		while (cursor != null && cursor.moveToNext()) {
			OvourageTeam team = getTeamFromCursor(cursor);
			teams.add(team);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return teams;
	}
	
	public OvourageTeam getById(long id) {
		
		OvourageTeam team = null;
	
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		String where = COL_ID + "=" + id;
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, null);
		// Only the first matching row is used; since id is not unique, getTeamsById is the call
		// that returns every row with this id.
		if (cursor != null && cursor.moveToFirst()) {
			team = getTeamFromCursor(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return team;
	}
	
	public ArrayList<OvourageTeam> getTeamsById(long id) {
		
		ArrayList<OvourageTeam> teams = new ArrayList<OvourageTeam>();
	
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		String where = COL_ID + "=" + id;
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, null);
		while (cursor != null && cursor.moveToNext()) {
			teams.add(getTeamFromCursor(cursor));
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return teams;
	}
	
	/**
	 * Deletes every row with this id, whatever its group, and reports whether any row was removed.
	 */
	public boolean remove(long id) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		String where = COL_ID + "=" + id;
		int nb = mContext.getContentResolver().delete(uri, where, null);
		
		return nb > 0;
	}
	
	public boolean remove(String teamIds) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// The whole string is bound as one value and is not split into several ids.
		String where = COL_ID + "=?";
		int nb = mContext.getContentResolver().delete(uri, where, new String[]{teamIds});
		
		return nb > 0;
	}
	
	/**
	 * Reads columns by name from the current row, which works because every caller here queries
	 * with a null projection and so gets all columns.
	 */
	private OvourageTeam getTeamFromCursor(Cursor cursor) {
		OvourageTeam team = new OvourageTeam();
		team.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		team.setOvourageId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		team.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		team.setCompany(cursor.getString(cursor.getColumnIndex(COL_COMPANY)));
		team.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		team.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
		team.setMobile(cursor.getString(cursor.getColumnIndex(COL_MOBILE)));
		team.setFunction(cursor.getString(cursor.getColumnIndex(COL_FUNCTION)));
		team.setPicture(cursor.getString(cursor.getColumnIndex(COL_PICTURE)));
		team.setQrcode(cursor.getString(cursor.getColumnIndex(COL_QRCODE)));
		team.setShowName(cursor.getInt(cursor.getColumnIndex(COL_IS_SHOW_NAME)) == 1);
		
		// These two values are not stored in team_list; the notify flag is looked up with 0L as
		// the first argument and the team id as the second.
		team.setHasNotify(FormSaveTableAdapter.getInstance(mContext).hasNotify(0L, team.getId()));
		team.setAlertLevel(AlertTableAdapter.getInstance(mContext).getAlertLevel(team.getId()));
		return team;
	}
}
