/*
 * Stores Form records in one local table reached through the app's content resolver, and rebuilds
 * Form objects from its rows. Each database method builds the same URI from
 * ContentProviderDB.CONTENT_URI plus TABLE_NAME. CREATE_TABLE and the COL_* names are the contract
 * between the writers (the add overloads and update) and the readers (the getBy and getAll
 * queries, all routed through getFormFromCursor). The integer status column drives most selection:
 * several deletes and queries pick rows by a fixed status value. Rows are keyed by the
 * autoincrement id, which getFormFromCursor copies into the Form's saved id so that update and
 * remove can target that row later.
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
 * Holds no database handle of its own; its only instance state is the context, and each call opens
 * its own resolver operation and closes any cursor it gets before returning.
 */
public class ReathResponseProfileTableAdapter {
    /**
     * Cached by getInstance, created on the first call and then reused for the rest of the
     * process.
     */
    private static ReathResponseProfileTableAdapter mInstance;
    /**
     * Application context set once in the constructor and used only to reach the content resolver.
     */
    private Context mContext;

    /**
     * Also the last path segment of every URI this class sends to the resolver.
     */
    public static final String TABLE_NAME= "crm_reath_response_profile";

    /**
     * Column names shared by CREATE_TABLE, the writers and getFormFromCursor. COL_IS_NOTIFY's
     * stored name is is_digital, and COL_PERE_ID holds the form's unique flag, so go by these
     * constants rather than by the column strings.
     */
    public static String COL_ID= "id", COL_FORM_ID="form_id", COL_USER_ID="user_id",COL_DISPO_ID="dispo_id",
            COL_USER_NAME="username",COL_FORM_TITLE="form_title", COL_TYPE="type", COL_PERE_ID="pere_id", COL_THEME_ID="theme_id",
            COL_DATE="response_date", COL_DISPO_DATE="dispo_date", COL_STATUS="status",COL_STATUS1="status1",COL_STATUS2="status2" ,
            COL_GROUP_ID="group_id", COL_GROUP_NAME="group_name",COL_REPONSE_PERE_ID="response_pere_id",
            COL_RESPONSE_ID="response_id",COL_LEQUIP="le_quip", COL_INSTANCE_ID="instance_id",COL_FILL_FORM_ID="fill_form_id",
            COL_FILL_FORM_RESPONSE_ID="fill_form_response_id", COL_FORM_RESPONSE_ID_1="form_response_id_1",
            COL_IS_NOTIFY="is_digital", COL_FORM_DUREE_SIZE="form_duree_size", COL_SIZE_END="size_end", COL_EVENT_CAT_ID="event_cat_id",
            COL_EVENT_ID="event_id", COL_STEP_TYPE="step_type", COL_IS_STEP="is_step",
            COL_FORM_ID_2="id2", COL_CREATION_DATE="creation_date", COL_RESPONSE_VALIDATOR="response_validator",
            COL_RESPONSE_DATE_VALIDATION="response_date_validation", COL_INTERVENANT="intervenant", COL_RECEIPIENT_NAME="receipient_name",
            COL_BEGIN_HOUR = "begin_hour", COL_BEGIN_MINUTE="begin_minute", COL_END_HOUR="end_hour", COL_END_MINUTE="end_minute"

    ;

    /**
     * id is the autoincrement key that the single-row add overloads return. Most integer columns
     * default to 0, so columns skipped by the narrower add overloads still read back as 0.
     * is_digital defaults to 1, while event_cat_id and the text columns have no default and stay
     * null when not written.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
    + COL_ID + " integer primary key autoincrement, "
            + COL_FORM_ID_2 + "" +" integer, "
            + COL_USER_ID+ " integer, "
            + COL_DISPO_ID+ " integer, "
            + COL_USER_NAME + " text, "
            + COL_FORM_ID+ " integer, "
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
            + COL_EVENT_CAT_ID + " integer,"
            + COL_BEGIN_HOUR + " integer default 0,"
            + COL_BEGIN_MINUTE + " integer default 0,"
            + COL_END_HOUR + " integer default 0,"
            + COL_END_MINUTE + " integer default 0,"
            + COL_FORM_DUREE_SIZE + " integer default 0,"
            + COL_SIZE_END + " integer default 0,"
            + COL_REPONSE_PERE_ID + " integer default 0,"
            + COL_EVENT_ID + " integer default 0)"
            ;

    /**
     * Lazily creates the singleton on the first call; later calls ignore their context argument
     * and return the same instance, which keeps the application context rather than the caller's.
     */
    public static ReathResponseProfileTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ReathResponseProfileTableAdapter(context.getApplicationContext());

