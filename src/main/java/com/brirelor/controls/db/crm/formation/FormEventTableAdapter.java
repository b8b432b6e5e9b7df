/*
 * Stores links between a form, a category and an event in the "form_event" table, through the same
 * content provider as EventTableAdapter. The table has no key, so the same link can be stored more
 * than once, and remove deletes every matching copy. Reading with getEventIds filters by category,
 * form and group, sorts newest first, and fills each FormEvent with its category from
 * EventCategoryTableAdapter and its event from EventTableAdapter. Rows whose event is not found in
 * event_list are left out, so links only come back once their events have been stored there.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.objects.crm.FormEvent;

import java.util.ArrayList;
import java.util.List;

public class FormEventTableAdapter
{
	private static FormEventTableAdapter mInstance = null;
	private Context mContext = null;
	public static final String TABLE_NAME = "form_event";
	public static String COL_EVENT_ID = "event_id";
	public static String COL_GROUP_ID= "group_id";
	public static String COL_PERIOD_ID= "period_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_EVENT_TITLE = "event_title";
	public static String COL_CAT_ID = "cat_id";
	public static String COL_BEGIN_DATE = "begin_date";
	/**
	 * No primary key or unique constraint is declared, so inserting the same event_id, form_id and
	 * cat_id twice creates two rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_EVENT_ID+" integer, "+COL_GROUP_ID+" integer, "+COL_PERIOD_ID+" integer, "+COL_FORM_ID+" integer, "+COL_EVENT_TITLE+" text, "+COL_CAT_ID+" integer, "+COL_BEGIN_DATE+" integer)";
	
	private FormEventTableAdapter(Context context)
	{
		mContext = context;
	}	
	/**
	 * Like EventTableAdapter, this keeps only the first caller's application context.
	 */
	public static FormEventTableAdapter getInstance(Context context)
	{
		if(mInstance == null)
		{
			mInstance = new FormEventTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	public int getCount()
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, new String[] { "COUNT(*)" }, null, null, null);
		int count = 0;
		if(c.moveToFirst())
			count = c.getInt(0);
		c.close();
		
		return count;
	}
	
	/**
	 * Unlike EventTableAdapter.add, an empty list is still sent to bulkInsert, as an empty array.
	 * Returns the count that bulkInsert reports.
	 */
	public int add(List<FormEvent> list)
	{		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] cv = new ContentValues[list.size()];
			
		for(int i=0; i<list.size(); i++)
		{
			FormEvent form_event = list.get(i);
			ContentValues c = new ContentValues();
			c.put(COL_EVENT_ID, form_event.getEventId());
			c.put(COL_GROUP_ID, form_event.getGroupId());
			c.put(COL_PERIOD_ID, form_event.getPeriodId());
			c.put(COL_FORM_ID, form_event.getFormId());
			c.put(COL_EVENT_TITLE, form_event.getEventTitle());
			c.put(COL_CAT_ID, form_event.getCatId());
			c.put(COL_BEGIN_DATE, form_event.getBeginDate());
			cv[i] = c;
		}
		return mContext.getContentResolver().bulkInsert(uri, cv);
	}
	
	public boolean clear()
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(uri, null, null);
		return count > 0;
	}
	
	/**
	 * All three ids must match, and every matching row is deleted, including duplicates. Returns
	 * true when at least one row was removed.
	 */
	public boolean remove(long form_id, long cat_id, long event_id)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(uri, COL_EVENT_ID+"="+event_id+" AND "+COL_FORM_ID+"="+form_id+" AND "+COL_CAT_ID+"="+cat_id, null);
		return count > 0;
	}
	
	/**
	 * Returns FormEvent objects with begin_date descending, so the latest comes first.
	 */
	public ArrayList<FormEvent> getEventIds(long form_id, long cat_id, long group_id)
	{
		ArrayList<FormEvent> list = new ArrayList<FormEvent>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);		
		Cursor c = mContext.getContentResolver().query(uri, null, COL_CAT_ID+"="+cat_id+" AND "+COL_FORM_ID+"="+form_id+" AND "+COL_GROUP_ID+"="+group_id, null, COL_BEGIN_DATE+" DESC");
		while(c.moveToNext())
		{
			FormEvent event = getFormEventFromCursor(c);
			// Drops links whose event is not in event_list. For example, with three matching rows
			// where one event_id has no event row, two objects are returned.
			if(event.getEvent() != null)
			{
				list.add(event);
			}
		}
		c.close();
		
		return list;
	}
	
	/**
	 * Besides copying the columns, each row triggers two further queries: one for the category and
	 * one for the event. A result of N rows therefore costs 2N extra lookups.
	 */
	private FormEvent getFormEventFromCursor(Cursor c)
	{
		FormEvent formEvent = new FormEvent();		
		formEvent.setEventId(c.getLong( c.getColumnIndex(COL_EVENT_ID))); 
		formEvent.setGroupId(c.getLong( c.getColumnIndex(COL_GROUP_ID))); 
		formEvent.setPeriodId(c.getLong( c.getColumnIndex(COL_PERIOD_ID))); 
		formEvent.setEventTitle(c.getString( c.getColumnIndex(COL_EVENT_TITLE))); 
		formEvent.setFormId(c.getLong( c.getColumnIndex(COL_FORM_ID)));
		formEvent.setCatId(c.getLong( c.getColumnIndex(COL_CAT_ID)));
		formEvent.setBeginDate(c.getLong( c.getColumnIndex(COL_BEGIN_DATE)));
		formEvent.setCategory(EventCategoryTableAdapter.getInstance(mContext).getById(formEvent.getCatId())); 
		formEvent.setEvent(EventTableAdapter.getInstance(mContext).getById(formEvent.getEventId()));
		return formEvent;
	}
}
