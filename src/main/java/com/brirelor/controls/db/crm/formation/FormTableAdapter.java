/*
 * Maps Form objects to rows of the crm_form_list table and back, always through the
 * ContentResolver on a URI made from ContentProviderDB.CONTENT_URI plus the table name. One shared
 * instance holds the application context. add turns each Form into ContentValues and bulk-inserts
 * them. getAll and both getById overloads query rows and rebuild Forms with getFormFromCursor.
 * clear removes every row, and updateSeizedDate rewrites one column. Writes and reads must use the
 * same column names and the same 1/0 encoding for booleans, or values come back wrong.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;

public class FormTableAdapter {

    private Context mContext;

    public static final String TABLE_NAME = "crm_form_list";

    /**
     * Column names shared by CREATE_TABLE, the writes in add and the reads in getFormFromCursor;
     * CREATE_TABLE copies their values when the class is initialized.
     */
    public static String COL_ID = "form_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_TYPE = "type";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_GROUP_NAME = "group_name";
    public static String COL_ORDER = "f_order";
    /**
     * Despite its name, this column holds the form's unique flag as 1 or 0, not an id.
     */
    public static String COL_PERE_ID = "pere_id";
    public static String COL_STATUS = "status";
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";
    public static String COL_FORM_SIZE = "form_size";
    public static  String COL_FORM_DUREE_SIZE = "form_duree_size";
    public static  String COL_EVENT_CAT_ID = "event_cat_id";
    public static  String COL_SIZE_END = "size_end";
    public static  String COL_PARENT_ID = "parent_id";
    public static  String COL_PARENT_RESPONSE_ID = "parent_response_id";
    public static  String COL_IS_STEP = "is_step";
    public static  String COL_STEP_TYPE = "step_type";
    public static  String COL_IS_MULTI_RESP = "OuvrageFormIsMultiResp";

    /**
     * add always writes 0 here and only updateSeizedDate changes it; getFormFromCursor hands it
     * back as the form's response date.
     */
    public static String COL_SEIZED_DATE = "seized_date";

    /**
     * Lazily created on the first getInstance call and kept for the life of the process.
     */
    private static FormTableAdapter mInstance = null;

    /**
     * form_id has no primary key or unique constraint, so rows with the same id can coexist, for
     * example the same form under different group_id or parent_response_id values.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " integer, " +
            COL_FORM_TITLE + " text, " +
            COL_TYPE + " text, " +
            COL_GROUP_ID + " text, " +
            COL_GROUP_NAME + " text, " +
            COL_PERE_ID + " integer default 0," +
            COL_ORDER + " integer," +
            COL_STATUS + " integer default 0," +
            COL_STATUS1 + " integer default 0," +
            COL_STATUS2 + " integer default 0," +
            COL_IS_SHOW_BEGIN_DATE + " integer," +
            COL_FORM_SIZE + " text," +
            COL_STEP_TYPE + " text," +
            COL_IS_STEP + " integer default 0," +
            COL_EVENT_CAT_ID + " integer," +
            COL_FORM_DUREE_SIZE + " integer default 0," +
            COL_SIZE_END + " integer default 0," +
            COL_PARENT_ID + " integer default 0," +
            COL_PARENT_RESPONSE_ID + " integer default 0," +
            COL_IS_MULTI_RESP+" integer default 0," +
            COL_SEIZED_DATE + " integer default 0)";

    private FormTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps only the application context of the first caller, so the instance does not hold on to
     * an Activity; contexts passed on later calls are ignored. The null check is not synchronized.
     */
    public static FormTableAdapter getInstance(Context context) {
        if (mInstance == null) mInstance = new FormTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Builds one ContentValues per form in list order and sends them in a single bulkInsert; the
     * result is the row count the resolver reports. An empty list sends an empty array.
     */
    public int add(List<Form> forms) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form f = forms.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_ID, f.getId());
            contentValues.put(COL_FORM_TITLE, f.getTitle());
            contentValues.put(COL_TYPE, f.getType());
            // isUnique is stored in the pere_id column as 1 or 0.
            contentValues.put(COL_PERE_ID, f.isUnique() ? 1 : 0);
            contentValues.put(COL_GROUP_ID, f.getProjectId());
            contentValues.put(COL_GROUP_NAME, f.getProjectName());
            contentValues.put(COL_STATUS, f.getStatus());
            contentValues.put(COL_STATUS1, f.getStatus1());
            contentValues.put(COL_STATUS2, f.getStatus2());
            contentValues.put(COL_ORDER, f.getOrder());
            contentValues.put(COL_IS_SHOW_BEGIN_DATE, f.isShowBeginDate() ? 1 : 0);
            contentValues.put(COL_FORM_SIZE, f.getFormSize());
            contentValues.put(COL_ORDER, f.getOrder());
            contentValues.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
            contentValues.put(COL_EVENT_CAT_ID, f.getEventCatId());
            contentValues.put(COL_SIZE_END, f.isSizeEnd() ? 1 : 0);
            contentValues.put(COL_STEP_TYPE, f.getStepType());
            contentValues.put(COL_PARENT_ID,f.getParentId());
            contentValues.put(COL_PARENT_RESPONSE_ID,f.getParentResponseId());
            contentValues.put(COL_IS_STEP, f.isStep() ? 1 : 0);
            // Every inserted row starts with no seized date, even if the stored row had one
            // before.
            contentValues.put(COL_SEIZED_DATE, 0);
            contentValues.put(COL_IS_MULTI_RESP,f.isFormIsMultiResp()? 1 : 0);
            cv[i] = contentValues;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);
    }

    /**
     * Deletes all rows with no selection; it returns false when the table was already empty, not
     * only when the delete fails.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri,null,null) > 0;
    }

    public ArrayList<Form> getAll(){
        ArrayList<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null projection returns every column. Rows are sorted by f_order ascending, so getAll
        // returns forms in their display order.
        Cursor cursor = mContext.getContentResolver().query(
                uri,
                null,
                null,
                null,
                COL_ORDER);
        while (cursor.moveToNext()){
            Form f = getFormFromCursor(cursor);
            forms.add(f);
        }
        cursor.close();
        return forms;
    }

    /**
     * Matches on form_id only; because form_id is not unique, only the first matching row is
     * returned, and null when there is none.
     */
    public Form getById(long formId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(
                uri,
                null,
                COL_ID+"=?",
                new String[]{String.valueOf(formId)},
                null);
        Form formRet = null;
        if (cursor.moveToFirst()) {
            formRet = getFormFromCursor(cursor);
        }
        cursor.close();
        return formRet;
    }

    /**
     * Narrows the lookup to one group and one parent response. parentId is compared with
     * parent_response_id, not parent_id. For example, (12, "3", 40) matches form_id 12, group_id
     * "3" and parent_response_id 40.
     */
    public Form getById(long formId,String groupId,long parentId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(
                uri,
                null,
                COL_ID+"=? AND "+COL_GROUP_ID+"=? AND "+COL_PARENT_RESPONSE_ID+"=?",
                new String[]{String.valueOf(formId), groupId, String.valueOf(parentId)},
                null);
        Form formRet = null;
        if (cursor.moveToFirst()) {
            formRet = getFormFromCursor(cursor);
        }
        cursor.close();
        return formRet;
    }

    /**
     * Stores the date until which the form counts as filled in.
     */
    public void updateSeizedDate(long formId, long seized_date) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(COL_SEIZED_DATE, seized_date);
        // The selection uses only form_id, so every row of that form is updated, in every group
        // and under every parent response.
        mContext.getContentResolver().update(uri, cv, COL_ID + "=?", new String[]{String.valueOf(formId)});
    }

    /**
     * Looks each column up by name, so the provider's column order does not matter. Flags are
     * decoded with == 1, so any other stored value, including a default 0, reads as false.
     */
    private Form getFormFromCursor(Cursor cursor){
        Form f = new Form();
        f.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        f.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        f.setUnique(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID))==1);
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
        // The seized date column fills the Form's response date.
        f.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_SEIZED_DATE)));
        f.setParentResponseId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_RESPONSE_ID)));
        f.setParentId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_ID)));
        f.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        f.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
        f.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
        f.setFormIsMultiResp(cursor.getInt(cursor.getColumnIndex(COL_IS_MULTI_RESP))==1 ? true : false);
        return f;
    }
}
