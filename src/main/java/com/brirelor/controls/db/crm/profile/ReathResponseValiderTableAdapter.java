/*
 * Stores Form records in one local table that is reached only through a content provider Uri, and
 * rebuilds Form objects from its rows. Callers get the single instance from getInstance. Each data
 * method builds the table Uri from ContentProviderDB.CONTENT_URI plus TABLE_NAME, so the provider
 * must expose a table created from CREATE_TABLE under that path. The add variants and update turn
 * a Form into ContentValues, the list queries turn each cursor row back through getFormFromCursor,
 * and the delete methods concatenate their arguments into SQL selections. The integer status
 * column drives most selections: status 1 rows are counted and kept by clearForUpdating, status 2
 * rows are returned for submission, and rows above 2 feed the response id map.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the column names, the table schema and the shared instance; every data method needs the
 * context stored by getInstance to reach the content resolver.
 */
public class ReathResponseValiderTableAdapter {
    public static final String TABLE_NAME = "crm_reath_response_valider";
    /**
     * The column names are public static but not final, and CREATE_TABLE is built from them once
     * when the class is initialised, so reassigning one later changes the selections and
     * ContentValues keys without changing the created schema.
     */
    public static String COL_ID = "id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_DATE = "response_date";
    public static String COL_USER_NAME = "username";
    public static String COL_USER_ID = "user_id";
    public static String COL_GROUP_NAME = "group_name";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_THEME_ID = "theme_id";
    public static String COL_TYPE = "type";
    public static String COL_STATUS = "status";
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_DISPO_DATE = "dispo_date";
    public static String COL_DISPO_ID = "dispo_id";
    public static String COL_RESPONSE_ID = "response_id";
    public static String COL_FILL_FORM_ID = "fill_form_id";
    public static String COL_FILL_FORM_RESPONSE_ID = "fill_form_response_id";
    public static String COL_FORM_RESPONSE_ID_1 = "form_response_id_1";
    /**
     * This column stores the Form's unique flag as 1 or 0; every add and update writes it, and it
     * is read back as unique only when it equals 1. The parent response id is kept in
     * response_pere_id instead.
     */
    public static String COL_PERE_ID = "pere_id";
    /**
     * The notify flag lives in the is_digital column, which defaults to 1; only add(Form, boolean)
     * writes it, getFormFromCursor never reads it back, and the four-argument getByStatus filters
     * on it.
     */
    public static String COL_IS_NOTIFY = "is_digital";
    public static String COL_FORM_DUREE_SIZE = "form_duree_size";
    public static String COL_EVENT_CAT_ID = "event_cat_id";
    public static String COL_SIZE_END = "size_end";
    public static String COL_EVENT_ID = "event_id";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_REPONSE_PERE_ID = "response_pere_id";
    public static String COL_IS_STEP = "is_step";
    public static String COL_FORM_ID_2 = "id2";
    public static String COL_CREATION_DATE = "creation_date";
    public static String COL_RESPONSE_VALIDATOR = "response_validator";
    public static String COL_RESPONSE_DATE_VALIDATION = "response_date_validation";
    public static String COL_INTERVENANT = "intervenant";

    public static String COL_LEQUIP = "le_quip";
    public static String COL_INSTANCE_ID = "instance_id";
    public static String COL_RECEIPIENT_NAME = "receipient_name";
    /**
     * Shared instance, created lazily by getInstance and then kept in this static field.
     */
    private static ReathResponseValiderTableAdapter mInstance;
    private Context mContext;

