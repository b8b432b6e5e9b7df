/*
 * Stores SMSRecipient objects, each a message id and user with that user's response and its date,
 * in the sms_recipient table via ContentProviderDB. As with the other adapters, one shared
 * instance holds the application context, and every call builds CONTENT_URI plus the table name.
 * The table has no primary key, so inserts never replace a row and the same message and user can
 * be stored more than once; remove deletes every such copy at once. Both read methods share one
 * cursor-to-object mapper.
 */
package com.brirelor.controls.db.crm.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.SMSRecipient;

import java.util.ArrayList;
import java.util.List;

public class SMSRecipientTableAdapter {

	private static SMSRecipientTableAdapter mInstance;
	public static final String TABLE_NAME = "sms_recipient";
	public static String COL_MESSAGE_ID = "messageid";
	public static String COL_USER_ID = "user_id";
	public static String COL_USER_NAME = "user_name";
	public static String COL_RESPONSE = "response";
	public static String COL_RESPONSE_DATE = "response_date";

	/**
	 * user_id and response_date default to 0 only for inserts that leave them out.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
	                                          COL_MESSAGE_ID + " integer," +
	                                          COL_USER_ID + " integer default 0," +
	                                          COL_USER_NAME + " text," +
	                                          COL_RESPONSE + " text," +
	                                          COL_RESPONSE_DATE + " integer default 0" +
	                                          ")";
	private Context mContext;


	private SMSRecipientTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Created on the first call; later calls return the same instance and ignore their context
	 * argument.
	 */
	public static SMSRecipientTableAdapter getInstance(Context context){
		if(mInstance == null)
			mInstance = new SMSRecipientTableAdapter(context.getApplicationContext());
		return mInstance;
	}

	/**
	 * All rows go to the provider as one transaction, so the result is 0 if any row fails.
	 */
	public int add(List<SMSRecipient> list) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[list.size()];
		ContentValues value;
		for(int i = 0; i < list.size(); i++){
			SMSRecipient smsRecipient = list.get(i);
			value = new ContentValues();
			value.put(COL_MESSAGE_ID, smsRecipient.getMessageId());
			value.put(COL_USER_ID, smsRecipient.getUserId());
			value.put(COL_USER_NAME, smsRecipient.getUserName());
			value.put(COL_RESPONSE_DATE, smsRecipient.getDate());
			value.put(COL_RESPONSE, smsRecipient.getResponse());
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	public void add(SMSRecipient smsRecipient) {
		ContentValues value = new ContentValues();
		value.put(COL_MESSAGE_ID, smsRecipient.getMessageId());
		value.put(COL_USER_ID, smsRecipient.getUserId());
		value.put(COL_USER_NAME, smsRecipient.getUserName());
		value.put(COL_RESPONSE_DATE, smsRecipient.getDate());
		value.put(COL_RESPONSE, smsRecipient.getResponse());
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Goes through the provider's single insert, which notifies observers of the new row's
		// URI; nothing is returned to the caller.
		mContext.getContentResolver().insert(uri, value);
	}

	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(uri, null, null);
		return count > 0;
	}

	public boolean remove(long messageId, long userId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The clause is built by concatenating the two numbers: messageId 7 and userId 3 give
		// messageid=7 AND user_id=3. Returns true when at least one row was deleted.
		int count = mContext.getContentResolver().delete(uri, COL_MESSAGE_ID+ "=" + messageId + " AND "+ COL_USER_ID+ "=" + userId, null);
		return count > 0;
	}

	/**
	 * With several recipients for one message, only the first row the query returns is mapped;
	 * null when the message has none.
	 */
	public SMSRecipient getById(long messageId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_MESSAGE_ID+ "=?", new String[]{String.valueOf(messageId)}, null);
		SMSRecipient smsRecipient = null;
		if(cursor.moveToFirst()){
			smsRecipient = getSMSRecipientFromCursor(cursor);
		}
		cursor.close();
		return smsRecipient;
	}

	public ArrayList<SMSRecipient> getByTypeMessageId(long messageId){
		ArrayList<SMSRecipient> list = new ArrayList<SMSRecipient>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// All recipients of the message, oldest response_date first, so rows still holding the
		// default 0 come first.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_MESSAGE_ID+ "=" + messageId, null, COL_RESPONSE_DATE + " ASC");
		while(cursor.moveToNext()){
			list.add(getSMSRecipientFromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * Looks columns up by name, so it works with both callers' null projection whatever the column
	 * order.
	 */
	private SMSRecipient getSMSRecipientFromCursor(Cursor cursor){
		SMSRecipient smsRecipient;
		smsRecipient = new SMSRecipient();
		smsRecipient.setMessageId(cursor.getLong(cursor.getColumnIndex(COL_MESSAGE_ID)));
		smsRecipient.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
		smsRecipient.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
		smsRecipient.setResponse(cursor.getString(cursor.getColumnIndex(COL_RESPONSE)));
		smsRecipient.setDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		return smsRecipient;
	}
}
