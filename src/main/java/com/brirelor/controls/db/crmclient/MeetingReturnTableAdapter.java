/*
 * Stores and reads form records in the meeting_return table through the app's content provider. A
 * single shared instance, obtained from getInstance, turns Form objects into ContentValues rows
 * for a bulk insert. Every method that returns forms rebuilds them from query cursors through
 * getFormFromCursor. Every operation reaches the table by appending TABLE_NAME to
 * ContentProviderDB.CONTENT_URI, so the provider must route that path to the table built by
 * CREATE_TABLE. Boolean flags are written as 1 or 0 and read back as true only when the stored
 * value equals 1.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crmclient.Form;

import java.util.ArrayList;
import java.util.List;

public class MeetingReturnTableAdapter {
    /**
     * Holds the application context set by getInstance, so the shared instance keeps no reference
     * to the Activity or Service that first asked for it; all provider calls go through its
     * content resolver.
     */
    private Context mContext;
    /**
     * Created lazily on the first getInstance call and reused afterwards; the check-then-create
     * step has no locking.
     */
    private static MeetingReturnTableAdapter mInstance = null;

    /**
     * Appended as the last path segment of the provider URI in every method, so it must match the
     * table name the provider resolves.
     */
    public static final String TABLE_NAME = "meeting_return";
    /** **************** COLUMN DEFINITIONS *************************** */
    public static String COL_ID = "form_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_TYPE = "type";
    /**
     * Despite its name, this column holds the form's unique flag as 1 or 0, written by add and
     * filtered on by getBySection.
     */
    public static String COL_PERE_ID = "pere_id";
    /**
     * Declared as text in the schema, and written from the form's project id string;
     * getByGroupAndType and getByGroupId compare it against an inlined number, while the remove
     * and getById overloads bind it as a string argument.
     */
    public static String COL_GROUP_ID = "group_id";
    public static String COL_GROUP_NAME = "group_name";
    public static String COL_STATUS = "status";
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_ORDER = "f_order";
    public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";
    public static String COL_FORM_SIZE = "form_size";
    public static String COL_FORM_DUREE_SIZE = "form_duree_size";
    public static String COL_EVENT_CAT_ID = "event_cat_id";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_SIZE_END = "size_end";
    public static String COL_MOBILE = "mobile";
    public static String COL_TEL = "tel";
    public static String COL_LOCATION = "location";
    public static String COL_CATEGORY_NAME = "category_name";
    public static String COL_IS_STEP = "is_step";
    public static String COL_PARENT_ID = "parent_id";
    public static String COL_RESPONSE_DATE = "response_date";
    public static String COL_PARENT_RESPONSE_ID = "parent_response_id";
    public static String COL_BEGIN_HOUR = "begin_hour";
    public static String COL_BEGIN_MINUTE = "begin_minute";
    public static String COL_END_HOUR = "end_hour";
    public static String COL_END_MINUTE = "end_minute";
    /**
     * Always written as 0 by add; no shown method writes a different value to the provider.
     */
    public static String COL_SEIZED_DATE = "seized_date";
    public static String COL_RESPONSE_ID= "response_id";

    /**
     * The schema declares no primary key or unique constraint, so several rows may share one
     * form_id; getByGroupId relies on GROUP BY when it needs one row per id. Columns declared with
     * default 0 read back as 0 when an insert leaves them out.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COL_ID + " integer" +
                ", " + COL_FORM_TITLE + " text" +
                ", " + COL_TYPE + " text" +
                ", " + COL_GROUP_ID + " text" +
                ", " + COL_GROUP_NAME + " text" +
                ", " + COL_PERE_ID + " integer default 0" +
                ", " + COL_ORDER + " integer" +
                ", " + COL_STATUS + " integer default 0" +
                ", " + COL_STATUS1 + " integer default 0" +
                ", " + COL_STATUS2 + " integer default 0" +
                ", " + COL_IS_SHOW_BEGIN_DATE + " integer" +
                ", " + COL_RESPONSE_DATE + " integer default 0" +
                ", " + COL_RESPONSE_ID + " text" +
                ", " + COL_FORM_SIZE + " text" +
                ", " + COL_STEP_TYPE + " text" +
                ", " + COL_MOBILE + " text" +
                ", " + COL_TEL + " text" +
                ", " + COL_LOCATION + " text" +
                ", " + COL_CATEGORY_NAME + " text" +
                ", " + COL_IS_STEP + " integer default 0" +
                ", " + COL_EVENT_CAT_ID + " integer" +
                ", " + COL_FORM_DUREE_SIZE + " integer default 0" +
                ", " + COL_SIZE_END + " integer default 0" +
                ", " + COL_PARENT_ID + " integer default 0" +
                ", " + COL_PARENT_RESPONSE_ID + " integer default 0" +
                ", " + COL_BEGIN_HOUR + " integer default 0" +
                ", " + COL_BEGIN_MINUTE + " integer default 0" +
                ", " + COL_END_HOUR + " integer default 0" +
                ", " + COL_END_MINUTE + " integer default 0" +
                ", " + COL_SEIZED_DATE + " integer default 0" +
                ")";
    /**
     * Private so that instances come only from getInstance.
     */
    private MeetingReturnTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Later calls ignore their context argument and return the first instance, so every caller
     * shares one adapter bound to the application context.
     */
    public static MeetingReturnTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MeetingReturnTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /** ********************************************************************* */
    /** this section manages database operations */
    /** ********************************************************************* */
    /**
     * @return number of rows in the table
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Asks the provider for a single COUNT(*) column instead of fetching rows, so the total
        // comes back in column 0 of the first row.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null,
                                                            null, null);
        int result = 0 ;
        // Leaves the result at 0 when the cursor has no row.
        if(cursor.moveToFirst()){
            result = cursor.getInt(0);
        }
        cursor.close();
        return result ;
    }


    /**
     * Builds one ContentValues per form in list order and hands the whole array to a single
     * bulkInsert, which returns how many rows the provider reports inserted; an empty list sends
     * an empty array. Existing rows are not replaced, so adding a form whose id is already stored
     * creates a second row with that form_id.
     */
    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values[] = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, form.getId());
            value.put(COL_FORM_TITLE, form.getTitle());
            value.put(COL_TYPE, form.getType());
            // Stores the unique flag under the pere_id column; getFormFromCursor maps it back with
            // an equals-1 check.
            value.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
            value.put(COL_GROUP_ID, form.getProjectId());
            value.put(COL_GROUP_NAME, form.getProjectName());
            value.put(COL_STATUS, form.getStatus());
            value.put(COL_STATUS1, form.getStatus1());
            value.put(COL_STATUS2, form.getStatus2());
            value.put(COL_RESPONSE_DATE, form.getResponseDate());
            value.put(COL_IS_SHOW_BEGIN_DATE, form.isShowBeginDate() ? 1 : 0);
            value.put(COL_FORM_SIZE, form.getFormSize());
            value.put(COL_ORDER, form.getOrder());
            value.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
            value.put(COL_EVENT_CAT_ID, form.getEventCatId());
            value.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
            value.put(COL_STEP_TYPE, form.getStepType());
            value.put(COL_PARENT_ID, form.getParentId());
            value.put(COL_PARENT_RESPONSE_ID, form.getParentResponseId());
            value.put(COL_BEGIN_HOUR, form.getBeginHour());
            value.put(COL_BEGIN_MINUTE, form.getBeginMinute());
            value.put(COL_END_HOUR, form.getEndHour());
            value.put(COL_END_MINUTE, form.getEndMinute());
            value.put(COL_MOBILE, form.getMobile());
            value.put(COL_TEL, form.getTel());
            value.put(COL_LOCATION, form.getLocation());
            value.put(COL_CATEGORY_NAME, form.getCategoryName());
            value.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            // Every inserted row starts with a seized date of 0, whatever the form holds.
            value.put(COL_SEIZED_DATE, 0);
            value.put(COL_RESPONSE_ID, form.getResponseId());

            values[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    /**
     * Passing no selection deletes every row in the table; the method returns false when the table
     * was already empty.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Deletes all rows with this form_id, since ids are not unique in the schema; the result is
     * true if at least one row went.
     */
    public boolean remove(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_ID + "=" + id, null) > 0;
    }

    /**
     * Binds the response id as a selection argument, so the string is compared as a value rather
     * than pasted into the SQL.
     */
    public boolean removeResponse(String reponseId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_RESPONSE_ID + "=?", new String[]{reponseId}) > 0;
    }
    public boolean remove(long id, String groupId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // a null group id matches no row
        if (groupId == null) {
            return false;
        }
        // The numeric form id is inlined into the SQL while the group id is bound, so only rows
        // matching both are deleted.
        return mContext.getContentResolver().delete(uri, COL_ID + "=" + id + " AND " + COL_GROUP_ID + "=?", new String[]{groupId}) > 0;
    }

    /**
     * Removes every row whose parent_response_id equals the given value, for example all rows
     * added with parent response 42.
     */
    public boolean removeByResponseIdPere(long responseId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_PARENT_RESPONSE_ID + "=" + responseId, null) > 0;
    }


    /**
     * Removes every row of the given type; the result tells whether any row matched.
     */
    public boolean remove(String type) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_TYPE + "=?", new String[]{type}) > 0;
    }

    /**
     * For fetching all forms available in database
     *
     * @return list of forms available in database ordered by f_order
     */

    public ArrayList<Form> getAll() {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null projection returns all columns, which getFormFromCursor needs because it looks
        // each one up by name; sorting by f_order gives ascending order.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);
        while (cursor.moveToNext()) {
            forms.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return forms;
    }

    /**
     * For fetching the forms of a given type
     * ordered by f_order.
     *
     * @param type the type of entries to fetch
     * @return list of forms of that type ordered by f_order
     */

    public ArrayList<Form> getByType(String type) {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Matches the type column exactly through a bound argument; forms of any group are
        // returned.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?",
                new String[]{type}, COL_ORDER);
        while (cursor.moveToNext()) {
            forms.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return forms;
    }

    public ArrayList<Form> getByGroupAndType(long groupId, String type) {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Combines a bound type with an inlined numeric group id, for example type=? AND
        // group_id=5, sorted by f_order.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_GROUP_ID + "=" + groupId,
                new String[]{type}, COL_ORDER);
        while (cursor.moveToNext()) {
            forms.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return forms;
    }

    public ArrayList<Form> getBySection(String title, boolean isUnique) {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The title argument is matched against the type column, and the boolean is turned into 1
        // or 0 to match the pere_id column where add stored the unique flag.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_PERE_ID + "=" + (isUnique ? 1 : 0),
                new String[]{title}, COL_ORDER);
        while (cursor.moveToNext()) {
            forms.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return forms;
    }

    /**
     * Same query as getByType, matching the title against the type column and sorting by f_order.
     */
    public ArrayList<Form> getBySection(String title) {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?",
                new String[]{title}, COL_ORDER);
        while (cursor.moveToNext()) {
            forms.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return forms;
    }

    /**
     * A nonzero group id selects that group's rows; 0 selects every row with a positive form_id
     * and collapses rows sharing a form_id into one per id. Results are ordered by response date
     * instead of f_order.
     */
    public ArrayList<Form> getByGroupId(long groupId) {
        ArrayList<Form> forms = new ArrayList<Form>();
        String where = null;
        if (groupId != 0)
            where = COL_GROUP_ID + "=" + groupId;

        else
            where = COL_ID + ">0 GROUP BY " + COL_ID;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, where,
                null, COL_RESPONSE_DATE);
        while (cursor.moveToNext()) {

            forms.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return forms;
    }

    /**
     * Returns null when no row has this id; when several rows share the id, the first one the
     * cursor yields is used, in no guaranteed order since no sort is given.
     */
    public Form getById(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id,
                null, null);
        Form form = null;
        if (cursor.moveToFirst()) {
            form = getFormFromCursor(cursor);
        }
        cursor.close();
        return form;
    }

    /**
     * Narrows the lookup to one form within a group and under one parent response, returning null
     * if nothing matches.
     */
    public Form getById(long id, String groupId, long responseId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // a null group id matches no row
        if (groupId == null) {
            return null;
        }
        // The form id and response id are inlined as numbers while the group id is bound, so one
        // selection argument matches the single placeholder.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id + " AND " +
                COL_GROUP_ID + "=? AND " + COL_PARENT_RESPONSE_ID + "=" + responseId, new String[]{groupId}, null);
        Form form = null;
        if (cursor.moveToFirst()) {
            form = getFormFromCursor(cursor);
        }
        cursor.close();
        return form;
    }

    // builds the values but does not write them to the provider
    public void updateSeizedDate(long id, long seizedDate){
        // The URI is built here but is not used by any call in this method.
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues value = new ContentValues();
        value.put(COL_ID,id);
        value.put(COL_SEIZED_DATE,seizedDate);
    }

    /**
     * Reads each column by name through getColumnIndex, so it works with any projection that
     * includes all the columns, in any order. Integer flags become booleans only when exactly 1,
     * so a stored 2 would read as false.
     */
    private Form getFormFromCursor(Cursor cursor) {
        Form form = new Form();
        form.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        form.setUnique(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)) == 1);

        form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_GROUP_ID)));
        form.setProjectName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));

        form.setShowBeginDate(cursor.getInt(cursor.getColumnIndex(COL_IS_SHOW_BEGIN_DATE)) == 1);
        // Form duration size is read back as an int, although add writes it from the form without
        // a cast.
        form.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));
        form.setFormSize(cursor.getString(cursor.getColumnIndex(COL_FORM_SIZE)));
        form.setEventCatId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_CAT_ID)));
        form.setSizeEnd(cursor.getInt(cursor.getColumnIndex(COL_SIZE_END)) == 1);
        form.setOrder(cursor.getInt(cursor.getColumnIndex(COL_ORDER)));
        form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
        form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_SEIZED_DATE)));
        form.setParentResponseId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_RESPONSE_ID)));
        form.setParentId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_ID)));

        form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
        form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));

        form.setBeginHour(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_HOUR)));
        form.setBeginMinute(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_MINUTE)));
        form.setEndHour(cursor.getInt(cursor.getColumnIndex(COL_END_HOUR)));
        form.setEndMinute(cursor.getInt(cursor.getColumnIndex(COL_END_MINUTE)));

        form.setMobile(cursor.getString(cursor.getColumnIndex(COL_MOBILE)));
        form.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
        form.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
        form.setCategoryName(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)));
        form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
        // The response id comes back as the stored text; a row inserted with no response id yields
        // null here.
        form.setResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)));

        return form;
    }


}
