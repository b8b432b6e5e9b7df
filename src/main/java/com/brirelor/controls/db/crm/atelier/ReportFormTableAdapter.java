/*
 * Stores and reads Form records in one SQLite table, report_form_list, reached only through the
 * app's content provider URI for that table name. Each method builds the same table URI, turns a
 * Form into ContentValues or a query into a selection string, and hands it to the ContentResolver.
 * Every read that returns whole rows goes through getFormFromCursor, so the column list here and
 * that mapper must stay in step. The save id is the row's primary key: generateSaveId and
 * generateResponseId hand out the next free number by reading the current maximum, and add with a
 * project id then writes that save id explicitly, while update and remove find rows by it.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReportFormTableAdapter {
    /**
     * The single shared instance, created lazily by getInstance and kept for the life of the
     * process.
     */
    private static ReportFormTableAdapter mInstance;
    private Context mContext;
    public static final String TABLE_NAME = "report_form_list";
    public static String COL_SAVE_ID = "id";
    public static String COL_ID = "form_id";
    public static String COL_ID_2 = "form_id_2";
    public static String COL_REPORT_ID = "report_id";
    public static String COL_REPORT_IS_OK = "report_is_ok";
    public static String COL_REPORT_IS_AQ = "report_is_aq";
    public static String COL_FILL_FORM_ID = "fill_form_id";
    public static String COL_USER_NAME = "user_name";
    public static String COL_RESPONSE_ID_1 = "response_id_1";
    public static String COL_RESPONSE_ID_2 = "response_id_2";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_IS_PERE_ID = "is_pere_id";
    public static String COL_TYPE = "type";
    public static String COL_PROJECT_ID = "project_id";
    public static String COL_STRUCT_ITEM_ID = "struct_item_id";
    public static String COL_SELECTED_STRUCT_ID = "selected_struct_item_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_DESCRIPTION = "desciption";
    public static String COL_PHOTO = "photo";
    public static String COL_RESPONSE_ID = "response_id";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_IS_STEP = "is_step";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_STATUS = "status";
    /**
     * Column types and defaults for the table. IF NOT EXISTS leaves an existing table exactly as
     * it is, so a column added to this string does not appear in databases that already hold the
     * table. Every column name field above must appear here, because getFormFromCursor looks each
     * one up by name.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS report_form_list (" + COL_SAVE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_ID + " integer, " + COL_ID_2 + " integer, " + COL_REPORT_ID + " integer, " + COL_REPORT_IS_OK + " integer, " + COL_REPORT_IS_AQ + " integer, " + COL_FILL_FORM_ID + " integer, " + COL_FORM_TITLE + " text, " + COL_TYPE + " text, " + COL_STRUCT_ITEM_ID + " integer default 0, " + COL_SELECTED_STRUCT_ID + " integer default 0, " + COL_PROJECT_ID + " text, " + COL_PHOTO + " text," + COL_DESCRIPTION + " text," + COL_STEP_TYPE + " text," + COL_PERE_ID + " integer default 0," + COL_IS_PERE_ID + " integer default 0," + COL_RESPONSE_ID_1 + " integer default 0," + COL_RESPONSE_ID_2 + " text," + COL_USER_NAME + " text," + COL_RESPONSE_ID + " integer default 0," + COL_IS_STEP + " integer default 0," + COL_SECTION_ID + " integer default 0," + COL_STATUS + " integer default 0)";

    private ReportFormTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Wraps the application context rather than the caller's context, so the long-lived instance
     * does not keep a short-lived context such as an Activity alive. Later calls ignore their
     * argument and return the first instance.
     */
    public static ReportFormTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ReportFormTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst succeeds and the count is read from
     * column 0; no matching rows gives 0. A null projectId becomes the string "null" through
     * String.valueOf.
     */
    public int getProjectFormCount(String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, COL_PROJECT_ID + "=?", new String[]{String.valueOf(projectId)}, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Same single-row COUNT(*) read as getProjectFormCount, but with no selection, so every row in
     * the table is counted.
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Hands out the next response id as a string, one past the current MAX(response_id); the alias
     * makes the column findable by name. On an empty table MAX is NULL, which Android's cursor
     * reads as 0, so the first id is "1". The form is returned unchanged if the cursor is null or
     * empty.
     */
    public Form generateResponseId(Form form) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, new String[]{"MAX(" + COL_RESPONSE_ID + ") AS " + COL_RESPONSE_ID}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int max = cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID));
            form.setResponseId(String.valueOf(max + 1));
        }
        if (cursor != null) {
            cursor.close();
        }
        return form;
    }

    /**
     * Same max-plus-one scheme on the primary key column; with rows holding ids 3, 7 and 9 the
     * form gets saved id 10. Nothing is reserved, so two forms given ids before either is inserted
     * receive the same number.
     */
    public Form generateSaveId(Form form) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, new String[]{"MAX(" + COL_SAVE_ID + ") AS " + COL_SAVE_ID}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int max = cursor.getInt(cursor.getColumnIndex(COL_SAVE_ID));
            form.setSavedId(max + 1);
        }
        if (cursor != null) {
            cursor.close();
        }
        return form;
    }

    /**
     * Bulk insert that leaves the id column out, so SQLite's AUTOINCREMENT assigns each save id,
     * and takes the project id from each form itself. Booleans are stored as 1 or 0 so
     * getFormFromCursor can compare with 1. Returns the count bulkInsert reports.
     */
    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] valuesArray = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, Long.valueOf(form.getId()));
            values.put(COL_ID_2, Long.valueOf(form.getId2()));
            values.put(COL_REPORT_ID, Long.valueOf(form.getReportId()));
            values.put(COL_REPORT_IS_OK, Integer.valueOf(form.isReportIsOk() ? 1 : 0));
            values.put(COL_REPORT_IS_AQ, Integer.valueOf(form.isReportIsAQ() ? 1 : 0));
            values.put(COL_FORM_TITLE, form.getTitle());
            values.put(COL_STRUCT_ITEM_ID, Long.valueOf(form.getStructId()));
            values.put(COL_PROJECT_ID, form.getProjectId());
            values.put(COL_TYPE, form.getType());
            values.put(COL_PHOTO, form.getLogo());
            // is_pere_id receives a Boolean object while the other flags use 1 or 0; the reader
            // treats only a stored 1 as true.
            values.put(COL_IS_PERE_ID, Boolean.valueOf(form.isUnique()));
            values.put(COL_PERE_ID, Integer.valueOf(form.getPereID()));
            values.put(COL_DESCRIPTION, form.getDescription());
            values.put(COL_STATUS, Integer.valueOf(form.getStatus()));
            values.put(COL_SECTION_ID, Long.valueOf(form.getSectionId()));
            values.put(COL_STEP_TYPE, form.getStepType());
            values.put(COL_IS_STEP, Integer.valueOf(form.isStep() ? 1 : 0));
            // An empty or null response id is stored as 0; otherwise the text must parse as an
            // int, for example "15" stores 15, and anything non-numeric throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(form.getResponseId())) {
                values.put(COL_RESPONSE_ID, Integer.valueOf(Integer.parseInt(form.getResponseId())));
            } else {
                values.put(COL_RESPONSE_ID, (Integer) 0);
            }
            valuesArray[i] = values;
        }
        return this.mContext.getContentResolver().bulkInsert(uri, valuesArray);
    }

    /**
     * Single insert that writes the form's saved id as the primary key, which fits a saved id
     * obtained from generateSaveId just before. The projectId argument is written instead of the
     * form's own project id.
     */
    public void add(Form form, String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, Long.valueOf(form.getId()));
        values.put(COL_SAVE_ID, Long.valueOf(form.getSavedId()));
        values.put(COL_ID_2, Long.valueOf(form.getId2()));
        values.put(COL_REPORT_ID, Long.valueOf(form.getReportId()));
        values.put(COL_REPORT_IS_OK, Integer.valueOf(form.isReportIsOk() ? 1 : 0));
        values.put(COL_REPORT_IS_AQ, Integer.valueOf(form.isReportIsAQ() ? 1 : 0));
        values.put(COL_FORM_TITLE, form.getTitle());
        values.put(COL_STRUCT_ITEM_ID, Long.valueOf(form.getStructId()));
        values.put(COL_PROJECT_ID, projectId);
        values.put(COL_TYPE, form.getType());
        values.put(COL_PHOTO, form.getLogo());
        values.put(COL_IS_PERE_ID, Boolean.valueOf(form.isUnique()));
        values.put(COL_PERE_ID, Integer.valueOf(form.getPereID()));
        values.put(COL_DESCRIPTION, form.getDescription());
        values.put(COL_STATUS, Integer.valueOf(form.getStatus()));
        values.put(COL_SECTION_ID, Long.valueOf(form.getSectionId()));
        values.put(COL_STEP_TYPE, form.getStepType());
        values.put(COL_IS_STEP, Integer.valueOf(form.isStep() ? 1 : 0));
        // A response id of "0" is replaced by the saved id, so a form with saved id 12 and
        // response id "0" stores 12, while "7" stores 7. The response id must be a non-null
        // numeric string here, unlike the list insert, which tolerates empty text.
        values.put(COL_RESPONSE_ID, Long.valueOf(form.getResponseId().equals("0") ? form.getSavedId() : Integer.parseInt(form.getResponseId())));
        this.mContext.getContentResolver().insert(uri, values);
    }

    /**
     * Rewrites every column except the primary key for the row whose save id matches the form's.
     * No matching row means nothing changes and no error is raised.
     */
    public void update(Form form) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, Long.valueOf(form.getId()));
        values.put(COL_ID_2, Long.valueOf(form.getId2()));
        values.put(COL_REPORT_ID, Long.valueOf(form.getReportId()));
        values.put(COL_REPORT_IS_OK, Integer.valueOf(form.isReportIsOk() ? 1 : 0));
        values.put(COL_REPORT_IS_AQ, Integer.valueOf(form.isReportIsAQ() ? 1 : 0));
        values.put(COL_FORM_TITLE, form.getTitle());
        values.put(COL_STRUCT_ITEM_ID, Long.valueOf(form.getStructId()));
        values.put(COL_PROJECT_ID, form.getProjectId());
        values.put(COL_TYPE, form.getType());
        values.put(COL_PHOTO, form.getLogo());
        values.put(COL_IS_PERE_ID, Boolean.valueOf(form.isUnique()));
        values.put(COL_PERE_ID, Integer.valueOf(form.getPereID()));
        values.put(COL_DESCRIPTION, form.getDescription());
        values.put(COL_STATUS, Integer.valueOf(form.getStatus()));
        values.put(COL_SECTION_ID, Long.valueOf(form.getSectionId()));
        values.put(COL_STEP_TYPE, form.getStepType());
        values.put(COL_IS_STEP, Integer.valueOf(form.isStep() ? 1 : 0));
        // Same "0" to saved id substitution as the single insert, so a form re-saved with response
        // id "0" keeps pointing at its own row number.
        values.put(COL_RESPONSE_ID, Long.valueOf(form.getResponseId().equals("0") ? form.getSavedId() : Integer.parseInt(form.getResponseId())));
        this.mContext.getContentResolver().update(uri, values, COL_SAVE_ID + "=" + form.getSavedId(), null);
    }

    /**
     * The GROUP BY clause travels inside the selection text, which collapses rows sharing a
     * form_id to one. Which row's other columns SQLite returns for each group is not fixed, so
     * fields such as report id or saved id come from an arbitrary row of that group. isUnique
     * picks is_pere_id 1 or 0.
     */
    public ArrayList<Form> getBySection(String projectId, String type, boolean isUnique) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=? AND " + COL_IS_PERE_ID + (isUnique ? "=1" : "=0") + " GROUP BY " + COL_ID, new String[]{projectId, type}, null);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            list.add(form);
        }
        cursor.close();
        return list;
    }

    /**
     * Same grouped lookup as the three-argument form, but across all projects; only type and the
     * is_pere_id flag filter.
     */
    public ArrayList<Form> getBySection(String type, boolean isUnique) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_IS_PERE_ID + (isUnique ? "=1" : "=0") + " GROUP BY " + COL_ID, new String[]{type}, null);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            list.add(form);
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes every row; true only if at least one row went, so calling it on an empty table
     * returns false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return this.mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Reads every row with no ordering, so the list follows whatever order the provider returns.
     */
    public ArrayList<Form> getAll() {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            list.add(form);
        }
        cursor.close();
        return list;
    }

    /**
     * The numeric project id is turned into text for binding, since project_id is a text column;
     * rows are not grouped, so one form may appear once per report.
     */
    public ArrayList<Form> getBySectionType(long projectId, String type) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=?", new String[]{String.valueOf(projectId), type}, null);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            list.add(form);
        }
        cursor.close();
        return list;
    }

    public ArrayList<Form> getBySectionId(long projectId, long sectionId) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The type filter is fixed to the literal "OS", so only rows of that type are returned for
        // the section and project.
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_SECTION_ID + "=? AND " + COL_PROJECT_ID + "=? AND " + COL_TYPE + "=?", new String[]{String.valueOf(sectionId), String.valueOf(projectId), "OS"}, null);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            list.add(form);
        }
        cursor.close();
        return list;
    }

    /**
     * Projects only form_id and collects it into a HashSet, so a form present in several rows, for
     * example under several reports, is counted once.
     */
    public Set<Long> getFormIds(long projectId, String type) {
        Set<Long> list = new HashSet<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_TYPE + "=? AND " + COL_PROJECT_ID + "=?", new String[]{String.valueOf(type), String.valueOf(projectId)}, null);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex(COL_ID));
            list.add(id);
        }
        cursor.close();
        return list;
    }

    /**
     * Matches on form_id alone; when several rows share the id, the first row the cursor returns
     * wins. Returns null when none match.
     */
    public Form getById(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
        Form form = null;
        if (cursor.moveToFirst()) {
            form = getFormFromCursor(cursor);
        }
        cursor.close();
        return form;
    }

    /**
     * Narrows the match to one report, type and project; numeric ids are written into the
     * selection, text values are bound as arguments. Null when no row matches.
     */
    public Form getById(long id, long reportId, String type, String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Form form = null;
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_ID + "=" + id + " AND " + COL_REPORT_ID + "=" + reportId + " AND " + COL_TYPE + "=? AND " + COL_PROJECT_ID + "=?", new String[]{type, projectId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                form = getFormFromCursor(cursor);
            }
            cursor.close();
        }
        return form;
    }

    /**
     * Same lookup as the four-argument version without the project filter, so it can match a row
     * from any project.
     */
    public Form getById(long id, long reportId, String type) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Form form = null;
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_ID + "=" + id + " AND " + COL_REPORT_ID + "=" + reportId + " AND " + COL_TYPE + "=?", new String[]{type}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                form = getFormFromCursor(cursor);
            }
            cursor.close();
        }
        return form;
    }

    /**
     * Matches only form id and report id; the first matching row is returned, or null.
     */
    public Form getById(long id, long reportId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Form form = null;
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_ID + "=" + id + " AND " + COL_REPORT_ID + "=" + reportId, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                form = getFormFromCursor(cursor);
            }
            cursor.close();
        }
        return form;
    }

    public ArrayList<Form> getByProjectId(String projectId, String type) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Passing form_title as the sort order returns the forms alphabetically by title; rows are
        // not grouped.
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=?", new String[]{projectId, type}, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            list.add(form);
        }
        cursor.close();
        return list;
    }

    public ArrayList<Form> getByReportId(int reportId, String type) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Groups by form_id so each form appears once for the report, then orders the result by
        // title; reportId is an int here although the column is stored as integer and read as long
        // elsewhere.
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_REPORT_ID + "=" + reportId + " AND " + COL_TYPE + "=? GROUP BY " + COL_ID, new String[]{type}, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            list.add(form);
        }
        cursor.close();
        return list;
    }

    public ArrayList<Form> getByProjectId(String projectId, String type, boolean isUnique) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The filter is on pere_id, not is_pere_id. Passing isUnique true matches pere_id 0, and
        // false matches any non-zero pere_id.
        Cursor cursor = this.mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=? AND " + COL_PERE_ID + (isUnique ? "=0" : "<>0"), new String[]{projectId, type}, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            list.add(form);
        }
        cursor.close();
        return list;
    }

    /**
     * The id is the save id, the primary key, not form_id; true only when a row was actually
     * deleted.
     */
    public boolean remove(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return this.mContext.getContentResolver().delete(uri, COL_SAVE_ID + "=" + id, null) > 0;
    }

    /**
     * Builds a Form from the cursor's current row, looking up each column by name, so callers must
     * query with a null projection; a narrower projection makes getColumnIndex return -1 for the
     * missing columns. Flags become true only for a stored value of exactly 1.
     */
    private Form getFormFromCursor(Cursor cursor) {
        Form form = new Form();
        form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_SAVE_ID)));
        form.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        form.setId2(cursor.getLong(cursor.getColumnIndex(COL_ID_2)));
        form.setReportId(cursor.getLong(cursor.getColumnIndex(COL_REPORT_ID)));
        form.setReportIsOk(cursor.getInt(cursor.getColumnIndex(COL_REPORT_IS_OK)) == 1);
        form.setReportIsAQ(cursor.getInt(cursor.getColumnIndex(COL_REPORT_IS_AQ)) == 1);
        form.setUnique(cursor.getInt(cursor.getColumnIndex(COL_IS_PERE_ID)) == 1);
        form.setPereID(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)));
        form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
        // selected_struct_item_id and the response_id_1, response_id_2 and user_name columns are
        // never written by this class, so rows inserted here read back their defaults: 0 for the
        // integer ones and null for the text ones.
        form.setSelectedStructId(cursor.getLong(cursor.getColumnIndex(COL_SELECTED_STRUCT_ID)));
        form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
        form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        form.setLogo(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
        form.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
        form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        // The section id is read with getInt although it is written from a long, so values beyond
        // the int range would not round-trip.
        form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
        form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
        form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID_1)));
        form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID_2)));
        form.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
        // The stored integer comes back as text, so a row inserted by the list insert with an
        // empty response id reads back as "0", which update then replaces with the saved id.
        form.setResponseId(String.valueOf(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID))));
        return form;
    }
}
