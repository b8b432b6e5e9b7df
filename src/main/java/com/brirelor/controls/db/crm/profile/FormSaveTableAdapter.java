/*
 * Keeps saved form records in the crm_form_save table and reads them back, going through the app's
 * content resolver at a URI made of ContentProviderDB.CONTENT_URI plus the table name. One shared
 * instance, built lazily around the application context, is the only state the class holds.
 * Writers turn a Form into ContentValues column by column. Readers map each cursor row back to a
 * Form through getFormFromCursor. Deleters pick rows by local id, status, update type, parent
 * response or event keys. The status, status1, status2 and is_digital values a writer stores
 * decide which later query returns the row and which delete removes it.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.application.IApplication;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each public method makes one content resolver call, except the title lookup in
 * getBySectionAndParent, and closes its cursor before returning.
 */
public class FormSaveTableAdapter {
    /**
     * Always an application context, because the private constructor is reached only from
     * getInstance, which passes getApplicationContext().
     */
    private Context mContext;
    /**
     * Used both in CREATE_TABLE and as the last path segment of every URI, so a rename changes the
     * schema and every call together.
     */
    public final static String TABLE_NAME = "crm_form_save";
    
    /**
     * Autoincrement local key; getFormFromCursor puts it into savedId, and update and remove(long)
     * match rows on it.
     */
    public static String COL_ID = "id";
    public static String COL_FORM_ID_2 = "id2";
    public static String COL_FORM_ID = "form_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_TYPE = "type";
    public static String COL_THEME_ID = "theme_id";
    /**
     * Holds the Form's unique flag as 1 or 0, not a parent id; the parent response id is kept in
     * COL_REPONSE_PERE_ID.
     */
    public static String COL_PERE_ID = "pere_id";
    /**
     * Column is named response_date; getByStatus sorts on it, newest first.
     */
    public static String COL_DATE = "response_date";
    public static String COL_DISPO_DATE = "dispo_date";
    public static String COL_CREATION_DATE = "creation_date";
    public static String COL_RESPONSE_DATE_VALIDATION = "response_date_validation";
    /**
     * Main status. The numbers compared across the class are 1, 2, 4, 7, greater than 2 and not 1;
     * which rows a query or delete touches depends on them.
     */
    public static String COL_STATUS = "status";
    /**
     * Read as 0 by getNotSends and as 2 by getNotTraits and getTraiteds; only add(Form) and update
     * write it, so rows from the other writers keep the default 0.
     */
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_GROUP_NAME = "group_name";
    public static String COL_RESPONSE_VALIDATOR = "response_validator";
    public static String COL_RESPONSE_ID = "response_id";
    public static String COL_FILL_FORM_ID = "fill_form_id";
    public static String COL_FILL_FORM_RESPONSE_ID = "fill_form_response_id";
    public static String COL_FORM_RESPONSE_ID_1 = "form_response_id_1";
    public static String COL_USER_ID = "user_id";
    public static String COL_USER_NAME = "username";
    public static String COL_FORM_DUREE_SIZE = "form_duree_size";
    public static String COL_EVENT_CAT_ID = "event_cat_id";
    public static String COL_SIZE_END = "size_end";
    /**
     * Stored under the SQL name is_digital with default 1. Only add(Form, boolean) sets it, so
     * rows from any other writer count as 1 in getByStatus, hasNotify and removeNotify.
     */
    public static String COL_IS_NOTIFY = "is_digital";
    public static String COL_EVENT_ID = "event_id";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_LEQUIP = "le_quip";
    public static String COL_INSTANCE_ID = "instance_id";
    public static String COL_REPONSE_PERE_ID = "response_pere_id";
    public static String COL_IS_STEP = "is_step";
    public static String COL_EVENT_TITLE = "event_title";
    public static String COL_INTERVENANT = "intervenant";
    public static String COL_RECEIPIENT_NAME = "receipient_name";
    public static String COL_DISPO_ID = "dispo_id";
    public static String COL_BEGIN_HOUR = "begin_hour";
    public static String COL_BEGIN_MINUTE = "begin_minute";
    public static String COL_END_HOUR = "end_hour";
    public static String COL_END_MINUTE = "end_minute";
    /**
     * Written only by add(Form), and never read back into a Form; it is used only as a filter by
     * clear(String) and getByUpdateType.
     */
    public static String COL_UPDATE_TYPE = "update_type";
    public static String COL_INTERVENANT_ID = "intervenant_id";
    public static String COL_OUVRAGE_ID = "ouvrage_id";
    public static String COL_IS_VALIDATE = "is_validate";
    public static String COL_COMMENT = "comment";

