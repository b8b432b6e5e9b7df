/*
 * Stores and reads per-response records for forms in one SQLite table, reached through the Android
 * content resolver at a Uri made by appending TABLE_NAME to ContentProviderDB.CONTENT_URI. Each
 * add or update copies Form getters into ContentValues under the COL_ names. getFormFromCursor
 * turns each row of a full-column query back into a Form, so reads return Form lists. The local
 * row id is carried on the Form as its saved id, and update uses it to find the row again. Several
 * methods select or delete rows by plain status numbers (1, 2, above 2, 7).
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
 * One shared instance, from getInstance, serves all callers; every method builds its own Uri and
 * cursor, so no query state is kept between calls.
 */
public class ReathResponseIntervenantTableAdapter {

    public static final String TABLE_NAME = "crm_reath_response_intervenant";

    /**
     * Local autoincrement key; getFormFromCursor stores it as the Form's saved id, and update and
     * remove(long) match rows on it.
     */
    public static String COL_ID = "id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_THEME_ID = "theme_id";
    public static String COL_TYPE = "type";
    public static String COL_STATUS = "status";
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_DATE = "response_date";
    public static String COL_DISPO_DATE = "dispo_date";
    /**
     * Despite its name, this column holds the Form's isUnique flag as 1 or 0, and
     * getFormFromCursor reads it back as unique only when it equals 1.
     */
    public static String COL_PERE_ID = "pere_id";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_GROUP_NAME = "group_name";
    public static String COL_USER_ID = "user_id";
    public static String COL_USER_NAME = "username";
    public static String COL_RESPONSE_ID = "response_id";
    public static String COL_FILL_FORM_ID="fill_form_id";
    public static String COL_FILL_FORM_RESPONSE_ID="fill_form_response_id";
    public static String COL_FORM_RESPONSE_ID_1="form_response_id_1";
    /**
     * Column is named is_digital but is filled from the isNotify argument of add(Form, boolean);
     * CREATE_TABLE gives it default 1, so rows inserted by other paths count as 1 in getByStatus
     * with isNotify true.
     */
    public static String COL_IS_NOTIFY = "is_digital";
    public static String COL_LEQUIP = "le_quip";
    public static String COL_EVENT_CAT_ID = "event_cat_id";
    public static String COL_FORM_DUREE_SIZE = "form_duree_size";
    public static String COL_SIZE_END = "size_end";
    public static String COL_EVENT_ID = "event_id";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_IS_STEP = "is_step";
    public static String COL_INSTANCE_ID = "instance_id";
    public static String COL_REPONSE_PERE_ID = "response_pere_id";
    public static String COL_FORM_ID_2 ="id2";
    public static String COL_CREATION_DATE ="creation_date";
    public static String COL_RESPONSE_VALIDATOR = "response_validator";
    public static String COL_RESPONSE_DATE_VALIDATION = "response_date_validation";
    public static String COL_INTERVENANT = "intervenant";
    public static String COL_RECEIPIENT_NAME = "receipient_name";
    public static String COL_DISPO_ID = "dispo_id";

    /**
     * Time-of-day parts kept as separate integers, default 0; only add(List<Form>) and add(Form)
     * write them, and update leaves them unchanged.
     */
    public static String COL_BEGIN_HOUR = "begin_hour";
    public static String COL_BEGIN_MINUTE = "begin_minute";
    public static String COL_END_HOUR = "end_hour";
    public static String COL_END_MINUTE = "end_minute";

