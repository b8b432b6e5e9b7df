/*
 * Caches team member records in a table reached through the content provider. add loads a list in
 * one bulkInsert, and getCount and clear size or empty the table. Most reads map each row through
 * getOvourageTeamFromCursor and return all rows, rows for one ovourage id, rows for one ovourage
 * id and user type, or the first row with a given id. getQuestionItems reads the same rows but
 * builds FormQuestionItem objects, carrying only the id and the name as the title.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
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
     * There is no key, so adding the same list twice stores every member twice, and getCount
     * counts both copies.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ("
                    +COL_ID +" integer, "
                    +COL_OVOURAGE_ID +" integer, "
                    +COL_NAME +" text, "
                    +COL_COMPANY +" text, "
                    +COL_EMAIL +" text, "
                    +COL_TEL +" text, "
                    +COL_MOBILE +" text, "
                    +COL_FUNCTION +" text, "
                    +COL_USER_TYPE +" text)";

    private static TeamTableAdapter mInstance;
    private Context mContext;

    private TeamTableAdapter(Context context) {
        mContext = context;
    }

    public static TeamTableAdapter getInstance(Context context) {
        if(mInstance == null){
            mInstance = new TeamTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * COUNT(*) yields a single row. The moveToFirst check leaves the count at 0 if the cursor
     * comes back empty.
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = 0;
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        if(cursor.moveToFirst()){
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Creates one ContentValues per member in list order and returns the number of rows bulkInsert
     * reports as inserted.
     */
    public int add(List<OvourageTeam> items) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] valueses = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            OvourageTeam item = items.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getId());
            values.put(COL_OVOURAGE_ID, item.getOvourageId());
            values.put(COL_NAME, item.getName());
            values.put(COL_COMPANY, item.getCompany());
            values.put(COL_EMAIL, item.getEmail());
            values.put(COL_TEL, item.getTel());
            values.put(COL_MOBILE, item.getMobile());
            values.put(COL_FUNCTION, item.getFunction());
            values.put(COL_USER_TYPE, item.getUserType());
            valueses[i] = values;
        }
        int count = mContext.getContentResolver().bulkInsert(uri, valueses);
        return count;
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, null, null);
        return count > 0;
    }


    public ArrayList<OvourageTeam> getAll(){
        ArrayList<OvourageTeam> items = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while(cursor.moveToNext()) {
            OvourageTeam item = getOvourageTeamFromCursor(cursor);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * The ovourage id is written into the clause as a number literal, while the user type is bound
     * as a parameter and must match exactly.
     */
    public ArrayList<OvourageTeam> getByType(long ovourageId,String type){
        ArrayList<OvourageTeam> items = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, new StringBuilder().append(COL_OVOURAGE_ID).append("=").append(ovourageId).append(" AND ").append(COL_USER_TYPE).append("=?").toString(), new String[]{type}, null);
        while(cursor.moveToNext()) {
            OvourageTeam item = getOvourageTeamFromCursor(cursor);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public ArrayList<OvourageTeam> getByOvourageId(long ovourageId){
        ArrayList<OvourageTeam> items = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, new StringBuilder().append(COL_OVOURAGE_ID).append("=").append(ovourageId).toString(), null, null);
        while(cursor.moveToNext()) {
            OvourageTeam item = getOvourageTeamFromCursor(cursor);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * The integer id is read with getString, so 42 becomes "42". The id is paired with the name
     * column as the title.
     */
    public ArrayList<FormQuestionItem> getQuestionItems(long ovourageId){
        ArrayList<FormQuestionItem> items = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, new StringBuilder().append(COL_OVOURAGE_ID)
                .append("=").append(ovourageId).toString(), null, null);
        while(cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_NAME)));
            items.add(item);
        }
        cursor.close();
        return items;
    }


    /**
     * Returns null when no row has this id. When several rows do, only the first one the cursor
     * returns is used.
     */
    public OvourageTeam getById(long id){
        OvourageTeam item = null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, new StringBuilder().append(COL_ID).append("=").append(id).toString(), null, null);
        if(cursor.moveToFirst()) {
            item = getOvourageTeamFromCursor(cursor);
        }
        cursor.close();
        return item;
    }


    /**
     * Looks every column up by name, so the cursor must include all nine columns. Each caller here
     * queries with a null projection, which returns every column.
     */
    private OvourageTeam getOvourageTeamFromCursor(Cursor cursor){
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
