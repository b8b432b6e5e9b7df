/*
 * Stores Form records in the form_list table through the app's content provider and serves them
 * back filtered by project, type, section, form id or the two parent-related columns. Every list
 * and single-form query converts rows through getFormFromCursor, which reads all eighteen columns,
 * while add fills thirteen of them; rows written by add keep the table defaults or NULL in
 * fill_form_id, selected_struct_item_id, response_id_1, response_id_2 and user_name. project_id is
 * a text column, so numeric project ids are turned into strings before they are compared. Every
 * call builds its target by appending the table name to ContentProviderDB.CONTENT_URI, and one
 * shared instance, created on first use, holds the application context.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FormTableAdapter {
    public static final String TABLE_NAME = "form_list";
    public static String COL_ID = "form_id";
    public static String COL_FILL_FORM_ID = "fill_form_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_STRUCT_ITEM_ID = "struct_item_id";
    public static String COL_STATUS = "status";
    public static String COL_PROJECT_ID = "project_id";
    public static String COL_TYPE = "type";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_IS_PERE_ID = "is_pere_id";
    public static String COL_DESCRIPTION = "desciption";
    public static String COL_PHOTO = "photo";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_RESPONSE_ID_1 = "response_id_1";
    public static String COL_RESPONSE_ID_2 = "response_id_2";
    public static String COL_IS_STEP = "is_step";
    public static String COL_SELECTED_STRUCT_ID = "selected_struct_item_id";
    public static String COL_USER_NAME = "user_name";

    /**
     * No key is declared and the integer flags default to 0, so rows inserted without a value read
     * back as false or 0 in getFormFromCursor.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " integer, " +
            COL_FILL_FORM_ID + " integer, " +
            COL_FORM_TITLE + " text, " +
            COL_TYPE + " text, " +
            COL_STRUCT_ITEM_ID + " integer default 0, " +
            COL_SELECTED_STRUCT_ID + " integer default 0, " +
            COL_PROJECT_ID + " text, " +
            COL_PHOTO + " text," +
            COL_DESCRIPTION + " text," +
            COL_STEP_TYPE + " text," +
            COL_PERE_ID + " integer default 0," +
            COL_IS_PERE_ID + " integer default 0," +
            COL_RESPONSE_ID_1 + " integer default 0," +
            COL_RESPONSE_ID_2 + " text," +
            COL_USER_NAME + " text," +
            COL_IS_STEP + " integer default 0," +
            COL_SECTION_ID + " integer default 0," +
            COL_STATUS + " integer default 0)";

    private static FormTableAdapter mInstance;
    private Context mContext;

    private FormTableAdapter(Context context) {
        this.mContext = context;
    }

    public static FormTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            // The application context is stored so the singleton outlives no Activity.
            mInstance = new FormTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    public int getProjectFormCount(String projectId) {
        // a null id matched no rows before; bound arguments may not be null
        if (projectId == null)
            return 0;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The id is passed as a bound argument, and COUNT(*) returns one row whose column 0 holds
        // the total, or 0 when the cursor is empty.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, COL_PROJECT_ID + "=?", new String[]{projectId}, null);
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Counts every row in the table, including rows that share a form id.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, form.getId());
            values.put(COL_FORM_TITLE, form.getTitle());
            values.put(COL_STRUCT_ITEM_ID, form.getStructId());
            values.put(COL_PROJECT_ID, form.getProjectId());
            values.put(COL_TYPE, form.getType());
            values.put(COL_PHOTO, form.getLogo());
            // isUnique goes into is_pere_id, and getFormFromCursor reads it back as true only when
            // the stored value is 1.
            values.put(COL_IS_PERE_ID, form.isUnique());
            values.put(COL_PERE_ID, form.getPereID());
            values.put(COL_DESCRIPTION, form.getDescription());
            values.put(COL_STATUS, form.getStatus());
            values.put(COL_SECTION_ID, Long.valueOf(form.getSectionId()));
            values.put(COL_STEP_TYPE, form.getStepType());
            // isStep is written explicitly as 1 or 0 to match the == 1 test used when reading.
            values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            contentValues[i] = values;
        }
        // Returns the row count that bulkInsert reports; an empty list sends an empty array.
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    public ArrayList<Form> getBySection(String projectId, String type, boolean isPere) {
        ArrayList<Form> formList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // isPere picks is_pere_id = 1 or = 0. The selection ends with GROUP BY form_id so that
        // several rows of one form come back as a single result.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=? AND " + COL_IS_PERE_ID + (isPere ? "=1" : "=0") + " GROUP BY " + COL_ID, new String[]{projectId, type}, null);
        while (cursor.moveToNext()) {
            Form question = getFormFromCursor(cursor);
            formList.add(question);
        }
        cursor.close();
        return formList;
    }

    public ArrayList<Form> getBySection(String type, boolean isPere) {
        ArrayList<Form> formList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Same filter as the overload above but across all projects, still grouped so each form_id
        // appears once.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_IS_PERE_ID + (isPere ? "=1" : "=0") + " GROUP BY " + COL_ID, new String[]{type}, null);
        while (cursor.moveToNext()) {
            Form question = getFormFromCursor(cursor);
            formList.add(question);
        }
        cursor.close();
        return formList;
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // True only when at least one row was deleted.
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public ArrayList<Form> getAll() {
        ArrayList<Form> formList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // No selection or sort order is given, so every row is returned and the order is not
        // fixed.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext()) {
            Form question = getFormFromCursor(cursor);
            formList.add(question);
        }
        cursor.close();
        return formList;
    }

    public ArrayList<Form> getBySectionType(long projectId, String section) {
        ArrayList<Form> formList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // projectId is turned into text for the text column, so 42 matches a stored "42" but not
        // "042".
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=?", new String[]{String.valueOf(projectId), section}, null);
        while (cursor.moveToNext()) {
            Form question = getFormFromCursor(cursor);
            formList.add(question);
        }
        cursor.close();
        return formList;
    }

    public ArrayList<Form> getBySectionId(long projectId, long sectionId) {
        ArrayList<Form> formList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The type is fixed to "OS". sectionId is bound as text, but because section_id has
        // integer affinity, SQLite compares "7" as the number 7.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_SECTION_ID + "=? AND " + COL_PROJECT_ID + "=? AND " + COL_TYPE + "=?", new String[]{String.valueOf(sectionId), String.valueOf(projectId), "OS"}, null);
        while (cursor.moveToNext()) {
            Form question = getFormFromCursor(cursor);
            formList.add(question);
        }
        cursor.close();
        return formList;
    }

    public Set<Long> getFormIds(long projectId, String type) {
        Set<Long> formIds = new HashSet<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null type becomes the string "null" through String.valueOf, so it matches only rows
        // holding that literal text; the Set drops repeated form ids.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_TYPE + "=? AND " + COL_PROJECT_ID + "=?", new String[]{String.valueOf(type), String.valueOf(projectId)}, null);
        while (cursor.moveToNext()) {
            formIds.add(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        }
        cursor.close();
        return formIds;
    }

    public Form getById(long id) {
        //logic get form
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The id is written straight into the selection. The method returns null when nothing
        // matches, and the first row the cursor yields when several rows share the id.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
        Form form = null;
        if (cursor.moveToFirst()) {
            form = getFormFromCursor(cursor);
        }
        cursor.close();
        return form;
    }

    public ArrayList<Form> getByProjectId(String projectId, String type) {
        ArrayList<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Results are sorted by form_title ascending.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=?", new String[]{projectId, type}, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();
        return forms;
    }

    /**
     * Same project and type filter as above, also sorted by title, with an extra test on pere_id.
     */
    public ArrayList<Form> getByProjectId(String projectId, String type, boolean isFormPere) {
        ArrayList<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // isFormPere true keeps rows with pere_id 0, false keeps any non-zero pere_id.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=? AND " + COL_PERE_ID + (isFormPere ? "=0" : "<>0"), new String[]{projectId, type}, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();
        return forms;
    }

    /**
     * Columns are read by name, so the cursor must come from a query with a null projection; each
     * query that calls this one uses one. is_pere_id and is_step become true only for the stored
     * value 1. response_id_2 is read as text into the fill-form response id, and
     * selected_struct_item_id and user_name are read even though add does not write them.
     */
    private Form getFormFromCursor(Cursor cursor) {
        Form form = new Form();
        form.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        form.setUnique(cursor.getInt(cursor.getColumnIndex(COL_IS_PERE_ID)) == 1);
        form.setPereID(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)));
        form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
        form.setSelectedStructId(cursor.getLong(cursor.getColumnIndex(COL_SELECTED_STRUCT_ID)));
        form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
        form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        form.setLogo(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
        form.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
        form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
        form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
        form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID_1)));
        form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID_2)));
        form.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
        return form;
    }
}