    /**
     * Built once, when the class loads, from the COL_ values then in place. Columns without a
     * default (for example event_cat_id) stay NULL when an insert does not put them, and
     * getFormFromCursor then reads them as 0 or null.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
            +" (" + COL_ID + " integer primary key autoincrement, "
            + COL_FORM_ID_2 + " integer, "
            + COL_USER_ID + " integer, "
            + COL_DISPO_ID + " integer, "
            + COL_USER_NAME + " text, "
            + COL_FORM_ID + " integer, "
            + COL_FORM_TITLE + " text, "
            + COL_TYPE + " text, "
            + COL_THEME_ID + " integer default 0, "
            + COL_PERE_ID + " integer default 0, "
            + COL_DATE + " integer default 0, "
            + COL_DISPO_DATE + " integer default 0, "
            + COL_CREATION_DATE + " integer default 0, "
            + COL_RESPONSE_DATE_VALIDATION + " integer default 0, "
            + COL_STATUS + " integer default 0,"
            + COL_STATUS1 + " integer default 0,"
            + COL_STATUS2 + " integer default 0,"
            + COL_GROUP_ID + " text, "
            + COL_GROUP_NAME + " text, "
            + COL_RESPONSE_VALIDATOR + " text, "
            + COL_RESPONSE_ID + " text, "
            + COL_LEQUIP + " text, "
            + COL_INSTANCE_ID + " integer default 0, "
            + COL_FILL_FORM_ID + " integer default 0, "
            + COL_FILL_FORM_RESPONSE_ID + " text, "
            + COL_FORM_RESPONSE_ID_1 + " integer default 0, "
            + COL_IS_NOTIFY + " integer default 1,"
            + COL_STEP_TYPE + " text,"
            + COL_INTERVENANT + " text,"
            + COL_RECEIPIENT_NAME + " text,"
            + COL_IS_STEP + " integer default 0,"
            + COL_BEGIN_HOUR + " integer default 0,"
            + COL_BEGIN_MINUTE + " integer default 0,"
            + COL_END_HOUR + " integer default 0,"
            + COL_END_MINUTE + " integer default 0,"
            + COL_EVENT_CAT_ID + " integer,"
            + COL_FORM_DUREE_SIZE + " integer default 0,"
            + COL_SIZE_END + " integer default 0,"
            + COL_REPONSE_PERE_ID + " integer default 0,"
            + COL_EVENT_ID + " integer default 0)";

    /**
     * Holds the application context from getInstance, so the singleton does not keep an Activity
     * alive.
     */
    private Context mContext;

