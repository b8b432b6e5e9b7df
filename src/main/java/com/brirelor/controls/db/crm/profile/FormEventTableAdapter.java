/*
 * Stores links between a form, an event category and an event in the form_event table, through the
 * same content resolver URI scheme as DispoTableAdapter. One instance on the application context
 * handles bulk inserts, deletes and reads. getEventIds reads matching rows newest first and,
 * through getFormEventFromCursor, resolves each row's category and event with
 * EventCategoryTableAdapter and EventTableAdapter. It keeps only rows where both lookups succeed.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.controls.db.crm.digital.EventTableAdapter;
import com.brirelor.objects.crm.FormEvent;

import java.util.ArrayList;
import java.util.List;

public class FormEventTableAdapter {

    public static final String TABLE_NAME = "form_event";
    private static FormEventTableAdapter mInstance;
    private Context mContext;

    // definition of the columns of the database
    public static String COL_EVENT_ID = "event_id";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_EVENT_TITLE = "event_title";
    public static String COL_CAT_ID = "cat_id";
    public static String COL_BEGIN_DATE = "begin_date";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_EVENT_ID + " integer, " +
            COL_GROUP_ID + " integer, " +
            COL_FORM_ID + " integer, " +
            COL_EVENT_TITLE + " text, " +
            COL_CAT_ID + " integer, " +
            COL_BEGIN_DATE + " integer)";


    private FormEventTableAdapter(Context context){
        mContext = context;
    }

    public static FormEventTableAdapter getInstance(Context context){
        if(mInstance == null){
            mInstance = new FormEventTableAdapter(context.getApplicationContext());
        }

        return mInstance;
    }



    public int getCount(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, new String[] {"COUNT(*)"}, null, null, null);

        int iCount = 0;
        if(c.moveToFirst()){
            iCount = c.getInt(0);
        }
        c.close();

        return iCount;
    }

    /**
     * Builds one ContentValues per link and sends them in a single bulkInsert; returns the count
     * the provider reports.
     */
    public int add(List<FormEvent> formEvents){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values[] = new ContentValues[formEvents.size()];

        for(int j = 0; j < formEvents.size(); j++){
            FormEvent formEvent = formEvents.get(j);
            ContentValues value = new ContentValues();

            value.put(COL_EVENT_ID, formEvent.getEventId());
            value.put(COL_GROUP_ID, formEvent.getGroupId());
            value.put(COL_FORM_ID, formEvent.getFormId());
            value.put(COL_EVENT_TITLE, formEvent.getEventTitle());
            value.put(COL_CAT_ID, formEvent.getCatId());
            value.put(COL_BEGIN_DATE, formEvent.getBeginDate());

            values[j] = value;
        }

        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int iRowsDeleted = mContext.getContentResolver().delete(uri, null, null);
        return iRowsDeleted > 0;
    }

    /**
     * All three ids must match, so only links for that exact form, category and event pairing are
     * removed, duplicates included.
     */
    public boolean remove(long formId, long categoryId, long eventId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int iRowsDeleted = mContext.getContentResolver().delete(uri, COL_EVENT_ID + "=" + eventId+
                " AND "+COL_FORM_ID + "=" + formId + " AND "+COL_CAT_ID + "=" + categoryId, null);
        return iRowsDeleted > 0;
    }


    /**
     * Rows come sorted by begin_date descending, so the latest event is first, although begin_date
     * is not copied into the returned objects. Rows whose category or event lookup returns null
     * are dropped, so the list can be shorter than the number of matching rows.
     */
    public ArrayList<FormEvent> getEventIds(long formId, long categoryId, long groupId){
        ArrayList<FormEvent> formEvents = new ArrayList<FormEvent>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_CAT_ID + "=" + categoryId +
                " AND "+COL_FORM_ID + "=" + formId + " AND "+COL_GROUP_ID + "=" + groupId, null, COL_BEGIN_DATE+" DESC");

        while(cursor.moveToNext()){
            FormEvent formEvent = getFormEventFromCursor(cursor);

            if(formEvent.getCategory() != null && formEvent.getEvent() != null)
                formEvents.add(formEvent);
        }

        cursor.close();

        return formEvents;
    }

    private FormEvent getFormEventFromCursor(Cursor cursor) {
        FormEvent formEvent = new FormEvent();

        formEvent.setEventId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_ID)));
        formEvent.setGroupId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));

        formEvent.setEventTitle(cursor.getString(cursor.getColumnIndex(COL_EVENT_TITLE)));
        formEvent.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        formEvent.setCatId(cursor.getLong(cursor.getColumnIndex(COL_CAT_ID)));

        // Each row costs two more queries, one per lookup, so reading n rows runs 2n extra
        // queries. A null from either lookup is what getEventIds filters on.
        formEvent.setCategory(EventCategoryTableAdapter.getInstance(mContext).getById(formEvent.getCatId()));
        formEvent.setEvent(EventTableAdapter.getInstance(mContext).getById(formEvent.getEventId()));
        return formEvent;
    }
}
