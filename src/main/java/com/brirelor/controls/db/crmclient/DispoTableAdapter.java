/*
 * Caches form rows in the local dispo table and reads them back as Form objects. It reaches the
 * table only through the content resolver, at ContentProviderDB.CONTENT_URI with the table name
 * appended. A single instance per process, built from the application context, serves every call.
 * add turns each Form into a ContentValues row for one bulk insert, and the remove and clear
 * deletes report whether any row went. Each read builds a selection, orders the cursor and passes
 * every row through getFormFromCursor, so the column constants tie the schema, the writer and the
 * reader together.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crmclient.Form;

import java.util.ArrayList;
import java.util.List;

public class DispoTableAdapter {

    public static final String TABLE_NAME = "dispo";
    /**
     * form_id is a plain integer column, not a key, so the table can hold several rows with the
     * same id, and lookups by id alone return the first match.
     */
    public static String COL_ID = "form_id";

    public static String COL_TYPE = "type";
    public static String COL_FORM_TITLE = "form_title";
    /**
     * pere_id holds the Form's unique flag as 1 or 0, as written by add and read by
     * getFormFromCursor, and getBySection filters on it.
     */
    public static String COL_PERE_ID = "pere_id";

    /**
     * group_id is declared text and filled from the Form's project id; some queries compare it to
     * an inlined number and others bind it as a string argument.
     */
    public static String COL_GROUP_ID = "group_id";
    public static String COL_GROUP_NAME = "group_name";
    public static String COL_ORDER = "f_order";
    public static String COL_STATUS = "status";
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";
    public static String COL_FORM_SIZE = "form_size";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_MOBILE = "mobile";
    public static String COL_TEL = "tel";
    public static String COL_LOCATION = "location";
    public static String COL_CATEGORY_NAME = "category_name";
    public static String COL_IS_STEP = "is_step";
    public static String COL_RESPONSE_DATE = "response_date";
    public static String COL_EVENT_CAT_ID = "event_cat_id";
    public static String COL_FORM_DUREE_SIZE = "form_duree_size";
    public static String COL_SIZE_END = "size_end";
    public static String COL_PARENT_ID = "parent_id";
    public static String COL_PARENT_RESPONSE_ID = "parent_response_id";
    public static String COL_BEGIN_HOUR = "begin_hour";
    public static String COL_BEGIN_MINUTE = "begin_minute";
    public static String COL_END_HOUR = "end_hour";
    public static String COL_END_MINUTE = "end_minute";
    public static String COL_SEIZED_DATE = "seized_date";
    /**
     * No column is a primary key. Every flag and number column except form_id, f_order,
     * is_show_begin_date and event_cat_id defaults to 0, so a row inserted without them reads back
     * as false or zero.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer, " + COL_FORM_TITLE
            + " text, " + COL_TYPE + " text, " + COL_GROUP_ID + " text, " + COL_GROUP_NAME + " text, " + COL_PERE_ID + " integer default 0,"
            + COL_ORDER + " integer," + COL_STATUS + " integer default 0," + COL_STATUS1 + " integer default 0,"
            + COL_STATUS2 + " integer default 0," + COL_IS_SHOW_BEGIN_DATE + " integer," + COL_FORM_SIZE + " text,"
            + COL_STEP_TYPE + " text," + COL_MOBILE + " text," + COL_TEL + " text," + COL_LOCATION + " text,"
            + COL_CATEGORY_NAME + " text," + COL_IS_STEP + " integer default 0,"
            + COL_RESPONSE_DATE + " integer default 0," + COL_EVENT_CAT_ID + " integer," + COL_FORM_DUREE_SIZE + " integer default 0,"
            + COL_SIZE_END + " integer default 0," + COL_PARENT_ID + " integer default 0,"
            + COL_PARENT_RESPONSE_ID + " integer default 0," +
            COL_BEGIN_HOUR + " integer default 0," +
            COL_BEGIN_MINUTE + " integer default 0," +
            COL_END_HOUR + " integer default 0," +
            COL_END_MINUTE + " integer default 0," +
            COL_SEIZED_DATE + " integer default 0" + ")";

    private Context mContext;
    /**
     * Lazily created singleton; holding the application context keeps the cached instance from
     * retaining a caller's activity.
     */
    private static DispoTableAdapter mInstance = null;

    /**
     * The first call fixes the context; later calls ignore cxt and return the same instance.
     */
    public static DispoTableAdapter getInstance(Context cxt) {
        if (mInstance == null) {
            mInstance = new DispoTableAdapter(cxt.getApplicationContext());
        }

        return mInstance;
    }

    private DispoTableAdapter(Context context) {
        this.mContext = context;
    }

    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // COUNT(*) is passed as the only projected column, so the cursor has one row whose first
        // column is the row total; 0 is returned if that row is absent.
        String selectQuery = "COUNT(*)";
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{selectQuery}, null, null, null);

        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }

    /**
     * Builds one ContentValues per form in list order and inserts them all with a single
     * bulkInsert, returning the count the resolver reports; an empty list yields an empty array.
     * Boolean fields are stored as 1 or 0. The schema has no key that would reject a second row
     * with an existing form_id, so forms should be removed before being added again.
     */
    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);
        ContentValues[] templatesArray = new ContentValues[forms.size()];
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
            values.put(COL_RESPONSE_DATE, form.getResponseDate());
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
            // seized_date starts at 0 for every row added here.
            values.put(COL_SEIZED_DATE, 0);

            templatesArray[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, templatesArray);
    }

    /**
     * Deletes every row; returns false when the table was already empty, since only a positive
     * delete count gives true.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        int count = mContext.getContentResolver().delete(uri, null, null);
        return count > 0;
    }

    public boolean remove(long dispoId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        // The id is concatenated into the clause, and a long renders only as digits: 42 gives
        // form_id=42, which removes every row carrying that form id.
        String selectQuery = COL_ID + "=" + dispoId;
        int count = mContext.getContentResolver().delete(uri, selectQuery, null);

        return count > 0;
    }

    /**
     * Narrows the delete to one group. String.valueOf on a null projectId gives the text "null",
     * which then matches only rows whose group_id is that string.
     */
    public boolean remove(long dispoId, String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        String selectQuery = COL_ID + "=" + dispoId + " AND " + COL_GROUP_ID + "=?";
        int count = mContext.getContentResolver().delete(uri, selectQuery, new String[]{String.valueOf(projectId)});

        return count > 0;
    }

    /**
     * Removes every row whose parent_response_id equals responseId; passing 0 also hits rows that
     * never got a parent response, since the column defaults to 0.
     */
    public boolean removeByResponseIdPere(long responseId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        String selectQuery = COL_PARENT_RESPONSE_ID + "=" + responseId;
        int count = mContext.getContentResolver().delete(uri, selectQuery, null);

        return count > 0;
    }


    public boolean remove(String type) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        String selectQuery = COL_TYPE + "=?";
        int count = mContext.getContentResolver().delete(uri, selectQuery, new String[]{type});

        return count > 0;
    }

    /**
     * Reads the whole table ordered by f_order ascending; an empty table gives an empty list.
     */
    public ArrayList<Form> getAll() {
        ArrayList<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);

        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();

        return forms;
    }

    public ArrayList<Form> getByType(String type) {
        ArrayList<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        String selectClause = COL_TYPE + "=?";
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectClause, new String[]{type}, COL_ORDER);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();

        return forms;
    }

    /**
     * Both filters must match. For example, groupId 7 and type "x" give type=? AND group_id=7 with
     * "x" bound.
     */
    public ArrayList<Form> getByGroupAndType(long groupId, String type) {
        ArrayList<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        String selectClause = COL_TYPE + "=? AND " + COL_GROUP_ID + "=" + groupId;
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectClause, new String[]{type}, COL_ORDER);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();

        return forms;
    }

    /**
     * isSurveys chooses pere_id=1 or pere_id=0, that is, forms flagged unique or not, within one
     * type.
     */
    public ArrayList<Form> getBySection(String type, boolean isSurveys) {
        ArrayList<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        String selectClause = COL_TYPE + "=? AND " + COL_PERE_ID + "=" + (isSurveys ? 1 : 0);
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectClause, new String[]{type}, COL_ORDER);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();

        return forms;
    }

    /**
     * Without the flag this returns every form of the type, the same rows and order as getByType.
     */
    public ArrayList<Form> getBySection(String type) {
        ArrayList<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        String selectClause = COL_TYPE + "=?";
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectClause, new String[]{type}, COL_ORDER);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();

        return forms;
    }

    public ArrayList<Form> getByGroupId(long groupId) {
        ArrayList<Form> forms = new ArrayList<>();

        String selectClause;
        // A groupId of 0 means no group filter: form_id>0 takes every row with a positive id. In
        // both branches GROUP BY form_id rides inside the selection text, so one row per form id
        // comes back when that text is placed into the query as is; for example, groupId 7 gives
        // group_id=7 GROUP BY form_id.
        if (groupId != 0) {
            selectClause = COL_GROUP_ID + "=" + groupId + " GROUP BY " + COL_ID;
        } else {
            selectClause = COL_ID + ">0 GROUP BY " + COL_ID;
        }

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectClause, null, COL_ORDER);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();

        return forms;
    }

    public ArrayList<Form> getDispos(long groupId) {
        ArrayList<Form> forms = new ArrayList<>();

        String selectClause;
        // Unlike getByGroupId, a non-zero groupId adds no GROUP BY, so repeated form ids within
        // the group all come back; only the groupId 0 case collapses them. Rows are ordered by
        // response_date ascending rather than f_order.
        if (groupId != 0) {
            selectClause = COL_GROUP_ID + "=" + groupId;
        } else {
            selectClause = COL_ID + ">0 GROUP BY " + COL_ID;
        }

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectClause, null, COL_RESPONSE_DATE);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();

        return forms;
    }

    /**
     * Returns the first row with this form id, or null when none exists.
     */
    public Form getById(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        String selectClause = COL_ID + "=" + formId;
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectClause, null, null);

        Form form = null;
        if (cursor.moveToFirst()) {
            form = getFormFromCursor(cursor);
        }
        cursor.close();

        return form;
    }

    /**
     * Matching id, group and parent response together picks one row out of several copies of the
     * same form; returns null when no row matches.
     */
    public Form getById(long formId, String groupId, long parentResponseId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);

        String selectClause = COL_ID + "=" + formId + " AND " + COL_GROUP_ID + "=? AND " + COL_PARENT_RESPONSE_ID + "=" + parentResponseId;
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectClause, new String[]{String.valueOf(groupId)}, null);

        Form form = null;
        if (cursor.moveToFirst()) {
            form = getFormFromCursor(cursor);
        }
        cursor.close();

        return form;
    }

    public void updateSeizedDate(long formId, long date) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DispoTableAdapter.TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, formId);
        values.put(COL_SEIZED_DATE, date);
    }

    /**
     * Maps the current cursor row to a Form by looking columns up by name, so the cursor must
     * carry every column read here; every caller passes a null projection, which returns all
     * columns. Integer flags become true only when the stored value is exactly 1.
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
        form.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));
        form.setFormSize(cursor.getString(cursor.getColumnIndex(COL_FORM_SIZE)));
        form.setEventCatId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_CAT_ID)));

        form.setSizeEnd(cursor.getInt(cursor.getColumnIndex(COL_SIZE_END)) == 1);
        form.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));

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
        return form;
    }

}
