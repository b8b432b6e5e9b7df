/*
 * Stores Event objects as rows of the "event_list" SQLite table and reads them back, always going
 * through the ContentResolver at the provider URI with the table name appended. Writes turn each
 * Event into ContentValues keyed by the column constants. Reads run a selection, walk the cursor
 * and build each Event with getEventFromCursor, which also asks the category adapter for an AM/PM
 * flag and the group adapter for the group name. CREATE_TABLE defines the schema that the
 * constants, both add methods and getEventFromCursor must all agree on. One shared instance holds
 * the application context, and every method that returns a list sorts it by begin date.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.Event;

import java.util.ArrayList;
import java.util.List;

public class EventTableAdapter {	
	public static final String TABLE_NAME = "event_list";	
	/**
	 * Column names shared by CREATE_TABLE, every ContentValues key and every selection string
	 * below; renaming one here changes all of them at once.
	 */
	public static String COL_ID = "id";
	public static String COL_GROUP_ID = "group_id";
	public static String COL_CAT_ID = "cat_id";
	public static String COL_CREATOR_ID = "creator_id";	
	public static String COL_CAT_NAME = "cat_name";
	public static String COL_CAT_SECTION = "EventCatSection";
	public static String COL_CAT_LOGO = "EventCatLogo";
	public static String COL_CREATOR_NAME = "creator_name";
	public static String COL_MODIFICATOR = "EventModificator";
	public static String COL_DESCRIPTION = "description";
	public static String COL_TITLE = "title";
	public static String COL_BEGIN_DATE = "begin_date";
	public static String COL_BEGIN_HOUR = "begin_hour";
	public static String COL_BEGIN_MINUTE = "begin_min";
	public static String COL_END_DATE = "end_date";
	public static String COL_END_HOUR = "end_hour";
	public static String COL_END_MINUTE = "end_min";
	public static String COL_LOCATION = "e_location";
	public static String COL_DURATION = "duration";
	public static String COL_INTENSITY = "intensity";
	public static String COL_IS_PRESENT = "EventIsPresent";
	public static String COL_END_TIME = "EndTime";
	public static String COL_AMPM = "ampm";
	public static String COL_DATE_CREATION = "EventDateCreation";
	public static String COL_DATE_MODIFICATION = "EventDateModification"; 
	public static String COL_RECIPIENT = "EventCatRecipient";
	
	/**
	 * id is INTEGER PRIMARY KEY, so in SQLite it is the rowid alias, and its values come from the
	 * Event rather than being generated. Because of IF NOT EXISTS, running this on a device where
	 * the table already exists does nothing, so editing the column list does not alter an
	 * installed table.
	 */
	public static final String CREATE_TABLE = 			
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
					COL_ID + " integer primary key, " +
					COL_GROUP_ID + " integer, " + 
					COL_CAT_ID + " integer, " +
					COL_CAT_NAME + " text, " +
					COL_CREATOR_ID + " integer, " + 
					COL_CREATOR_NAME + " text, " +
					COL_MODIFICATOR + " text, " +																
					COL_TITLE + " text, " +
					COL_DESCRIPTION + " text, " +
					COL_BEGIN_DATE + " integer, " + 
					COL_BEGIN_HOUR + " integer, " +
					COL_BEGIN_MINUTE + " integer, " +
					COL_END_DATE + " integer, " + 
					COL_END_HOUR + " integer, " +
					COL_END_MINUTE + " integer, " +	
					COL_DATE_CREATION + " integer, " + 
					COL_DATE_MODIFICATION + " integer, " +
					COL_LOCATION + " text," + 
					COL_DURATION + " integer," +
					COL_INTENSITY + " integer," +
					COL_END_TIME + " integer," +
					COL_IS_PRESENT + " integer," +
					COL_AMPM + " text, " + 
					COL_CAT_SECTION + " text, " +
					COL_CAT_LOGO + " text, " +
					COL_RECIPIENT + " text" + 
			")";
	
	/**
	 * Set only from getInstance, which passes the application context, so the static singleton
	 * does not keep an Activity alive.
	 */
	private Context mContext;
	
	private static EventTableAdapter mInstance;
	
	private EventTableAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Creates the instance lazily on the first call; later calls return that instance and never
	 * read their context argument. Only the first call needs a non-null context, since it calls
	 * getApplicationContext on it.
	 */
	public static EventTableAdapter getInstance(Context context){
		if (mInstance == null) {
			mInstance = new EventTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}	

	public int getCount(){		
		// The projection is the SQL aggregate COUNT(*), so the cursor holds a single row whose
		// column 0 is the number of rows in the table.
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);		
		Cursor cursor = mContext.getContentResolver().query(uri,  
				new String[]{"COUNT(*)"}, 
				null, 
				null, 
				null);
		int count = 0;
		// If no row comes back, count stays 0.
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}		
		cursor.close();
		return count;
	}	
	
	/**
	 * An empty list returns 0 without touching the resolver. Otherwise it builds one ContentValues
	 * per event in list order and sends them all in one bulkInsert call, so 3 events make an array
	 * of 3 and one call. The return value is whatever bulkInsert reports.
	 */
	public int add(List<Event> events) {	
		int numInserted = 0;
		if(events.size() > 0){
			Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
			ContentValues[] cvs = new ContentValues[events.size()];
			for (int i = 0; i < events.size(); i++) {
				Event event = events.get(i);						
				
				ContentValues cv = new ContentValues();				
				// The id comes from the Event, so each row's id equals the event id that remove
				// and getById later match against.
				cv.put(EventTableAdapter.COL_ID, event.getId());
				cv.put(EventTableAdapter.COL_TITLE, event.getTitle());
				cv.put(EventTableAdapter.COL_GROUP_ID, event.getGroupId());
				cv.put(EventTableAdapter.COL_CAT_ID, event.getCatId());
				cv.put(EventTableAdapter.COL_CAT_NAME, event.getCatName());
				cv.put(EventTableAdapter.COL_CREATOR_ID, event.getCreatorId());
				cv.put(EventTableAdapter.COL_CREATOR_NAME, event.getCreator());
				cv.put(EventTableAdapter.COL_TITLE, event.getTitle());
				cv.put(EventTableAdapter.COL_DESCRIPTION, event.getDes());
				cv.put(EventTableAdapter.COL_BEGIN_DATE, event.getBeginDate());
				cv.put(EventTableAdapter.COL_BEGIN_HOUR, event.getBeginHour());
				cv.put(EventTableAdapter.COL_BEGIN_MINUTE, event.getBeginMinute());
				cv.put(EventTableAdapter.COL_END_DATE, event.getEndDate());
				cv.put(EventTableAdapter.COL_END_HOUR, event.getEndHour());
				cv.put(EventTableAdapter.COL_END_MINUTE, event.getEndMinute());
				cv.put(EventTableAdapter.COL_LOCATION, event.getLocation());				
				cv.put(EventTableAdapter.COL_DURATION, event.getDuration());
				cv.put(EventTableAdapter.COL_INTENSITY, event.getIntensity());
				cv.put(EventTableAdapter.COL_AMPM, event.getAmpm());
				cv.put(EventTableAdapter.COL_RECIPIENT, event.getEventCatRecipient());
				cv.put(EventTableAdapter.COL_CAT_SECTION, event.getCatSection());
				
				// These six columns are filled after the section column, in the same order as in
				// the single-event add. A new column must be added in both add methods, in
				// getEventFromCursor and in CREATE_TABLE.
				cv.put(EventTableAdapter.COL_END_TIME, event.getEndTime());
				cv.put(EventTableAdapter.COL_IS_PRESENT, event.getIsPresent());
				cv.put(EventTableAdapter.COL_MODIFICATOR, event.getModificator());
				cv.put(EventTableAdapter.COL_DATE_CREATION, event.getDateCreation());
				cv.put(EventTableAdapter.COL_DATE_MODIFICATION, event.getDateModification());
				cv.put(EventTableAdapter.COL_CAT_LOGO, event.getCatLogo());				
				cvs[i] = cv;					
			}					
			numInserted = mContext.getContentResolver().bulkInsert(uri, cvs);
		}
		return numInserted;
	}

	/**
	 * Uses the same column mapping as the list version but makes one insert call. The Uri that
	 * insert returns is discarded, so the caller gets no result.
	 */
	public void add(Event event){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues cv = new ContentValues();				
		cv.put(EventTableAdapter.COL_ID, event.getId());
		cv.put(EventTableAdapter.COL_TITLE, event.getTitle());
		cv.put(EventTableAdapter.COL_GROUP_ID, event.getGroupId());
		cv.put(EventTableAdapter.COL_CAT_ID, event.getCatId());
		cv.put(EventTableAdapter.COL_CAT_NAME, event.getCatName());
		cv.put(EventTableAdapter.COL_CREATOR_ID, event.getCreatorId());
		cv.put(EventTableAdapter.COL_CREATOR_NAME, event.getCreator());
		cv.put(EventTableAdapter.COL_TITLE, event.getTitle());
		cv.put(EventTableAdapter.COL_DESCRIPTION, event.getDes());
		cv.put(EventTableAdapter.COL_BEGIN_DATE, event.getBeginDate());
		cv.put(EventTableAdapter.COL_BEGIN_HOUR, event.getBeginHour());
		cv.put(EventTableAdapter.COL_BEGIN_MINUTE, event.getBeginMinute());
		cv.put(EventTableAdapter.COL_END_DATE, event.getEndDate());
		cv.put(EventTableAdapter.COL_END_HOUR, event.getEndHour());
		cv.put(EventTableAdapter.COL_END_MINUTE, event.getEndMinute());
		cv.put(EventTableAdapter.COL_LOCATION, event.getLocation());				
		cv.put(EventTableAdapter.COL_DURATION, event.getDuration());
		cv.put(EventTableAdapter.COL_INTENSITY, event.getIntensity());
		cv.put(EventTableAdapter.COL_AMPM, event.getAmpm());				
		cv.put(EventTableAdapter.COL_RECIPIENT, event.getEventCatRecipient());
		cv.put(EventTableAdapter.COL_CAT_SECTION, event.getCatSection());
		
		cv.put(EventTableAdapter.COL_END_TIME, event.getEndTime());
		cv.put(EventTableAdapter.COL_IS_PRESENT, event.getIsPresent());
		cv.put(EventTableAdapter.COL_MODIFICATOR, event.getModificator());
		cv.put(EventTableAdapter.COL_DATE_CREATION, event.getDateCreation());
		cv.put(EventTableAdapter.COL_DATE_MODIFICATION, event.getDateModification());
		cv.put(EventTableAdapter.COL_CAT_LOGO, event.getCatLogo());		
		mContext.getContentResolver().insert(uri,cv);
	}
	
	/**
	 * Deletes the rows whose id equals the argument. Returns true when at least one row was
	 * deleted, and false when no row had that id.
	 */
	public boolean remove(long id){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver()
				.delete(uri, 
						COL_ID + "=" + id, 
						null);		
		if(count > 0) return true;
		return false;
	}
	
	/**
	 * A null selection deletes every row. On an already empty table count is 0, so false here can
	 * also mean there was nothing to delete.
	 */
	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(uri,null,null);
		if(count > 0) return true;
		return false;
	}
	
	/**
	 * The section value is bound through the ? placeholder and there is no group condition, so
	 * matching rows from all groups are returned. No match gives an empty list, not null.
	 */
	public ArrayList<Event> getCatSectionCO(){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						COL_CAT_SECTION + "=?", 
						 new String[]{"CO"}, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	/**
	 * The section is bound as an argument while groupId is appended as a number. For groupId 7 the
	 * selection is "EventCatSection=? AND group_id=7" with arguments ["EN"].
	 */
	public ArrayList<Event> getCatSectionEN(long groupId){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						COL_CAT_SECTION + "=? AND " + COL_GROUP_ID + "=" + groupId, 
						 new String[]{"EN"}, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	/**
	 * The parentheses matter because SQL binds AND tighter than OR. Without them, "EN" rows from
	 * every group would match. For groupId 7 the selection is "(EventCatSection=? OR
	 * EventCatSection=?) AND group_id=7" with arguments ["EN", "RP"].
	 */
	public ArrayList<Event> getCatSectionENRP(long groupId){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						"(" + COL_CAT_SECTION + "=? OR " + COL_CAT_SECTION + "=?) AND " + COL_GROUP_ID + "=" + groupId, 
						 new String[]{"EN", "RP"}, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	
	/**
	 * Same as the one-argument getCatSectionEN, with a further condition that creator_id equals
	 * creatorId.
	 */
	public ArrayList<Event> getCatSectionEN(long groupId, long creatorId){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null,
						COL_CAT_SECTION + "=? AND " + COL_GROUP_ID + "=" + groupId + 
						" AND " + COL_CREATOR_ID + "=" + creatorId, 
						 new String[]{"EN"}, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	/**
	 * Same grouped OR as the one-argument getCatSectionENRP, with creator_id also required to
	 * match. The AND applies to the whole parenthesised pair.
	 */
	public ArrayList<Event> getCatSectionENRP(long groupId, long creatorId){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						"(" + COL_CAT_SECTION + "=? OR " + COL_CAT_SECTION + "=?) AND " + COL_GROUP_ID + "=" + groupId + 
						" AND " + COL_CREATOR_ID + "=" + creatorId, 
						 new String[]{"EN", "RP"}, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	/**
	 * The filter is only on group, creator and category ids and has no section condition. With no
	 * placeholders, the argument array is null.
	 */
	public ArrayList<Event> getCatSection(long groupId, long creatorId, long catid){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						COL_GROUP_ID + "=" + groupId + 
						" AND " + COL_CREATOR_ID + "=" + creatorId +
						" AND " + COL_CAT_ID + "=" + catid, 
						 null, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	
	/**
	 * With no selection this reads the whole table. ORDER BY begin_date without a direction sorts
	 * ascending.
	 */
	public ArrayList<Event> getAll(){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						null, 
						null, 
						COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	/**
	 * Returns every row of one group, whatever its section or creator.
	 */
	public ArrayList<Event> getByGroupId(long groupId){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						COL_GROUP_ID + "=" + groupId, 
						 null, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	/**
	 * Requires both the group id and the category id to match.
	 */
	public ArrayList<Event> getByCategoryId(long groupId, long categoryId){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						COL_GROUP_ID + "=" + groupId + " AND " + COL_CAT_ID + "=" + categoryId, 
						 null, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	/**
	 * Filters on category alone, so rows from any group are returned.
	 */
	public ArrayList<Event> getByCategoryId(long categoryId){
		ArrayList<Event> events = new ArrayList<Event>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						COL_CAT_ID + "=" + categoryId, 
						 null, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	
	/**
	 * For categoryId 5 and recipients ["r1", "r2"], the loop builds "cat_id=5
	 * AND(EventCatRecipient=? OR EventCatRecipient=?)". For an empty array the selection stays
	 * "cat_id=5". A null array throws at recipients.length.
	 */
	public ArrayList<Event> getByCategoryId(long categoryId, String[] recipients){
		ArrayList<Event> events = new ArrayList<Event>();
		String where = COL_CAT_ID + "=" + categoryId;
		// The first pass opens the parenthesis and the close after the loop ends it, so the
		// recipient ORs stay inside the category AND.
		if(recipients.length > 0){
			for(int i=0; i< recipients.length; i++){
				if(i > 0){
					where += " OR " + COL_RECIPIENT + "=?";							
				}else{
					where += " AND" + "(" + COL_RECIPIENT + "=?";
				}
			}
			where += ")";
		}
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The array is passed only when placeholders were added, because the number of arguments
		// must equal the number of ? marks in the selection.
		Cursor cursor = mContext.getContentResolver()
				.query(uri, 
						null, 
						where, 
						 recipients.length > 0 ? recipients : null, 
						 COL_BEGIN_DATE);
		while(cursor.moveToNext()) {
			events.add(getEventFromCursor(cursor));
		}
		cursor.close();
		return events;
	}
	
	/**
	 * No sort order is given. Only the first matching row is converted, and null is returned when
	 * no row has that id.
	 */
	public Event getById(long eventId){
		Event event = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + eventId, null, null);		
		if(cursor.moveToFirst()){
			event = getEventFromCursor(cursor);
		}
		cursor.close();
		return event;
	}	
	
	/**
	 * Looks up each column by name, so it does not depend on column order. This works because
	 * every query here passes a null projection and so returns all columns. Each call also queries
	 * the category and group adapters, so a list of n rows costs n extra lookups of each.
	 */
	private Event getEventFromCursor(Cursor cursor){
		Event event = new Event();			
		
		event.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		event.setGroupId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		event.setCatId(cursor.getLong(cursor.getColumnIndex(COL_CAT_ID)));
		event.setCatName(cursor.getString(cursor.getColumnIndex(COL_CAT_NAME)));
		event.setCreatorId(cursor.getLong(cursor.getColumnIndex(COL_CREATOR_ID)));
		event.setCreator(cursor.getString(cursor.getColumnIndex(COL_CREATOR_NAME)));
		event.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		event.setDes(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		event.setBeginDate(cursor.getLong(cursor.getColumnIndex(COL_BEGIN_DATE)));
		event.setBeginHour(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_HOUR)));
		event.setBeginMinute(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_MINUTE)));
		event.setEndDate(cursor.getLong(cursor.getColumnIndex(COL_END_DATE)));
		event.setEndHour(cursor.getInt(cursor.getColumnIndex(COL_END_HOUR)));
		event.setEndMinute(cursor.getInt(cursor.getColumnIndex(COL_END_MINUTE)));
		event.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
		event.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
		event.setDuration(cursor.getLong(cursor.getColumnIndex(COL_DURATION)));
		event.setIntensity(cursor.getLong(cursor.getColumnIndex(COL_INTENSITY)));
		event.setAmpm(cursor.getString(cursor.getColumnIndex(COL_AMPM)));
		event.setEventCatRecipient(cursor.getString(cursor.getColumnIndex(COL_RECIPIENT)));		
		// The AM/PM flag is not stored in this table. It is derived from the category each time a
		// row is read, so this must run after setCatId above.
		boolean isAmPm = EventCategoryTableAdapter.
				getInstance(mContext).isAMPM(event.getCatId());
		event.setIsAmPm(isAmPm);
		event.setCatSection(cursor.getString(cursor.getColumnIndex(COL_CAT_SECTION)));
		
		event.setEndTime(cursor.getInt(cursor.getColumnIndex(COL_END_TIME)));
		event.setIsPresent(cursor.getInt(cursor.getColumnIndex(COL_IS_PRESENT)));
		event.setModificator(cursor.getString(cursor.getColumnIndex(COL_MODIFICATOR)));
		event.setDateCreation(cursor.getLong(cursor.getColumnIndex(COL_DATE_CREATION)));
		event.setDateModification(cursor.getLong(cursor.getColumnIndex(COL_DATE_MODIFICATION)));
		event.setCatLogo(cursor.getString(cursor.getColumnIndex(COL_CAT_LOGO)));
		
		// The group name also comes from another table and must be read after setGroupId. When no
		// group row is found, the name is left unset and the event is still returned.
		DigitalGroup group = GroupTableAdapter.getInstance(mContext)
				.getById(event.getGroupId());
		if(group != null) event.setGroupName(group.getName());
		
		return event;
	}
}
