/*
 * Stores and reads meeting form definitions in the "meeting_form" table, always through the
 * content resolver at the provider URI with the table name appended. add turns each Form into a
 * row by mapping its getters onto columns, and getFormFromCursor does the reverse for every query
 * method. A column added to the schema therefore has to be handled in CREATE_TABLE, add and
 * getFormFromCursor together. Each list query sorts by the order column, and each delete reports
 * true only when at least one row went away. One shared instance, built on the application
 * context, is handed out by getInstance.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crmclient.Form;

import java.util.ArrayList;
import java.util.List;

/**
 * Row mapper and query helper for meeting forms; callers obtain it through getInstance, since the
 * constructor is private.
 */
public class MeetingFormTableAdapter {
    
    public static final String TABLE_NAME = "meeting_form";
    public static String COL_ID = "form_id";
    public static String COL_FORM_TITLE = "form_title";
    /**
     * Holds the Form's project id; COL_GROUP_NAME holds the project name.
     */
    public static String COL_GROUP_ID = "group_id";
    public static String COL_GROUP_NAME = "group_name";
    /**
     * Despite its name, this column holds the Form's unique flag as 1 or 0, and getBySection
     * filters on it.
     */
    public static String COL_PERE_ID = "pere_id";
    public static String COL_STATUS = "status";
    public static String COL_TYPE = "type";
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_ORDER = "f_order";
    public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";
    public static String COL_FORM_SIZE = "form_size";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_PARENT_RESPONSE_ID = "parent_response_id";
    public static String COL_PARENT_ID = "parent_id";
    public static String COL_CATEGORY_NAME = "category_name";
    public static String COL_LOCATION = "location";
    public static String COL_TEL = "tel";
    public static String COL_MOBILE = "mobile";
    public static String COL_IS_STEP = "is_step";
    public static String COL_EVENT_CAT_ID = "event_cat_id";
    public static String COL_FORM_DUREE_SIZE = "form_duree_size";
    public static String COL_SIZE_END = "size_end";
    public static String COL_BEGIN_HOUR = "begin_hour";
    public static String COL_BEGIN_MINUTE = "begin_minute";
    public static String COL_END_HOUR = "end_hour";
    public static String COL_END_MINUTE = "end_minute";
    /**
     * add always writes 0 here, and getFormFromCursor reads the value back as the Form's response
     * date.
     */
    public static String COL_SEIZED_DATE = "seized_date";

    /**
     * The schema has no primary key or unique constraint, so one form id can occupy several rows,
     * for example once per project or per parent response. Lookups by id alone then get whichever
     * matching row comes first. add supplies a value for every column listed here.
     */
    public static final String CREATE_TABLE
            = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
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
            + COL_EVENT_CAT_ID + " integer,"
            + COL_FORM_DUREE_SIZE + " integer default " + 0 + ","
            + COL_SIZE_END + " integer default " + 0 + ","
            + COL_PARENT_ID + " integer default 0,"
            + COL_PARENT_RESPONSE_ID + " integer default 0,"
            + COL_BEGIN_HOUR + " integer default 0,"
            + COL_BEGIN_MINUTE + " integer default 0,"
            + COL_END_HOUR + " integer default 0,"
            + COL_END_MINUTE + " integer default 0,"
            + COL_SEIZED_DATE + " integer default 0)";

    private static MeetingFormTableAdapter mInstance;
    private Context mContext;

    private MeetingFormTableAdapter(Context c) {
        mContext = c;
    }