        return mInstance;
    }

    private ReathResponseProfileTableAdapter(Context context) {

        this.mContext = context;
    }

    /**
     * Deletes every row whose parent response id equals id, i.e. rows written with
     * getParentResponseId() equal to it; returns true only if at least one row was removed.
     */
    public boolean removeByResponseIdPere(long id){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_REPONSE_PERE_ID+"="+id, null)>0;
    }

    /**
     * Deletes all rows; returns false when the table was already empty.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null)>0;
    }

    /**
     * Builds a lookup from response id string to local row id for rows with status above 2. Each
     * row adds its response_id key, and a status-7 row also adds its fill_form_response_id, so two
     * keys can point at one local id. A duplicate key keeps the last row the cursor returns, and a
     * null string becomes a null key, which HashMap accepts.
     */
    public Map<String, Long> getIdAndReponseId(){
        Map<String, Long> result = new HashMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Only these four columns are fetched; status is among them because the loop needs it for
        // the status-7 branch.
        Cursor c = mContext.getContentResolver().query(uri, new String[]{COL_ID, COL_STATUS, COL_RESPONSE_ID, COL_FILL_FORM_RESPONSE_ID}, COL_STATUS+">2", null, null);
        while (c.moveToNext()){
            long id = c.getLong(c.getColumnIndex(COL_ID));
            result.put(c.getString(c.getColumnIndex(COL_RESPONSE_ID)), id);
            int status = c.getInt(c.getColumnIndex(COL_STATUS));
            // Example: row id 12 with status 7, response_id "a" and fill_form_response_id "b"
            // yields {"a"->12, "b"->12}; the same row with status 4 yields only "a"->12.
            if (status == 7){
                result.put(c.getString(c.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)), id);
            }
        }
        // Closed after the loop; the map holds plain values and keeps no reference to the cursor.
        c.close();
        return result;
    }

    /**
     * Deletes every row whose status is not 1, keeping only the status-1 rows that
     * getNotificationCount counts. A row with a null status is also kept, because an SQL
     * comparison with null is never true. Returns true when anything was deleted.
     */
    public boolean clearForUpdating(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_STATUS+"<>1", null)>0;
    }

    /**
     * Deletes the row with this local id: the saved id set by getFormFromCursor or the value
     * returned by a single-row add.
     */
    public boolean remove(long id){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_ID+"="+id, null)>0;
    }

    /**
     * Deletes all rows holding exactly this status; returns true if any matched.
     */
    public boolean removeByStatus(int status){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_STATUS+"="+status, null)>0;
    }

    /**
     * Deletes only rows that match all three of event id, form id and event category id; a row
     * that differs in any one of them is kept.
     */
    public boolean remove(long formId, long categorieId, long eventId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_EVENT_ID+"="+eventId+" AND "+COL_FORM_ID+"="+formId+" AND "+COL_EVENT_CAT_ID+"="+categorieId, null)>0;
    }

    /**
     * Bulk-inserts one row per form, giving every row the status argument instead of the form's
     * own status. status1, status2, dispo date and id, id2, creation date, the validator fields,
     * intervenant, response_id_1 and the hour and minute columns are not written, so they take
     * their schema defaults. An empty list passes an empty array.
     */
    public int  add(List<Form> forms, int status){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Sized to the list so that each index i receives exactly one ContentValues before the
        // bulk insert.
        ContentValues cvs[] = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form f=forms.get(i);
            ContentValues cv = new ContentValues();
            cv.put(COL_FORM_ID, f.getId());
            cv.put(COL_FORM_TITLE, f.getTitle());
            cv.put(COL_USER_ID, f.getUserId());
            cv.put(COL_USER_NAME, f.getUserName());
            cv.put(COL_THEME_ID, f.getThemeId());
            // The unique flag is stored as 1 or 0 in the pere_id column; getFormFromCursor treats
            // only 1 as true.
            cv.put(COL_PERE_ID, f.isUnique()?1:0);
            cv.put(COL_TYPE, f.getType());
            cv.put(COL_STATUS, status);
            cv.put(COL_DATE, f.getResponseDate());
            cv.put(COL_GROUP_ID, f.getProjectId());
            cv.put(COL_GROUP_NAME, f.getProjectName());
            cv.put(COL_RESPONSE_ID, f.getResponseId());
            cv.put(COL_FILL_FORM_ID, f.getFillFormId());
            cv.put(COL_FILL_FORM_RESPONSE_ID, f.getFillFormResponseId());
            cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
            cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
            cv.put(COL_SIZE_END, f.isSizeEnd()?1:0);
            cv.put(COL_EVENT_ID, f.getEventId());
            cv.put(COL_STEP_TYPE,f.getStepType());
            cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
            cv.put(COL_IS_STEP, f.isStep()?1:0);
            cv.put(COL_RECEIPIENT_NAME,f.getRecipientname());
            cvs[i] = cv;
        }
        // All rows go to the provider in one bulkInsert call, and its reported row count is
        // returned.
        return mContext.getContentResolver().bulkInsert(uri, cvs);
    }

    /**
     * Bulk-inserts one row per form, keeping each form's own status, status1 and status2, plus the
     * dispo, validation, id2 and begin and end hour and minute fields. It writes neither
     * is_digital, le_quip nor instance_id, so those read back as 1, null and 0.
     */
    public int  add(List<Form> forms){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cvs[] = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form f=forms.get(i);
            ContentValues cv = new ContentValues();
            cv.put(COL_FORM_ID, f.getId());
            cv.put(COL_FORM_TITLE, f.getTitle());
            cv.put(COL_USER_ID, f.getUserId());
            cv.put(COL_USER_NAME, f.getUserName());
            cv.put(COL_THEME_ID, f.getThemeId());
            cv.put(COL_PERE_ID, f.isUnique()?1:0);
            cv.put(COL_TYPE, f.getType());
            // Unlike the status-argument overload, each row keeps the form's own status here.
            cv.put(COL_STATUS, f.getStatus());
            cv.put(COL_STATUS1, f.getStatus1());
            cv.put(COL_STATUS2, f.getStatus2());
            cv.put(COL_DATE, f.getResponseDate());
            cv.put(COL_DISPO_DATE, f.getDispoDay());
            cv.put(COL_GROUP_ID, f.getProjectId());
            cv.put(COL_GROUP_NAME, f.getProjectName());
            cv.put(COL_RESPONSE_ID, f.getResponseId());
            cv.put(COL_FILL_FORM_ID, f.getFillFormId());
            cv.put(COL_FILL_FORM_RESPONSE_ID, f.getFillFormResponseId());
            cv.put(COL_FORM_RESPONSE_ID_1, f.getResponseId1());
            cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
            cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
            cv.put(COL_SIZE_END, f.isSizeEnd()?1:0);
            cv.put(COL_EVENT_ID, f.getEventId());
            cv.put(COL_STEP_TYPE,f.getStepType());
            cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
            cv.put(COL_IS_STEP, f.isStep()?1:0);
            cv.put(COL_FORM_ID_2, f.getId2());
            cv.put(COL_CREATION_DATE, f.getCreationDate());
            cv.put(COL_RESPONSE_VALIDATOR, f.getResponseValidator());
            cv.put(COL_RESPONSE_DATE_VALIDATION,f.getResponseDateValidation());
            cv.put(COL_INTERVENANT, f.getIntervenant());
            cv.put(COL_RECEIPIENT_NAME,f.getRecipientname());
            cv.put(COL_DISPO_ID, f.getDispoId());
            cv.put(COL_BEGIN_HOUR, f.getBeginHour());
            cv.put(COL_BEGIN_MINUTE, f.getBeginMinute());
            cv.put(COL_END_HOUR, f.getEndHour());
            cv.put(COL_END_MINUTE, f.getEndMinute());

            cvs[i] = cv;
        }
        // Returns the row count the provider reports for the batch.
        return mContext.getContentResolver().bulkInsert(uri, cvs);
    }

    /**
     * Inserts one form and returns its new local id. It writes the same columns as update, so the
     * two keep a row consistent; begin and end hour and minute, le_quip, instance_id and
     * is_digital are left at their schema defaults.
     */
    public long add(Form f) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(COL_FORM_ID, f.getId());
        cv.put(COL_FORM_TITLE, f.getTitle());
        cv.put(COL_USER_ID, f.getUserId());
        cv.put(COL_USER_NAME, f.getUserName());
        cv.put(COL_THEME_ID, f.getThemeId());
        cv.put(COL_PERE_ID, f.isUnique()?1:0);
        cv.put(COL_TYPE, f.getType());
        cv.put(COL_STATUS, f.getStatus());
        cv.put(COL_STATUS1, f.getStatus1());
        cv.put(COL_STATUS2, f.getStatus2());
        cv.put(COL_DATE, f.getResponseDate());
        cv.put(COL_DISPO_DATE, f.getDispoDay());
        cv.put(COL_GROUP_ID, f.getProjectId());
        cv.put(COL_GROUP_NAME, f.getProjectName());
        cv.put(COL_RESPONSE_ID, f.getResponseId());
        cv.put(COL_FILL_FORM_ID, f.getFillFormId());
        cv.put(COL_FILL_FORM_RESPONSE_ID, f.getFillFormResponseId());
        cv.put(COL_FORM_RESPONSE_ID_1, f.getResponseId1());
        cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
        cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
        cv.put(COL_SIZE_END, f.isSizeEnd()?1:0);
        cv.put(COL_EVENT_ID, f.getEventId());
        cv.put(COL_STEP_TYPE,f.getStepType());
        cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
        cv.put(COL_IS_STEP, f.isStep()?1:0);
        cv.put(COL_FORM_ID_2, f.getId2());
        cv.put(COL_CREATION_DATE, f.getCreationDate());
        cv.put(COL_RESPONSE_VALIDATOR, f.getResponseValidator());
        cv.put(COL_RESPONSE_DATE_VALIDATION,f.getResponseDateValidation());
        cv.put(COL_INTERVENANT, f.getIntervenant());
        cv.put(COL_RECEIPIENT_NAME,f.getRecipientname());
        cv.put(COL_DISPO_ID, f.getDispoId());

        // Treats the last path segment of the URI returned by insert as the numeric row id; a last
        // segment of "42" returns 42.
        return Long.parseLong(mContext.getContentResolver().insert(uri, cv).getLastPathSegment());
    }

    /**
     * Inserts one form with an explicit is_digital value; in this class it is the only writer of
     * is_digital, le_quip and instance_id. It skips status1, status2, response_id_1, id2, creation
     * date, the validator fields, intervenant and the hour and minute columns.
     */
    public long add(Form f, boolean isNotify) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(COL_FORM_ID, f.getId());
        cv.put(COL_FORM_TITLE, f.getTitle());
        cv.put(COL_THEME_ID, f.getThemeId());
        cv.put(COL_USER_ID, f.getUserId());
        cv.put(COL_USER_NAME, f.getUserName());
        cv.put(COL_PERE_ID, f.isUnique()?1:0);
        cv.put(COL_TYPE, f.getType());
        cv.put(COL_STATUS, f.getStatus());
        cv.put(COL_DATE, f.getResponseDate());
        cv.put(COL_DISPO_DATE, f.getDispoDay());
        cv.put(COL_GROUP_ID,f.getProjectId());
        cv.put(COL_GROUP_NAME, f.getProjectName());
        cv.put(COL_RESPONSE_ID,f.getResponseId());
        cv.put(COL_FILL_FORM_ID, f.getFillFormId());
        cv.put(COL_FILL_FORM_RESPONSE_ID,f.getFillFormResponseId());
        // getByStatus(groupId, userId, status, isNotify) filters on this exact 0 or 1 value.
        cv.put(COL_IS_NOTIFY,(isNotify?1:0));
        cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
        cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
        cv.put(COL_SIZE_END, f.isSizeEnd()?1:0);
        cv.put(COL_EVENT_ID, f.getEventId());
        cv.put(COL_STEP_TYPE,f.getStepType());
        cv.put(COL_LEQUIP, f.getLequip());
        cv.put(COL_INSTANCE_ID, f.getInstanceId());
        cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
        cv.put(COL_IS_STEP, f.isStep()?1:0);
        cv.put(COL_RECEIPIENT_NAME,f.getRecipientname());
        cv.put(COL_DISPO_ID, f.getDispoId());
        return Long.parseLong(mContext.getContentResolver().insert(uri, cv).getLastPathSegment());
    }

    /**
     * Rewrites the row whose id equals f.getSavedId(), so f must come from getFormFromCursor or
     * carry an id returned by add. Columns it does not set (is_digital, le_quip, instance_id and
     * the begin and end hour and minute) keep their stored values. The resolver's updated-row
     * count is discarded, so a saved id that matches no row changes nothing and reports nothing.
     */
    public void update(Form f) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(COL_FORM_ID, f.getId());
        cv.put(COL_FORM_TITLE, f.getTitle());
        cv.put(COL_USER_ID, f.getUserId());
        cv.put(COL_USER_NAME, f.getUserName());
        cv.put(COL_THEME_ID, f.getThemeId());
        cv.put(COL_PERE_ID, f.isUnique()?1:0);
        cv.put(COL_TYPE, f.getType());
        cv.put(COL_STATUS, f.getStatus());
        cv.put(COL_STATUS1, f.getStatus1());
        cv.put(COL_STATUS2, f.getStatus2());
        cv.put(COL_DATE, f.getResponseDate());
        cv.put(COL_DISPO_DATE, f.getDispoDay());
        cv.put(COL_GROUP_ID, f.getProjectId());
        cv.put(COL_GROUP_NAME, f.getProjectName());
        cv.put(COL_RESPONSE_ID, f.getResponseId());
        cv.put(COL_FILL_FORM_ID, f.getFillFormId());
        cv.put(COL_FILL_FORM_RESPONSE_ID, f.getFillFormResponseId());
        cv.put(COL_FORM_RESPONSE_ID_1, f.getResponseId1());
        cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
        cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
        cv.put(COL_SIZE_END, f.isSizeEnd()?1:0);
        cv.put(COL_EVENT_ID, f.getEventId());
        cv.put(COL_STEP_TYPE,f.getStepType());
        cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
        cv.put(COL_IS_STEP, f.isStep()?1:0);
        cv.put(COL_FORM_ID_2, f.getId2());
        cv.put(COL_CREATION_DATE, f.getCreationDate());
        cv.put(COL_RESPONSE_VALIDATOR, f.getResponseValidator());
        cv.put(COL_RESPONSE_DATE_VALIDATION,f.getResponseDateValidation());
        cv.put(COL_INTERVENANT, f.getIntervenant());
        cv.put(COL_RECEIPIENT_NAME,f.getRecipientname());
        cv.put(COL_DISPO_ID, f.getDispoId());

        mContext.getContentResolver().update(uri, cv, COL_ID+"="+f.getSavedId(), null);
    }

    /**
     * Returns forms with matching status1, status2 and group id, in ascending creation-date order,
     * since the sort clause names the column without a direction.
     */
    public List<Form> getByStatus(int status1, int status2, long projectId){
        List<Form> forms = new ArrayList<>();
        String where = COL_STATUS1+"="+status1+" AND "+COL_STATUS2+"="+status2+" AND "+COL_GROUP_ID+"="+projectId;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, where, null, COL_CREATION_DATE);
        while (c.moveToNext()){
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Returns every row whose main status equals status, in the provider's default order because
     * no sort order is passed.
     */
    public List<Form> getByStatus(int status){
        List<Form> forms = new ArrayList<>();
        String where = COL_STATUS+"="+status;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, where, null, null);
        while (c.moveToNext()){
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Builds the filter step by step. Status and is_digital always apply, type 'SG' applies only
     * when isNotify is true, and a userId or groupId of 0 skips that filter. Example: groupId 0,
     * userId 5, status 1, isNotify true gives "status=1 AND is_digital=1 AND type='SG' AND
     * user_id=5".
     */
    public List<Form> getByStatus(long groupId, long userId, int status, boolean isNotify) {
        List<Form> forms = new ArrayList<>();
        String where = COL_STATUS+"="+status+" AND "+COL_IS_NOTIFY+"="+(isNotify?1:0);
        if (isNotify){
            where +=" AND "+COL_TYPE+"='SG'";
        }
        if (userId!=0){
            where +=" AND "+COL_USER_ID+"="+userId;
        }
        if (groupId!=0){
            where +=" AND "+COL_GROUP_ID+"="+groupId;
        }
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, where, null, null);
        while (c.moveToNext()){
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Returns every row with status 2, the same rows that removeByStatus(2) would delete.
     */
    public List<Form> getFormToSubmit() {
        List<Form> forms = new ArrayList<>();
        String where = COL_STATUS+"=2";
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, where, null, null);
        while (c.moveToNext()){
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Reads every row, whatever its status, into Forms through getFormFromCursor.
     */
    public List<Form> getAll(){
        List<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
        while (c.moveToNext()){
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Counts rows with status 1; these are also the only rows that clearForUpdating keeps.
     */
    public int getNotificationCount(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = COL_STATUS+" IN (1)";
        Cursor c = mContext.getContentResolver().query(uri, new String[]{COL_ID}, where, null, null);
        // Only the id column is projected, and the cursor's row count is the result.
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Maps the cursor's current row to a new Form. It looks up each column by name, so it needs a
     * cursor queried with all columns, as the null projection in the getBy and getAll methods
     * supplies. Stored 1/0 flags become booleans by comparing with 1, and is_digital is not copied
     * onto the Form.
     */
    private Form getFormFromCursor(Cursor c){
        Form f = new Form();
        // The local row id becomes the saved id that update and remove(long) rely on.
        f.setSavedId(c.getLong(c.getColumnIndex(COL_ID)));
        f.setId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        f.setDispoId(c.getLong(c.getColumnIndex(COL_DISPO_ID)));
        f.setTitle(c.getString(c.getColumnIndex(COL_FORM_TITLE)));
        f.setUnique(c.getInt(c.getColumnIndex(COL_PERE_ID))==1);
        f.setThemeId(c.getLong(c.getColumnIndex(COL_THEME_ID)));
        f.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        f.setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
        f.setStatus1(c.getInt(c.getColumnIndex(COL_STATUS1)));
        f.setStatus2(c.getInt(c.getColumnIndex(COL_STATUS2)));
        f.setResponseDate(c.getLong(c.getColumnIndex(COL_DATE)));
        f.setDispoDay(c.getLong(c.getColumnIndex(COL_DISPO_DATE)));
        // group_id is a text column and is read back as a string.
        f.setProjectId(c.getString(c.getColumnIndex(COL_GROUP_ID)));
        f.setProjectName(c.getString(c.getColumnIndex(COL_GROUP_NAME)));
        f.setResponseId(c.getString(c.getColumnIndex(COL_RESPONSE_ID)));
        f.setFillFormId(c.getLong(c.getColumnIndex(COL_FILL_FORM_ID)));
        f.setFillFormResponseId(c.getString(c.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)));
        f.setResponseId1(c.getInt(c.getColumnIndex(COL_FORM_RESPONSE_ID_1)));
        f.setUserId(c.getLong(c.getColumnIndex(COL_USER_ID)));
        f.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
        f.setEventCatId(c.getLong(c.getColumnIndex(COL_EVENT_CAT_ID)));
        f.setSizeEnd(c.getInt(c.getColumnIndex(COL_SIZE_END))==1);
        f.setFormDureeSize(c.getInt(c.getColumnIndex(COL_FORM_DUREE_SIZE)));
        f.setEventId(c.getLong(c.getColumnIndex(COL_EVENT_ID)));
        f.setStepType(c.getString(c.getColumnIndex(COL_STEP_TYPE)));
        f.setParentResponseId(c.getLong(c.getColumnIndex(COL_REPONSE_PERE_ID)));
        f.setStep(c.getInt(c.getColumnIndex(COL_IS_STEP))==1);
        f.setLequip(c.getString(c.getColumnIndex(COL_LEQUIP)));
        f.setInstanceId(c.getInt(c.getColumnIndex(COL_INSTANCE_ID)));
        f.setId2(c.getLong(c.getColumnIndex(COL_FORM_ID_2)));
        f.setCreationDate(c.getLong(c.getColumnIndex(COL_CREATION_DATE)));
        f.setResponseValidator(c.getString(c.getColumnIndex(COL_RESPONSE_VALIDATOR)));
        f.setResponseDateValidation(c.getLong(c.getColumnIndex(COL_RESPONSE_DATE_VALIDATION)));
        f.setIntervenant(c.getString(c.getColumnIndex(COL_INTERVENANT)));
        f.setRecipientname(c.getString(c.getColumnIndex(COL_RECEIPIENT_NAME)));
        f.setBeginHour(c.getInt(c.getColumnIndex(COL_BEGIN_HOUR)));
        f.setBeginMinute(c.getInt(c.getColumnIndex(COL_BEGIN_MINUTE)));
        f.setEndHour(c.getInt(c.getColumnIndex(COL_END_HOUR)));
        f.setEndMinute(c.getInt(c.getColumnIndex(COL_END_MINUTE)));
        return f;
    }



}
