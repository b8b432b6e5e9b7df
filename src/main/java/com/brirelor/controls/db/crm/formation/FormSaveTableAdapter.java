/*
 * Keeps the forms filled in on the device together with their event, planning and validation
 * details, one row per filled-in form keyed by the autoincrement id, which the Form object carries
 * as its saved id. add creates the row from the fields known when a form is started and returns
 * that id. update later rewrites most columns by that id, and getByStatus and getSavedEventId read
 * rows back. add and update turn a Form into columns inline, and getFormFromCursor turns a row
 * back into a Form, reading every column by name.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reached only through getInstance, which keeps the application context; each method rebuilds the
 * table URI from TABLE_NAME.
 */
public class FormSaveTableAdapter {
    /**
     * Application context from getInstance, used for every resolver call.
     */
    private Context mContext;
    /**
     * Last URI path segment, which names the table for the provider.
     */
    public final static String TABLE_NAME = "crm_form_save";
    
    /**
     * Autoincrement key of the row, stored on Form as its saved id.
     */
    public static String COL_ID = "id";
    public static String COL_FORM_ID_2 = "id2";
    public static String COL_FORM_ID = "form_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_TYPE = "type";
    public static String COL_THEME_ID = "theme_id";
    /**
     * Holds the form's unique flag as 1 or 0, written from isUnique and read back into setUnique.
     */
    public static String COL_PERE_ID = "pere_id";
    /**
     * Response date column, also the sort key of getByStatus.
     */
    public static String COL_DATE = "response_date";
    public static String COL_DISPO_DATE = "dispo_date";
    public static String COL_CREATION_DATE = "creation_date";
    public static String COL_RESPONSE_DATE_VALIDATION = "response_date_validation";
    public static String COL_STATUS = "status";
    public static String COL_STATUS1 = "status1";
    public static String COL_STATUS2 = "status2";
    /**
     * Holds the form's project id; COL_GROUP_NAME holds the project name.
     */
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
     * Column is_digital: 1 for forms saved with isDigital set, 0 otherwise; getByStatus filters on
     * it.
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
    public static String COL_UPDATE_TYPE = "update_type";
    public static String COL_INTERVENANT_ID = "intervenant_id";
    public static String COL_OUVRAGE_ID = "ouvrage_id";
    public static String COL_IS_VALIDATE = "is_validate";

    /**
     * Created on the first getInstance call; later calls ignore their context and return it.
     */
    private static FormSaveTableAdapter mInstance;

    private FormSaveTableAdapter(Context context) {
        mContext = context;
    }

    public static FormSaveTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormSaveTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * id is the autoincrement key. Most numeric columns default to 0 and is_digital defaults to 1,
     * so the numeric columns that add leaves out hold these defaults until update writes them,
     * while text columns stay null.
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
     * Collects the event ids of all saved forms, each once: the <>0 test leaves out rows whose
     * event_id is 0, the default, or null, and the set removes duplicates.
     */
    public Set<Long> getSavedEventId() {
        Set<Long> result = new HashSet<Long>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{
            COL_EVENT_ID
        }, COL_EVENT_ID + "<>0", null, null);
        while (cursor.moveToNext()) {
            // Index 0 is event_id, the only column asked for.
            result.add(cursor.getLong(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Writes only the fields known when a form is first saved; status1, status2, dispo_date,
     * creation_date and the validation, planning and hour columns keep their defaults until
     * update. isDigital goes into is_digital here and update never rewrites it, so a saved form
     * keeps the flag it was created with.
     */
    public long add(Form form, boolean isDigital) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_FORM_ID, form.getId());
        values.put(COL_FORM_TITLE, form.getTitle());
        values.put(COL_THEME_ID, form.getThemeId());
        values.put(COL_USER_ID, form.getUserId());
        values.put(COL_USER_NAME, form.getUserName());
        // Booleans are stored as 1 or 0, and getFormFromCursor turns them back with == 1.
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
        
        // The new saved id is read from the last segment of the URI the resolver returns for the
        // inserted row; a segment that is not a number makes parseLong throw
        // NumberFormatException.
        return Long.parseLong(inserted.getLastPathSegment());
    }

    /**
     * Rewrites the row whose id equals the form's saved id. It covers every column add writes
     * except is_digital, le_quip and instance_id, plus the status, validation, planning and hour
     * columns that add leaves out; is_validate is not written. The result is discarded, so a saved
     * id with no row changes nothing and reports nothing.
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

        mContext.getContentResolver().update(uri, values, COL_ID + "=?", new String[] { String.valueOf(form.getSavedId()) });
    }

    /**
     * Zero for groupId or userId means no filter on that column. isDigital selects the is_digital
     * value and, when true, also limits the list to type SG; results come newest response_date
     * first.
     */
    public List<Form> getByStatus(long groupId, long userId, int status, boolean isDigital) {
        List<Form> result = new ArrayList<Form>();
        // Placeholders and args are appended in the same order, which the binding needs: for
        // example groupId 0, userId 5, status 1 and isDigital true give status=? AND is_digital=?
        // AND type='SG' AND user_id=? with args 1, 1, 5.
        String whereClause = COL_STATUS + "=? AND " + COL_IS_NOTIFY + "=?";
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(status));
        args.add(isDigital ? "1" : "0");
        // The type filter is written into the clause as a literal, so it adds no arg.
        if (isDigital) {
            whereClause += " AND " + COL_TYPE + "='SG'";
        }
        if (userId != 0) {
            whereClause += " AND " + COL_USER_ID + "=?";
            args.add(String.valueOf(userId));
        }
        if (groupId != 0) {
            // group_id is a text column holding the project id, matched here against the number's
            // decimal text.
            whereClause += " AND " + COL_GROUP_ID + "=?";
            args.add(String.valueOf(groupId));
        }
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null projection returns every column, which getFormFromCursor needs as it looks each
        // one up by name.
        Cursor cursor = mContext.getContentResolver().query(uri, null, whereClause,
                args.toArray(new String[0]), FormSaveTableAdapter.COL_DATE + " DESC");
        // One Form per matching row; an empty list when nothing matches.
        while (cursor.moveToNext()) {
            result.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    

    /**
     * Builds a Form from the current row, reading back the columns add and update write plus
     * is_validate; 1/0 columns become booleans through == 1, so any other number reads as false.
     */
    private Form getFormFromCursor(Cursor cursor) {
        Form result = new Form();
        result.setSavedId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_ID)));
        result.setId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_FORM_ID)));
        result.setDispoId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_DISPO_ID)));
        result.setTitle(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_FORM_TITLE)));
        // pere_id carries the unique flag.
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
        result.setSizeEnd(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_SIZE_END)) == 1);
        result.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_FORM_DUREE_SIZE)));
        result.setEventId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_EVENT_ID)));
        result.setStepType(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_STEP_TYPE)));
        result.setParentResponseId(cursor.getLong(cursor.getColumnIndex(FormSaveTableAdapter.COL_REPONSE_PERE_ID)));
        result.setStep(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_IS_STEP)) == 1);
        result.setLequip(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_LEQUIP)));
        result.setEventTitle(cursor.getString(cursor.getColumnIndex(FormSaveTableAdapter.COL_EVENT_TITLE)));
        result.setInstanceId(cursor.getInt(cursor.getColumnIndex(FormSaveTableAdapter.COL_INSTANCE_ID)));

        // Except is_validate, the columns read from here on are written by update and not by add,
        // so a form that was only added reads their defaults.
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
        return result;
    }
}