    /* Singleton */
    private static ReathResponseIntervenantTableAdapter mInstance;
    private ReathResponseIntervenantTableAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * The first caller's context creates the instance; later calls ignore their argument and
     * return the same object.
     */
    public static ReathResponseIntervenantTableAdapter getInstance(Context context){
        if (mInstance == null){
            mInstance = new ReathResponseIntervenantTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Deletes every row whose response_pere_id equals the given value, as written by the add
     * methods from getParentResponseId; returns true only if at least one row went.
     */
    public boolean removeByResponseIdPere(long responseIdPere){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowDeleted = mContext.getContentResolver().delete(uri, COL_REPONSE_PERE_ID+"="+responseIdPere, null);
        return rowDeleted > 0 ;
    }

    /**
     * A null selection deletes all rows of the table; returns false when it was already empty.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowDeleted = mContext.getContentResolver().delete(uri, null, null);
        return rowDeleted > 0 ;
    }

    /**
     * Returns a lookup from response id strings to local row ids, covering rows with status above
     * 2. For status 7 rows the fill-form response id is added as a second key to the same row id;
     * for example row 5 with response_id "a" and fill_form_response_id "b" gives {"a"->5, "b"->5}.
     * When two rows share a key, the row read later wins, and a NULL id becomes a null key.
     */
    public Map<String,Long> getIdAndReponseId(){
        Map<String,Long> map = new HashMap<String, Long>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The projection lists only the four columns read below, so getFormFromCursor cannot be
        // used here because it expects every column.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID,COL_STATUS,COL_RESPONSE_ID,COL_FILL_FORM_RESPONSE_ID}, COL_STATUS + ">2", null, null);
        while (cursor.moveToNext()){
            long id = cursor.getLong(cursor.getColumnIndex(COL_ID));
            map.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)), id);
            // Status is in the projection only for this check.
            if(cursor.getInt(cursor.getColumnIndex(COL_STATUS))==7)
                map.put(cursor.getString(cursor.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)), id);
        }
        cursor.close();
        return map;
    }
    /**
     * Deletes every row whose status is not 1, so rows with status 1 (the ones
     * getNotificationCount counts) survive.
     */
    public boolean clearForUpdating(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowDeleted = mContext.getContentResolver().delete(uri, COL_STATUS + "<>1", null);
        return rowDeleted > 0 ;
    }

    /**
     * The argument is matched against the local id column, not form_id, so callers pass the saved
     * id.
     */
    public boolean remove(long formId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowDeleted = mContext.getContentResolver().delete(uri, COL_ID + "=" + formId, null);
        return  rowDeleted > 0 ;
    }
    /**
     * Deletes all rows with exactly this status; returns true if any matched.
     */
    public boolean removeByStatus(int status)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowDeleted = mContext.getContentResolver().delete(uri, COL_STATUS + "=" + status, null);
        return  rowDeleted > 0 ;
    }
    /**
     * A row is deleted only when event_id, form_id and event_cat_id all match; rows whose
     * event_cat_id is NULL never match an equality test.
     */
    public boolean remove(long formId,long eventCatId,long eventId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowDeleted = mContext.getContentResolver().delete(uri, COL_EVENT_ID + "=" + eventId + " AND " + COL_FORM_ID +"=" + formId+ " AND " + COL_EVENT_CAT_ID +"=" + eventCatId, null);
        return  rowDeleted > 0 ;
    }
    /**
     * Bulk insert in which the status argument replaces each Form's own status. Status1, status2,
     * dispo date, the hour fields and several other columns are not put and take their table
     * defaults. Returns the count from bulkInsert; an empty list sends an empty array.
     */
    public int add(List<Form> formList, int status){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[formList.size()];
        for (int i = 0; i < formList.size(); i++){
            Form form = formList.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_FORM_ID, form.getId());
            value.put(COL_FORM_TITLE, form.getTitle());
            value.put(COL_USER_ID, form.getUserId());
            value.put(COL_USER_NAME, form.getUserName());
            value.put(COL_THEME_ID, form.getThemeId());
            // The pere_id column receives the isUnique flag, as in every writer here.
            value.put(COL_PERE_ID, form.isUnique()?1:0);
            value.put(COL_TYPE, form.getType());
            // Same status for all rows of this batch.
            value.put(COL_STATUS, status);
            value.put(COL_DATE, form.getResponseDate());
            value.put(COL_GROUP_ID, form.getProjectId());
            value.put(COL_GROUP_NAME, form.getProjectName());
            value.put(COL_RESPONSE_ID,form.getResponseId());
            value.put(COL_FILL_FORM_ID,form.getFillFormId());
            value.put(COL_FILL_FORM_RESPONSE_ID,form.getFillFormResponseId());
            value.put(COL_FORM_DUREE_SIZE,form.getFormDureeSize());
            value.put(COL_EVENT_CAT_ID, form.getEventCatId());
            value.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
            value.put(COL_EVENT_ID, form.getEventId());
            value.put(COL_STEP_TYPE,form.getStepType());
            value.put(COL_REPONSE_PERE_ID,form.getParentResponseId());
            value.put(COL_IS_STEP,form.isStep()?1:0);
            value.put(COL_RECEIPIENT_NAME, form.getRecipientname());
            values[i] = value;
        }
        // Inserts go through the content resolver in one bulkInsert call; the result is the row
        // count it reports, not row ids.
        return mContext.getContentResolver().bulkInsert(uri, values);
    }
    /**
     * Bulk insert that keeps each Form's own status, status1 and status2 and writes the widest
     * column set of the batch methods, including id2, creation date, validator fields and the hour
     * parts. Columns lequip and instance_id are not put, so they take their defaults.
     */
    public int add(List<Form> formList){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[formList.size()];
        for (int i = 0; i < formList.size(); i++){
            Form form = formList.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_FORM_ID, form.getId());
            value.put(COL_FORM_TITLE, form.getTitle());
            value.put(COL_USER_ID, form.getUserId());
            value.put(COL_USER_NAME, form.getUserName());
            value.put(COL_THEME_ID, form.getThemeId());
            value.put(COL_PERE_ID, form.isUnique()?1:0);
            value.put(COL_TYPE, form.getType());
            // Unlike add(List, int), the status comes from the Form itself.
            value.put(COL_STATUS, form.getStatus());
            value.put(COL_STATUS1, form.getStatus1());
            value.put(COL_STATUS2, form.getStatus2());
            value.put(COL_DATE, form.getResponseDate());
            value.put(COL_DISPO_DATE, form.getDispoDay());
            value.put(COL_GROUP_ID, form.getProjectId());
            value.put(COL_GROUP_NAME, form.getProjectName());
            value.put(COL_RESPONSE_ID,form.getResponseId());
            value.put(COL_FILL_FORM_ID,form.getFillFormId());
            value.put(COL_FILL_FORM_RESPONSE_ID,form.getFillFormResponseId());
            value.put(COL_FORM_RESPONSE_ID_1,form.getResponseId1());
            value.put(COL_FORM_DUREE_SIZE,form.getFormDureeSize());
            value.put(COL_EVENT_CAT_ID, form.getEventCatId());
            value.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
            value.put(COL_EVENT_ID, form.getEventId());
            value.put(COL_STEP_TYPE,form.getStepType());
            value.put(COL_REPONSE_PERE_ID,form.getParentResponseId());
            value.put(COL_IS_STEP,form.isStep()?1:0);
            value.put(COL_FORM_ID_2,form.getId2());
            value.put(COL_CREATION_DATE,form.getCreationDate());
            value.put(COL_RESPONSE_VALIDATOR,form.getResponseValidator());
            value.put(COL_RESPONSE_DATE_VALIDATION,form.getResponseDateValidation());
            value.put(COL_INTERVENANT,form.getIntervenant());
            value.put(COL_RECEIPIENT_NAME, form.getRecipientname());
            value.put(COL_DISPO_ID,form.getDispoId());
            value.put(COL_BEGIN_HOUR,form.getBeginHour());
            value.put(COL_BEGIN_MINUTE,form.getBeginMinute());
            value.put(COL_END_HOUR,form.getEndHour());
            value.put(COL_END_MINUTE,form.getEndMinute());
            values[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    /**
     * Single insert with the same column set as add(List<Form>); returns the new local row id,
     * which callers can store as the Form's saved id before calling update.
     */
    public long add(Form form){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues value = new ContentValues();
        value.put(COL_FORM_ID, form.getId());
        value.put(COL_FORM_TITLE, form.getTitle());
        value.put(COL_USER_ID, form.getUserId());
        value.put(COL_USER_NAME, form.getUserName());
        value.put(COL_THEME_ID, form.getThemeId());
        value.put(COL_PERE_ID, form.isUnique()?1:0);
        value.put(COL_TYPE, form.getType());
        value.put(COL_STATUS, form.getStatus());
        value.put(COL_STATUS1, form.getStatus1());
        value.put(COL_STATUS2, form.getStatus2());
        value.put(COL_DATE, form.getResponseDate());
        value.put(COL_DISPO_DATE, form.getDispoDay());
        value.put(COL_GROUP_ID, form.getProjectId());
        value.put(COL_GROUP_NAME, form.getProjectName());
        value.put(COL_RESPONSE_ID,form.getResponseId());
        value.put(COL_FILL_FORM_ID,form.getFillFormId());
        value.put(COL_FILL_FORM_RESPONSE_ID,form.getFillFormResponseId());
        value.put(COL_FORM_RESPONSE_ID_1,form.getResponseId1());
        value.put(COL_FORM_DUREE_SIZE,form.getFormDureeSize());
        value.put(COL_EVENT_CAT_ID, form.getEventCatId());
        value.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
        value.put(COL_EVENT_ID, form.getEventId());
        value.put(COL_STEP_TYPE,form.getStepType());
        value.put(COL_REPONSE_PERE_ID,form.getParentResponseId());
        value.put(COL_IS_STEP,form.isStep()?1:0);
        value.put(COL_FORM_ID_2,form.getId2());
        value.put(COL_CREATION_DATE,form.getCreationDate());
        value.put(COL_RESPONSE_VALIDATOR,form.getResponseValidator());
        value.put(COL_RESPONSE_DATE_VALIDATION,form.getResponseDateValidation());
        value.put(COL_INTERVENANT,form.getIntervenant());
        value.put(COL_RECEIPIENT_NAME, form.getRecipientname());
        value.put(COL_DISPO_ID,form.getDispoId());
        value.put(COL_BEGIN_HOUR,form.getBeginHour());
        value.put(COL_BEGIN_MINUTE,form.getBeginMinute());
        value.put(COL_END_HOUR,form.getEndHour());
        value.put(COL_END_MINUTE,form.getEndMinute());

        // The row id is parsed from the last path segment of the Uri that insert returns; for a
        // returned Uri ending in "/42" this yields 42.
        long id = Long.parseLong(mContext.getContentResolver().insert(uri, value).getLastPathSegment());
        return id;
    }

    /**
     * Single insert that also writes is_digital from isNotify, plus lequip and instance_id, which
     * no other writer sets. Status1, status2, response_id_1, id2, creation date, validator fields,
     * intervenant and hours are not put and take their defaults.
     */
    public long add(Form form, boolean isNotify){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues value = new ContentValues();
        value.put(COL_FORM_ID, form.getId());
        value.put(COL_FORM_TITLE, form.getTitle());
        value.put(COL_THEME_ID, form.getThemeId());
        value.put(COL_USER_ID, form.getUserId());
        value.put(COL_USER_NAME, form.getUserName());
        value.put(COL_PERE_ID, form.isUnique()?1:0);
        value.put(COL_TYPE, form.getType());
        value.put(COL_STATUS, form.getStatus());
        value.put(COL_DATE, form.getResponseDate());
        value.put(COL_DISPO_DATE, form.getDispoDay());
        value.put(COL_GROUP_ID,form.getProjectId());
        value.put(COL_GROUP_NAME,form.getProjectName());
        value.put(COL_RESPONSE_ID,form.getResponseId());
        value.put(COL_FILL_FORM_ID,form.getFillFormId());
        value.put(COL_FILL_FORM_RESPONSE_ID,form.getFillFormResponseId());
        // Stores 1 for true and 0 for false; getByStatus with isNotify filters on this value.
        value.put(COL_IS_NOTIFY, isNotify ? 1 : 0);
        value.put(COL_FORM_DUREE_SIZE,form.getFormDureeSize());
        value.put(COL_EVENT_CAT_ID, form.getEventCatId());
        value.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
        value.put(COL_EVENT_ID, form.getEventId());
        value.put(COL_STEP_TYPE,form.getStepType());
        value.put(COL_LEQUIP,form.getLequip());
        value.put(COL_INSTANCE_ID, form.getInstanceId());
        value.put(COL_REPONSE_PERE_ID,form.getParentResponseId());
        value.put(COL_IS_STEP,form.isStep()?1:0);
        value.put(COL_RECEIPIENT_NAME, form.getRecipientname());
        value.put(COL_DISPO_ID,form.getDispoId());

        long id = Long.parseLong(mContext.getContentResolver().insert(uri, value).getLastPathSegment());
        return id;
    }

    /**
     * Overwrites the row whose local id equals form.getSavedId() with the Form's current values; a
     * saved id that matches nothing changes no row. lequip, instance_id, is_digital and the hour
     * fields are not in the values, so they keep what the row had.
     */
    public void update(Form form){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues value = new ContentValues();

        value.put(COL_FORM_ID, form.getId());
        value.put(COL_FORM_TITLE, form.getTitle());
        value.put(COL_USER_ID, form.getUserId());
        value.put(COL_USER_NAME, form.getUserName());
        value.put(COL_THEME_ID, form.getThemeId());
        value.put(COL_PERE_ID, form.isUnique()?1:0);
        value.put(COL_TYPE, form.getType());
        value.put(COL_STATUS, form.getStatus());
        value.put(COL_STATUS1, form.getStatus1());
        value.put(COL_STATUS2, form.getStatus2());
        value.put(COL_DATE, form.getResponseDate());
        value.put(COL_DISPO_DATE, form.getDispoDay());
        value.put(COL_GROUP_ID, form.getProjectId());
        value.put(COL_GROUP_NAME, form.getProjectName());
        value.put(COL_RESPONSE_ID,form.getResponseId());
        value.put(COL_FILL_FORM_ID,form.getFillFormId());
        value.put(COL_FILL_FORM_RESPONSE_ID,form.getFillFormResponseId());
        value.put(COL_FORM_RESPONSE_ID_1,form.getResponseId1());
        value.put(COL_FORM_DUREE_SIZE,form.getFormDureeSize());
        value.put(COL_EVENT_CAT_ID, form.getEventCatId());
        value.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
        value.put(COL_EVENT_ID, form.getEventId());
        value.put(COL_STEP_TYPE,form.getStepType());
        value.put(COL_REPONSE_PERE_ID,form.getParentResponseId());
        value.put(COL_IS_STEP,form.isStep()?1:0);
        value.put(COL_FORM_ID_2,form.getId2());
        value.put(COL_CREATION_DATE,form.getCreationDate());
        value.put(COL_RESPONSE_VALIDATOR,form.getResponseValidator());
        value.put(COL_RESPONSE_DATE_VALIDATION,form.getResponseDateValidation());
        value.put(COL_INTERVENANT,form.getIntervenant());
        value.put(COL_RECEIPIENT_NAME, form.getRecipientname());
        value.put(COL_DISPO_ID,form.getDispoId());
        // The number of rows updated is not returned or checked.
        mContext.getContentResolver().update(uri, value, COL_ID + "=" + form.getSavedId(), null);
    }

    /**
     * Rows must match status1, status2 and group_id together; results come back ordered by
     * creation_date, ascending by SQL default.
     */
    public List<Form> getByStatus(int status1,int status2,long groupId)
    {
        List<Form> formList = new ArrayList<Form>();
        String selection = COL_STATUS1 + "=" + status1 + " AND " + COL_STATUS2+ "=" + status2+ " AND " + COL_GROUP_ID+ "=" + groupId;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null projection returns all columns, which getFormFromCursor needs.
        Cursor cursor = mContext.getContentResolver().query(uri, null, selection, null,COL_CREATION_DATE);
        while (cursor.moveToNext()){
            Form form = getFormFromCursor(cursor);
            formList.add(form);
        }
        cursor.close();
        return formList;
    }
    /**
     * Matches only the main status column, with no ordering given.
     */
    public List<Form> getByStatus(int status)
    {
        List<Form> formList = new ArrayList<Form>();
        String selection = COL_STATUS + "=" + status;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, selection, null,null);
        while (cursor.moveToNext()){
            Form form = getFormFromCursor(cursor);
            formList.add(form);
        }
        cursor.close();
        return formList;
    }


    /**
     * Filters by status and by the is_digital flag; a zero userId or groupId adds no condition, so
     * zero acts as "any". For example groupId 0, userId 9, status 1, isNotify true gives: status=1
     * AND is_digital=1 AND type='SG' AND user_id=9.
     */
    public List<Form> getByStatus(long groupId, long userId, int status , boolean isNotify){
        List<Form> formList = new ArrayList<Form>();

        // The flag test is always present, so isNotify false returns only rows stored with 0,
        // never those stored with the default 1.
        String selection = COL_STATUS + "=" + status + " AND " + COL_IS_NOTIFY+ "=" + (isNotify ? 1 : 0);
        if (isNotify){
            selection += " AND " + COL_TYPE + "='SG'";
        }
        // Conditions are appended in this order and joined with AND, so each one narrows the
        // result further.
        if (userId != 0){
            selection += " AND " + COL_USER_ID+ "=" + userId;
        }
        if (groupId != 0){
            selection += " AND " + COL_GROUP_ID+ "=" + groupId;
        }

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, selection, null, null);
        while (cursor.moveToNext()){
            Form form = getFormFromCursor(cursor);
            formList.add(form);
        }
        cursor.close();
        return formList;
    }

    /**
     * Returns every row whose status is exactly 2, regardless of user or group.
     */
    public List<Form> getFormToSubmit(){
        List<Form> formList = new ArrayList<Form>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_STATUS + "=2", null, null);
        while (cursor.moveToNext()){
            Form form = getFormFromCursor(cursor);
            formList.add(form);
        }
        cursor.close();
        return formList;
    }

    /**
     * Unfiltered and unordered read of every row.
     */
    public List<Form> getAll(){
        List<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext()){
            Form form = getFormFromCursor(cursor);
            forms.add(form);
        }
        cursor.close();
        return forms;
    }


    /**
     * Counts rows with status 1 by the cursor's row count, fetching only the id column.
     */
    public int getNotificationCount(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_STATUS + " IN (1)", null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Maps one cursor row back to a Form; the cursor must hold all table columns, since each read
     * looks its column up by name. Integer columns holding NULL come back as 0 from getLong and
     * getInt, and text columns as null.
     */
    private Form getFormFromCursor(Cursor cursor){
        Form form = new Form();
        // The local row id becomes the saved id, which update and remove(long) rely on.
        form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        form.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        form.setDispoId(cursor.getLong(cursor.getColumnIndex(COL_DISPO_ID)));
        form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        // Reverses the isUnique to pere_id mapping the writers use; any value other than 1 reads
        // as false.
        form.setUnique(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)) == 1);
        form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
        form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
        form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
        form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
        form.setDispoDay(cursor.getLong(cursor.getColumnIndex(COL_DISPO_DATE)));
        form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_GROUP_ID)));
        form.setProjectName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));
        form.setResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)));
        form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILL_FORM_ID)));
        form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)));
        // response_id_1 is read with getInt, so only its low 32 bits reach the Form.
        form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_FORM_RESPONSE_ID_1)));
        form.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
        form.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
        // event_cat_id has no column default, so a row inserted without it reads as 0 here.
        form.setEventCatId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_CAT_ID)));
        form.setSizeEnd(cursor.getInt(cursor.getColumnIndex(COL_SIZE_END)) == 1);
        form.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));
        form.setEventId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_ID)));
        form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        form.setParentResponseId(cursor.getLong(cursor.getColumnIndex(COL_REPONSE_PERE_ID)));
        form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP))==1);
        form.setLequip(cursor.getString(cursor.getColumnIndex(COL_LEQUIP)));
        form.setInstanceId(cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID)));
        form.setId2(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID_2)));
        form.setCreationDate(cursor.getLong(cursor.getColumnIndex(COL_CREATION_DATE)));
        form.setResponseValidator(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_VALIDATOR)));
        form.setResponseDateValidation(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE_VALIDATION)));
        form.setIntervenant(cursor.getString(cursor.getColumnIndex(COL_INTERVENANT)));
        form.setRecipientname(cursor.getString(cursor.getColumnIndex(COL_RECEIPIENT_NAME)));
        form.setBeginHour(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_HOUR)));
        form.setBeginMinute(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_MINUTE)));
        form.setEndHour(cursor.getInt(cursor.getColumnIndex(COL_END_HOUR)));
        form.setEndMinute(cursor.getInt(cursor.getColumnIndex(COL_END_MINUTE)));

        return form;
    }

}
