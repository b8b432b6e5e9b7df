/*
 * Stores SMS objects in the sms table through ContentProviderDB and gives locally created messages
 * negative ids, which getSMSToSubmit later selects. add(SMS) allocates the next negative id when
 * the message arrives with id 0; any other id, and every id in the list form of add, is written as
 * given. Since id is the primary key and the provider replaces on conflict, writing an existing id
 * overwrites that row. The activation flag is stored as 1 or 0 and read back as true only for 1.
 */
package com.brirelor.controls.db.crm.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.SMS;

import java.util.ArrayList;
import java.util.List;

public class SMSTableAdapter {

	private static SMSTableAdapter mInstance;
	public static final String TABLE_NAME = "sms";
	public static String COL_ID = "id";
	public static String COL_USER_ID = "user_id";
	public static String COL_TYPE = "type";
	public static String COL_DATE = "sms_date";
	public static String COL_TITLE = "title";
	public static String COL_CONTENT = "content";
	public static String COL_TYPE_ID = "type_id";
	public static String COL_IS_ACTIVATED = "is_activated";
	public static String COL_RECIPIENT = "recipient";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
	                                          COL_ID + " integer primary key," +
	                                          COL_USER_ID + " integer default 0," +
	                                          COL_TYPE + " text," +
	                                          COL_DATE + " integer default 0," +
	                                          COL_TITLE + " text," +
	                                          COL_CONTENT + " text," +
	                                          COL_TYPE_ID + " integer," +
	                                          COL_IS_ACTIVATED + " integer default 0," +
	                                          COL_RECIPIENT + " text" +
	                                          ")";
	private Context mContext;


	private SMSTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Created on the first call; later calls return the same instance and ignore their context
	 * argument.
	 */
	public static SMSTableAdapter getInstance(Context context){
		if(mInstance == null)
			mInstance = new SMSTableAdapter(context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Ids are stored exactly as carried, so unlike add(SMS) an id of 0 stays 0 here. Returns 0 if
	 * any row fails, since the provider inserts the list in one transaction.
	 */
	public int add(List<SMS> list) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[list.size()];
		ContentValues value;
		for(int i = 0; i < list.size(); i++){
			SMS smsElement = list.get(i);
			value = new ContentValues();
			value.put(COL_ID, smsElement.getId());
			value.put(COL_USER_ID, smsElement.getUserId());
			value.put(COL_TYPE, smsElement.getType());
			value.put(COL_DATE, smsElement.getCreatedDate());
			value.put(COL_TITLE, smsElement.getTitle());
			value.put(COL_CONTENT, smsElement.getText());
			value.put(COL_TYPE_ID, smsElement.getTypeId());
			value.put(COL_IS_ACTIVATED, smsElement.isActived() ? 1 : 0);
			value.put(COL_RECIPIENT, smsElement.getRecipient());
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	public long add(SMS sms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Unsubmitted messages get a negative local id, one below the current minimum
		if(sms.getId() == 0){
			// An aggregate query returns one row even when no row matches, so moveToFirst normally
			// succeeds.
			Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"min("+COL_ID+")"}, null, null, null);
			if(cursor.moveToFirst()){
				// Minimum -3 gives -4. Minimum 12 gives 11, which is not below 0, so -1 is used; a
				// table holding only positive ids therefore starts local ids at -1.
				long id = cursor.getLong(0) - 1;
				if(id >= 0)
					id = -1;
				sms.setId(id);
			} else
				sms.setId(-1);
			cursor.close();
		}
		ContentValues value = new ContentValues();
		// The id is written after allocation, so the stored row and the returned value agree.
		value.put(COL_ID, sms.getId());
		value.put(COL_USER_ID, sms.getUserId());
		value.put(COL_TYPE, sms.getType());
		value.put(COL_DATE, sms.getCreatedDate());
		value.put(COL_TITLE, sms.getTitle());
		value.put(COL_CONTENT, sms.getText());
		value.put(COL_TYPE_ID, sms.getTypeId());
		value.put(COL_IS_ACTIVATED, sms.isActived() ? 1 : 0);
		value.put(COL_RECIPIENT, sms.getRecipient());
		mContext.getContentResolver().insert(uri, value);
		// Returns the stored id; the passed SMS object also carries it afterwards when it arrived
		// with id 0.
		return sms.getId();
	}

	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(uri, null, null);
		return count > 0;
	}

	public boolean remove(long id){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// id is the primary key, so at most one row matches; true if it existed.
		int count = mContext.getContentResolver().delete(uri, COL_ID + "=" + id, null);
		return count > 0;
	}

	public SMS getById(long id){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+ "=?", new String[]{String.valueOf(id)}, null);
		SMS smsElement = null;
		if(cursor.moveToFirst()){
			smsElement = getSMSFromCursor(cursor);
		}
		cursor.close();
		return smsElement;
	}

	public ArrayList<SMS> getByType(boolean isActivated){
		ArrayList<SMS> list = new ArrayList<SMS>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Filters on is_activated being 1 or 0, not on the type column, oldest sms_date first.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_IS_ACTIVATED+ "=" + (isActivated ? 1 : 0), null, COL_DATE + " ASC");
		while(cursor.moveToNext()){
			list.add(getSMSFromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	public ArrayList<SMS> getSMSToSubmit(){
		ArrayList<SMS> list = new ArrayList<SMS>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Negative ids are only ever assigned by add(SMS) for messages that came in with id 0;
		// oldest first.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+ "<0", null, COL_DATE + " ASC");
		while(cursor.moveToNext()){
			list.add(getSMSFromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	private SMS getSMSFromCursor(Cursor cursor){
		SMS smsElement;
		smsElement = new SMS();
		smsElement.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		smsElement.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
		smsElement.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		smsElement.setCreatedDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		smsElement.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		smsElement.setText(cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
		smsElement.setTypeId(cursor.getLong(cursor.getColumnIndex(COL_TYPE_ID)));
		smsElement.setRecipient(cursor.getString(cursor.getColumnIndex(COL_RECIPIENT)));
		// Any stored value other than 1 reads back as not activated.
		smsElement.setActived(cursor.getInt(cursor.getColumnIndex(COL_IS_ACTIVATED)) == 1);
		return smsElement;
	}
}
