/*
 * Stores and reads saved form responses in the form_save table through the app's content provider,
 * reached by appending the table name to ContentProviderDB.CONTENT_URI. The add and update methods
 * turn a Form into ContentValues. Readers go one of two ways. getByType and getFormToSubmit load
 * the base Form through FormTableAdapter and lay the saved columns over it. The other list readers
 * build a new Form straight from the row with getFormFromCursor. Three status columns decide which
 * rows each query picks, and one shared instance holding the application context serves every
 * caller.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton reached only through getInstance, since the constructor is private; it keeps no
 * per-call state besides the context.
 */
public class FormSaveTableAdapter {
    /**
     * Application context passed in by getInstance; every query, insert, update and delete goes
     * through its ContentResolver.
     */
    private Context mContext;

    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static FormSaveTableAdapter mInstance;

    public static final String TABLE_NAME = "form_save";

    /**
     * Column names shared by CREATE_TABLE, the writers and the cursor readers, so changing one
     * string renames that column in all three places at once.
     */
    public static String COL_ID = "id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_RESPONSE_ID1 = "reponse_id";
    public static String COL_RESPONSE_ID2 = "response_id2";
    public static String COL_RESPONSE_DATE = "response_date";
    public static String COL_STRUCT_ID = "struct_id";
    public static String COL_STRUCT_NAME = "struct_name";
    public static String COL_THEME_NAME = "theme_name";
    public static String COL_THEME_ID = "theme_id";
    public static String COL_STATUS = "status";
    public static String COL_CREATOR = "creator";
    public static String COL_OVOURAGE_ID = "ovourage_id";
    public static String COL_FILLFORM_ID = "fill_form_id";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_TYPE = "type";
    public static String COL_IS_STEP = "is_step";
    public static String COL_IS_SIGN = "is_sign";
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_AT_CODE = "at_code";
    public static String COL_EQUIP_ID = "equip_id";
    public static String COL_LEQUIP = "le_quip";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_INSTANCE_ID = "instance_id";

    /**
     * Columns with a declared default keep it when a writer leaves them out of its ContentValues.
     * For example, the batch add without a status argument never puts status, so those rows get 1,
     * the value clearForUpdating keeps and the notification counts include.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + COL_ID + " integer primary key autoincrement, "
                    + COL_FORM_ID + " integer, "
                    + COL_RESPONSE_ID1 + " integer, "
                    + COL_RESPONSE_DATE + " integer default 0, "
                    + COL_STATUS1 + " integer default 0,"
                    + COL_STATUS2 + " integer default 0,"
                    + COL_CREATOR + " text, "
                    + COL_FORM_TITLE + " text, "
                    + COL_STRUCT_ID + " integer default 0, "
                    + COL_STRUCT_NAME + " text, "
                    + COL_THEME_ID + " integer default 0, "
                    + COL_INSTANCE_ID +" integer default 0, "
                    + COL_THEME_NAME + " text, "
                    + COL_STEP_TYPE + " text,"
                    + COL_IS_STEP + " integer default 0,"
                    + COL_OVOURAGE_ID + " integer, "
                    + COL_TYPE + " text, "
                    + COL_AT_CODE + " text, "
                    + COL_LEQUIP + " text, "
                    + COL_FILLFORM_ID + " integer default 0, "
                    + COL_EQUIP_ID + " integer default 0, "
                    + COL_IS_SIGN + " integer default 0, "
                    + COL_RESPONSE_ID2 + " integer default 0, "
                    + COL_SECTION_ID + " integer default 0, "
                    + COL_STATUS + " integer default 1)";

    /**
     * Only getInstance calls this, passing the application context, so the shared instance holds
     * no reference to an Activity.
     */
    private FormSaveTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * The first caller's context only decides which application context is stored; later calls
     * ignore their argument and return the same instance.
     */
    public static FormSaveTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new FormSaveTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    /**
     * A null selection deletes every row; the result is true only if at least one row was removed,
     * so an empty table gives false.
     */
    public boolean clear() {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(CONTENT_URI, null, null) > 0;
    }

    /**
     * Deletes every row whose status differs from 1 and keeps the status-1 rows. Status 1 is also
     * the column default and one of the values getNotificationCount counts.
     */
    public boolean clearForUpdating() {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(CONTENT_URI, COL_STATUS + "<>1", null) > 0;
    }

    /**
     * Matches the autoincrement row id (the value readers put into savedId), not the form id.
     */
    public boolean remove(long id) {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(CONTENT_URI, COL_ID + "=" + id, null) > 0;
    }

