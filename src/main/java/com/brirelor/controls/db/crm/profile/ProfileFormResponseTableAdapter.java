/*
 * Caches form responses in the profile_form_response table through the app's content provider,
 * with a per-response flag that marks whether it is loaded. add syncs the table with a fresh list:
 * it reads the stored response ids through getAvailableForm, inserts only unknown responses and
 * deletes stored ones absent from the list. updateStatus flips the loaded flag of one response.
 * getByStatus lists the responses of one project, form and user, newest first, rebuilding each
 * Form through getFormFromCursor.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileFormResponseTableAdapter {

    private Context mContext;

    public static final String TABLE_NAME = "profile_form_response";

    public static String COL_RESPONSE_ID = "response_id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_USER_ID = "user_id";
    public static String COL_USER_NAME = "username";
    public static String COL_DATE = "response_date";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_LOADED = "is_loaded";
    public static String COL_STRUCT_ID = "structure_id";
    public static String COL_STRUCT_NAME = "structure_name";

    /**
     * Date, loaded flag and structure id default to 0 when a row leaves them out.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_RESPONSE_ID + " text, "
            + COL_USER_ID + " integer, "
            + COL_USER_NAME + " text, "
            + COL_FORM_ID + " integer, "
            + COL_GROUP_ID + " integer,"
            + COL_DATE + " integer default 0, "
            + COL_LOADED + " integer default 0,"
            + COL_STRUCT_ID + " integer default 0,"
            + COL_STRUCT_NAME + " text)";


    private static ProfileFormResponseTableAdapter mInstance;

    private ProfileFormResponseTableAdapter(Context context) {
        mContext = context;
    }

    public static ProfileFormResponseTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ProfileFormResponseTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int r = mContext.getContentResolver().delete(uri, null, null);
        return r > 0;
    }

    /**
     * Deletes by response id, with the number written straight into the selection. Returns true
     * when at least one row was deleted.
     */
    public boolean remove(long responseId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int r = mContext.getContentResolver().delete(uri, COL_RESPONSE_ID + "=" + responseId, null);
        return r > 0;
    }

    /**
     * Traced example: stored ids {A, B} and forms with ids {B, C}. B is found and dropped from the
     * map, so its row and loaded flag stay untouched; C is new and queued; A is left in the map
     * and deleted. The return value is what bulkInsert reports for the queued rows only, here the
     * row for C.
     */
    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ArrayList<ContentValues> cv = new ArrayList<>();
        Map<String, Boolean> existsIds = getAvailableForm();
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            // Removing the id marks it as still present. A response id that appears twice in forms
            // is matched only once, so its second copy is queued as new.
            if (existsIds.containsKey(form.getResponseId())) {
                existsIds.remove(form.getResponseId());
            } else {
                ContentValues values = new ContentValues();
                values.put(COL_FORM_ID, form.getId());
                values.put(COL_USER_ID, form.getUserId());
                values.put(COL_USER_NAME, form.getUserName());
                values.put(COL_DATE, form.getResponseDate());
                values.put(COL_GROUP_ID, form.getProjectId());
                values.put(COL_RESPONSE_ID, form.getResponseId());
                values.put(COL_STRUCT_ID, form.getStructId());
                values.put(COL_STRUCT_NAME, form.getStructName());
                values.put(COL_LOADED, form.isLoaded() ? 1 : 0);
                cv.add(values);
            }
        }
        // Ids still in the map are stored responses missing from forms. They are joined with
        // commas into an IN list, written unquoted.
        if (existsIds.size() > 0) {
            String ids = TextUtils.join(",", existsIds.keySet());
            mContext.getContentResolver().delete(uri, COL_RESPONSE_ID + " IN (" + ids + ")", null);
        }
        // With no new forms, an empty array is passed to bulkInsert.
        ContentValues[] valuesArray = new ContentValues[cv.size()];
        cv.toArray(valuesArray);
        return mContext.getContentResolver().bulkInsert(uri, valuesArray);
    }

    /**
     * Maps each stored response id to its loaded flag. Rows sharing an id collapse into one key,
     * with the last row read winning, and the HashMap does not keep the descending date order.
     */
    public Map<String, Boolean> getAvailableForm() {
        Map<String, Boolean> items = new HashMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        Cursor c = mContext.getContentResolver().query(uri, new String[]{COL_RESPONSE_ID, COL_LOADED},
                null, null,
                COL_DATE + " DESC"
        );
        while (c.moveToNext()) {
            items.put(c.getString(c.getColumnIndex(COL_RESPONSE_ID)),
                    c.getInt(c.getColumnIndex(COL_LOADED)) == 1);
        }
        c.close();
        return items;
    }

    /**
     * Sets the loaded flag, 1 or 0, on every row with this response id. The number of updated rows
     * is not returned.
     */
    public void updateStatus(String responseId, boolean isLoaded) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_LOADED, isLoaded ? 1 : 0);
        mContext.getContentResolver().update(uri, values, COL_RESPONSE_ID + "=?", new String[]{responseId});
    }

    /**
     * Filters only on project (the group id column), form and user. The GROUP BY is appended to
     * the selection text so that rows sharing a response id come back once, and results are
     * ordered newest date first.
     */
    public List<Form> getByStatus(long projectId, long formId, long userId) {
        List<Form> forms = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null,
                COL_GROUP_ID + "=" + projectId + " AND " + COL_FORM_ID + "=" + formId + " AND " + COL_USER_ID + "=" + userId + " GROUP BY " + COL_RESPONSE_ID,
                null,
                COL_DATE + " DESC"
        );
        while (c.moveToNext()) {
            forms.add(getFormFromCursor(c));
        }
        c.close();
        return forms;
    }

    /**
     * Reverses the mapping in add: the group id comes back as the project id string, and the
     * loaded flag is true only for a stored 1.
     */
    private Form getFormFromCursor(Cursor c) {
        Form f = new Form();
        f.setId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        f.setResponseDate(c.getLong(c.getColumnIndex(COL_DATE)));
        f.setProjectId(c.getString(c.getColumnIndex(COL_GROUP_ID)));
        f.setResponseId(c.getString(c.getColumnIndex(COL_RESPONSE_ID)));
        f.setUserId(c.getLong(c.getColumnIndex(COL_USER_ID)));
        f.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
        f.setStructName(c.getString(c.getColumnIndex(COL_STRUCT_NAME)));
        f.setStructId(c.getLong(c.getColumnIndex(COL_STRUCT_ID)));
        f.setLoaded(c.getInt(c.getColumnIndex(COL_LOADED)) == 1);
        return f;
    }
}
