/*
 * Maps OvourageStructure objects to and from rows of the ovourage_struct table, always going
 * through ContentProviderDB via the ContentResolver and never opening the database directly. A
 * single shared instance keeps the application context used for every call. add turns a list into
 * one bulk insert. Each read method filters by one or two columns, and every read maps its cursor
 * rows through getStructureFromCursor.
 */
package com.brirelor.controls.db.crm.annuaire;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.OvourageStructure;

import java.util.ArrayList;
import java.util.List;

public class OvourageStructTableAdapter {
	
	/**
	 * Also the last URI segment, which ContentProviderDB uses to pick the table.
	 */
	public static final String TABLE_NAME = "ovourage_struct";
	public static String COL_NAME = "name";
	public static String COL_STRUCT_ITEM_ID = "item_id";
	public static String COL_OVOURAGE_ID = "ovourage_id";
	public static String COL_CLIENT_ID = "client_id";
	public static String COL_LEVEL = "struct_level";
	public static String COL_ORDER = "ordre";
	public static String COL_PICTURE = "picture";
	public static String COL_LORDRE = "lordre";
	public static String COL_PARENT_ID = "parent_id";

	/**
	 * The table declares no primary key or unique constraint, so the provider's CONFLICT_REPLACE
	 * finds nothing to replace. Calling add twice with the same items stores them twice unless
	 * clear runs first.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_NAME + " text, " + COL_STRUCT_ITEM_ID + " integer," 
	+ COL_OVOURAGE_ID + " integer, " 
	+ COL_CLIENT_ID + " integer, " 
	+ COL_LEVEL + " integer, " 
	+ COL_ORDER + " integer, "
	+COL_PICTURE + " text, "
	+COL_LORDRE + " text, "
	+COL_PARENT_ID + " integer)";
	
	private Context mContext;
	
	private static OvourageStructTableAdapter mInstance;	
	
	private OvourageStructTableAdapter(Context ctx) {
		mContext = ctx;
	}

	/**
	 * The first call fixes the context for the life of the process. Using the application context
	 * avoids holding an activity, and the ctx passed on later calls is ignored.
	 */
	public static OvourageStructTableAdapter getInstance(Context ctx){
		if(mInstance == null)
			mInstance = new OvourageStructTableAdapter(ctx.getApplicationContext());
		return mInstance;
	}
	
	/**
	 * An empty list gives an empty array, for which the provider returns 0. The result is the
	 * provider's count of stored rows, which is 0 when the batch was rolled back.
	 */
	public int add(List<OvourageStructure> structs){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] cVar = new ContentValues[structs.size()];
		