    private ReathResponseValiderTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance on the first call with the application context rather than the given
     * one, so the long-lived instance does not keep a caller such as an activity alive; later
     * calls ignore their argument.
     */
    public static ReathResponseValiderTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ReathResponseValiderTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Primary key id is autoincremented; getFormFromCursor copies it into the Form's saved id, and
     * update and remove(long) select on it. Columns with a default read back as 0 (or 1 for
     * is_digital) when an add variant leaves them out, while id2, dispo_id and the text columns
     * have no default and stay NULL.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " integer primary key autoincrement, " +
            COL_FORM_ID_2 + " integer, " +
            COL_USER_ID + " integer, " +
            COL_DISPO_ID + " integer, " +
            COL_USER_NAME + " text, " +
            COL_FORM_ID + " integer, " +
            COL_FORM_TITLE + " text, " +
            COL_TYPE + " text, " +
            COL_THEME_ID + " integer default 0, " +
            COL_PERE_ID + " integer default 0, " +
            COL_DATE + " integer default 0, " +
            COL_DISPO_DATE + " integer default 0, " +
            COL_CREATION_DATE + " integer default 0, " +
            COL_RESPONSE_DATE_VALIDATION + " integer default 0, " +
            COL_STATUS + " integer default 0," +
            COL_STATUS1 + " integer default 0," +
            COL_STATUS2 + " integer default 0," +
            COL_GROUP_ID + " text, " +
            COL_GROUP_NAME + " text, " +
            COL_RESPONSE_VALIDATOR + " text, " +
            COL_RESPONSE_ID + " text, " +
            COL_LEQUIP + " text, " +
            COL_INSTANCE_ID + " integer default 0, " +
            COL_FILL_FORM_ID + " integer default 0, " +
            COL_FILL_FORM_RESPONSE_ID + " text, " +
            COL_FORM_RESPONSE_ID_1 + " integer default 0, " +
            COL_IS_NOTIFY + " integer default 1," +
            COL_STEP_TYPE + " text," +
            COL_INTERVENANT + " text," +
            COL_RECEIPIENT_NAME + " text," +
            COL_IS_STEP + " integer default 0," +
            COL_EVENT_CAT_ID + " integer," +
            COL_FORM_DUREE_SIZE + " integer default 0," +
            COL_SIZE_END + " integer default 0," +
            COL_REPONSE_PERE_ID + " integer default 0," +
            COL_EVENT_ID + " integer default 0)";

