/*
 * Caches team members (OvourageTeam) in the team_list table through the content resolver and reads
 * them back either as team objects or as FormQuestionItem choices. add writes one row per member
 * and clear empties the table. The readers filter by id or group id, and all but
 * getItemsForQuestion build objects through getTeamFromCursor, so the column-to-field mapping
 * lives in one place. id is not a key, so one member can appear once per group. getAll and
 * getItemsForQuestion collapse such copies with GROUP BY id, while getById takes the first and
 * getTeamsById returns every copy.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.List;

public class TeamTableAdapter {

	public static final String TABLE_NAME = "team_list";

	public static String COL_ID = "id";
	public static String COL_GROUP_ID = "group_id";
	public static String COL_NAME = "name";
	public static String COL_COMPANY = "company";
	public static String COL_EMAIL = "email";
	public static String COL_TEL = "tel";
	public static String COL_MOBILE = "mobile";
	public static String COL_PICTURE = "picture";
	public static String COL_QRCODE = "qrcode";
	public static String COL_FUNCTION = "function";
	public static String COL_GROUP_PROFILE = "group_profile";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_ID+" integer, " +
			COL_GROUP_ID+" integer, " +
			COL_NAME+" text, " +
			COL_COMPANY+" text, " +
			COL_EMAIL+" text, " +
			COL_TEL+" text, " +
			COL_MOBILE+" text, " +
			COL_PICTURE+" text, " +
			COL_QRCODE+" text, " +
			COL_GROUP_PROFILE+" text, " +
			COL_FUNCTION+" text)";

	private static TeamTableAdapter mInstance;
	private Context mContext;

	private TeamTableAdapter(Context context) {
		mContext = context;
	}

	public static TeamTableAdapter getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new TeamTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public int getCount() {
		int count = 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The COUNT(*) projection yields a single row whose first column is the total; duplicate
		// ids are each counted.
		Cursor c = mContext.getContentResolver().query(uri, new String[] {"COUNT(*)"}, null, null, null);
		if(c.moveToFirst()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	public int add(List<OvourageTeam> items) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		ContentValues[] values = new ContentValues[items.size()];
		for(int i=0;i<items.size();i++){
			OvourageTeam item = items.get(i);
			ContentValues row = new ContentValues();
			row.put(COL_ID, item.getId());
			// The member's getOvourageId value is what later lookups match as group_id.
			row.put(COL_GROUP_ID, item.getOvourageId());
			row.put(COL_NAME, item.getName());
			row.put(COL_COMPANY, item.getCompany());
			row.put(COL_EMAIL, item.getEmail());
			row.put(COL_TEL, item.getTel());
			row.put(COL_MOBILE, item.getMobile());
			row.put(COL_FUNCTION, item.getFunction());
			row.put(COL_PICTURE, item.getPicture());
			row.put(COL_QRCODE, item.getQrcode());
			row.put(COL_GROUP_PROFILE, item.getGroupeProfile());

			values[i]= row;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public ArrayList<OvourageTeam> getAll() {
		ArrayList<OvourageTeam> result = new ArrayList<OvourageTeam>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The selection text carries a GROUP BY after its condition, so rows sharing an id come
		// back once, sorted by name. Rows with a negative group_id are excluded.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_GROUP_ID+">=0 GROUP BY "+COL_ID, null, COL_NAME);
		while(c.moveToNext()) {
			result.add(getTeamFromCursor(c));
		}
		c.close();

		return result;
	}
	
	
	public ArrayList<FormQuestionItem> getItemsForQuestion(String groupId) {
		ArrayList<FormQuestionItem> result = new ArrayList<FormQuestionItem>();
		
		// By default every member with a positive id is listed. A non-empty groupId other than "0"
		// replaces that with a group filter bound as an argument, and that filter drops the id>0
		// test. Example: null or "0" lists all members; "12" lists only group 12.
		String selection = COL_ID+">0";
		String[] selectionArgs = null;
		if(!TextUtils.isEmpty(groupId) && !groupId.equals("0")) {
			selection = COL_GROUP_ID+"=?";
			selectionArgs = new String[] {groupId};
		}
		// The GROUP BY is appended in both branches, so each id appears once whichever filter
		// applies.
		selection +=" GROUP BY "+COL_ID;
		
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, selection, selectionArgs, COL_NAME);
		while(c.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			// The picture value becomes the item label, the id is read as text, and the name
			// becomes the title.
			item.setItemLabel(c.getString(c.getColumnIndex(COL_PICTURE)));
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_NAME)));
			result.add(item);
		}
		c.close();

		return result;
	}

	public ArrayList<OvourageTeam> getByGroupId(long groupId) {
		ArrayList<OvourageTeam> result = new ArrayList<OvourageTeam>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The numeric group id is written straight into the selection, and the results are sorted
		// by name.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_GROUP_ID+"="+groupId, null, COL_NAME);
		while(c.moveToNext()) {
			result.add(getTeamFromCursor(c));		
		}
		c.close();

		return result;
	}
	
	public OvourageTeam getById(long id) {
		OvourageTeam result = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_ID+"="+id, null, null);
		// Only the first matching row is used, and null is returned when none matches. With
		// duplicate ids, which group's copy comes first is not fixed by the query.
		if(c.moveToFirst()) {
			result = getTeamFromCursor(c);	
		}
		c.close();
		return result;
	}

	/**
	 * Returns every row with this id, one per group the member was stored under, in no set order.
	 */
	public ArrayList<OvourageTeam> getTeamsById(long id) {
		ArrayList<OvourageTeam> result =  new ArrayList<OvourageTeam>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_ID+"="+id, null, null);
		while(c.moveToNext()) {
			result.add(getTeamFromCursor(c));	
		}
		c.close();

		return result;
	}

	public boolean remove(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Deletes every copy of the id across groups and returns true if at least one row went.
		return mContext.getContentResolver().delete(uri, COL_ID+"="+id, null) > 0;
		
	}
	public boolean remove(String id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Same as the numeric overload, but the id is bound as a selection argument instead of
		// being concatenated.
		return mContext.getContentResolver().delete(uri, COL_ID+"=?", new String[] {id}) > 0;
		
	}

	/**
	 * Columns are looked up by name, so column order does not matter, but the cursor must hold all
	 * of them; every caller here queries with a null projection.
	 */
	private OvourageTeam getTeamFromCursor(Cursor c) {
		OvourageTeam team = new OvourageTeam();
		team.setId(c.getLong(c.getColumnIndex(COL_ID)));
		team.setOvourageId(c.getLong(c.getColumnIndex(COL_GROUP_ID)));
		team.setName(c.getString(c.getColumnIndex(COL_NAME)));
		team.setCompany(c.getString(c.getColumnIndex(COL_COMPANY)));
		team.setEmail(c.getString(c.getColumnIndex(COL_EMAIL)));
		team.setTel(c.getString(c.getColumnIndex(COL_TEL)));
		team.setMobile(c.getString(c.getColumnIndex(COL_MOBILE)));
		team.setFunction(c.getString(c.getColumnIndex(COL_FUNCTION)));
		team.setPicture(c.getString(c.getColumnIndex(COL_PICTURE)));
		team.setQrcode(c.getString(c.getColumnIndex(COL_QRCODE)));
		team.setGroupeProfile(c.getString(c.getColumnIndex(COL_GROUP_PROFILE)));
		return team;
	}

}
