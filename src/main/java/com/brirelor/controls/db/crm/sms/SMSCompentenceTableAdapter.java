/*
 * Reads and writes SMSRecipientList objects in the sms_compaentence table, going through
 * ContentProviderDB's URI and the ContentResolver rather than opening the database. getInstance
 * returns a single shared instance that keeps the application context. add turns each object into
 * a row and sends them all in one bulk insert; getById and getByType turn rows back into objects.
 */
package com.brirelor.controls.db.crm.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.SMSRecipientList;

import java.util.ArrayList;
import java.util.List;

public class SMSCompentenceTableAdapter {
	private static SMSCompentenceTableAdapter mInstance;
	public static final String TABLE_NAME = "sms_compaentence";
	public static String ID = "id";
	public static String COL_NAME = "r_name";
	public static String COL_NUMBER = "r_number";
	public static String COL_TYPE = "r_type";
	
	/**
	 * id is the integer primary key, so bulk-inserting an object whose id is already stored
	 * replaces that row through the provider's replace-on-conflict.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
	                                          COL_NAME + " text, " +
	                                          ID + " integer primary key," +
	                                          COL_NUMBER + " integer," +
	                                          COL_TYPE + " text" +
	                                          ")";
	private Context mContext;
	
	
	private SMSCompentenceTableAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Created on the first call; later calls ignore their context and return the same instance,
	 * which holds the application context rather than the caller's.
	 */
	public static SMSCompentenceTableAdapter getInstance(Context context){
		if(mInstance == null)
			mInstance = new SMSCompentenceTableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	/**
	 * Returns the provider's inserted count, which is 0 when any row fails and the whole
	 * transaction rolls back; an empty list sends an empty array and returns 0.
	 */
	public int add(List<SMSRecipientList> list) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[list.size()];
		ContentValues value;
		for(int i = 0; i < list.size(); i++){
			SMSRecipientList smsRecipientList = list.get(i);
			value = new ContentValues();
			value.put(COL_NAME, smsRecipientList.getName());
			value.put(ID, smsRecipientList.getId());
			value.put(COL_NUMBER, smsRecipientList.getNumber());
			value.put(COL_TYPE, smsRecipientList.getType());
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// A null selection deletes every row, so this returns true only if the table held at least
		// one row.
		int count = mContext.getContentResolver().delete(uri, null, null);
		return count > 0;
	}
	
	/**
	 * Returns null when no row has this id; the id on the result is the argument, not read back
	 * from the cursor.
	 */
	public SMSRecipientList getById(long id){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, ID+ "=?", new String[]{String.valueOf(id)}, null);
		SMSRecipientList smsRecipientList = null;
		if(cursor.moveToFirst()){
			smsRecipientList = new SMSRecipientList();
			smsRecipientList.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
			smsRecipientList.setId(id);
			smsRecipientList.setNumber(cursor.getInt(cursor.getColumnIndex(COL_NUMBER)));
			smsRecipientList.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		}
		cursor.close();
		return smsRecipientList;
	}
	
	public ArrayList<SMSRecipientList> getByType(String type){
		ArrayList<SMSRecipientList> list = new ArrayList<SMSRecipientList>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Matches rows whose r_type equals type, sorted by r_name ascending; each result gets type
		// from the argument, and no match gives an empty list.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE+ "=?", new String[]{type}, COL_NAME + " ASC");
		SMSRecipientList smsRecipientList = null;
		while(cursor.moveToNext()){
			smsRecipientList = new SMSRecipientList();
			smsRecipientList.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
			smsRecipientList.setId(cursor.getLong(cursor.getColumnIndex(ID)));
			smsRecipientList.setNumber(cursor.getInt(cursor.getColumnIndex(COL_NUMBER)));
			smsRecipientList.setType(type);
			list.add(smsRecipientList);
		}
		cursor.close();
		return list;
	}
}
