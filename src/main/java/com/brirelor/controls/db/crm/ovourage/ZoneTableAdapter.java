/*
 * Stores zone records in the zone_list table through the app's content resolver, addressing the
 * table as ContentProviderDB.CONTENT_URI with TABLE_NAME appended. Writes flatten each
 * OvourageZone into ContentValues, with the four flags stored as 1 or 0. Reads rebuild zones
 * through getOvourageZoneFromCursor, which also fills in the structure name from
 * OvourageStructTableAdapter. A zone added without an id gets a negative one from
 * add(OvourageZone), and getZoneToSubmit later selects rows by that negative sign. One instance is
 * shared through getInstance.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.objects.crm.OvourageZone;

import java.util.ArrayList;
import java.util.List;

public class ZoneTableAdapter
{
	public final static String TABLE_NAME = "zone_list";
	/**
	 * CREATE_TABLE, both add methods and getOvourageZoneFromCursor all build on these names, so a
	 * renamed column must agree across all of them.
	 */
	public static String COL_ID = "id", COL_OVOURAGE_ID = "ovourage_id", COL_STRUCT_ID = "struct_id", COL_IS_ASK = "is_ask", COL_IS_VALIDATE = "is_validate", COL_IS_VIEW = "is_view", COL_IS_CLOSE = "is_close",
			COL_NAME = "name", COL_COMMENT = "comment", COL_PICTURE = "picture", COL_BEGIN_DATE = "begin_date", COL_END_DATE = "end_date", COL_STATUS = "status";
	
	/**
	 * The id is a plain integer primary key without autoincrement, so callers supply every id,
	 * including negative local ones; the 0 defaults mean an unset flag reads back as false.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_ID+" integer primary key, "+COL_OVOURAGE_ID+" integer default 0, "+COL_STRUCT_ID+" integer default 0, "+COL_IS_ASK+" integer default 0, "+COL_IS_VALIDATE+" integer default 0,"+COL_IS_VIEW+" integer default 0,"+COL_IS_CLOSE+" integer default 0,"+COL_NAME+" text, "+COL_COMMENT+" text, "+COL_PICTURE+" text,"+COL_BEGIN_DATE+" integer default 0,"+COL_END_DATE+" integer default 0,"+COL_STATUS+" integer default 0)";

	private static ZoneTableAdapter mInstance = null;

	private Context mContext;

	private ZoneTableAdapter(Context context)
	{
		mContext = context;
	}

	public static ZoneTableAdapter getInstance(Context context)
	{
		// Keeps the application context rather than the one passed in, so the shared instance does
		// not hold on to an activity; later calls ignore their context argument.
		if (mInstance == null)
			mInstance = new ZoneTableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	/**
	 * Sends all zones in one bulkInsert call and returns the count the resolver reports; ids are
	 * written as given, so unlike add(OvourageZone) an id of 0 is stored as 0.
	 */
	public int add(List<OvourageZone> pList) {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[pList.size()];
		for(int i = 0; i < pList.size(); i++){
			OvourageZone item = pList.get(i);
			ContentValues cValues = new ContentValues();
			cValues.put(COL_ID, item.getId());
			cValues.put(COL_OVOURAGE_ID, item.getOvourageId());
			cValues.put(COL_STRUCT_ID, item.getStructItemId());
			cValues.put(COL_IS_ASK, item.isAsk()?1:0);
			cValues.put(COL_IS_VALIDATE, item.isValidate()?1:0);
			cValues.put(COL_IS_VIEW, item.isView()?1:0);
			cValues.put(COL_IS_CLOSE, item.isClose()?1:0);
			cValues.put(COL_NAME, item.getName());
			cValues.put(COL_COMMENT, item.getComment());
			cValues.put(COL_PICTURE, item.getPicture());
			cValues.put(COL_BEGIN_DATE, item.getBeginDate());
			cValues.put(COL_END_DATE, item.getEndDate());
			cValues.put(COL_STATUS, item.getStatus());
			values[i] = cValues;
		}
		
		return mContext.getContentResolver().bulkInsert(livingUri, values);
	}

	public long add(OvourageZone user) {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// An id of 0 means the zone has none yet; the new one is one below the smallest stored id
		// and is clamped to stay at most -1, so it never meets a positive id. Example: min 5 gives
		// 4, clamped to -1; min -3 gives -4.
		if(user.getId() == 0){
			Cursor cursor = mContext.getContentResolver().query(livingUri, new String[]{"min(" + COL_ID + ")"}, null, null, null);
			long id = -1;
			if(cursor.moveToFirst()){
				id = cursor.getLong(0);
				id --;
				if(id >= 0){
					id = -1;
				}
			}
			cursor.close();
			// The id is written back into the passed object, so the caller's zone and the return
			// value agree.
			user.setId(id);
		}
		ContentValues values = new ContentValues();
		values.put(COL_ID, user.getId());
		values.put(COL_OVOURAGE_ID, user.getOvourageId());
		values.put(COL_STRUCT_ID, user.getStructItemId());
		values.put(COL_IS_ASK, user.isAsk()?1:0);
		values.put(COL_IS_VALIDATE, user.isValidate()?1:0);
		values.put(COL_IS_VIEW, user.isView()?1:0);
		values.put(COL_IS_CLOSE, user.isClose()?1:0);
		values.put(COL_NAME, user.getName());
		values.put(COL_COMMENT, user.getComment());
		values.put(COL_PICTURE, user.getPicture());
		values.put(COL_BEGIN_DATE, user.getBeginDate());
		values.put(COL_END_DATE, user.getEndDate());
		values.put(COL_STATUS, user.getStatus());
		mContext.getContentResolver().insert(livingUri, values);
		return user.getId();
	}

	public boolean clear() {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(livingUri, null, null);
		// True only when at least one row was deleted, so an already empty table gives false.
		if (count > 0) {
			return true;
		}
		return false;
	}
	
	public boolean remove(long userId) {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
        // The id is concatenated into the SQL; being a long it needs no quoting or escaping.
        String where = COL_ID + "=" + userId;
        
        int count = mContext.getContentResolver().delete(livingUri, where, null);
		if (count > 0) {
			return true;
		}
		return false;
	}
	
	public void updateStatus(long pZoneId, int pStatus) {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
        // Only the status column changes, and an id with no row updates nothing without any
        // signal.
        String where = COL_ID + "=" + pZoneId;
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_STATUS, pStatus);
        mContext.getContentResolver().update(livingUri, contentValues, where, null);
	}
	
	public ArrayList<OvourageZone> getByOvourageId(long pOvourageId) {
		ArrayList<OvourageZone> list = new ArrayList<OvourageZone>();
		
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Zones with a status of 4 or more are left out of this list.
		Cursor c = mContext.getContentResolver().query(livingUri, null, COL_OVOURAGE_ID + "=" + pOvourageId + " AND "+COL_STATUS+"<4", null, null);
		
		while(c.moveToNext()){
			OvourageZone zone = getOvourageZoneFromCursor(c);
			list.add(zone);			
		}
		
		c.close();
		
		return list;
	}
	
	public ArrayList<OvourageZone> getZoneToSubmit() {
		ArrayList<OvourageZone> list = new ArrayList<OvourageZone>();
		
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Selects rows with negative ids, such as those numbered by add(OvourageZone) when the
		// zone had none.
		Cursor c = mContext.getContentResolver().query(livingUri, null, COL_ID + "<0", null, null);
		
		while(c.moveToNext()){
			OvourageZone zone = getOvourageZoneFromCursor(c);
			list.add(zone);			
		}
		
		c.close();
		
		return list;
	}
	
	public OvourageZone getById(long pId) {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(livingUri, null, COL_ID + "=" + pId, null, null);
		OvourageZone zone = null;
		// Returns null when no row has this id.
		if(c.moveToFirst()){
			zone = getOvourageZoneFromCursor(c);
		}
		c.close();
		return zone;
	}
	
	private OvourageZone getOvourageZoneFromCursor(Cursor pCursor) {
		OvourageZone zone = new OvourageZone();
		// Columns are found by name, so the cursor must carry all of them, as the null projections
		// in this class give; a flag reads back as true only when it is exactly 1.
		zone.setId(pCursor.getLong(pCursor.getColumnIndex(COL_ID)));
		zone.setOvourageId(pCursor.getLong(pCursor.getColumnIndex(COL_OVOURAGE_ID)));
		zone.setStructItemId(pCursor.getLong(pCursor.getColumnIndex(COL_STRUCT_ID)));
		zone.setAsk(pCursor.getInt(pCursor.getColumnIndex(COL_IS_ASK))==1);
		zone.setValidate(pCursor.getInt(pCursor.getColumnIndex(COL_IS_VALIDATE))==1);
		zone.setView(pCursor.getInt(pCursor.getColumnIndex(COL_IS_VIEW))==1);
		zone.setClose(pCursor.getInt(pCursor.getColumnIndex(COL_IS_CLOSE))==1);
		zone.setName(pCursor.getString(pCursor.getColumnIndex(COL_NAME)));
		zone.setComment(pCursor.getString(pCursor.getColumnIndex(COL_COMMENT)));
		zone.setPicture(pCursor.getString(pCursor.getColumnIndex(COL_PICTURE)));
		zone.setBeginDate(pCursor.getLong(pCursor.getColumnIndex(COL_BEGIN_DATE)));
		zone.setEndDate(pCursor.getLong(pCursor.getColumnIndex(COL_END_DATE)));
		zone.setStatus(pCursor.getInt(pCursor.getColumnIndex(COL_STATUS)));
		// Costs one extra lookup per row read; when no structure matches, the zone's struct name
		// is left unset.
		OvourageStructure item = OvourageStructTableAdapter.getInstance(mContext).getById(zone.getStructItemId());
		if(item != null){
			zone.setStructName(item.getName());
		}
		return zone;
	}
}
