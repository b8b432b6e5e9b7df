/*
 * Stores and reads the team members of an ovourage record in the team_list table, always through
 * the app's content provider, with the table name appended to ContentProviderDB.CONTENT_URI. A
 * single shared instance holds the application context, and every method uses its content
 * resolver. add turns OvourageTeam objects into rows, and the query methods turn rows back into
 * OvourageTeam objects through one shared cursor reader. getQuestionItems instead builds id and
 * title pairs for form questions. Each reading method closes its cursor before it returns.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.List;

public class TeamTableAdapter {

    public static final String TABLE_NAME = "team_list";
    public static String COL_ID = "id";
    public static String COL_OVOURAGE_ID = "ovourage_id";
    public static String COL_NAME = "name";
    public static String COL_COMPANY = "company";
    public static String COL_EMAIL = "email";
    public static String COL_TEL = "tel";
    public static String COL_MOBILE = "mobile";
    public static String COL_FUNCTION = "function";
    public static String COL_USER_TYPE = "user_type";

    /**
     * The id column has no primary key or unique constraint, so the same id can be stored more
     * than once, and getById then reads only the first match. IF NOT EXISTS lets this statement
     * run again on an existing table without error.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " integer, " +
            COL_OVOURAGE_ID + " integer, " +
            COL_NAME + " text, " +
            COL_COMPANY + " text, " +
            COL_EMAIL + " text, " +
            COL_TEL + " text, " +
            COL_MOBILE + " text, " +
            COL_FUNCTION + " text, " +
            COL_USER_TYPE + " text)";

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static TeamTableAdapter mInstance;
    private Context mContext;

    private TeamTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the application context rather than the caller's, so the shared instance does not hold
     * on to an activity or other short-lived context; the context passed on later calls is
     * ignored.
     */
    public static TeamTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new TeamTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    /**
     * The projection is a single COUNT(*) column, so the cursor holds one row whose first column
     * is the row total; if no row comes back, the result stays 0.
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
     * Builds one ContentValues for each element at the same index and passes the whole array to
     * bulkInsert in a single call. The return value is the row count the provider reports, and an
     * empty list sends an empty array.
     */
    public int add(List<OvourageTeam> elements) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            OvourageTeam item = elements.get(i);
            ContentValues newValues = new ContentValues();
            newValues.put(COL_ID, item.getId());
            newValues.put(COL_OVOURAGE_ID, item.getOvourageId());
            newValues.put(COL_NAME, item.getName());
            newValues.put(COL_COMPANY, item.getCompany());
            newValues.put(COL_EMAIL, item.getEmail());
            newValues.put(COL_TEL, item.getTel());
            newValues.put(COL_MOBILE, item.getMobile());
            newValues.put(COL_FUNCTION, item.getFunction());
            newValues.put(COL_USER_TYPE, item.getUserType());
            values[i] = newValues;
        }

        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    /**
     * Deletes every row of the table and returns true only when at least one row was removed, so
     * clearing an already empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public ArrayList<OvourageTeam> getAll() {
        ArrayList<OvourageTeam> ovourageTeams = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);

        while (cursor.moveToNext()) {
            ovourageTeams.add(getOvourageTeamFromCursor(cursor));
        }
        cursor.close();

        return ovourageTeams;
    }

    /**
     * The numeric ovourage id is written straight into the selection, while the user type is bound
     * through the ? placeholder and needs no quoting. No sort order is passed, so rows come back
     * in whatever order the provider returns.
     */
    public ArrayList<OvourageTeam> getByType(long ovourageId, String type) {
        ArrayList<OvourageTeam> ovourageTeams = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=" + ovourageId + " AND " + COL_USER_TYPE + "=?", new String[]{type}, null);

        while (cursor.moveToNext()) {
            ovourageTeams.add(getOvourageTeamFromCursor(cursor));
        }
        cursor.close();

        return ovourageTeams;
    }

    public ArrayList<OvourageTeam> getByOvourageId(long ovourageId) {
        ArrayList<OvourageTeam> ovourageTeams = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=" + ovourageId, null, null);

        while (cursor.moveToNext()) {
            ovourageTeams.add(getOvourageTeamFromCursor(cursor));
        }
        cursor.close();

        return ovourageTeams;
    }

    /**
     * Reads the same rows as getByOvourageId but keeps only the id and the name. The id column is
     * read as text, so a stored 42 becomes "42", and the name becomes the item's title.
     */
    public ArrayList<FormQuestionItem> getQuestionItems(long ovourageId) {
        ArrayList<FormQuestionItem> ovourageTeams = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=" + ovourageId, null, null);

        while (cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_NAME)));
            ovourageTeams.add(item);
        }
        cursor.close();

        return ovourageTeams;
    }

    /**
     * Returns the first row whose id matches, or null when none does.
     */
    public OvourageTeam getById(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);

        OvourageTeam value = null;
        if (cursor.moveToFirst())
            value = getOvourageTeamFromCursor(cursor);
        cursor.close();

        return value;
    }

    /**
     * Reads the current cursor row without moving the cursor; columns are found by name, which
     * works with the null, all-column projection the query methods pass.
     */
    private OvourageTeam getOvourageTeamFromCursor(Cursor cursor) {
        OvourageTeam item = new OvourageTeam();
        item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        item.setOvourageId(cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID)));
        item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        item.setCompany(cursor.getString(cursor.getColumnIndex(COL_COMPANY)));
        item.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
        item.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
        item.setMobile(cursor.getString(cursor.getColumnIndex(COL_MOBILE)));
        item.setFunction(cursor.getString(cursor.getColumnIndex(COL_FUNCTION)));
        item.setUserType(cursor.getString(cursor.getColumnIndex(COL_USER_TYPE)));
        return item;
    }
}
