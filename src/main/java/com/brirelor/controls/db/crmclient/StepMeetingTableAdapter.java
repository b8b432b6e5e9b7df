/*
 * Stores Form records in the step_meeting table and reads them back, always through the content
 * resolver at the provider URI with the table name appended. The add methods flatten each Form
 * into ContentValues, storing booleans as 1 or 0 and always writing 0 as the seized date.
 * getFormFromCursor maps the columns back onto a new Form. The remove and get methods each build a
 * selection over the form id, group, type, project step or parent response columns. Every call
 * goes through the shared instance from getInstance, which keeps the application context that all
 * methods use for their resolver.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crmclient.Form;

import java.util.ArrayList;
import java.util.List;

public class StepMeetingTableAdapter {

    public static final String TABLE_NAME = "step_meeting";

    /**
     * The table has no primary key or unique constraint on this column. Adding the same form id
     * twice gives two rows, and remove(long) deletes every one of them.
     */
    public static String COL_ID = "form_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_TYPE = "type";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_GROUP_NAME = "group_name";
    /**
     * Holds the Form's unique flag as 1 or 0, not a parent id; getFormFromCursor reads it back as
     * unique only when it equals 1.
     */
    public static String COL_PERE_ID = "pere_id";
    public static String COL_ORDER = "f_order";
    public static String COL_STATUS = "status";
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";
    public static String COL_FORM_SIZE = "form_size";
    public static String COL_FORM_DUREE_SIZE = "form_duree_size";
    public static String COL_EVENT_CAT_ID = "event_cat_id";
    public static String COL_SIZE_END = "size_end";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_PARENT_ID = "parent_id";
    public static String COL_RESPONSE_ID = "response_id";
    public static String COL_PARENT_RESPONSE_ID = "parent_response_id";
    public static String COL_BEGIN_HOUR = "begin_hour";
    public static String COL_BEGIN_MINUTE = "begin_minute";
    public static String COL_END_HOUR = "end_hour";
    public static String COL_END_MINUTE = "end_minute";
    public static String COL_MOBILE = "mobile";
    public static String COL_TEL = "tel";
    public static String COL_LOCATION = "location";
    public static String COL_CATEGORY_NAME = "category_name";
    public static String COL_RESPONSE_DATE = "response_date";
    public static String COL_IS_STEP = "is_step";
    public static String COL_SEIZED_DATE = "seized_date";
    public static String COL_PROJECT_STEP_ID = "project_step_id";
    public static String COL_PROJECT_STATUS = "project_status";


    /**
     * IF NOT EXISTS makes this statement repeatable, but it leaves an existing table unchanged. A
     * column added here therefore never reaches a table that was already created. The defaults
     * only fill columns that an insert leaves out.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer, "
            + COL_FORM_TITLE + " text, "
            + COL_TYPE + " text, "
            + COL_GROUP_ID + " text, "
            + COL_GROUP_NAME + " text, "
            + COL_PERE_ID + " integer default 0,"
            + COL_ORDER + " integer,"
            + COL_STATUS + " integer default 0,"
            + COL_STATUS1 + " integer default 0,"
            + COL_STATUS2 + " integer default 0,"
            + COL_IS_SHOW_BEGIN_DATE + " integer,"
            + COL_FORM_SIZE + " text,"
            + COL_STEP_TYPE + " text,"
            + COL_MOBILE + " text,"
            + COL_TEL + " text,"
            + COL_LOCATION + " text,"
            + COL_CATEGORY_NAME + " text,"
            + COL_IS_STEP + " integer default 0,"
            + COL_RESPONSE_DATE + " text,"
            + COL_EVENT_CAT_ID + " integer,"
            + COL_FORM_DUREE_SIZE + " integer default 0,"
            + COL_SIZE_END + " integer default 0,"
            + COL_PARENT_ID + " integer default 0,"
            + COL_PARENT_RESPONSE_ID + " integer default 0,"
            + COL_RESPONSE_ID + " integer default 0,"
            + COL_BEGIN_HOUR + " integer default 0,"
            + COL_BEGIN_MINUTE + " integer default 0,"
            + COL_END_HOUR + " integer default 0,"
            + COL_END_MINUTE + " integer default 0,"
            + COL_PROJECT_STEP_ID + " integer default 0,"
            + COL_PROJECT_STATUS + " integer default 0,"
            + COL_SEIZED_DATE + " integer default 0)";

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static StepMeetingTableAdapter mInstance;
    private Context mContext;

    /**
     * Keeps only the application context, so the static instance does not hold on to an Activity.
     * On calls after the first, the argument is ignored.
     */
    public static StepMeetingTableAdapter getInstance(Context c) {
        if (mInstance == null)
            mInstance = new StepMeetingTableAdapter(c.getApplicationContext());
        return mInstance;
    }

    private StepMeetingTableAdapter(Context c) {
        mContext = c;
    }

    /**
     * Inserts one row per call. Nothing checks for an existing row with the same form id, so a
     * repeated call adds a duplicate rather than replacing it.
     */
    public void add(Form f) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(COL_ID, f.getId());
        cv.put(COL_FORM_TITLE, f.getTitle());
        cv.put(COL_TYPE, f.getType());
        cv.put(COL_PERE_ID, f.isUnique() ? 1 : 0);
        cv.put(COL_GROUP_ID, f.getProjectId());
        cv.put(COL_GROUP_NAME, f.getProjectName());
        cv.put(COL_STATUS, f.getStatus());
        cv.put(COL_STATUS1, f.getStatus1());
        cv.put(COL_STATUS2, f.getStatus2());
        cv.put(COL_ORDER, f.getOrder());
        cv.put(COL_RESPONSE_DATE, f.getResponseDate());
        cv.put(COL_IS_SHOW_BEGIN_DATE, f.isShowBeginDate() ? 1 : 0);
        cv.put(COL_FORM_SIZE, f.getFormSize());
        cv.put(COL_ORDER, f.getOrder());
        cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
        cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
        cv.put(COL_SIZE_END, f.isSizeEnd() ? 1 : 0);
        cv.put(COL_STEP_TYPE, f.getStepType());
        cv.put(COL_PARENT_ID, f.getParentId());
        cv.put(COL_PARENT_RESPONSE_ID, f.getParentResponseId());
        cv.put(COL_RESPONSE_ID, f.getResponseId());
        cv.put(COL_BEGIN_HOUR, f.getBeginHour());
        cv.put(COL_BEGIN_MINUTE, f.getBeginMinute());
        cv.put(COL_END_HOUR, f.getEndHour());
        cv.put(COL_END_MINUTE, f.getEndMinute());
        cv.put(COL_MOBILE, f.getMobile());
        cv.put(COL_TEL, f.getTel());
        cv.put(COL_LOCATION, f.getLocation());
        cv.put(COL_CATEGORY_NAME, f.getCategoryName());
        cv.put(COL_IS_STEP, f.isStep() ? 1 : 0);
        // Every insert starts the seized date at 0, whatever the Form holds.
        cv.put(COL_SEIZED_DATE, 0);
        cv.put(COL_PROJECT_STEP_ID, f.getProjectStepId());
        cv.put(COL_PROJECT_STATUS, f.getProjectStatus());
        mContext.getContentResolver().insert(uri, cv);
    }

    /**
     * Builds one ContentValues per form with the same mapping as add(Form), so the two must be
     * changed together. Returns the row count reported by bulkInsert; an empty list sends an empty
     * array.
     */
    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form f = forms.get(i);
            ContentValues cv = new ContentValues();
            cv.put(COL_ID, f.getId());
            cv.put(COL_FORM_TITLE, f.getTitle());
            cv.put(COL_TYPE, f.getType());
            cv.put(COL_PERE_ID, f.isUnique() ? 1 : 0);
            cv.put(COL_GROUP_ID, f.getProjectId());
            cv.put(COL_GROUP_NAME, f.getProjectName());
            cv.put(COL_STATUS, f.getStatus());
            cv.put(COL_STATUS1, f.getStatus1());
            cv.put(COL_STATUS2, f.getStatus2());
            cv.put(COL_ORDER, f.getOrder());
            cv.put(COL_RESPONSE_DATE, f.getResponseDate());
            cv.put(COL_IS_SHOW_BEGIN_DATE, f.isShowBeginDate() ? 1 : 0);
            cv.put(COL_FORM_SIZE, f.getFormSize());
            cv.put(COL_ORDER, f.getOrder());
            cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
            cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
            cv.put(COL_SIZE_END, f.isSizeEnd() ? 1 : 0);
            cv.put(COL_STEP_TYPE, f.getStepType());
            cv.put(COL_PARENT_ID, f.getParentId());
            cv.put(COL_PARENT_RESPONSE_ID, f.getParentResponseId());
            cv.put(COL_RESPONSE_ID, f.getResponseId());
            cv.put(COL_BEGIN_HOUR, f.getBeginHour());
            cv.put(COL_BEGIN_MINUTE, f.getBeginMinute());
            cv.put(COL_END_HOUR, f.getEndHour());
            cv.put(COL_END_MINUTE, f.getEndMinute());
            cv.put(COL_MOBILE, f.getMobile());
            cv.put(COL_TEL, f.getTel());
            cv.put(COL_LOCATION, f.getLocation());
            cv.put(COL_CATEGORY_NAME, f.getCategoryName());
            cv.put(COL_IS_STEP, f.isStep() ? 1 : 0);
            cv.put(COL_SEIZED_DATE, 0);
            cv.put(COL_PROJECT_STEP_ID, f.getProjectStepId());
            cv.put(COL_PROJECT_STATUS, f.getProjectStatus());
            contentValues[i] = cv;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Returns true only when at least one row was deleted, so clearing an already empty table
     * returns false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * The id is a long, so concatenating it yields a plain numeric comparison. Rows for this form
     * id in every group are removed.
     */
    public boolean remove(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_ID + "=" + id, null) > 0;
    }

    /**
     * The project id is bound as an argument and compared with the text group_id column. A null
     * projectId becomes the string "null" through String.valueOf.
     */
    public boolean remove(long id, String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_ID + "=" + id + " AND " + COL_GROUP_ID + "=?", new String[]{String.valueOf(projectId)}) > 0;
    }

    /**
     * Deletes all rows whose parent_response_id equals the given value, for example every row
     * stored under parent response 42.
     */
    public boolean removeByResponseIdPere(long responseId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_PARENT_RESPONSE_ID + "=" + responseId, null) > 0;
    }

    /**
     * Returns false when no row has the given type.
     */
    public boolean remove(String type) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_TYPE + "=?", new String[]{type}) > 0;
    }

    /**
     * Rows come back in ascending f_order. The cursor is closed before returning, so each Form is
     * fully copied out first.
     */
    public ArrayList<Form> getAll() {
        ArrayList<Form> formList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);
        while (c.moveToNext()) {
            formList.add(getFormFromCursor(c));
        }
        c.close();
        return formList;
    }

    public ArrayList<Form> getByType(String type) {
        ArrayList<Form> formList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[]{type}, COL_ORDER);
        while (c.moveToNext()) {
            formList.add(getFormFromCursor(c));
        }
        c.close();
        return formList;
    }

    /**
     * The id is bound as text. Because project_step_id has integer affinity, SQLite converts a
     * value such as "7" to 7 before comparing, so numeric strings match.
     */
    public ArrayList<Form> getByProjectStep(String id) {
        ArrayList<Form> formList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_PROJECT_STEP_ID + "=?", new String[]{String.valueOf(id)}, COL_ORDER);
        while (c.moveToNext()) {
            formList.add(getFormFromCursor(c));
        }
        c.close();
        return formList;
    }

    /**
     * groupId 12 gives "group_id=12"; the numeric literal gets the column's text affinity and
     * matches the stored "12". groupId 0 instead returns every form id above 0 once, with SQLite
     * picking which row of each group supplies the other columns. This works only if the provider
     * puts the selection into the WHERE clause as written. Results are ordered by response date.
     */
    public ArrayList<Form> getByGroupId(long groupId) {
        ArrayList<Form> formList = new ArrayList<>();
        // Without a group, one row per form id
        String where = groupId != 0
                ? COL_GROUP_ID + "=" + groupId
                : COL_ID + ">0 GROUP BY " + COL_ID;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, where, null, COL_RESPONSE_DATE);
        while (c.moveToNext()) {
            formList.add(getFormFromCursor(c));
        }
        c.close();
        return formList;
    }

    /**
     * Returns null when no row matches. With duplicate form ids, the first row the query returns
     * wins, since no sort order is given.
     */
    public Form getById(long id) {
        Form form = null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
        if (c.moveToFirst()) {
            form = getFormFromCursor(c);
        }
        c.close();
        return form;
    }

    /**
     * Narrows the match to one group and one parent response, which the single-argument getById
     * cannot tell apart.
     */
    public Form getById(long id, String projectId, long parentResponseId) {
        Form form = null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id + " AND " + COL_GROUP_ID + "=? AND " + COL_PARENT_RESPONSE_ID + "=" + parentResponseId, new String[]{String.valueOf(projectId)}, null);
        if (c.moveToFirst()) {
            form = getFormFromCursor(c);
        }
        c.close();
        return form;
    }

    public void updateSeizedDate(long id, long value) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(COL_ID, id);
        cv.put(COL_SEIZED_DATE, value);
    }

    /**
     * Reads each column by name, so the projection must include every column; the null projection
     * used by the callers does. Integer flags become booleans only when they equal 1.
     */
    private Form getFormFromCursor(Cursor c) {
        Form form = new Form();
        form.setId(c.getLong(c.getColumnIndex(COL_ID)));
        form.setTitle(c.getString(c.getColumnIndex(COL_FORM_TITLE)));
        form.setUnique(c.getInt(c.getColumnIndex(COL_PERE_ID)) == 1);
        form.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        form.setProjectId(c.getString(c.getColumnIndex(COL_GROUP_ID)));
        form.setProjectName(c.getString(c.getColumnIndex(COL_GROUP_NAME)));
        form.setShowBeginDate(c.getInt(c.getColumnIndex(COL_IS_SHOW_BEGIN_DATE)) == 1);
        form.setFormDureeSize(c.getInt(c.getColumnIndex(COL_FORM_DUREE_SIZE)));
        form.setFormSize(c.getString(c.getColumnIndex(COL_FORM_SIZE)));
        form.setEventCatId(c.getLong(c.getColumnIndex(COL_EVENT_CAT_ID)));
        form.setSizeEnd(c.getInt(c.getColumnIndex(COL_SIZE_END)) == 1);
        form.setFormDureeSize(c.getInt(c.getColumnIndex(COL_FORM_DUREE_SIZE)));
        form.setStepType(c.getString(c.getColumnIndex(COL_STEP_TYPE)));
        form.setStep(c.getInt(c.getColumnIndex(COL_IS_STEP)) == 1);
        // Overwritten below by the response_date column, so the returned Form carries the response
        // date, not the seized date.
        form.setResponseDate(c.getLong(c.getColumnIndex(COL_SEIZED_DATE)));
        form.setParentResponseId(c.getLong(c.getColumnIndex(COL_PARENT_RESPONSE_ID)));
        // response_id is an integer column, but getString returns its decimal text, for example 15
        // becomes "15".
        form.setResponseId(c.getString(c.getColumnIndex(COL_RESPONSE_ID)));
        form.setParentId(c.getLong(c.getColumnIndex(COL_PARENT_ID)));
        form.setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
        form.setStatus1(c.getInt(c.getColumnIndex(COL_STATUS1)));
        form.setStatus2(c.getInt(c.getColumnIndex(COL_STATUS2)));
        form.setBeginHour(c.getInt(c.getColumnIndex(COL_BEGIN_HOUR)));
        form.setBeginMinute(c.getInt(c.getColumnIndex(COL_BEGIN_MINUTE)));
        form.setEndHour(c.getInt(c.getColumnIndex(COL_END_HOUR)));
        form.setEndMinute(c.getInt(c.getColumnIndex(COL_END_MINUTE)));
        form.setMobile(c.getString(c.getColumnIndex(COL_MOBILE)));
        form.setTel(c.getString(c.getColumnIndex(COL_TEL)));
        form.setLocation(c.getString(c.getColumnIndex(COL_LOCATION)));
        form.setCategoryName(c.getString(c.getColumnIndex(COL_CATEGORY_NAME)));
        form.setResponseDate(c.getLong(c.getColumnIndex(COL_RESPONSE_DATE)));
        form.setProjectStepId(c.getLong(c.getColumnIndex(COL_PROJECT_STEP_ID)));
        form.setProjectStatus(c.getLong(c.getColumnIndex(COL_PROJECT_STATUS)));
        return form;
    }


}