		for (int i = 0; i < structs.size(); i++) {
			OvourageStructure ovstruct = structs.get(i);
			ContentValues cv = new ContentValues();
			
			cv.put(COL_NAME, ovstruct.getName());
			cv.put(COL_STRUCT_ITEM_ID, ovstruct.getId());
			cv.put(COL_OVOURAGE_ID, ovstruct.getOvourageId());
			cv.put(COL_CLIENT_ID, ovstruct.getClientId());
			cv.put(COL_LEVEL, ovstruct.getLevel());
			cv.put(COL_PICTURE, ovstruct.getPicture());
			cv.put(COL_PARENT_ID, ovstruct.getParentId());
			cv.put(COL_ORDER, ovstruct.getOrder());
			cv.put(COL_LORDRE, ovstruct.getLordre());
			
			cVar[i] = cv;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, cVar);
	}//.add
	
	/**
	 * A null selection deletes every row. The method returns true only when the count is above
	 * zero, so clearing an empty table returns false.
	 */
	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);		
		int count = mContext.getContentResolver().delete(uri, null, null);
		if(count > 0)
			return true;
		else
			return false;
	}
	
	public ArrayList<OvourageStructure> getAll(){
		ArrayList<OvourageStructure> resultat = new ArrayList<OvourageStructure>();		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);		
		// Sorted by struct_level ascending. The order of rows within the same level is not set.
		Cursor cur = mContext.getContentResolver().query(uri, null, null, null, COL_LEVEL + " ASC");
		while(cur.moveToNext()){
			OvourageStructure ovstruct = getStructureFromCursor(cur);
			resultat.add(ovstruct);
		}
		cur.close();
		return resultat;
	}
	
	/**
	 * item_id is not unique, so the first matching row is returned, or null when no row matches.
	 */
	public OvourageStructure getById(long id){
		OvourageStructure ovstruct = null;		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		String where = COL_STRUCT_ITEM_ID + "=?";
		String[] whereArgs = {String.valueOf(id)};
		Cursor cur = mContext.getContentResolver().query(uri, null, where, whereArgs, null);
		if(cur.moveToFirst()){
			ovstruct = getStructureFromCursor(cur);
		}
		cur.close();
		return ovstruct;
	}

	public ArrayList<OvourageStructure> getByClientId(long clientId){
		ArrayList<OvourageStructure> resultat = new ArrayList<OvourageStructure>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		String where = COL_CLIENT_ID + "=?";
		String[] whereArgs = {String.valueOf(clientId)};
		// Sorted by level first, then by name within each level.
		Cursor cur = mContext.getContentResolver().query(uri, null, where, whereArgs, COL_LEVEL + " ASC," + COL_NAME + " ASC");
		while(cur.moveToNext()){
			OvourageStructure ovstruct = getStructureFromCursor(cur);
			resultat.add(ovstruct);
		}
		cur.close();
		return resultat;
	}
	
	public ArrayList<OvourageStructure> getByOvourageId(long ovourageId, long parentId){
		ArrayList<OvourageStructure> resultat = new ArrayList<OvourageStructure>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Both ovourage_id and parent_id must match, which gives the entries directly under
		// parentId within one ovourage.
		String where = COL_OVOURAGE_ID + "=? AND " + COL_PARENT_ID + "=?";
		String[] whereArgs = {String.valueOf(ovourageId), String.valueOf(parentId)};
		Cursor cur = mContext.getContentResolver().query(uri, null, where, whereArgs, null);		
		while(cur.moveToNext()){
			OvourageStructure ovstruct = getStructureFromCursor(cur);
			resultat.add(ovstruct);
		}
		cur.close();
		return resultat;
	}

	public ArrayList<OvourageStructure> getByOvourageIdWithLevel(long ovourageId){
		ArrayList<OvourageStructure> resultat = new ArrayList<OvourageStructure>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The level is fixed at 1 in the SQL itself, so this returns the same rows as the
		// two-argument overload called with level 1.
		String where = COL_OVOURAGE_ID + "=? AND " + COL_LEVEL + "=1";
		String[] whereArgs = {String.valueOf(ovourageId)};
		Cursor cur = mContext.getContentResolver().query(uri, null, where, whereArgs, null);
		while(cur.moveToNext()){
			OvourageStructure ovstruct = getStructureFromCursor(cur);
			resultat.add(ovstruct);
		}
		cur.close();
		return resultat;
	}

	public ArrayList<OvourageStructure> getByOvourageIdWithLevel(long ovourageId, long level){
		ArrayList<OvourageStructure> resultat = new ArrayList<OvourageStructure>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		String where = COL_OVOURAGE_ID + "=? AND " + COL_LEVEL + "=?";
		String[] whereArgs = {String.valueOf(ovourageId), String.valueOf(level)};
		Cursor cur = mContext.getContentResolver().query(uri, null, where, whereArgs, null);
		while(cur.moveToNext()){
			OvourageStructure ovstruct = getStructureFromCursor(cur);
			resultat.add(ovstruct);
		}
		cur.close();
		return resultat;
	}

	/**
	 * Each column is looked up by name with getColumnIndex, so column order does not matter. This
	 * relies on every query passing a null projection, which returns all columns.
	 */
	private OvourageStructure getStructureFromCursor(Cursor cur){
		OvourageStructure ovstruct = new OvourageStructure();
		ovstruct.setOvourageId(cur.getLong(cur.getColumnIndex(COL_OVOURAGE_ID)));
		ovstruct.setClientId(cur.getLong(cur.getColumnIndex(COL_CLIENT_ID)));
		ovstruct.setName(cur.getString(cur.getColumnIndex(COL_NAME)));
		ovstruct.setId(cur.getLong(cur.getColumnIndex(COL_STRUCT_ITEM_ID)));
		ovstruct.setLevel(cur.getLong(cur.getColumnIndex(COL_LEVEL)));
		ovstruct.setPicture(cur.getString(cur.getColumnIndex(COL_PICTURE)));
		ovstruct.setParentId(cur.getLong(cur.getColumnIndex(COL_PARENT_ID)));
		ovstruct.setOrder(cur.getLong(cur.getColumnIndex(COL_ORDER)));
		ovstruct.setLordre(cur.getString(cur.getColumnIndex(COL_LORDRE)));
		return ovstruct;
	}

}