    /**
     * Only the first call builds the instance, and it keeps the application context rather than
     * the one passed in, so a short-lived context is not held; the argument of later calls is
     * ignored.
     */
    public static MeetingFormTableAdapter getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new MeetingFormTableAdapter(c.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * The projection asks only for COUNT(*), so the result is a single row with a single column;
     * count stays 0 if the cursor has no row.
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Returns the row count that bulkInsert reports, and an empty list sends an empty array.
     * Booleans are stored as 1 or 0 and read back by comparing with 1. For example, isStep() true
     * is stored as 1 and read back as true, while any other stored number would read as false.
     */
    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, form.getId());
            values.put(COL_FORM_TITLE, form.getTitle());
            values.put(COL_TYPE, form.getType());
            values.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
            values.put(COL_GROUP_ID, form.getProjectId());
            values.put(COL_GROUP_NAME, form.getProjectName());
            values.put(COL_STATUS, form.getStatus());
            values.put(COL_STATUS1, form.getStatus1());
            values.put(COL_STATUS2, form.getStatus2());
            values.put(COL_ORDER, form.getOrder());
            values.put(COL_IS_SHOW_BEGIN_DATE, form.isShowBeginDate() ? 1 : 0);
            values.put(COL_FORM_SIZE, form.getFormSize());
            values.put(COL_ORDER, form.getOrder());
            values.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
            values.put(COL_EVENT_CAT_ID, form.getEventCatId());
            values.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
            values.put(COL_STEP_TYPE, form.getStepType());
            values.put(COL_PARENT_ID, form.getParentId());
            values.put(COL_PARENT_RESPONSE_ID, form.getParentResponseId());
            values.put(COL_BEGIN_HOUR, form.getBeginHour());
            values.put(COL_BEGIN_MINUTE, form.getBeginMinute());
            values.put(COL_END_HOUR, form.getEndHour());
            values.put(COL_END_MINUTE, form.getEndMinute());
            values.put(COL_MOBILE, form.getMobile());
            values.put(COL_TEL, form.getTel());
            values.put(COL_LOCATION, form.getLocation());
            values.put(COL_CATEGORY_NAME, form.getCategoryName());
            values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            // A new row never carries a seized date; queries read this 0 back as the response
            // date.
            values.put(COL_SEIZED_DATE, 0);
            contentValues[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * A null selection deletes every row, so this returns false when the table was already empty.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Matches on form id alone, so it deletes that form's rows in every project and under every
     * parent response.
     */
    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_ID + "=" + formId, null) > 0;
    }

    /**
     * The project id is passed as a bound argument because the group column is text, while the
     * form id is a number placed directly into the clause.
     */
    public boolean remove(long formId, String projectId) {
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_ID + "=" + formId + " AND " + COL_GROUP_ID + "=?", new String[]{projectId}) > 0;
    }
    
    /**
     * Deletes every form row attached to the given parent response, whatever its form id or
     * project.
     */
    public boolean removeByResponseIdPere(long responseIdPere) {
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_PARENT_RESPONSE_ID + "=" + responseIdPere, null) > 0;
    }

    /**
     * The section name is matched against the type column, the same column that getByType and
     * getBySection filter on.
     */
    public boolean remove(String sectionName) {
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_TYPE + "=?", new String[]{sectionName}) > 0;
    }

    /**
     * A null projection returns every column, which getFormFromCursor needs; rows come back in
     * ascending order, and the list is empty when the table is.
     */
    public ArrayList<Form> getAll() {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Runs the same query as the one-argument getBySection: an exact match on type, sorted by
     * order.
     */
    public ArrayList<Form> getByType(String sectionName) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[]{sectionName}, COL_ORDER);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Both conditions must hold. The section name is bound as an argument, while groupId goes into
     * the clause as a number.
     */
    public ArrayList<Form> getByGroupAndType(long groupId, String sectionName) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_GROUP_ID + "=" + groupId, new String[]{sectionName}, COL_ORDER);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }
    
    /**
     * isUnique becomes 1 or 0, the same encoding add writes. For example, ("Visit", true) selects
     * type=? AND pere_id=1 with "Visit" bound.
     */
    public ArrayList<Form> getBySection(String sectionName, boolean isUnique) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_PERE_ID + "=" + (isUnique ? 1 : 0), new String[]{sectionName}, COL_ORDER);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public ArrayList<Form> getBySection(String sectionName) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[]{sectionName}, COL_ORDER);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public ArrayList<Form> getByGroupId(long groupId) {
        ArrayList<Form> list = new ArrayList<>();
        // A group id of 0 selects the forms of every group
        String where;
        // The selection ends in a GROUP BY on the form id, so duplicate rows of one form collapse
        // into one result when the provider places the selection after WHERE. For example, groupId
        // 5 gives group_id=5 GROUP BY form_id, while 0 gives form_id>0 GROUP BY form_id, which
        // also drops rows whose id is not positive.
        if (groupId != 0)
            where = COL_GROUP_ID + "=" + groupId 
                    +" GROUP BY " + COL_ID;
        else
            where = COL_ID + ">" + 0 
                    +" GROUP BY " + COL_ID;
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, COL_ORDER);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns null when no row matches. No sort order is given, so with duplicate ids the row
     * returned is whichever the provider yields first.
     */
    public Form getById(long id) {
        Form form = null;
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
        if (cursor.moveToFirst()) {
            form = getFormFromCursor(cursor);
        }
        cursor.close();
        return form;
    }

    /**
     * Narrows to one row by requiring the form id, the project id (bound, since the column is
     * text) and the parent response id to match together; returns null when nothing matches.
     */
    public Form getById(long id, String projectId, long responseId) {
        Form form = null;
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id + " AND " + COL_GROUP_ID + "=? AND " + COL_PARENT_RESPONSE_ID + "=" + responseId, new String[]{projectId}, null);
        if (cursor.moveToFirst()) {
            form = getFormFromCursor(cursor);
        }
        cursor.close();
        return form;
    }

    // The values are built but never written to the provider
    public void updateSeizedDate(long formId, long seizedDate) {
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(COL_ID, formId);
        cv.put(COL_SEIZED_DATE, seizedDate);
    }

    /**
     * Each column is found by name through getColumnIndex, so the cursor must carry every column;
     * all query methods here pass a null projection to ensure it.
     */
    private Form getFormFromCursor(Cursor cursor) {
        Form f = new Form();
        f.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        f.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        // The 1 or 0 written from isUnique is turned back into a boolean here; other flag columns
        // below use the same comparison with 1.
        f.setUnique(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)) == 1);
        f.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        f.setProjectId(cursor.getString(cursor.getColumnIndex(COL_GROUP_ID)));
        f.setProjectName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));

        f.setShowBeginDate(cursor.getInt(cursor.getColumnIndex(COL_IS_SHOW_BEGIN_DATE)) == 1);
        f.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));
        f.setFormSize(cursor.getString(cursor.getColumnIndex(COL_FORM_SIZE)));
        f.setEventCatId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_CAT_ID)));
        f.setSizeEnd(cursor.getInt(cursor.getColumnIndex(COL_SIZE_END)) == 1);
        f.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));
        f.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        f.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
        // The seized date column fills the Form's response date; for rows written by add it is 0.
        f.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_SEIZED_DATE)));
        f.setParentResponseId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_RESPONSE_ID)));
        f.setParentId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_ID)));
        f.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        f.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
        f.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
        f.setBeginHour(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_HOUR)));
        f.setBeginMinute(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_MINUTE)));
        f.setEndHour(cursor.getInt(cursor.getColumnIndex(COL_END_HOUR)));
        f.setEndMinute(cursor.getInt(cursor.getColumnIndex(COL_END_MINUTE)));
        f.setMobile(cursor.getString(cursor.getColumnIndex(COL_MOBILE)));
        f.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
        f.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
        f.setCategoryName(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)));
        return f;
    }
}
