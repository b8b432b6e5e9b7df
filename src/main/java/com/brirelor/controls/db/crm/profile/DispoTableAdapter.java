/*
 * Keeps a local copy of FormCrm records in the dispo table and reads them back as Form objects,
 * all through the content resolver at ContentProviderDB.CONTENT_URI plus the table name. One
 * shared instance, built on the application context, serves every call. Writes go through add,
 * which flattens each record into a ContentValues row, and through clear and the remove methods,
 * which delete by form id, group, parent response id or type. Every read method queries all
 * columns and passes each row to getFormFromCursor, so the column names must match on the write
 * side and the read side.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;
import com.brirelor.objects.crm.FormCrm;

import java.util.ArrayList;
import java.util.List;

public class DispoTableAdapter {

    public static final String TABLE_NAME = "dispo";
    /**
     * Created lazily by getInstance; every later call reuses it, whatever Context it passes.
     */
    private static DispoTableAdapter mInstance;
    private Context mContext;

    // definition of the columns of the database
    public static String COL_ID = "form_id";
    public static String COL_DISPO_ID = "dispo_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_GROUP_NAME = "group_name";
    public static String COL_ORDER = "f_order";
    public static String COL_TYPE = "type";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_STATUS = "status";

    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_FORM_SIZE = "form_size";
    public static String COL_FORM_DUREE_SIZE = "form_duree_size";
    public static String COL_RESPONSE_DATE = "response_date";
    // date de prise
    public static String COL_SEIZED_DATE = "seized_date";
    public static String COL_EVENT_CAT_ID = "event_cat_id";
    public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";
    public static String COL_SIZE_END = "size_end";
    public static String COL_PARENT_ID = "parent_id";
    public static String COL_PARENT_RESPONSE_ID = "parent_response_id";

    public static String COL_BEGIN_HOUR = "begin_hour";
    public static String COL_BEGIN_MINUTE = "begin_minute";
    public static String COL_END_HOUR = "end_hour";
    public static String COL_END_MINUTE = "end_minute";

    public static String COL_MOBILE = "mobile";
    public static String COL_TEL = "tel";
    public static String COL_LOCATION = "location";
    public static String COL_CATEGORY_NAME = "category_name";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_IS_STEP = "is_step";
    public static String COL_DISPO_DATE = "dispo_date";


    /**
     * The table has no primary key or unique constraint, so adding the same form twice leaves two
     * rows. getById then returns whichever row the query yields first, and remove(long) deletes
     * all of them. Boolean flags are kept as integers 0 or 1.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " integer, " +
            COL_DISPO_ID + " integer, " +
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
            COL_MOBILE + " text," +
            COL_TEL + " text," +
            COL_LOCATION + " text," +
            COL_CATEGORY_NAME + " text," +
            COL_IS_STEP + " integer default 0," +
            COL_RESPONSE_DATE + " integer default 0," +
            COL_DISPO_DATE + " integer default 0," +
            COL_EVENT_CAT_ID + " integer," +
            COL_FORM_DUREE_SIZE + " integer default 0," +
            COL_SIZE_END + " integer default 0," +
            COL_PARENT_ID + " integer default 0," +
            COL_PARENT_RESPONSE_ID + " integer default 0," +
            COL_BEGIN_HOUR + " integer default 0," +
            COL_BEGIN_MINUTE + " integer default 0," +
            COL_END_HOUR + " integer default 0," +
            COL_END_MINUTE + " integer default 0," +
            COL_SEIZED_DATE + " integer default 0)";


    private DispoTableAdapter(Context context){
        mContext = context;
    }

    /**
     * Wraps the application context rather than the caller's, so the shared instance does not hold
     * on to an Activity. The first call fixes the context for as long as the static field lives.
     */
    public static DispoTableAdapter getInstance(Context context){
        if(mInstance == null){
            mInstance = new DispoTableAdapter(context.getApplicationContext());
        }

        return mInstance;
    }



    /**
     * Asks the provider for a single COUNT(*) column; an empty cursor leaves the result at 0.
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);

        int iCount = 0;
        if (c.moveToFirst()) {
            iCount = c.getInt(0);
        }
        c.close();

        return iCount;
    }

    /**
     * Builds one ContentValues per form in list order and inserts them all in one bulkInsert call,
     * returning the count the provider reports. Boolean getters are stored as 1 or 0, and
     * getFormFromCursor turns them back with == 1.
     */
    public int add(List<FormCrm> forms){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);


        ContentValues values[] = new ContentValues[forms.size()];

        for(int j = 0; j < forms.size(); j++){
            FormCrm form = forms.get(j);
            ContentValues value = new ContentValues();

            value.put(COL_ID, form.getId());
            value.put(COL_DISPO_ID, form.getDispoId());
            value.put(COL_FORM_TITLE, form.getTitle());
            value.put(COL_TYPE, form.getType());
            // pere_id holds the unique flag, not a parent id; getBySection(section, true) selects
            // the rows where it is 1.
            value.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
            value.put(COL_GROUP_ID, form.getProjectId());
            value.put(COL_GROUP_NAME, form.getProjectName());
            value.put(COL_STATUS, form.getStatus());
            value.put(COL_STATUS1, form.getStatus1());
            value.put(COL_STATUS2, form.getStatus2());
            value.put(COL_ORDER, form.getOrder());
            value.put(COL_RESPONSE_DATE, form.getResponseDate());
            value.put(COL_IS_SHOW_BEGIN_DATE, form.isShowBeginDate() ? 1 : 0);
            value.put(COL_FORM_SIZE, form.getFormSize());
            value.put(COL_ORDER, form.getOrder());
            value.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
            value.put(COL_EVENT_CAT_ID, form.getEventCatId());
            value.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
            value.put(COL_STEP_TYPE, form.getStepType());

            value.put(COL_PARENT_ID, form.getParentId());
            value.put(COL_PARENT_RESPONSE_ID, form.getParentResponseId());
            value.put(COL_BEGIN_HOUR, form.getBeginHour());
            value.put(COL_BEGIN_MINUTE, form.getBeginMinute());
            value.put(COL_END_HOUR, form.getEndHour());
            value.put(COL_END_MINUTE, form.getEndMinute());
            value.put(COL_MOBILE, form.getMobile());
            value.put(COL_TEL, form.getTel());
            value.put(COL_LOCATION, form.getLocation());
            value.put(COL_CATEGORY_NAME, form.getCategoryName());
            value.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            value.put(COL_DISPO_DATE, form.getDispoDay());
            // Every inserted row starts with seized_date 0, whatever the form carries.
            value.put(COL_SEIZED_DATE, 0);
             values[j] = value;
        }

        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    /**
     * Deletes all rows; returns false when the table was already empty.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int iRowsDeleted = mContext.getContentResolver().delete(uri, null, null);
        return iRowsDeleted > 0;
    }

    public boolean remove(long formId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The id is a long, so inlining it gives plain SQL such as form_id=42. Every row with that
        // id is deleted, since ids are not unique here.
        int iRowsDeleted = mContext.getContentResolver().delete(uri, COL_ID + "=" + formId, null);
        return iRowsDeleted > 0;
    }

    /**
     * Deletes rows that match both the form id and the group id; the group id goes in as a bound
     * argument.
     */
    public boolean remove(long formId, String groupId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // a null group id matches no row, as before
        String where = COL_ID + "=" + formId + " AND " + COL_GROUP_ID + (groupId == null ? "=null" : "=?");
        String[] args = groupId == null ? null : new String[]{groupId};
        int iRowsDeleted = mContext.getContentResolver().delete(uri, where, args);
        return iRowsDeleted > 0;
    }

    public boolean removeByResponseIdPere(long formResponseIdPere) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Passing 7 deletes every row stored with parent_response_id 7; returns true if at least
        // one row went.
        int iRowsDeleted = mContext.getContentResolver().delete(uri, COL_PARENT_RESPONSE_ID + "=" + formResponseIdPere, null);
        return iRowsDeleted > 0;
    }

    public boolean remove(String type) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The type is bound as a selection argument, so any string, quotes included, is matched
        // literally.
        int iRowsDeleted = mContext.getContentResolver().delete(uri, COL_TYPE + "=?", new String[]{type});
        return iRowsDeleted > 0;
    }


    /**
     * Returns every row sorted by f_order ascending; an empty table gives an empty list rather
     * than null.
     */
    public ArrayList<Form> getAll(){
        ArrayList<Form> arrayFormDBs = new ArrayList<Form>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);

        while(cursor.moveToNext()){
            Form formDB = getFormFromCursor(cursor);
            arrayFormDBs.add(formDB);
        }

        cursor.close();

        return arrayFormDBs;
    }

    public ArrayList<Form> getByType(String type) {
        ArrayList<Form> arrayFormDBs = new ArrayList<Form>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[]{type}, COL_ORDER);

        while(cursor.moveToNext()){
            Form formDB = getFormFromCursor(cursor);
            arrayFormDBs.add(formDB);
        }

        cursor.close();

        return arrayFormDBs;
    }
    public ArrayList<Form> getByGroupAndType(long projectId, String type) {
        ArrayList<Form> arrayFormDBs = new ArrayList<Form>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The type is bound and the project id is inlined as a number; rows must match both.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND "+COL_GROUP_ID+"="+projectId, new String[]{type}, COL_ORDER);

        while(cursor.moveToNext()){
            Form formDB = getFormFromCursor(cursor);
            arrayFormDBs.add(formDB);
        }

        cursor.close();

        return arrayFormDBs;
    }

    /**
     * mPere picks rows whose pere_id, written from FormCrm.isUnique, is 1 for true or 0 for false.
     * The one-argument overload below ignores that flag.
     */
    public ArrayList<Form> getBySection(String sSection, boolean mPere) {
        ArrayList<Form> arrayFormDBs = new ArrayList<Form>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND "+COL_PERE_ID+"="+(mPere?1:0),
                new String[]{sSection}, COL_ORDER);

        while(cursor.moveToNext()){
            Form formDB = getFormFromCursor(cursor);
            arrayFormDBs.add(formDB);
        }

        cursor.close();

        return arrayFormDBs;
    }

    public ArrayList<Form> getBySection(String sSection) {
        ArrayList<Form> arrayFormDBs = new ArrayList<Form>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?",
                new String[]{sSection}, COL_ORDER);

        while(cursor.moveToNext()){
            Form formDB = getFormFromCursor(cursor);
            arrayFormDBs.add(formDB);
        }

        cursor.close();

        return arrayFormDBs;
    }

    public ArrayList<Form> getByGroupId(long lGroupId) {
        ArrayList<Form> arrayFormDBs = new ArrayList<Form>();
        String where = "";


        // A group id of 0 means no group filter: form_id>0 then selects every row with a positive
        // form id.
        if(lGroupId != 0){
            where += COL_GROUP_ID + "=" + lGroupId;
        }else{
            where += COL_ID + ">0";
        }

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, COL_ORDER);

        while(cursor.moveToNext()){
            Form formDB = getFormFromCursor(cursor);
            arrayFormDBs.add(formDB);
        }

        cursor.close();

        return arrayFormDBs;
    }

    public ArrayList<Form> getDispos(long lGroupId) {
        ArrayList<Form> arrayFormDBs = new ArrayList<Form>();
        String where = "";


        // With no group, the selection text ends with GROUP BY form_id, so once it is placed in
        // the query each form id yields one row. With a group, rows are filtered but not grouped.
        // Both cases sort by response_date instead of f_order.
        if(lGroupId != 0){
            where += COL_GROUP_ID + "=" + lGroupId;
        }else{
            where += COL_ID + ">0 GROUP BY "+COL_ID;
        }

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, COL_RESPONSE_DATE);

        while(cursor.moveToNext()){
            Form formDB = getFormFromCursor(cursor);
            arrayFormDBs.add(formDB);
        }

        cursor.close();

        return arrayFormDBs;
    }

    /**
     * Returns the first row with this form id, or null when none exists.
     */
    public Form getById(long id){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
        Form formDB = null;

        if(cursor.moveToFirst()){
            formDB = getFormFromCursor(cursor);
        }
        cursor.close();

        return formDB;
    }

    /**
     * Narrows the lookup to one group and one parent response. Passing lParentResponseId 0 matches
     * rows whose parent_response_id is 0, which is the column default.
     */
    public Form getById(long id, String sGroupId, long lParentResponseId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // a null group id matches no row, as before
        String where = COL_ID + "=" + id + " AND "+COL_GROUP_ID+(sGroupId == null ? "=null" : "=?")+" AND "+COL_PARENT_RESPONSE_ID+"="+lParentResponseId;
        String[] args = sGroupId == null ? null : new String[]{sGroupId};
        Cursor cursor = mContext.getContentResolver().query(uri, null, where, args, null);
        Form formDB = null;

        if(cursor.moveToFirst()){
            formDB = getFormFromCursor(cursor);
        }
        cursor.close();

        return formDB;
    }

    public void updateSeizedDate(long order, long date){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues value = new ContentValues();

        value.put(COL_ID, order);
        value.put(COL_SEIZED_DATE, date);
    }

    /**
     * Reads every column by name, so the cursor must carry all of them, as the callers' null
     * projection provides. getColumnIndex returns -1 for a missing column, and the typed getters
     * then fail. Flags are true only when the stored integer is exactly 1.
     */
    private Form getFormFromCursor(Cursor cursor){
        Form formDB = new Form();

        formDB.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        formDB.setDispoId(cursor.getLong(cursor.getColumnIndex(COL_DISPO_ID)));
        formDB.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        formDB.setUnique(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)) == 1);
        formDB.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        formDB.setProjectId(cursor.getString(cursor.getColumnIndex(COL_GROUP_ID)));
        formDB.setProjectName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));
        formDB.setShowBeginDate(cursor.getInt(cursor.getColumnIndex(COL_IS_SHOW_BEGIN_DATE)) == 1);
        formDB.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));
        formDB.setFormSize(cursor.getString(cursor.getColumnIndex(COL_FORM_SIZE)));
        formDB.setEventCatId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_CAT_ID)));
        formDB.setSizeEnd(cursor.getInt(cursor.getColumnIndex(COL_SIZE_END)) == 1);
        formDB.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));
        formDB.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        formDB.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
        // The response date is set here from seized_date and set again below from response_date;
        // the Form keeps the value from the later call.
        formDB.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_SEIZED_DATE)));


        formDB.setParentResponseId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_RESPONSE_ID)));
        formDB.setParentId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_ID)));
        formDB.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        formDB.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
        formDB.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));

        formDB.setBeginHour(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_HOUR)));
        formDB.setBeginMinute(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_MINUTE)));
        formDB.setEndHour(cursor.getInt(cursor.getColumnIndex(COL_END_HOUR)));
        formDB.setEndMinute(cursor.getInt(cursor.getColumnIndex(COL_END_MINUTE)));
         formDB.setMobile(cursor.getString(cursor.getColumnIndex(COL_MOBILE)));

        formDB.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
        formDB.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
       formDB.setCategoryName(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)));
        formDB.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
        formDB.setDispoDay(cursor.getLong(cursor.getColumnIndex(COL_DISPO_DATE)));

        return formDB;
    }

}
