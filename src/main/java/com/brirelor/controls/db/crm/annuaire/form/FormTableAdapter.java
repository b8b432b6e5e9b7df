/*
 * Keeps the list of forms in the form_list table through the app's content provider and rebuilds
 * Form objects from its rows. A single instance, created by the first getInstance call, keeps the
 * application context used for every query. add writes a list of forms in one bulk insert, and
 * clear deletes every row. The lookups, which filter by project, type, section, id and the
 * is_pere_id or pere_id columns, all pass each row through getFormFromCursor. Boolean flags are
 * held as integer 0/1 columns and read back by comparing with 1.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FormTableAdapter {

    /**
     * Singleton instance
     */
    private static FormTableAdapter mInstance = null;

    /**
     * Colonnes de la table
     */
    public static String COL_ID = "form_id", COL_FORM_TITLE = "form_title", COL_TYPE = "type", COL_PROJECT_ID = "project_id",
            COL_PHOTO = "photo", COL_DESCRIPTION = "desciption", COL_PERE_ID = "pere_id",
            COL_STATUS = "status", COL_SECTION_ID = "section_id", COL_STEP_TYPE = "step_type";

    /**
     * is_pere_id holds the Form's unique flag as 0 or 1, while pere_id is a separate integer;
     * getBySection filters on the first and the three-argument getByProjectId on the second.
     */
    public static String COL_IS_PERE_ID = "is_pere_id";

    public static String COL_STRUCT_ITEM_ID = "struct_item_id";

    public static String COL_SELECTED_STRUCT_ID = "selected_struct_item_id";

    public static String COL_RESPONSE_ID_1 = "response_id_1";

    public static String COL_RESPONSE_ID_2 = "response_id_2";

    public static String COL_USER_NAME = "user_name";

    public static String COL_IS_STEP = "is_step";

    public static String COL_FILL_FORM_ID = "fill_form_id";

    public static final String TABLE_NAME = "form_list";

    /**
     * There is no key constraint, so the same form_id may appear in several rows. project_id is a
     * text column, which is why most callers turn numeric ids into strings before binding them.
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

    /**
     * Contexte utilisé pour accéder au ContentResolver de la DB
     */
    private Context mContext;

    private FormTableAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Only the context from the first call is kept, and later calls ignore ctx. Keeping the
     * application context stops the shared instance from holding on to an Activity.
     */
    public static FormTableAdapter getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new FormTableAdapter(ctx.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * Counts the rows whose project_id equals projectId, with the id bound as an argument. It
     * returns 0 if the cursor comes back without a row.
     */
    public int getProjectFormCount(String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, new String[] {"COUNT(*)"}, COL_PROJECT_ID + "=?", new String[] {String.valueOf(projectId)}, null);
        int mCount = 0;
        if (c.moveToFirst()) {
            mCount = c.getInt(0);
        }
        c.close();
        return mCount;
    }

    /**
     * The COUNT(*) projection makes the provider return a single row with one column; the method
     * returns 0 when that row is absent.
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, new String[] {"COUNT(*)"}, null, null, null);
        int mCount = 0;
        if (c.moveToFirst()) {
            mCount = c.getInt(0);
        }
        c.close();
        return mCount;
    }

    /**
     * Only the columns set below are written; selected_struct_item_id, response_id_1,
     * response_id_2, user_name and fill_form_id get no value here. Rows go in list order in one
     * bulkInsert, and the method returns the count the provider reports.
     */
    public int add(List<Form> formList) {
        int result;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[formList.size()];
        for (int i=0; i<formList.size(); i++) {
            Form form = formList.get(i);
            ContentValues contentValues = new ContentValues();

            contentValues.put(COL_ID, form.getId());
            contentValues.put(COL_FORM_TITLE, form.getTitle());
            contentValues.put(COL_STRUCT_ITEM_ID, form.getStructId());
            contentValues.put(COL_PROJECT_ID, form.getProjectId());
            contentValues.put(COL_TYPE, form.getType());
            contentValues.put(COL_PHOTO, form.getLogo());
            // isUnique is a boolean that the database layer stores as 1 or 0, which matches the ==
            // 1 read in getFormFromCursor and the =1/=0 filters in getBySection.
            contentValues.put(COL_IS_PERE_ID, form.isUnique());
            contentValues.put(COL_PERE_ID, form.getPereID());
            contentValues.put(COL_DESCRIPTION, form.getDescription());
            contentValues.put(COL_STATUS, form.getStatus());
            contentValues.put(COL_SECTION_ID, form.getSectionId());
            contentValues.put(COL_STEP_TYPE, form.getStepType());
            // is_step is converted to 1 or 0 explicitly here, unlike is_pere_id above.
            contentValues.put(COL_IS_STEP, form.isStep() ? 1 : 0);

            cv[i] = contentValues;
        }


        result = mContext.getContentResolver().bulkInsert(uri, cv);
        return result;
    }

    /**
     * Filters on project and type, with both bound as arguments, and on is_pere_id, written inline
     * as =1 or =0. The selection text ends with GROUP BY form_id, so rows that share a form id
     * come back as one: two rows with form_id 7 give a single Form.
     */
    public ArrayList<Form> getBySection(String projectId, String type, boolean isUnique) {
        ArrayList<Form> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=? AND " + COL_IS_PERE_ID + (isUnique ? "=1" : "=0") + " GROUP BY " + COL_ID, new String[]{projectId, type}, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Works like the three-argument getBySection but matches forms of every project; it has the
     * same GROUP BY form_id de-duplication.
     */
    public ArrayList<Form> getBySection(String type, boolean isUnique) {
        ArrayList<Form> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_IS_PERE_ID + (isUnique ? "=1" : "=0") + " GROUP BY " + COL_ID, new String[]{type}, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns true only if at least one row was deleted, so clearing an empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * No selection or sort order is passed, so every row comes back in the provider's own order,
     * duplicates included.
     */
    public ArrayList<Form> getAll() {
        ArrayList<Form> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * projectId is turned into text with String.valueOf so it matches the text project_id column.
     * Unlike getBySection, this method neither de-duplicates by form_id nor checks is_pere_id.
     */
    public ArrayList<Form> getBySectionType(long projectId, String type) {
        ArrayList<Form> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=?", new String[]{String.valueOf(projectId), type}, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * The type is fixed to the literal "OS". The three placeholders bind sectionId, projectId and
     * "OS" in that order, matching the order of the conditions in the selection.
     */
    public ArrayList<Form> getBySectionId(long projectId, long sectionId) {
        ArrayList<Form> result = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_SECTION_ID + "=? AND " + COL_PROJECT_ID + "=?" + " AND " + COL_TYPE + "=?",
                new String[]{String.valueOf(sectionId), String.valueOf(projectId), "OS"}, null);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            result.add(form);
        }
        cursor.close();

        return result;
    }

    /**
     * Only form_id is fetched. The HashSet drops repeated ids and keeps no order. The arguments
     * bind type and then projectId, matching the placeholder order.
     */
    public Set<Long> getFormIds(long projectId, String type) {
        Set<Long> result = new HashSet<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID},
                COL_TYPE + "=? AND " + COL_PROJECT_ID + "=?",
                new String[]{String.valueOf(type), String.valueOf(projectId)}, null);
        while (cursor.moveToNext()) {
            result.add(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        }
        cursor.close();

        return result;
    }

    /**
     * form_id is written into the selection as a number. Only the first matching row is used, and
     * the method returns null when no row matches.
     */
    public Form getById(long form_id) {
        Form result = null;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + form_id, null, null);
        if (cursor.moveToFirst()) {
            result = getFormFromCursor(cursor);
        }
        cursor.close();

        return result;
    }

    /**
     * Results are sorted by form_title, and the int projectId is written straight into the
     * selection instead of being bound.
     */
    public ArrayList<Form> getByProjectId(int projectId) {
        ArrayList<Form> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=" + projectId, null, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Results are sorted by form_title, and both values are bound as arguments.
     */
    public ArrayList<Form> getByProjectId(String projectId, String type) {
        ArrayList<Form> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=?", new String[]{projectId, type}, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    public ArrayList<Form> getByProjectId(String projectId, String type, boolean isUnique) {
        ArrayList<Form> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Unlike getBySection, this filters on pere_id, not is_pere_id: isUnique=true matches
        // pere_id=0, false matches any non-zero pere_id.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=? AND " + COL_TYPE + "=? AND " + COL_PERE_ID + (isUnique ? "=0" : "<>0"), new String[]{projectId, type}, COL_FORM_TITLE);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Columns are read by name, so the cursor must hold every column; all callers except
     * getFormIds, which reads ids itself, pass a null projection. For a row inserted with the
     * columns add leaves unset, SQLite gives 0 for selected_struct_item_id and response_id_1 and
     * null for the text columns response_id_2 and user_name.
     */
    private Form getFormFromCursor(Cursor cursor) {
        Form result = new Form();

        result.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        // A flag is true only when the stored value is exactly 1; 0 or any other number gives
        // false. The same rule applies to is_step below.
        result.setUnique(cursor.getInt(cursor.getColumnIndex(COL_IS_PERE_ID)) == 1);
        result.setPereID(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)));
        result.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        result.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
        result.setSelectedStructId(cursor.getLong(cursor.getColumnIndex(COL_SELECTED_STRUCT_ID)));
        result.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
        result.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        result.setLogo(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
        result.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
        result.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        result.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
        result.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        result.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
        result.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID_1)));
        result.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID_2)));
        result.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));

        return result;
    }

}