    /**
     * The status is concatenated into the selection, so any int value deletes exactly the rows
     * with that status; true means at least one row went.
     */
    public boolean removeByStatus(int status) {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(CONTENT_URI, COL_STATUS + "=" + status, null) > 0;
    }

    /**
     * Writes one row per form in a single bulkInsert and returns the count the provider reports.
     * Status, at_code, instance_id and le_quip are not put, so they take their column defaults
     * (status 1, instance_id 0, the text columns empty).
     */
    public int add(List<Form> forms) {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // One ContentValues slot per form, filled in list order; an empty list gives a zero-length
        // array.
        ContentValues[] cvs = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_FORM_ID, form.getId());
            values.put(COL_RESPONSE_ID1, form.getResponseId1());
            values.put(COL_RESPONSE_DATE, form.getResponseDate());
            values.put(COL_STRUCT_ID, form.getStructId());
            values.put(COL_CREATOR, form.getUserName());
            values.put(COL_STRUCT_NAME, form.getStructName());
            values.put(COL_THEME_NAME, form.getThemeName());
            values.put(COL_THEME_ID, form.getThemeId());
            values.put(COL_OVOURAGE_ID, form.getProjectId());
            values.put(COL_TYPE, form.getType());
            values.put(COL_FILLFORM_ID, form.getFillFormId());
            values.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
            values.put(COL_SECTION_ID, form.getSectionId());
            values.put(COL_STEP_TYPE, form.getStepType());
            values.put(COL_EQUIP_ID, form.getEquipId());
            values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            values.put(COL_IS_SIGN, form.isSign() ? 1 : 0);
            values.put(COL_STATUS1, form.getStatus1());
            values.put(COL_STATUS2, form.getStatus2());
            values.put(COL_FORM_TITLE, form.getTitle());
            cvs[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(CONTENT_URI, cvs);
    }

    /**
     * Same mapping as the batch add above, except that every row gets the given status instead of
     * the default 1. At_code, instance_id and le_quip are still left to their defaults.
     */
    public int add(List<Form> forms, int status) {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cvs = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_FORM_ID, form.getId());
            values.put(COL_RESPONSE_ID1, form.getResponseId1());
            values.put(COL_RESPONSE_DATE, form.getResponseDate());
            values.put(COL_STRUCT_ID, form.getStructId());
            values.put(COL_CREATOR, form.getUserName());
            values.put(COL_STRUCT_NAME, form.getStructName());
            values.put(COL_THEME_NAME, form.getThemeName());
            values.put(COL_THEME_ID, form.getThemeId());
            values.put(COL_OVOURAGE_ID, form.getProjectId());
            values.put(COL_TYPE, form.getType());
            values.put(COL_FILLFORM_ID, form.getFillFormId());
            values.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
            values.put(COL_STATUS, status);
            values.put(COL_SECTION_ID, form.getSectionId());
            values.put(COL_STEP_TYPE, form.getStepType());
            values.put(COL_EQUIP_ID, form.getEquipId());
            values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            values.put(COL_IS_SIGN, form.isSign() ? 1 : 0);
            values.put(COL_STATUS1, form.getStatus1());
            values.put(COL_STATUS2, form.getStatus2());
            values.put(COL_FORM_TITLE, form.getTitle());
            cvs[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(CONTENT_URI, cvs);
    }

