/*
 * Keeps form records in the form_list table and turns rows back into Form objects, using the
 * content resolver with the table name appended to ContentProviderDB.CONTENT_URI. A single shared
 * instance, made on the first getInstance call, holds the application context. add writes a batch
 * of forms and the count methods return plain numbers. The query methods filter on project_id,
 * type, section_id or the pere columns, and every matching row is mapped by getFormFromCursor, so
 * the column constants are shared by writes, filters and reads.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FormTableAdapter {
    /**
     * **************************
     * Table Column Names *
     * *************************
     */
    //form id
    public static String COL_ID = "form_id";

    public static String COL_FILL_FORM_ID = "fill_form_id";

    public static String COL_FORM_TITLE = "form_title";

    public static String COL_STRUCT_ITEM_ID = "struct_item_id";

    public static String COL_SELECTED_STRUCT_ID = "selected_struct_item_id";

    public static String COL_PROJECT_ID = "project_id";

    public static String COL_TYPE = "type";


    public static String COL_STATUS = "status";

    public static String COL_SECTION_ID = "section_id";

    public static String COL_PHOTO = "photo";

    public static String COL_DESCRIPTION = "desciption";

    public static String COL_STEP_TYPE = "step_type";

    /**
     * getByProjectId with the spot flag selects rows on this column being 0 or 1.
     */
    public static String COL_PERE_ID = "pere_id";

    /**
     * Holds the form's unique flag as 1 or 0; both getBySection methods filter on it.
     */
    public static String COL_IS_PERE_ID = "is_pere_id";

    public static String COL_RESPONSE_ID_1 = "response_id_1";

    public static String COL_RESPONSE_ID_2 = "response_id_2";

    public static String COL_USER_NAME = "user_name";

    public static String COL_IS_STEP = "is_step";

    /**
     * ********************
     * DB table structure*
     * *******************
     */
    public static final String TABLE_NAME = "form_list";

    /**
     * No key column is declared, so one form id can occur in several rows; getBySection collapses
     * these with its GROUP BY and getFormIds through a Set.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer, "
            + COL_FILL_FORM_ID + " integer, "
            + COL_FORM_TITLE + " text, "
            + COL_TYPE + " text, "
            + COL_STRUCT_ITEM_ID + " integer default 0, "
            + COL_SELECTED_STRUCT_ID + " integer default 0, "
            + COL_PROJECT_ID + " text, "
            + COL_PHOTO + " text,"
            + COL_DESCRIPTION + " text,"
            + COL_STEP_TYPE + " text,"
            + COL_PERE_ID + " integer default 0,"
            + COL_IS_PERE_ID + " integer default 0,"
            + COL_RESPONSE_ID_1 + " integer default 0,"
            + COL_RESPONSE_ID_2 + " text,"
            + COL_USER_NAME + " text,"
            + COL_IS_STEP + " integer default 0,"

            + COL_SECTION_ID + " integer default 0,"
            + COL_STATUS + " integer default 0"
            + ")";

    private static FormTableAdapter mInstance;

    private Context mContext;

    private FormTableAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Only the first caller's context is used, and its application context is kept; later calls
     * ignore their argument and return the same instance.
     */
    public static FormTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * A null project returns 0 without querying; otherwise it counts the rows whose project_id
     * equals the given string.
     */
    public int getProjectFormCount(String project_id) {
        if (project_id == null)
            return 0;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, "" + COL_PROJECT_ID + "=?", new String[]{project_id}, null);
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Counts every row in the table regardless of project; 0 when the cursor has no row.
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * One ContentValues per form in list order, all sent in a single bulkInsert; the return value
     * is the inserted count the provider reports.
     */
    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form Form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, Form.getId());
            values.put(COL_FORM_TITLE, Form.getTitle());
            values.put(COL_STRUCT_ITEM_ID, Form.getStructId());
            values.put(COL_PROJECT_ID, Form.getProjectId());
            values.put(COL_TYPE, Form.getType());
            values.put(COL_PHOTO, Form.getLogo());

            // Read back by getFormFromCursor as the unique flag, which is true only when the
            // stored value equals 1.
            values.put(COL_IS_PERE_ID, Form.isUnique());
            values.put(COL_PERE_ID, Form.getPereID());
            values.put(COL_DESCRIPTION, Form.getDescription());
            values.put(COL_STATUS, Form.getStatus());
            values.put(COL_SECTION_ID, Form.getSectionId());
            values.put(COL_STEP_TYPE, Form.getStepType());
            // Stored explicitly as 1 or 0 because getFormFromCursor tests for exactly 1.
            values.put(COL_IS_STEP, Form.isStep()?1:0);
            contentValues[i] = values;
        }
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.bulkInsert(uri, contentValues);
    }





    /**
     * Matches the project, a type equal to section_id, and is_pere_id 1 when pere_id is true or 0
     * otherwise. For example ("7", "OS", true) selects project_id '7', type 'OS' and is_pere_id=1.
     * Which of several rows with one form id stands for it is left to SQLite.
     */
    public ArrayList<Form> getBySection(String project_id, String section_id, boolean pere_id) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        // GROUP BY is appended to the selection so each form id is returned once
        Cursor cursor = cr.query(uri, null,
                COL_PROJECT_ID+"=? AND "+COL_TYPE+"=? AND "+
                COL_IS_PERE_ID+(pere_id?"=1":"=0")+ " GROUP BY "+COL_ID
                , new String[]{project_id, section_id}, null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Uses the same filter as the three-argument version but without the project condition, so
     * forms of every project with this type are returned, one row per form id.
     */
    public ArrayList<Form> getBySection(String section_id, boolean pere_id) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null,
                COL_TYPE+"=? AND "+
                        COL_IS_PERE_ID+(pere_id?"=1":"=0")+ " GROUP BY "+COL_ID
                , new String[]{section_id}, null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }



    /**
     * Removes all forms; returns false when the table was already empty.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.delete(uri, null, null) > 0;
    }


    /**
     * Returns every row with no ordering or grouping, so a repeated form id appears once per row.
     */
    public ArrayList<Form> getAll() {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public ArrayList<Form> getBySectionType(long projectId, String sectionType) {
        ArrayList<Form> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        // The numeric project id is bound as a string to match the text project_id column; no sort
        // order is applied.
        Cursor cursor = cr.query(uri, null, "" + COL_PROJECT_ID + "=? AND " + COL_TYPE + "=?" , new String[]{String.valueOf(projectId), sectionType}, null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }


/**
 * Filters on section id and project together with a type fixed to "OS"; unlike the other section
 * queries, no type is passed in by the caller.
 */
public ArrayList<Form> getBySectionId(long projectId, long sectionId) {
    ArrayList<Form> list = new ArrayList<>();
    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = cr.query(uri, null, "" + COL_SECTION_ID + "=? AND " + COL_PROJECT_ID + "=? AND "+ COL_TYPE +"=?", new String[]{String.valueOf(sectionId), String.valueOf(projectId), "OS"}, null);
    while (cursor.moveToNext()) {
        list.add(getFormFromCursor(cursor));
    }
    cursor.close();
    return list;
}

    /**
     * Reads only the form_id column; the Set drops repeated ids and keeps no particular order.
     */
    public Set<Long> getFormIds(long project_id, String section_type) {
        Set<Long> list = new HashSet<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, new String[]{COL_ID}, "" + COL_TYPE + "=? AND " + COL_PROJECT_ID + "=?" , new String[]{String.valueOf(section_type), String.valueOf(project_id)}, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        }
        cursor.close();
        return list;
    }

    /**
     * The id is written into the selection as a number literal; returns null when nothing matches,
     * otherwise the first matching row.
     */
    public Form getById(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Form f = null;
        Cursor cursor = cr.query(uri, null, "" + COL_ID + "=" + id, null, null);
        if (cursor.moveToFirst()) {
            f = getFormFromCursor(cursor);
        }
        cursor.close();
        return f;
    }

    /**
     * Returns the project's rows sorted by form_title ascending, with the int written straight
     * into the selection.
     */
    public ArrayList<Form> getByProjectId(int project_Id) {
        ArrayList<Form> structObjList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, "" + COL_PROJECT_ID + "=" + project_Id, null, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            structObjList.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return structObjList;
    }

    /**
     * Like the int version but also requires type to equal section_type; both values are bound as
     * arguments and rows are sorted by title.
     */
    public ArrayList<Form> getByProjectId(String projectId, String section_type) {
        ArrayList<Form> structObjList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, "" + COL_PROJECT_ID + "=? AND "+ COL_TYPE+"=?", new String[]{projectId, section_type}, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            structObjList.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return structObjList;
    }

    public ArrayList<Form> getByProjectId(String projectId, String section_type, boolean spot) {
        ArrayList<Form> structObjList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        // spot true selects pere_id 0 and false selects pere_id 1; for example spot=false appends
        // "pere_id=1" to the selection.
        Cursor cursor = cr.query(uri, null, "" + COL_PROJECT_ID + "=? AND "+ COL_TYPE+"=? AND "+COL_PERE_ID+"="+(spot?0:1), new String[]{projectId, section_type}, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            structObjList.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return structObjList;
    }


    /**
     * Maps every column by name onto a new Form. Flag columns become true only when the stored
     * value is exactly 1. Columns that add does not set come back with their declared defaults, so
     * the integer columns declared with default 0 read as 0 and the text columns read as null.
     */
    private Form getFormFromCursor(Cursor cursor) {
        Form f = new Form();
        f.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        f.setUnique(cursor.getInt(cursor.getColumnIndex(COL_IS_PERE_ID)) == 1);
        f.setPereID(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)));
        f.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        f.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
        f.setSelectedStructId(cursor.getLong(cursor.getColumnIndex(COL_SELECTED_STRUCT_ID)));
        f.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
        f.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        f.setLogo(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
        f.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
        f.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        f.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
        f.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        f.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP))==1);
        f.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID_1)));
        // response_id_2 is a text column, so it is read with getString into the fill-form response
        // id.
        f.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID_2)));
        f.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
        return f;
    }
}
