/*
 * Stores and reads team member records for an ovourage in the team_list table through the app's
 * content provider. Each method builds its URI by appending TABLE_NAME to
 * ContentProviderDB.CONTENT_URI. One shared instance, created by the first getInstance call, holds
 * the application context used for every resolver call. add turns OvourageTeam objects into rows
 * for a single bulk insert. The read methods filter by selection and turn each row back into an
 * OvourageTeam through getOvourageTeamFromCursor, or into a FormQuestionItem for form questions,
 * while clear empties the table.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.List;

public class TeamTableAdapter {
    public static final String TABLE_NAME = "team_list";
    /**
     * The column names are plain static fields, but CREATE_TABLE reads them once when the class is
     * initialised, so reassigning one later would leave the queries and the created schema naming
     * different columns.
     */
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
     * No primary key or unique constraint is declared, so the schema itself allows several rows
     * with the same id.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer, "
            + COL_OVOURAGE_ID + " integer, "
            + COL_NAME + " text, "
            + COL_COMPANY + " text, "
            + COL_EMAIL + " text, "
            + COL_TEL + " text, "
            + COL_MOBILE + " text, "
            + COL_FUNCTION + " text, "
            + COL_USER_TYPE + " text)";


    private Context mContext;
    private static TeamTableAdapter mInstance = null;

    private TeamTableAdapter(Context context) {
        mContext = context;
    }


    /**
     * Only the first call creates the instance; it keeps the application context rather than the
     * one passed in, and later calls ignore their argument.
     */
    public static TeamTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TeamTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }


    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A COUNT(*) projection yields a single row; count stays 0 if the cursor has no first row.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Maps each team member to one row, column by column, and returns the number of rows
     * bulkInsert reports; an empty list sends an empty array.
     */
    public int add(List<OvourageTeam> tichets) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[tichets.size()];
        for (int i = 0; i < tichets.size(); i++) {
            OvourageTeam ticket = tichets.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, ticket.getId());
            value.put(COL_OVOURAGE_ID, ticket.getOvourageId());
            value.put(COL_NAME, ticket.getName());
            value.put(COL_COMPANY, ticket.getCompany());
            value.put(COL_EMAIL, ticket.getEmail());
            value.put(COL_TEL, ticket.getTel());
            value.put(COL_MOBILE, ticket.getMobile());
            value.put(COL_FUNCTION, ticket.getFunction());
            value.put(COL_USER_TYPE, ticket.getUserType());
            values[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }


    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null selection deletes every row; the result is false when the table was already
        // empty.
        return (mContext.getContentResolver().delete(uri, null, null) > 0);
    }


    public ArrayList<OvourageTeam> getAll() {
        ArrayList<OvourageTeam> ourageTeams = new ArrayList<OvourageTeam>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext()) {
            ourageTeams.add(getOvourageTeamFromCursor(cursor));
        }
        cursor.close();
        return ourageTeams;
    }

    /**
     * Get the Ovourage equipe by type
     */
    public ArrayList<OvourageTeam> getByType(long ovourageId, String type) {
        ArrayList<OvourageTeam> ourageTeams = new ArrayList<OvourageTeam>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The id is concatenated into the selection as a number while the type is bound through
        // the ? argument; for ovourageId 12 and type "x" the selection is "ovourage_id=12 AND
        // user_type=?" with arguments {"x"}. No sort order is passed, so row order is left to the
        // provider.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=" + ovourageId
                + " AND " + COL_USER_TYPE + "=?", new String[]{type}, null);
        while (cursor.moveToNext()) {
            ourageTeams.add(getOvourageTeamFromCursor(cursor));
        }
        cursor.close();
        return ourageTeams;
    }

    public ArrayList<OvourageTeam> getByOvourageId(long ovourageId) {
        ArrayList<OvourageTeam> ourageTeams = new ArrayList<OvourageTeam>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=" + ovourageId, null, null);
        while (cursor.moveToNext()) {
            ourageTeams.add(getOvourageTeamFromCursor(cursor));
        }
        cursor.close();
        return ourageTeams;
    }


    public ArrayList<FormQuestionItem> getQuestionItems(long ovourageId) {
        ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // Same filter as getByOvourageId, but each item keeps only the id, read as text, and the
        // name as its title.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=" + ovourageId, null, null);
        while (cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_NAME)));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public OvourageTeam getById(long ticketId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Returns null when no row matches; since id is not unique in this table, the first
        // matching row is returned when several exist.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + ticketId, null, null);
        OvourageTeam team = null;
        if (cursor.moveToFirst()) {
            team = getOvourageTeamFromCursor(cursor);
        }
        cursor.close();
        return team;
    }


    /**
     * Looks up each column index by name, so the cursor must carry all nine columns; the callers
     * here pass a null projection, which returns them all.
     */
    private OvourageTeam getOvourageTeamFromCursor(Cursor cursor) {
        OvourageTeam team = new OvourageTeam();
        team.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        team.setOvourageId(cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID)));
        team.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        team.setCompany(cursor.getString(cursor.getColumnIndex(COL_COMPANY)));
        team.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
        team.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
        team.setMobile(cursor.getString(cursor.getColumnIndex(COL_MOBILE)));
        team.setFunction(cursor.getString(cursor.getColumnIndex(COL_FUNCTION)));
        team.setUserType(cursor.getString(cursor.getColumnIndex(COL_USER_TYPE)));
        return team;
    }
}
