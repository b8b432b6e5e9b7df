/*
 * Stores and reads Event objects in the "event_list" table through the app's ContentResolver,
 * addressing the table by appending its name to ContentProviderDB.CONTENT_URI. Callers get one
 * shared instance from getInstance and make every call through it. Writes copy each Event getter
 * into a column of a ContentValues row. Reads build a where clause from numeric ids (and escaped
 * recipient strings), sort by begin date, and turn each row back into an Event through
 * getEventFromCursor. Results come back as a count, a boolean for deletes, a list, or null when a
 * single lookup finds no row.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.brirelor.objects.crm.Event;

import java.util.ArrayList;
import java.util.List;

public class EventTableAdapter
{
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static EventTableAdapter mInstance = null;
	private Context mContext = null;
	public static final String TABLE_NAME = "event_list";
	public static String COL_ID = "id";
	public static String COL_GROUP_ID= "group_id";
	public static String COL_CAT_ID = "cat_id";
	public static String COL_CAT_NAME = "cat_name";
	public static String COL_CREATOR_ID = "creator_id";
	public static String COL_CREATOR_NAME = "creator_name";
	public static String COL_TITLE = "title";
	public static String COL_DESCRIPTION = "description";
	public static String COL_BEGIN_DATE = "begin_date";
	public static String COL_BEGIN_HOUR = "begin_hour";
	public static String COL_BEGIN_MINUTE = "begin_min";
	public static String COL_END_DATE = "end_date";
	public static String COL_END_HOUR = "end_hour";
	public static String COL_END_MINUTE = "end_min";
	public static String COL_LOCATION = "e_location";
	public static String COL_DURATION = "duration";
	public static String COL_INTENSITY = "intensity";
	public static String COL_AMPM = "ampm";
	public static String COL_RECIPIENT = "EventCatRecipient";
	public static String COL_PERIOD_ID = "period_id";
	/**
	 * Built once at class initialisation from the current values of the COL_ fields. Those fields
	 * are not final, so reassigning one later would change the column names used in queries but
	 * not this schema string. Because id is the integer primary key, each stored id is unique in
	 * the table.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_ID+" integer primary key, "+COL_GROUP_ID+" integer, "+COL_CAT_ID+" integer, "+COL_CAT_NAME+" text, "+COL_CREATOR_ID+" integer, "+COL_CREATOR_NAME+" text, "+COL_TITLE+" text, "+COL_DESCRIPTION+" text, "+COL_BEGIN_DATE+" integer, "+COL_BEGIN_HOUR+" integer, "+COL_BEGIN_MINUTE+" integer, "+COL_END_DATE+" integer, "+COL_END_HOUR+" integer, "+COL_END_MINUTE+" integer, "+COL_LOCATION+" text,"+COL_DURATION+" integer,"+COL_INTENSITY+" integer,"+COL_PERIOD_ID+" integer,"+COL_AMPM+" text, "+COL_RECIPIENT+" text)";
	private EventTableAdapter(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Only the first caller's context is used, and only its application context is kept, so the
	 * shared instance does not hold on to an activity. Later calls ignore their argument.
	 */
	public static EventTableAdapter getInstance(Context context)
	{
		if(mInstance == null)
		{
			mInstance = new EventTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Projects COUNT(*) so the provider returns one row holding the total. If the cursor has no
	 * first row, the method returns 0.
	 */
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
	 * An empty list returns 0 without calling the resolver. Otherwise it builds one ContentValues
	 * per Event, in list order, and inserts them in a single bulk call.
	 */
	public int add(List<Event> list)
	{
		
		if(list.size() > 0)
		{
			Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
			ContentValues[] cv = new ContentValues[list.size()];
			
			for(int i=0; i<list.size(); i++)
			{
				Event event = list.get(i);
				ContentValues c = new ContentValues();
				c.put(COL_ID, event.getId());
				c.put(COL_TITLE, event.getTitle());
				c.put(COL_GROUP_ID, event.getGroupId());
				c.put(COL_CAT_ID, event.getCatId());
				c.put(COL_CAT_NAME, event.getCatName());
				c.put(COL_CREATOR_ID, event.getCreatorId());
				c.put(COL_CREATOR_NAME, event.getCreator());
				c.put(COL_TITLE, event.getTitle());
				c.put(COL_DESCRIPTION, event.getDes());
				c.put(COL_BEGIN_DATE, event.getBeginDate());
				c.put(COL_BEGIN_HOUR, event.getBeginHour());
				c.put(COL_BEGIN_MINUTE, event.getBeginMinute());			
				c.put(COL_END_DATE, event.getEndDate());
				c.put(COL_END_HOUR, event.getEndHour());
				c.put(COL_END_MINUTE, event.getEndMinute());
				c.put(COL_LOCATION, event.getLocation());
				c.put(COL_DURATION, event.getDuration());
				c.put(COL_INTENSITY, event.getIntensity());
				c.put(COL_AMPM, event.getAmpm());
				c.put(COL_RECIPIENT, event.getEventCatRecipient());
				c.put(COL_PERIOD_ID, event.getPeriodId());
				cv[i] = c;
			}
			// Per the ContentResolver API, this returns the number of rows created, which the
			// method passes back to the caller.
			return mContext.getContentResolver().bulkInsert(uri, cv);
		}
		return 0;
	}
	
	/**
	 * Maps the same columns as the list version, but for a single row. The Uri returned by insert
	 * is discarded, so the caller cannot tell whether the insert succeeded.
	 */
	public void add(Event event)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues c = new ContentValues();
		c.put(COL_ID, event.getId());
		c.put(COL_TITLE, event.getTitle());
		c.put(COL_GROUP_ID, event.getGroupId());
		c.put(COL_CAT_ID, event.getCatId());
		c.put(COL_CAT_NAME, event.getCatName());
		c.put(COL_CREATOR_ID, event.getCreatorId());
		c.put(COL_CREATOR_NAME, event.getCreator());
		c.put(COL_TITLE, event.getTitle());
		c.put(COL_DESCRIPTION, event.getDes());
		c.put(COL_BEGIN_DATE, event.getBeginDate());
		c.put(COL_BEGIN_HOUR, event.getBeginHour());
		c.put(COL_BEGIN_MINUTE, event.getBeginMinute());			
		c.put(COL_END_DATE, event.getEndDate());
		c.put(COL_END_HOUR, event.getEndHour());
		c.put(COL_END_MINUTE, event.getEndMinute());
		c.put(COL_LOCATION, event.getLocation());
		c.put(COL_DURATION, event.getDuration());
		c.put(COL_INTENSITY, event.getIntensity());
		c.put(COL_AMPM, event.getAmpm());
		c.put(COL_RECIPIENT, event.getEventCatRecipient());
		c.put(COL_PERIOD_ID, event.getPeriodId());
		mContext.getContentResolver().insert(uri, c);
	}
	
	/**
	 * The id is a long concatenated into the where clause, so it needs no quoting. The method
	 * returns true when at least one row was deleted.
	 */
	public boolean remove(long id)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(uri, COL_ID+"="+id, null);
		return count > 0;
	}
	
	/**
	 * A null where clause deletes every row. The method returns false when the table was already
	 * empty.
	 */
	public boolean clear()
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(uri, null, null);
		return count > 0;
	}
	
	/**
	 * Returns every event, ordered by begin_date ascending, which is SQL's default order when none
	 * is given.
	 */
	public ArrayList<Event> getAll() 
	{
		ArrayList<Event> list = new ArrayList<Event>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, null, null, COL_BEGIN_DATE);
		while(c.moveToNext())
		{
			list.add(getEventFromCursor(c));
		}
		c.close();
		
		return list;
	}
	
	/**
	 * Returns only the events whose group_id matches, sorted by begin date.
	 */
	public ArrayList<Event> getByGroupId(long groupId)
	{
		ArrayList<Event> list = new ArrayList<Event>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_GROUP_ID+"="+groupId, null, COL_BEGIN_DATE);
		while(c.moveToNext())
		{
			list.add(getEventFromCursor(c));
		}
		c.close();
		
		return list;
	}
	
	/**
	 * Both ids must match: for example, groupId 2 and catId 7 give the clause "group_id=2 AND
	 * cat_id=7".
	 */
	public ArrayList<Event> getByCategoryId(long groupId, long catId)
	{
		ArrayList<Event> list = new ArrayList<Event>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_GROUP_ID+"="+groupId+" AND "+COL_CAT_ID+"="+catId, null, COL_BEGIN_DATE);
		while(c.moveToNext())
		{
			list.add(getEventFromCursor(c));
		}
		c.close();
		
		return list;
	}
	
	/**
	 * Filters on category alone, across all groups.
	 */
	public ArrayList<Event> getByCategoryId(long catId)
	{
		ArrayList<Event> list = new ArrayList<Event>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_CAT_ID+"="+catId, null, COL_BEGIN_DATE);
		while(c.moveToNext())
		{
			list.add(getEventFromCursor(c));
		}
		c.close();
		
		return list;
	}
	
	/**
	 * For catId 5 and recipients {"a","b"}, the where clause becomes cat_id=5
	 * AND(EventCatRecipient='a' OR EventCatRecipient='b'). The parentheses keep the category
	 * filter applied to every recipient. An empty array leaves only the category filter. The array
	 * itself must not be null, because its length is read.
	 */
	public ArrayList<Event> getByCategoryId(long catId, String[] recipients)
	{
		ArrayList<Event> list = new ArrayList<Event>();
		
		// category filter, optionally narrowed to any of the given recipients
		String where = COL_CAT_ID+"="+catId;
		if(recipients.length > 0)
		{
			for(int i=0; i<recipients.length; i++)
			{
				// sqlEscapeString wraps the value in single quotes and doubles any embedded quote.
				// A null element is turned into the text "null" by String.valueOf before escaping.
				String r = DatabaseUtils.sqlEscapeString(String.valueOf(recipients[i]));
				// The first recipient opens the parenthesised group with AND; each later one is
				// joined with OR.
				if(i > 0)
					where += " OR "+COL_RECIPIENT+"="+r;
				else
					where += " AND("+COL_RECIPIENT+"="+r;
			}
			where += ")";			
		}
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, where, null, COL_BEGIN_DATE);
		while(c.moveToNext())
		{
			list.add(getEventFromCursor(c));
		}
		c.close();
		
		return list;
	}
	
	/**
	 * Only the first matching row is read. Returns null when no event has this id;
	 * FormEventTableAdapter relies on that null to drop links to missing events.
	 */
	public Event getById(long eventId) 
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_ID+"="+eventId, null, null);
		Event event = null;
		if(c.moveToFirst())
		{
			event = getEventFromCursor(c);
		}
		c.close();
		
		return event;
	}
	
	/**
	 * Looks up each column by name, so the cursor must come from a query with a null projection,
	 * which returns every column. Every list query and getById share this mapping, so a new column
	 * needs matching changes here, in both add methods and in CREATE_TABLE.
	 */
	private Event getEventFromCursor(Cursor c)
	{
		Event event = new Event();
		event.setId( c.getLong( c.getColumnIndex(COL_ID)));
		event.setGroupId( c.getLong( c.getColumnIndex(COL_GROUP_ID)));
		event.setCatId( c.getLong( c.getColumnIndex(COL_CAT_ID)));
		event.setCatName( c.getString( c.getColumnIndex(COL_CAT_NAME)));
		event.setCreatorId( c.getLong( c.getColumnIndex(COL_CREATOR_ID)));
		event.setCreator( c.getString( c.getColumnIndex(COL_CREATOR_NAME)));
		event.setTitle( c.getString( c.getColumnIndex(COL_TITLE)));
		event.setDes( c.getString( c.getColumnIndex(COL_DESCRIPTION)));
		event.setBeginDate( c.getLong( c.getColumnIndex(COL_BEGIN_DATE)));
		event.setBeginHour(c.getInt( c.getColumnIndex(COL_BEGIN_HOUR)));
		event.setBeginMinute(c.getInt( c.getColumnIndex(COL_BEGIN_MINUTE)));			
		event.setEndDate( c.getLong( c.getColumnIndex(COL_END_DATE)));
		event.setEndHour( c.getInt( c.getColumnIndex(COL_END_HOUR)));
		event.setEndMinute( c.getInt( c.getColumnIndex(COL_END_MINUTE)));
		event.setLocation( c.getString( c.getColumnIndex(COL_LOCATION)));
		event.setLocation(c.getString( c.getColumnIndex(COL_LOCATION)));
		event.setDuration(c.getLong( c.getColumnIndex(COL_DURATION)));
		event.setIntensity(c.getLong( c.getColumnIndex(COL_INTENSITY)));
		event.setAmpm(c.getString( c.getColumnIndex(COL_AMPM)));
		event.setPeriodId(c.getLong( c.getColumnIndex(COL_PERIOD_ID)));
		event.setEventCatRecipient(c.getString( c.getColumnIndex(COL_RECIPIENT)));
		
		return event;
	}

}
