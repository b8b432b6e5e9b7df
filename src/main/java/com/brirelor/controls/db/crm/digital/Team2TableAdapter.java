/*
 * Holds team rows linked to a form and a form response in the team_list2 table and turns them into
 * form answer choices. add writes OvourageTeam objects in one bulk insert, and clear removes every
 * row. getItemsForQuestion reads back one item per team id, filtered by form, by response and
 * optionally by group, and sorted by name. All calls go through the content resolver on a URI made
 * from ContentProviderDB.CONTENT_URI plus TABLE_NAME, using the single instance made by
 * getInstance.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.List;

public class Team2TableAdapter {

	private Context mContext;
	private static Team2TableAdapter mInstance;
	
	public static final String TABLE_NAME = "team_list2";
	public static String COL_ID = "id";
	public static String COL_GROUP_ID = "group_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_FORM_RESPONSE_ID = "response_id";
	public static String COL_NAME = "name";
	public static String COL_PICTURE = "picture";
	
	/**
	 * id has no primary key here, so the table itself allows the same id to be stored in several
	 * rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COL_ID + " integer, "
			+ COL_GROUP_ID + " integer, "
			+ COL_FORM_ID + " integer, "
			+ COL_NAME + " text, "
			+ COL_FORM_RESPONSE_ID + " text, "
			+ COL_PICTURE + " text)";
	
	private Team2TableAdapter(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Only the first call builds the instance; later calls return it and their context is not
	 * used.
	 */
	public static Team2TableAdapter getInstance(Context ctx) {
		
		if (mInstance == null) {
			mInstance = new Team2TableAdapter(ctx.getApplicationContext());
		}
		
		return mInstance;
	}
	
	public int getCount() {
		
		int count = 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		
		return count;
	}
	
	public int add(List<OvourageTeam> teams) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues values[] = new ContentValues[teams.size()];
		
		for (int i = 0; i < teams.size(); i++) {
			OvourageTeam team = teams.get(i);
			ContentValues initialValues = new ContentValues();
			
			initialValues.put(COL_ID, team.getId());
			initialValues.put(COL_GROUP_ID, team.getOvourageId());
			initialValues.put(COL_NAME, team.getName());
			initialValues.put(COL_FORM_ID, team.getFormId());
			initialValues.put(COL_PICTURE, team.getPicture());
			initialValues.put(COL_FORM_RESPONSE_ID, team.getResponseId());
			
			values[i] = initialValues;
		}
		
		// Returns the count reported by bulkInsert; since id is not a key, calling add twice
		// without clear in between can store a team twice.
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		int nb = mContext.getContentResolver().delete(uri, null, null);
		
		// True only if at least one row was removed.
		return nb > 0;
	}
	
	public ArrayList<FormQuestionItem> getItemsForQuestion(String groupIds, long formId, long formResponseId) {
		
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		
		String where = COL_FORM_ID + "=" + formId + " AND " + COL_FORM_RESPONSE_ID + "=" + formResponseId;
		String[] selectionArgs = null;
		// An empty string or "0" means no group filter, and any other value is bound as one
		// selection argument. With formId 7, responseId 12 and groupIds "3", the selection reads
		// "form_id=7 AND response_id=12 AND group_id=? GROUP BY id" with arguments {"3"}.
		if (!TextUtils.isEmpty(groupIds) && !groupIds.equals("0")) {
			where += " AND " + COL_GROUP_ID + "=?";
			selectionArgs = new String[]{groupIds};
		}
		// grouping is appended to the selection to keep one row per id
		where += " GROUP BY " + COL_ID;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, selectionArgs, COL_NAME);
		while (cursor.moveToNext()) {
			
			FormQuestionItem item = new FormQuestionItem();
			// The picture column becomes the item label, and the numeric id is read as a string
			// for the item id.
			item.setItemLabel(cursor.getString(cursor.getColumnIndex(COL_PICTURE)));
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_NAME)));
			
			items.add(item);
		}
		cursor.close();
		
		return items;
	}
}