    /**
     * Single-row insert that, unlike the batch versions, also writes status, at_code, instance_id
     * and le_quip from the form. It returns the new row id.
     */
    public long add(Form form) {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_FORM_ID, form.getId());
        values.put(COL_RESPONSE_ID1, form.getResponseId1());
        values.put(COL_RESPONSE_DATE, form.getResponseDate());
        values.put(COL_STRUCT_ID, form.getStructId());
        values.put(COL_CREATOR, form.getUserName());
        values.put(COL_STRUCT_NAME, form.getStructName());
        values.put(COL_THEME_NAME, form.getThemeName());
        values.put(COL_THEME_ID, form.getThemeId());
        values.put(COL_OVOURAGE_ID, form.getProjectId());
        values.put(COL_TYPE, form.getType());
        values.put(COL_FILLFORM_ID, form.getFillFormId());
        values.put(COL_STATUS, form.getStatus());
        values.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
        values.put(COL_SECTION_ID, form.getSectionId());
        values.put(COL_STEP_TYPE, form.getStepType());
        values.put(COL_AT_CODE, form.getAtcode());
        values.put(COL_INSTANCE_ID, form.getInstanceId());
        values.put(COL_LEQUIP, form.getLequip());
        values.put(COL_EQUIP_ID, form.getEquipId());
        values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
        values.put(COL_IS_SIGN, form.isSign() ? 1 : 0);
        values.put(COL_STATUS1, form.getStatus1());
        values.put(COL_STATUS2, form.getStatus2());
        values.put(COL_FORM_TITLE, form.getTitle());
        Uri uri = mContext.getContentResolver().insert(CONTENT_URI, values);
        // The provider's returned Uri ends with the new row id, so a Uri like .../form_save/42
        // yields 42; this is the value later used as savedId.
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * Rewrites every mapped column of one existing row. The row is found by form.getSavedId(), so
     * the form must carry the row id from add(Form) or from one of the readers. The number of rows
     * changed is discarded.
     */
    public void update(Form form) {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_FORM_ID, form.getId());
        values.put(COL_RESPONSE_ID1, form.getResponseId1());
        values.put(COL_RESPONSE_DATE, form.getResponseDate());
        values.put(COL_STRUCT_ID, form.getStructId());
        values.put(COL_CREATOR, form.getUserName());
        values.put(COL_STRUCT_NAME, form.getStructName());
        values.put(COL_THEME_NAME, form.getThemeName());
        values.put(COL_THEME_ID, form.getThemeId());
        values.put(COL_OVOURAGE_ID, form.getProjectId());
        values.put(COL_TYPE, form.getType());
        values.put(COL_FILLFORM_ID, form.getFillFormId());
        values.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
        values.put(COL_STATUS, form.getStatus());
        values.put(COL_AT_CODE, form.getAtcode());
        values.put(COL_INSTANCE_ID, form.getInstanceId());
        values.put(COL_LEQUIP, form.getLequip());
        values.put(COL_SECTION_ID, form.getSectionId());
        values.put(COL_STEP_TYPE, form.getStepType());
        values.put(COL_EQUIP_ID, form.getEquipId());
        values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
        values.put(COL_IS_SIGN, form.isSign() ? 1 : 0);
        values.put(COL_STATUS1, form.getStatus1());
        values.put(COL_STATUS2, form.getStatus2());
        values.put(COL_FORM_TITLE, form.getTitle());
        // The selection matches the primary key, so at most one row changes; a savedId with no
        // matching row changes nothing.
        mContext.getContentResolver().update(CONTENT_URI, values, COL_ID + "=" + form.getSavedId(), null);
    }

    /**
     * Returns the project's saved rows of one type, oldest response date first, each merged onto
     * its base Form. A row whose form_id is unknown to FormTableAdapter is skipped, so the list
     * can be shorter than the number of matching rows.
     */
    public List<Form> getByType(long projectId, String type) {
        List<Form> forms = new ArrayList<Form>();
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // projectId is concatenated as a number while type is bound as a parameter; with a null
        // projection every column is returned for the getColumnIndex lookups below.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, COL_OVOURAGE_ID + "=" + projectId + " AND " + COL_TYPE + "=?", new String[]{type}, COL_RESPONSE_DATE + " ASC");
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
            // The base Form comes from the form table; the setters that follow overwrite only the
            // fields this table stores and leave the rest of the loaded form as is.
            Form form = FormTableAdapter.getInstance(mContext).getById(id);
            if (form != null) {
                form.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
                form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
                form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID1)));
                form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
                form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
                form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
                form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
                form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
                form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
                form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
                form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
                form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
                form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
                form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
                form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
                form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
                form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
                form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
                form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
                form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
                form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
                forms.add(form);
            }
        }
        cursor.close();
        return forms;
    }

    /**
     * Lists the project's rows with status1 equal to 0, in no set order. Each Form is built only
     * from this table's columns, so no base form is loaded and no row is skipped.
     */
    public List<Form> getNotSends(String projectId) {
        List<Form> forms = new ArrayList<Form>();
        // projectId is bound as a parameter here, and the column is compared as given in the
        // argument.
        String selection = COL_STATUS1 + "=0 AND " + COL_OVOURAGE_ID + "=?";
        String[] selectionParam = {projectId};
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionParam, null);
        while (cursor.moveToNext()) {
            Form f = getFormFromCursor(cursor);
            forms.add(f);
        }
        cursor.close();
        return forms;
    }

    /**
     * Picks rows with status1 2, status2 still 0 and a fill_form_id above 0. For example, a row
     * with status1 2, fill_form_id 5 and status2 0 lands here; once its status2 becomes 2 it moves
     * to getTraiteds.
     */
    public List<Form> getNotTraits(String projectId) {
        List<Form> forms = new ArrayList<Form>();
        String selection = COL_STATUS1 + "=2 AND " + COL_STATUS2 + "=0 AND " + COL_FILLFORM_ID + ">0 AND " + COL_OVOURAGE_ID + "=?";
        String[] selectionParam = {projectId};
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionParam, null);
        while (cursor.moveToNext()) {
            Form f = getFormFromCursor(cursor);
            forms.add(f);
        }
        cursor.close();
        return forms;
    }

    /**
     * Counterpart of getNotTraits. It takes rows with status1 2 and no fill form id (0), plus any
     * row whose status2 is 2, always limited to the project.
     */
    public List<Form> getTraiteds(String projectId) {
        List<Form> forms = new ArrayList<Form>();
        // The outer parentheses are needed: without them AND would bind tighter than OR, and the
        // project filter would apply only to the status2 branch. Rows from every project with
        // status1 2 and fill_form_id 0 would then be returned.
        String selection = "((" + COL_STATUS1 + "=2 AND " + COL_FILLFORM_ID + "=0) OR " + COL_STATUS2 + "=2) AND " + COL_OVOURAGE_ID + "=?";
        String[] selectionParam = {projectId};
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionParam, null);
        while (cursor.moveToNext()) {
            Form f = getFormFromCursor(cursor);
            forms.add(f);
        }
        cursor.close();
        return forms;
    }

    /**
     * Picks rows with status 2 or 6 in every project, oldest response date first, merged onto
     * their base forms as in getByType. Rows whose form_id has no base form are dropped.
     */
    public List<Form> getFormToSubmit() {
        List<Form> forms = new ArrayList<Form>();
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, COL_STATUS + "=2 OR " + COL_STATUS + "=6", null, COL_RESPONSE_DATE + " ASC");
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
            Form form = FormTableAdapter.getInstance(mContext).getById(id);
            if (form != null) {
                form.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
                form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
                form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID1)));
                form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
                form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
                form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
                form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
                form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
                form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
                form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
                form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
                form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
                form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
                form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
                form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
                form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
                form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
                form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
                form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
                form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
                form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
                forms.add(form);
            }
        }
        cursor.close();
        return forms;
    }

    /**
     * Builds a new Form from the cursor's current row without moving it. The cursor must come from
     * a query with a null projection so every column named here exists; at_code, instance_id and
     * le_quip are not read back.
     */
    private Form getFormFromCursor(Cursor cursor){
        Form f = new Form();
        f.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        f.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        f.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID1)));
        f.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
        f.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
        f.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
        f.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
        f.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
        f.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
        f.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        f.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
        f.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
        f.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
        f.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
        f.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        f.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        f.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
        f.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
        f.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
        f.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
        f.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        return f;
    }

    /**
     * Counts the project's rows of one type whose status is 1, 3, 4, 5 or 7. Only the id column is
     * projected, since the result is just the cursor's row count.
     */
    public int getNotificationCount(long projectId, String type) {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, new String[]{COL_ID}, COL_OVOURAGE_ID + "=" + projectId + " AND " + COL_STATUS + " IN (1, 3, 4, 5, 7) AND " + COL_TYPE + "=?", new String[]{type}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Same count as the overload above, narrowed to one section id; sectionId is concatenated as a
     * number like projectId.
     */
    public int getNotificationCount(long projectId, long sectionId, String type) {
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, new String[]{COL_ID}, COL_OVOURAGE_ID + "=" + projectId + " AND " + COL_SECTION_ID + "=" + sectionId + " AND " + COL_STATUS + " IN (1, 3, 4, 5, 7) AND " + COL_TYPE + "=?", new String[]{type}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Maps each response id to its saved row id; the second response id is mapped only when status1 is 2.
    public Map<String, Long> getIdAndReponseId() {
        // A HashMap keeps one entry per key. When two rows share a response id, the row read later
        // overwrites the earlier row id.
        Map<String, Long> response = new HashMap<>();
        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Rows with status1 0 are left out entirely, and only the four columns the loop reads are
        // projected.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, new String[]{COL_ID, COL_STATUS1, COL_RESPONSE_ID1, COL_RESPONSE_ID2}, COL_STATUS1 + ">0", null, null);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex(COL_ID));
            // The integer response id is read as a string, so a row with id 7 and reponse_id 120
            // adds the entry "120" mapped to 7.
            response.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID1)), id);
            // For the same row with status1 2 and response_id2 300, "300" is also mapped to 7.
            // With status1 1 only "120" is added.
            if (cursor.getInt(cursor.getColumnIndex(COL_STATUS1)) == 2)
                response.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)), id);
        }
        cursor.close();
        return response;
    }
}