    /**
     * @param pere_id is pair event repons id
     * delete by pere id
     */
    public boolean removeByResponseIdPere(long pere_id) {
        // The id is concatenated into the selection, so a pere_id of 0 also matches every row
        // whose parent response id is 0, that column's default; returns true only when at least
        // one row was deleted.
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri_res, COL_REPONSE_PERE_ID + "=" + pere_id, null) > 0;
    }

    public boolean clear() {
        // A null selection deletes every row; the result is false when the table was already
        // empty.
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri_res, null, null) > 0;
    }

    /**
     * Maps each response id to its row id, but only for rows whose status is above 2, so status 1
     * and 2 rows never appear; a status 7 row is also mapped under its fill form response id. For
     * example a row with id 5, status 7, response id "a" and fill form response id "b" yields
     * {a=5, b=5}. The query has no sort order, so when two rows share a key the one read last
     * wins, and a NULL response id becomes a null key.
     */
    public Map<String, Long> getIdAndReponseId() {
        Map<String, Long> data = new HashMap<String, Long>();
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri_res, new String[]{COL_ID, COL_STATUS, COL_RESPONSE_ID, COL_FILL_FORM_RESPONSE_ID}, COL_STATUS + ">2", null, null);

        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex(COL_ID));
            data.put(c.getString(c.getColumnIndex(COL_RESPONSE_ID)), id);
            if (c.getInt(c.getColumnIndex(COL_STATUS)) == 7) {
                data.put(c.getString(c.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)), id);
            }
        }
        c.close();
        return data;
    }

    /**
     * Deletes every row whose status is not 1, keeping the status 1 rows that getNotificationCount
     * counts; returns true when any row was removed.
     */
    public boolean clearForUpdating() {
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri_res, COL_STATUS + "<>1", null) > 0;
    }

    /**
     * Deletes the row with this primary key, the value a Form carries as its saved id; returns
     * false when no row had it.
     */
    public boolean remove(long id) {
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri_res, COL_ID + "=" + id, null) > 0;
    }

    /**
     * Deletes all rows carrying this status, for example 2 to drop the rows getFormToSubmit would
     * return.
     */
    public boolean removeByStatus(int status) {
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri_res, COL_STATUS + "=" + status, null) > 0;
    }

    /**
     * All three values must match: id is compared with form_id, not the primary key, id_cat with
     * event_cat_id, and id_event with event_id.
     */
    public boolean remove(long id, long id_cat, long id_event) {
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);


        return mContext.getContentResolver().delete(uri_res, COL_EVENT_ID + "=" + id_event + " AND " + COL_FORM_ID + "=" + id + " AND " + COL_EVENT_CAT_ID + "=" + id_cat, null) > 0;

    }

    /**
     * Bulk-inserts one row per Form and sets the status of all of them to d, ignoring each Form's
     * own status. Status1, status2, dispo date, dispo id, id2, creation date, both validator
     * columns, intervenant, form response id 1, le_quip and instance_id are not written and take
     * their column defaults, with is_digital defaulting to 1. Returns the count reported by
     * bulkInsert.
     */
    public int add(List<Form> forms, int d) {
        int count = 0;
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values[] = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues cv = new ContentValues();

            cv.put(COL_FORM_ID, form.getId());
            cv.put(COL_FORM_TITLE, form.getTitle());
            cv.put(COL_USER_ID, form.getUserId());
            cv.put(COL_USER_NAME, form.getUserName());
            cv.put(COL_THEME_ID, form.getThemeId());
            cv.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
            cv.put(COL_TYPE, form.getType());
            cv.put(COL_STATUS, d);
            cv.put(COL_DATE, form.getResponseDate());
            cv.put(COL_GROUP_ID, form.getProjectId());
            cv.put(COL_GROUP_NAME, form.getProjectName());
            cv.put(COL_RESPONSE_ID, form.getResponseId());
            cv.put(COL_FILL_FORM_ID, form.getFillFormId());
            cv.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
            cv.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
            cv.put(COL_EVENT_CAT_ID, form.getEventCatId());
            cv.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
            cv.put(COL_EVENT_ID, form.getEventId());
            cv.put(COL_STEP_TYPE, form.getStepType());

            cv.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
            cv.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            cv.put(COL_RECEIPIENT_NAME, form.getRecipientname());
            values[i] = cv;
        }
        count = mContext.getContentResolver().bulkInsert(uri_res, values);

        return count;
    }

    /**
     * Bulk-inserts one row per Form, taking status, status1 and status2 from each Form and writing
     * the same columns as add(Form); is_digital, le_quip and instance_id are not written, so they
     * take their defaults of 1, NULL and 0.
     */
    public int add(List<Form> forms) {
        int count = 0;
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values[] = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues cv = new ContentValues();

            cv.put(COL_FORM_ID, form.getId());
            cv.put(COL_FORM_TITLE, form.getTitle());
            cv.put(COL_USER_ID, form.getUserId());
            cv.put(COL_USER_NAME, form.getUserName());
            cv.put(COL_THEME_ID, form.getThemeId());
            cv.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
            cv.put(COL_TYPE, form.getType());
            cv.put(COL_STATUS, form.getStatus());
            cv.put(COL_STATUS1, form.getStatus1());
            cv.put(COL_STATUS2, form.getStatus2());
            cv.put(COL_DATE, form.getResponseDate());
            cv.put(COL_DISPO_DATE, form.getDispoDay());
            cv.put(COL_GROUP_ID, form.getProjectId());
            cv.put(COL_GROUP_NAME, form.getProjectName());
            cv.put(COL_RESPONSE_ID, form.getResponseId());
            cv.put(COL_FILL_FORM_ID, form.getFillFormId());
            cv.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
            cv.put(COL_FORM_RESPONSE_ID_1, form.getResponseId1());
            cv.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
            cv.put(COL_EVENT_CAT_ID, form.getEventCatId());
            cv.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
            cv.put(COL_EVENT_ID, form.getEventId());
            cv.put(COL_STEP_TYPE, form.getStepType());
            cv.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
            cv.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            cv.put(COL_FORM_ID_2, form.getId2());
            cv.put(COL_CREATION_DATE, form.getCreationDate());
            cv.put(COL_RESPONSE_VALIDATOR, form.getResponseValidator());
            cv.put(COL_RESPONSE_DATE_VALIDATION, form.getResponseDateValidation());
            cv.put(COL_INTERVENANT, form.getIntervenant());
            cv.put(COL_RECEIPIENT_NAME, form.getRecipientname());
            cv.put(COL_DISPO_ID, form.getDispoId());

            values[i] = cv;
        }
        count = mContext.getContentResolver().bulkInsert(uri_res, values);

        return count;
    }

    /**
     * Inserts one row with the same columns as add(List) and returns the new row id, which is what
     * getFormFromCursor later reports as the saved id that update and remove(long) rely on.
     */
    public long add(Form form) {
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();

        cv.put(COL_FORM_ID, form.getId());
        cv.put(COL_FORM_TITLE, form.getTitle());
        cv.put(COL_USER_ID, form.getUserId());
        cv.put(COL_USER_NAME, form.getUserName());
        cv.put(COL_THEME_ID, form.getThemeId());
        cv.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
        cv.put(COL_TYPE, form.getType());
        cv.put(COL_STATUS, form.getStatus());
        cv.put(COL_STATUS1, form.getStatus1());
        cv.put(COL_STATUS2, form.getStatus2());
        cv.put(COL_DATE, form.getResponseDate());
        cv.put(COL_DISPO_DATE, form.getDispoDay());
        cv.put(COL_GROUP_ID, form.getProjectId());
        cv.put(COL_GROUP_NAME, form.getProjectName());
        cv.put(COL_RESPONSE_ID, form.getResponseId());
        cv.put(COL_FILL_FORM_ID, form.getFillFormId());
        cv.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
        cv.put(COL_FORM_RESPONSE_ID_1, form.getResponseId1());
        cv.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
        cv.put(COL_EVENT_CAT_ID, form.getEventCatId());
        cv.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
        cv.put(COL_EVENT_ID, form.getEventId());
        cv.put(COL_STEP_TYPE, form.getStepType());
        cv.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
        cv.put(COL_IS_STEP, form.isStep() ? 1 : 0);
        cv.put(COL_FORM_ID_2, form.getId2());
        cv.put(COL_CREATION_DATE, form.getCreationDate());
        cv.put(COL_RESPONSE_VALIDATOR, form.getResponseValidator());
        cv.put(COL_RESPONSE_DATE_VALIDATION, form.getResponseDateValidation());
        cv.put(COL_INTERVENANT, form.getIntervenant());
        cv.put(COL_RECEIPIENT_NAME, form.getRecipientname());
        cv.put(COL_DISPO_ID, form.getDispoId());
        Uri u = mContext.getContentResolver().insert(uri_res, cv);


        // The row id is parsed from the last path segment of the Uri returned by insert, so the
        // provider must answer with a Uri ending in the numeric id; a non-numeric segment throws
        // NumberFormatException.
        return Long.parseLong(u.getLastPathSegment());
    }

    /**
     * @param form the form
     * @param d    notify flag
     * @return the saved row id
     */
    public long add(Form form, boolean d) {

        // Unlike add(Form), this writes the notify flag into is_digital and also stores le_quip
        // and instance_id, but leaves status1, status2, form response id 1, id2, creation date,
        // the two validator columns and intervenant to their defaults.
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();

        cv.put(COL_FORM_ID, form.getId());
        cv.put(COL_FORM_TITLE, form.getTitle());
        cv.put(COL_THEME_ID, form.getThemeId());
        cv.put(COL_USER_ID, form.getUserId());
        cv.put(COL_USER_NAME, form.getUserName());
        cv.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
        cv.put(COL_TYPE, form.getType());
        cv.put(COL_STATUS, form.getStatus());
        cv.put(COL_DATE, form.getResponseDate());
        cv.put(COL_DISPO_DATE, form.getDispoDay());
        cv.put(COL_GROUP_ID, form.getProjectId());
        cv.put(COL_GROUP_NAME, form.getProjectName());
        cv.put(COL_RESPONSE_ID, form.getResponseId());
        cv.put(COL_FILL_FORM_ID, form.getFillFormId());
        cv.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
        // Stored as 1 or 0 so that the four-argument getByStatus, which compares is_digital with 1
        // or 0, can select these rows.
        cv.put(COL_IS_NOTIFY, d ? 1 : 0);
        cv.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
        cv.put(COL_EVENT_CAT_ID, form.getEventCatId());
        cv.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
        cv.put(COL_EVENT_ID, form.getEventId());
        cv.put(COL_STEP_TYPE, form.getStepType());
        cv.put(COL_LEQUIP, form.getLequip());
        cv.put(COL_INSTANCE_ID, form.getInstanceId());
        cv.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
        cv.put(COL_IS_STEP, form.isStep() ? 1 : 0);
        cv.put(COL_RECEIPIENT_NAME, form.getRecipientname());
        cv.put(COL_DISPO_ID, form.getDispoId());
        Uri u = mContext.getContentResolver().insert(uri_res, cv);


        return Long.parseLong(u.getLastPathSegment());
    }

    /**
     * Overwrites the row whose primary key equals the Form's saved id with the same columns that
     * add(Form) writes. Is_digital, le_quip and instance_id are left out of the values, so an
     * update keeps whatever those columns already held. A saved id that matches no row changes
     * nothing, and the affected-row count is discarded.
     */
    public void update(Form form) {
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();

        cv.put(COL_FORM_ID, form.getId());
        cv.put(COL_FORM_TITLE, form.getTitle());
        cv.put(COL_USER_ID, form.getUserId());
        cv.put(COL_USER_NAME, form.getUserName());
        cv.put(COL_THEME_ID, form.getThemeId());
        cv.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
        cv.put(COL_TYPE, form.getType());
        cv.put(COL_STATUS, form.getStatus());
        cv.put(COL_STATUS1, form.getStatus1());
        cv.put(COL_STATUS2, form.getStatus2());
        cv.put(COL_DATE, form.getResponseDate());
        cv.put(COL_DISPO_DATE, form.getDispoDay());
        cv.put(COL_GROUP_ID, form.getProjectId());
        cv.put(COL_GROUP_NAME, form.getProjectName());
        cv.put(COL_RESPONSE_ID, form.getResponseId());
        cv.put(COL_FILL_FORM_ID, form.getFillFormId());
        cv.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
        cv.put(COL_FORM_RESPONSE_ID_1, form.getResponseId1());
        cv.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
        cv.put(COL_EVENT_CAT_ID, form.getEventCatId());
        cv.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
        cv.put(COL_EVENT_ID, form.getEventId());
        cv.put(COL_STEP_TYPE, form.getStepType());
        cv.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
        cv.put(COL_IS_STEP, form.isStep() ? 1 : 0);
        cv.put(COL_FORM_ID_2, form.getId2());
        cv.put(COL_CREATION_DATE, form.getCreationDate());
        cv.put(COL_RESPONSE_VALIDATOR, form.getResponseValidator());
        cv.put(COL_RESPONSE_DATE_VALIDATION, form.getResponseDateValidation());
        cv.put(COL_INTERVENANT, form.getIntervenant());
        cv.put(COL_RECEIPIENT_NAME, form.getRecipientname());
        cv.put(COL_DISPO_ID, form.getDispoId());
        mContext.getContentResolver().update(uri_res, cv, COL_ID + "=" + form.getSavedId(), null);

    }

    /**
     * Returns forms whose status1 and status2 both match, with the oldest creation date first
     * because SQL sorts ascending when no direction is given. Rows written by add(List, int) or
     * add(Form, boolean) hold 0 in status1, status2 and creation date, so they match (0, 0).
     */
    public List<Form> getByStatus(int status1, int status2) {
        List<Form> forms = new ArrayList<Form>();
        String mWhere = COL_STATUS1 + "=" + status1 + " AND " + COL_STATUS2 + "=" + status2;
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri_res, null, mWhere, null, COL_CREATION_DATE);

        while (c.moveToNext()) {
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Returns every row with this exact status in no guaranteed order; the null projection returns
     * all columns, which getFormFromCursor requires.
     */
    public List<Form> getByStatus(int status) {
        List<Form> forms = new ArrayList<Form>();
        String mWhere = COL_STATUS + "=" + status;
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri_res, null, mWhere, null, null);

        while (c.moveToNext()) {
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Starts from the status and the notify flag and then narrows further: a true is_notify also
     * requires type 'SG', and a nonzero user or group id adds an equality test on that column,
     * while 0 means no filter. For example (0, 12, 3, true) gives status=3 AND is_digital=1 AND
     * type='SG' AND user_id=12.
     */
    public List<Form> getByStatus(long id_group, long id_user, int status, boolean is_notify) {

        List<Form> forms = new ArrayList<Form>();
        String mWhere = COL_STATUS + "=" + status + " AND " + COL_IS_NOTIFY + "=" + (is_notify ? 1 : 0);
        mWhere += is_notify ? " AND " + COL_TYPE + "='SG'" : "";
        mWhere += id_user != 0 ? " AND " + COL_USER_ID + "=" + id_user : "";
        mWhere += id_group != 0 ? " AND " + COL_GROUP_ID + "=" + id_group : "";
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri_res, null, mWhere, null, null);

        while (c.moveToNext()) {
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Returns the status 2 rows, which getIdAndReponseId leaves out because it only looks above 2.
     */
    public List<Form> getFormToSubmit() {
        List<Form> forms = new ArrayList<Form>();
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri_res, null, COL_STATUS + "=2", null, null);

        while (c.moveToNext()) {
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Returns every row, with no filter or sort order.
     */
    public List<Form> getAll() {
        List<Form> forms = new ArrayList<Form>();
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri_res, null, null, null, null);

        while (c.moveToNext()) {
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }


    /**
     * Counts the status 1 rows by asking only for the id column and reading the cursor's row
     * count, without building Form objects.
     */
    public int getNotificationCount() {
        Uri uri_res = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri_res, new String[]{"" + COL_ID + ""}, COL_STATUS + " IN (1)", null, null);
        int i = c.getCount();
        c.close();
        return i;
    }


    /**
     * Looks each column up by name in the cursor's current row, so the cursor must include every
     * column read here, as the null projections in the queries do. The primary key becomes the
     * saved id, and pere_id, size_end and is_step each become true only when equal to 1;
     * is_digital is not read.
     */
    private Form getFormFromCursor(Cursor c) {
        Form f = new Form();
        f.setSavedId(c.getLong(c.getColumnIndex(COL_ID)));
        f.setId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        f.setDispoId(c.getLong(c.getColumnIndex(COL_DISPO_ID)));
        f.setTitle(c.getString(c.getColumnIndex(COL_FORM_TITLE)));
        f.setUnique(c.getInt(c.getColumnIndex(COL_PERE_ID)) == 1);
        f.setThemeId(c.getLong(c.getColumnIndex(COL_THEME_ID)));
        f.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        f.setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
        f.setStatus1(c.getInt(c.getColumnIndex(COL_STATUS1)));
        f.setStatus2(c.getInt(c.getColumnIndex(COL_STATUS2)));
        f.setResponseDate(c.getLong(c.getColumnIndex(COL_DATE)));
        f.setDispoDay(c.getLong(c.getColumnIndex(COL_DISPO_DATE)));
        f.setProjectId(c.getString(c.getColumnIndex(COL_GROUP_ID)));
        f.setProjectName(c.getString(c.getColumnIndex(COL_GROUP_NAME)));
        f.setResponseId(c.getString(c.getColumnIndex(COL_RESPONSE_ID)));
        f.setFillFormId(c.getLong(c.getColumnIndex(COL_FILL_FORM_ID)));
        f.setFillFormResponseId(c.getString(c.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)));
        f.setResponseId1(c.getInt(c.getColumnIndex(COL_FORM_RESPONSE_ID_1)));
        f.setUserId(c.getLong(c.getColumnIndex(COL_USER_ID)));
        f.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
        f.setEventCatId(c.getLong(c.getColumnIndex(COL_EVENT_CAT_ID)));
        f.setSizeEnd(c.getInt(c.getColumnIndex(COL_SIZE_END)) == 1);
        f.setFormDureeSize(c.getInt(c.getColumnIndex(COL_FORM_DUREE_SIZE)));
        f.setEventId(c.getLong(c.getColumnIndex(COL_EVENT_ID)));
        f.setStepType(c.getString(c.getColumnIndex(COL_STEP_TYPE)));
        f.setParentResponseId(c.getLong(c.getColumnIndex(COL_REPONSE_PERE_ID)));
        f.setStep(c.getInt(c.getColumnIndex(COL_IS_STEP)) == 1);
        f.setLequip(c.getString(c.getColumnIndex(COL_LEQUIP)));
        f.setInstanceId(c.getInt(c.getColumnIndex(COL_INSTANCE_ID)));
        f.setId2(c.getLong(c.getColumnIndex(COL_FORM_ID_2)));
        f.setCreationDate(c.getLong(c.getColumnIndex(COL_CREATION_DATE)));
        f.setResponseValidator(c.getString(c.getColumnIndex(COL_RESPONSE_VALIDATOR)));
        f.setResponseDateValidation(c.getLong(c.getColumnIndex(COL_RESPONSE_DATE_VALIDATION)));
        f.setIntervenant(c.getString(c.getColumnIndex(COL_INTERVENANT)));
        f.setRecipientname(c.getString(c.getColumnIndex(COL_RECEIPIENT_NAME)));
        return f;
    }
}