    /**
     * Lazily created shared instance; getInstance is the only place it is assigned.
     */
    private static FormSaveTableAdapter mInstance;

    private FormSaveTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is kept. Later calls return the same object whatever context
     * they pass.
     */
    public static FormSaveTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormSaveTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Integer columns mostly default to 0, so a column left out by a writer still matches filters
     * such as status1=0 or event_id<>0. is_digital defaults to 1, and event_cat_id has no default.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (" + COL_ID + " integer primary key autoincrement, "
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
            + COL_EVENT_TITLE + " text,"
            + COL_INTERVENANT + " text,"
            + COL_INTERVENANT_ID + " text,"
            + COL_UPDATE_TYPE + " text,"
            + COL_RECEIPIENT_NAME + " text,"
            + COL_IS_VALIDATE + " text,"
            + COL_COMMENT + " text,"
            + COL_OUVRAGE_ID + " text,"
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
     * Deletes every row because the selection is null; returns true only if at least one row was
     * removed, so an already empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int result = mContext.getContentResolver().delete(uri, null, null);
        return result > 0;
    }
    
    /**
     * Removes the child rows whose response_pere_id equals the argument; with 0 it matches every
     * row whose parent id was left at its default.
     */
    public boolean removeByResponseIdPere(long response_id_pere) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int result = mContext.getContentResolver().delete(uri, COL_REPONSE_PERE_ID + "=" + response_id_pere
                , null);
        return result > 0;
    }

    /**
     * Unlike the no-argument clear, it removes only the rows whose update_type equals the bound
     * argument, for example only rows saved with update type X.
     */
    public boolean clear(String updateType) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int result = mContext.getContentResolver().delete(uri, COL_UPDATE_TYPE + "=?"
                , new String[]{updateType});
        return result > 0;
    }
    
    /**
     * Maps a server response id to the local row id, for rows with status above 2. A status 7 row
     * is entered twice: under response_id and under fill_form_response_id. Example: row 5 with
     * status 7, response_id "a" and fill_form_response_id "b" gives {"a":5, "b":5}. Row 6 with
     * status 3 gives only response_id to 6.
     */
    public Map<String,Long> getIdAndReponseId() {
        Map<String,Long> result = new HashMap<String, Long>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, 
                new String[] {COL_ID, COL_STATUS, COL_RESPONSE_ID, COL_FILL_FORM_RESPONSE_ID}, 
                COL_STATUS + ">2", null, null);
        // If two rows share a key, HashMap.put keeps the one read later; a null response id
        // becomes the null key.
        while (cursor.moveToNext()) {
            long savedId = cursor.getLong(cursor.getColumnIndex(COL_ID));
            result.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID))
                    , savedId);
            // Only status 7 adds the second key; for other statuses above 2, fill_form_response_id
            // is ignored even when set.
            if (cursor.getInt(cursor.getColumnIndex(COL_STATUS)) == 7)
                result.put(cursor.getString(cursor.getColumnIndex(COL_FILL_FORM_RESPONSE_ID))
                    , savedId);
        }
        cursor.close();
        return result;
    }

    /**
     * Keeps only rows with status 1 and deletes all others, including the default-status 0 rows.
     */
    public boolean clearForUpdating() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int result = mContext.getContentResolver().delete(uri, COL_STATUS + "<>1", null);
        return result > 0;
    }

    /**
     * Matches the local primary key (savedId), not the form id.
     */
    public boolean remove(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int result = mContext.getContentResolver().delete(uri, COL_ID + "=" + id, null);
        return result > 0;
    }

    /**
     * Deletes every row with exactly this status, across all types, groups and users.
     */
    public boolean removeByStatus(int formStatus) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int result = mContext.getContentResolver().delete(uri, COL_STATUS + "="+formStatus, null);
        return result > 0;
    }

    /**
     * A row is deleted only if event id, form id and event category all match; a differing value
     * in any one of them keeps the row.
     */
    public boolean remove(long formId, long eventCat, long eventId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int result = mContext.getContentResolver().delete(uri,
                COL_EVENT_ID + "=" + eventId
                + " AND "
                + COL_FORM_ID + "=" + formId
                + " AND "
                + COL_EVENT_CAT_ID + "=" + eventCat, null);
        return result > 0;
    }

    /**
     * Collects the distinct event ids of saved rows; rows with event_id 0 (the default) are left
     * out, and duplicates merge in the set.
     */
    public Set<Long> getSavedEventId() {
        Set<Long> result = new HashSet<Long>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{
            COL_EVENT_ID
        }, COL_EVENT_ID + "<>0", null, null);
        while (cursor.moveToNext()) {
            // Index 0 is safe because the projection asks for the single event_id column.
            result.add(cursor.getLong(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Inserts all forms in one bulkInsert and returns the count the provider reports; an empty
     * list sends an empty array. Each row keeps its own status, while status1, status2,
     * is_digital, dispo and time columns take their schema defaults.
     */
    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_FORM_ID, form.getId());
            values.put(COL_FORM_TITLE, form.getTitle());
            values.put(COL_USER_ID, form.getUserId());
            values.put(COL_USER_NAME, form.getUserName());
            values.put(COL_THEME_ID, form.getThemeId());
            values.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
            values.put(COL_TYPE, form.getType());
            values.put(COL_STATUS, form.getStatus());
            values.put(COL_DATE, form.getResponseDate());
            values.put(COL_GROUP_ID, form.getProjectId());
            values.put(COL_GROUP_NAME, form.getProjectName());
            values.put(COL_EVENT_TITLE, form.getEventTitle());
            values.put(COL_RESPONSE_ID, form.getResponseId());
            values.put(COL_FILL_FORM_ID, form.getFillFormId());
            values.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
            values.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
            values.put(COL_EVENT_CAT_ID, form.getEventCatId());
            values.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
            values.put(COL_EVENT_ID, form.getEventId());
            values.put(COL_STEP_TYPE, form.getStepType());
            values.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
            values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            contentValues[i] = values;
        }
        // The return value is the row count, not the new ids, so callers cannot get savedId values
        // from this overload.
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Like add(List), but every row gets the given status in place of each form's own. It also
     * writes id2, creation date, validator, validation date and intervenant, which add(List)
     * leaves at their defaults.
     */
    public int add(List<Form> forms, int status) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_FORM_ID, form.getId());
            values.put(COL_FORM_TITLE, form.getTitle());
            values.put(COL_USER_ID, form.getUserId());
            values.put(COL_USER_NAME, form.getUserName());
            values.put(COL_THEME_ID, form.getThemeId());
            values.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
            values.put(COL_TYPE, form.getType());
            // The argument wins over form.getStatus(); for example status 2 stores all rows as 2
            // even if a form holds 1.
            values.put(COL_STATUS, status);
            values.put(COL_DATE, form.getResponseDate());
            values.put(COL_GROUP_ID, form.getProjectId());
            values.put(COL_GROUP_NAME, form.getProjectName());
            values.put(COL_EVENT_TITLE, form.getEventTitle());
            values.put(COL_RESPONSE_ID, form.getResponseId());
            values.put(COL_FILL_FORM_ID, form.getFillFormId());
            values.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
            values.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
            values.put(COL_EVENT_CAT_ID, form.getEventCatId());
            values.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
            values.put(COL_EVENT_ID, form.getEventId());
            values.put(COL_STEP_TYPE, form.getStepType());
            values.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
            values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            
            values.put(COL_FORM_ID_2, form.getId2());
            values.put(COL_CREATION_DATE, form.getCreationDate());
            values.put(COL_RESPONSE_VALIDATOR, form.getResponseValidator());
            values.put(COL_RESPONSE_DATE_VALIDATION
                    , form.getResponseDateValidation());
            values.put(COL_INTERVENANT, form.getIntervenant());
            
            contentValues[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Writes the widest column set of the insert methods, including status1 and status2, dispo
     * data, begin and end times, update type, validation flag and comment. It returns the new
     * local id parsed from the last segment of the Uri that insert returns.
     */
    public long add(Form form) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_FORM_ID, form.getId());
        values.put(COL_FORM_TITLE, form.getTitle());
        values.put(COL_USER_ID, form.getUserId());
        values.put(COL_USER_NAME, form.getUserName());
        values.put(COL_THEME_ID, form.getThemeId());
        values.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
        values.put(COL_TYPE, form.getType());
        values.put(COL_STATUS, form.getStatus());
        // Storing status1 here lets a saved row later be picked by getNotSends, getNotTraits or
        // getTraiteds according to the form's value.
        values.put(COL_STATUS1, form.getStatus1());
        values.put(COL_STATUS2, form.getStatus2());
        values.put(COL_DATE, form.getResponseDate());
        values.put(COL_DISPO_DATE, form.getDispoDay());
        values.put(COL_GROUP_ID, form.getProjectId());
        values.put(COL_GROUP_NAME, form.getProjectName());
        values.put(COL_EVENT_TITLE, form.getEventTitle());
        values.put(COL_RESPONSE_ID, form.getResponseId());
        values.put(COL_FILL_FORM_ID, form.getFillFormId());
        values.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
        values.put(COL_FORM_RESPONSE_ID_1, form.getResponseId1());
        values.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
        values.put(COL_EVENT_CAT_ID, form.getEventCatId());
        values.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
        values.put(COL_EVENT_ID, form.getEventId());
        values.put(COL_STEP_TYPE, form.getStepType());
        values.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
        values.put(COL_IS_STEP, form.isStep() ? 1 : 0);

        values.put(COL_FORM_ID_2, form.getId2());
        values.put(COL_CREATION_DATE, form.getCreationDate());
        values.put(COL_RESPONSE_VALIDATOR, form.getResponseValidator());
        values.put(COL_RESPONSE_DATE_VALIDATION
                , form.getResponseDateValidation());
        values.put(COL_INTERVENANT, form.getIntervenant());

        values.put(COL_RECEIPIENT_NAME, form.getRecipientname());
        values.put(COL_DISPO_ID, form.getDispoId());
        values.put(COL_BEGIN_HOUR, form.getBeginHour());
        values.put(COL_BEGIN_MINUTE, form.getBeginMinute());
        values.put(COL_END_HOUR, form.getEndHour());
        values.put(COL_END_MINUTE, form.getEndMinute());
        // Only this insert sets update_type, so only rows added here can match clear(String) or
        // getByUpdateType.
        values.put(COL_UPDATE_TYPE, form.getUpdateType());
        values.put(COL_INTERVENANT_ID, form.getIntervenantId());
        values.put(COL_OUVRAGE_ID, form.getOuvrageId());
        values.put(COL_IS_VALIDATE, form.getIsValidate());
        values.put(COL_COMMENT, form.getComment());

        Uri inserted = mContext.getContentResolver().insert(uri, values);
        // Relies on the provider returning a Uri that ends in the numeric row id; a non-numeric
        // segment makes parseLong throw NumberFormatException.
        return Long.parseLong(inserted.getLastPathSegment());
    }

    /**
     * Stores the isDigital flag as 1 or 0 in is_digital and is the only writer of le_quip and
     * instance_id. status1 and status2 are not written, so new rows start at 0 and match
     * getNotSends.
     */
    public long add(Form form, boolean isDigital) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_FORM_ID, form.getId());
        values.put(COL_FORM_TITLE, form.getTitle());
        values.put(COL_THEME_ID, form.getThemeId());
        values.put(COL_USER_ID, form.getUserId());
        values.put(COL_USER_NAME, form.getUserName());
        values.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
        values.put(COL_TYPE, form.getType());
        values.put(COL_STATUS, form.getStatus());
        values.put(COL_DATE, form.getResponseDate());
        values.put(COL_GROUP_ID, form.getProjectId());
        values.put(COL_GROUP_NAME, form.getProjectName());
        values.put(COL_EVENT_TITLE, form.getEventTitle());
        values.put(COL_RESPONSE_ID, form.getResponseId());
        values.put(COL_FILL_FORM_ID, form.getFillFormId());
        values.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
        // A false flag keeps the row out of getByStatus(..., true), hasNotify and removeNotify,
        // which all require is_digital 1.
        values.put(COL_IS_NOTIFY, isDigital ? 1 : 0);
        values.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
        values.put(COL_EVENT_CAT_ID, form.getEventCatId());
        values.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
        values.put(COL_EVENT_ID, form.getEventId());
        values.put(COL_STEP_TYPE, form.getStepType());
        values.put(COL_LEQUIP, form.getLequip());
        values.put(COL_INSTANCE_ID, form.getInstanceId());
        values.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
        values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
        Uri inserted = mContext.getContentResolver().insert(uri, values);
        
        return Long.parseLong(inserted.getLastPathSegment());
    }

    /**
     * Rewrites the row whose id equals form.getSavedId(), so the Form must first come from
     * getFormFromCursor or carry the id that add returned. update_type, is_validate, comment,
     * le_quip, instance_id and is_digital are not in the values and keep their stored contents.
     */
    public void update(Form form) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_FORM_ID, form.getId());
        values.put(COL_FORM_TITLE, form.getTitle());
        values.put(COL_USER_ID, form.getUserId());
        values.put(COL_USER_NAME, form.getUserName());
        values.put(COL_THEME_ID, form.getThemeId());
        values.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
        values.put(COL_TYPE, form.getType());
        values.put(COL_STATUS, form.getStatus());
        values.put(COL_STATUS1, form.getStatus1());
        values.put(COL_STATUS2, form.getStatus2());
        values.put(COL_DATE, form.getResponseDate());
        values.put(COL_DISPO_DATE, form.getDispoDay());
        values.put(COL_GROUP_ID, form.getProjectId());
        values.put(COL_GROUP_NAME, form.getProjectName());
        values.put(COL_EVENT_TITLE, form.getEventTitle());
        values.put(COL_RESPONSE_ID, form.getResponseId());
        values.put(COL_FILL_FORM_ID, form.getFillFormId());
        values.put(COL_FILL_FORM_RESPONSE_ID, form.getFillFormResponseId());
        values.put(COL_FORM_RESPONSE_ID_1, form.getResponseId1());
        values.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
        values.put(COL_EVENT_CAT_ID, form.getEventCatId());
        values.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
        values.put(COL_EVENT_ID, form.getEventId());
        values.put(COL_STEP_TYPE, form.getStepType());
        values.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
        values.put(COL_IS_STEP, form.isStep() ? 1 : 0);

        values.put(COL_FORM_ID_2, form.getId2());
        values.put(COL_CREATION_DATE, form.getCreationDate());
        values.put(COL_RESPONSE_VALIDATOR, form.getResponseValidator());
        values.put(COL_RESPONSE_DATE_VALIDATION
                , form.getResponseDateValidation());
        values.put(COL_INTERVENANT, form.getIntervenant());

        values.put(COL_RECEIPIENT_NAME, form.getRecipientname());
        values.put(COL_DISPO_ID, form.getDispoId());
        values.put(COL_BEGIN_HOUR, form.getBeginHour());
        values.put(COL_BEGIN_MINUTE, form.getBeginMinute());
        values.put(COL_END_HOUR, form.getEndHour());
        values.put(COL_END_MINUTE, form.getEndMinute());
        values.put(COL_INTERVENANT_ID, form.getIntervenantId());
        values.put(COL_OUVRAGE_ID, form.getOuvrageId());

        // No row changes if savedId matches nothing; the affected-row count from update is
        // dropped.
        mContext.getContentResolver().update(uri, values, COL_ID + "=" + form.getSavedId(), null);
    }

    /**
     * Returns the saved children of one parent response for the given type (sectionId is bound to
     * the type column). A zero parentId returns an empty list without querying. A zero userId or
     * groupId drops that filter.
     */
    public List<Form> getBySectionAndParent(long groupId, long userId, String sectionId, long parentId) {
        List<Form> result = new ArrayList<Form>();
        String whereClause = COL_TYPE + "=?";

        // Example: parentId 12, userId 0 and groupId 3 give type=? AND response_pere_id=12 AND
        // group_id=3.
        if (parentId != 0) {
            whereClause += " AND " + COL_REPONSE_PERE_ID + "=" + parentId;
            if (userId != 0) {
                whereClause += " AND " + COL_USER_ID + "=" + userId;
            }
            if (groupId != 0) {
                whereClause += " AND " + COL_GROUP_ID + "=" + groupId;
            }
            Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            Cursor cursor = mContext.getContentResolver().query(uri, null, whereClause,
                    new String[]{sectionId}, null);
            while (cursor.moveToNext()) {
                result.add(getFormFromCursor(cursor));
            }
            cursor.close();
            // Each title read from the table is replaced by the title of the object that the
            // digital FormTableAdapter returns for the form id and the group id as text; this runs
            // after the cursor is closed.
            for (Form form : result) {
                form.setTitle(com.brirelor.controls.db.crm.digital.FormTableAdapter.getInstance(IApplication.mInstance).getById(form.getId(), String.valueOf(groupId)).getTitle());
            }
        }
        return result;
    }

    /**
     * Type must equal sectionId; formId, userId and groupId each add an equality filter only when
     * non-zero, so passing all three as 0 returns every row of that type.
     */
    public List<Form> getBySection(long groupId, long userId, String sectionId, long formId) {
        List<Form> result = new ArrayList<Form>();
        String whereClause = COL_TYPE + "=?";
        if (formId != 0) {
            whereClause += " AND " + COL_FORM_ID + "=" + formId;
        }
        if (userId != 0) {
            whereClause += " AND " + COL_USER_ID + "=" + userId;
        }
        if (groupId != 0) {
            whereClause += " AND " + COL_GROUP_ID + "=" + groupId;
        }
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, whereClause,
                new String[]{sectionId}, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     *  Prendre les formulaires pas encore envoyé au serveur (status1 = 0)
     * @return List of Form
     */
    public List<Form> getNotSends() {
        // Rows whose status1 is 0, including rows from writers that never set status1; no sort
        // order is requested.
        List<Form> result = new ArrayList<Form>();
        String whereClause = COL_STATUS1 + "=0";
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, whereClause,
                null, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     *  Formulaires dont la reponse n'est pas encore traitée par le serveur
     *  ET qui ont chargé le fill_form (status1=2 AND status2=0 AND fill_form_id>0)
     * @return List of Form
     */
    public List<Form> getNotTraits() {
        // Requires status1 2, status2 still 0 and a positive fill_form_id. A row with status1 2
        // and fill_form_id 0 goes to getTraiteds instead.
        List<Form> result = new ArrayList<Form>();
        String whereClause = COL_STATUS1 + "=2 AND " + COL_STATUS2 + "=0 AND " + COL_FILL_FORM_ID + ">0";
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, whereClause,
                null, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     *  Prendre les formulaires déjà traités par le serveur
     * @return List of Form
     */
    public List<Form> getTraiteds() {
        // A row qualifies in two ways. Example: status1 2 with fill_form_id 0 matches the first
        // branch. status2 2 matches on its own whatever status1 or fill_form_id hold.
        List<Form> result = new ArrayList<Form>();
        String whereClause = "(" + COL_STATUS1 + "=2 AND " + COL_FILL_FORM_ID + "=0) OR " + COL_STATUS2 + "=2";
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, whereClause,
                null, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Filters on status and on is_digital equal to the flag. A true flag also requires type 'SG'.
     * Non-zero userId and groupId narrow further. Results come newest response_date first.
     */
    public List<Form> getByStatus(long groupId, long userId, int status, boolean isDigital) {
        List<Form> result = new ArrayList<Form>();
        String whereClause = COL_STATUS + "=" + status + " AND " + COL_IS_NOTIFY + "="
                + (isDigital ? 1 : 0);
        if (isDigital) {
            whereClause += " AND " + COL_TYPE + "='SG'";
        }
        if (userId != 0) {
            whereClause += " AND " + COL_USER_ID + "=" + userId;
        }
        if (groupId != 0) {
            whereClause += " AND " + COL_GROUP_ID + "=" + groupId;
        }
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, whereClause,
                null, FormSaveTableAdapter.COL_DATE + " DESC");
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns true if at least one row would match getByStatus(groupId, userId, 4, true); it only
     * counts the cursor rows and builds no Form objects.
     */
    public boolean hasNotify(long groupId, long userId) {
        String whereClause = COL_STATUS + "=4 AND " + COL_IS_NOTIFY + "="
                + 1 ;
        whereClause += " AND " + COL_TYPE + "='SG'";
        if (userId != 0) {
            whereClause += " AND " + COL_USER_ID + "=" + userId;
        }
        if (groupId != 0) {
            whereClause += " AND " + COL_GROUP_ID + "=" + groupId;
        }
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, whereClause,
                null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0 ;
    }

    /**
     * Rows of type AT in the given group with status 2; type and group are bound, so the group id
     * is compared as text.
     */
    public List<Form> getFormsAtelierSent(String groupId) {
        List<Form> result = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null
                , COL_STATUS + "=2 AND " + COL_TYPE + "=? AND " + COL_GROUP_ID + "=?"
                , new String[] {"AT", groupId}, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Status 1 AT rows from every group; the overload below limits them to one group.
     */
    public List<Form> getFormsAtelierToSend() {
        List<Form> result = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null
                , COL_STATUS + "=1 AND " + COL_TYPE + "=?"
                , new String[] {"AT"}, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the rows saved with this update_type, which only add(Form) writes.
     */
    public List<Form> getByUpdateType(String updateType) {
        List<Form> result = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null
                , COL_UPDATE_TYPE + "=?"
                , new String[] {updateType}, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }
    
    /**
     * Same as getFormsAtelierToSend() but also requires group_id to equal the bound groupId.
     */
    public List<Form> getFormsAtelierToSend(String groupId) {
        List<Form> result = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null
                , COL_STATUS + "=1 AND " + COL_TYPE + "=? AND " + COL_GROUP_ID + "=?"
                , new String[] {"AT", groupId}, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Every status 2 row of any type, so it also returns the AT rows that getFormsAtelierSent
     * reports for a group.
     */
    public List<Form> getFormToSubmit() {
        List<Form> result = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null
                , COL_STATUS + "=2" , null, null);
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Counts rows with status 1; only the id column is projected because the value is the cursor's
     * row count.
     */
    public int getNotificationCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] {COL_ID},
                COL_STATUS + " IN (1)", null, null);
        int result = cursor.getCount();
        cursor.close();
        return result;

    }

    /**
     * Deletes every row with is_digital 1, including rows from add(List) and add(List, int), since
     * those take the column default of 1.
     */
    public void removeNotify() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        mContext.getContentResolver().delete(uri, COL_IS_NOTIFY + "=1", null);
    }

    /**
     * Reads columns by name, so the cursor must contain them all; every query that calls it passes
     * a null projection, which returns all columns. update_type is not copied into the Form.
     */
    private Form getFormFromCursor(Cursor cursor) {
        Form result = new Form();
        result.setSavedId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_ID)));
        result.setId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_FORM_ID)));
        result.setDispoId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_DISPO_ID)));
        result.setTitle(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_FORM_TITLE)));
        // Reverses the 1 or 0 encoding of isUnique that the writers store in pere_id.
        result.setUnique(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_PERE_ID)) == 1);
        result.setThemeId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_THEME_ID)));
        result.setType(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_TYPE)));
        result.setStatus(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_STATUS)));
        result.setStatus1(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_STATUS1)));
        result.setStatus2(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_STATUS2)));
        result.setResponseDate(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_DATE)));
        result.setDispoDay(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_DISPO_DATE)));
        result.setProjectId(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_GROUP_ID)));
        result.setProjectName(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_GROUP_NAME)));
        result.setResponseId(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_RESPONSE_ID)));
        result.setFillFormId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_FILL_FORM_ID)));
        result.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_FILL_FORM_RESPONSE_ID)));
        result.setResponseId1(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_FORM_RESPONSE_ID_1)));
        result.setUserId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_USER_ID)));
        result.setUserName(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_USER_NAME)));
        result.setEventCatId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_EVENT_CAT_ID)));
        // Boolean columns are written as 1 or 0 and read back as value == 1, so any other stored
        // number becomes false.
        result.setSizeEnd(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_SIZE_END)) == 1);
        result.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_FORM_DUREE_SIZE)));
        result.setEventId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_EVENT_ID)));
        result.setStepType(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_STEP_TYPE)));
        result.setParentResponseId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_REPONSE_PERE_ID)));
        result.setStep(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_IS_STEP)) == 1);
        result.setLequip(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_LEQUIP)));
        result.setEventTitle(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_EVENT_TITLE)));
        result.setInstanceId(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_INSTANCE_ID)));

        result.setId2(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_FORM_ID_2)));
        result.setCreationDate(cursor.getLong(cursor.getColumnIndex(
                FormSaveTableAdapter.COL_CREATION_DATE)));
        result.setResponseValidator(cursor.getString(cursor.getColumnIndex(
                FormSaveTableAdapter.COL_RESPONSE_VALIDATOR)));
        result.setResponseDateValidation(cursor.getLong(cursor.getColumnIndex(
                FormSaveTableAdapter.COL_RESPONSE_DATE_VALIDATION)));
        result.setIntervenant(cursor.getString(cursor.getColumnIndex(
                COL_INTERVENANT)));

        result.setRecipientname(cursor.getString(cursor.getColumnIndex(
                COL_RECEIPIENT_NAME)));
        result.setBeginHour(cursor.getInt(cursor.getColumnIndex(
                COL_BEGIN_HOUR)));
        result.setBeginMinute(cursor.getInt(cursor.getColumnIndex(
                COL_BEGIN_MINUTE)));
        result.setEndHour(cursor.getInt(cursor.getColumnIndex(
                COL_END_HOUR)));
        result.setEndMinute(cursor.getInt(cursor.getColumnIndex(
                COL_END_MINUTE)));
        result.setIntervenantId(cursor.getString(cursor.getColumnIndex(
                COL_INTERVENANT_ID)));
        result.setOuvrageId(cursor.getString(cursor.getColumnIndex(
                COL_OUVRAGE_ID)));
        result.setIsValidate(cursor.getString(cursor.getColumnIndex(
                COL_IS_VALIDATE)));
        result.setComment(cursor.getString(cursor.getColumnIndex(COL_COMMENT)));
        return result;
    }
}
