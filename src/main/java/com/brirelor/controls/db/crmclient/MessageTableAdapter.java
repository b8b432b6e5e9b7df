/*
 * Keeps Message records, keyed by a text id and tagged with a project id, in a local "message"
 * table reached through the content resolver at ContentProviderDB.CONTENT_URI. add writes a batch
 * with one bulk insert, while addOrUpdate checks whether the id already exists and then inserts or
 * updates one message. Reads go through getMessageFromCursor, and getInstance shares one adapter
 * built on the application object.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crmclient.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageTableAdapter {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static MessageTableAdapter mInstance;
	private Context mContext;
	
	/* Messages */
	public static final String TABLE_NAME = "message";
	public static String COL_ID = "id";
	public static String COL_DATE = "created_date";
	public static String COL_CREATOR = "creator";
	public static String COL_FILE = "file_name";
	public static String COL_PROJECT_ID = "project_id";
	public static String COL_MESSAGE = "message_content";
	
	/**
	 * id is the primary key, so the database holds at most one row per message id. addOrUpdate
	 * checks for an existing row before it writes.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
			" ("
		  + COL_ID + " text primary key, "
		  + COL_PROJECT_ID + " text, "
		  + COL_DATE + " integer default 0, "
		  + COL_MESSAGE + " text, "
		  + COL_CREATOR + " text, "
		  + COL_FILE + " text)";
		
	private MessageTableAdapter(Context c) {
		mContext = c;
	}
	
	/**
	 * Takes no context and uses the application object from IApplication, so that object must
	 * already be set before the first call.
	 */
	public static MessageTableAdapter getInstance() {
		if(mInstance == null) {
			mInstance = new MessageTableAdapter(IApplication.Companion.getMInstance());
		}
		return mInstance;
	}
	
	public void delete(long parent_envoi_id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The numeric id is concatenated into the selection and compared with the text id column.
		mContext.getContentResolver().delete(uri, COL_ID + "=" + parent_envoi_id, null);
	}
	
	/**
	 * Returns the count that bulkInsert reports. An empty list sends an empty array.
	 */
	public int add(List<Message> messages) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[messages.size()];
		
		for(int i = 0; i < messages.size(); i++) {
			Message message = messages.get(i);
			ContentValues cv = new ContentValues();
			
			cv.put(COL_ID, message.getId());
			cv.put(COL_PROJECT_ID, message.getProjectId());
			cv.put(COL_DATE, message.getDate());
			cv.put(COL_CREATOR, message.getCreator());
			cv.put(COL_FILE, message.getFile());
			cv.put(COL_MESSAGE, message.getMessage());
			
			values[i] = cv;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	public String addOrUpdate(Message message) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
			
		ContentValues cv = new ContentValues();
			
		cv.put(COL_ID, message.getId());
		cv.put(COL_PROJECT_ID, message.getProjectId());
		cv.put(COL_DATE, message.getDate());
		cv.put(COL_CREATOR, message.getCreator());
		cv.put(COL_FILE, message.getFile());
		cv.put(COL_MESSAGE, message.getMessage());
		
		// Counts existing rows with this id to choose between insert and update.
		Cursor cursor = mContext.getContentResolver().query(uri, null, 
							COL_ID + "=?", new String[]{String.valueOf(message.getId())}, null);
		// No row means a fresh insert. Otherwise the row with this id has every column overwritten
		// with the values above.
		if(cursor.getCount() == 0) {
			mContext.getContentResolver().insert(uri, cv);
		} else {
			mContext.getContentResolver().update(uri, cv, 
							COL_ID + "=?", new String[]{String.valueOf(message.getId())});
		}
		cursor.close();
		
		// Returns the message's own id whichever branch ran.
		return message.getId();
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	
	/**
	 * Removes only that project's messages and returns true if at least one was deleted.
	 */
	public boolean clear(String project_id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_PROJECT_ID + "=?", new String[]{project_id}) > 0;

	}
	
	public ArrayList<Message> getByProjectById(String group_id) {
		ArrayList<Message> messages = new ArrayList<Message>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Sorts by created_date ascending, so the oldest message comes first.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=?", new String[]{group_id}, COL_DATE + " ASC");
		while(cursor.moveToNext()) {
			messages.add(getMessageFromCursor(cursor));
		}
		cursor.close();
		
		return messages;
	}
	
	private Message getMessageFromCursor(Cursor cursor) {
		Message msg = new Message();
		// id comes back as a string, matching its text column.
		msg.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		msg.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
		msg.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		msg.setCreator(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
		msg.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
		msg.setMessage(cursor.getString(cursor.getColumnIndex(COL_MESSAGE)));
		
		return msg;
	}

}
