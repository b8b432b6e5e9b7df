/*
 * Stores each user's profile as key/value rows in the profile_data table, where each row holds a
 * user id, a key and a value. Every call goes through the content resolver at the table name
 * appended to ContentProviderDB.CONTENT_URI. A lazily created singleton keeps the application
 * context for those calls. add and update write rows, getByUserId reads them back as a map, and
 * clear and both remove overloads delete rows.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileDataTableAdapter {

	   public static final String TABLE_NAME = "profile_data";

	    public static String COL_USER_ID = "user_id";
	    public static String COL_KEY = "user_key";
	    public static String COL_VALUE = "user_value";

	    /**
	     * The table has no key or unique constraint, so nothing here stops a user from having the
	     * same key twice.
	     */
	    public static final String CREATE_TABLE = ""
	            + "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
	            + COL_USER_ID + " integer, "

	            + COL_KEY + " text, "
	            + COL_VALUE + " text"
	            + ")";
	    private static ProfileDataTableAdapter mInstance= null;
	    private Context mContext;

	    private ProfileDataTableAdapter(Context context){
	        mContext = context;
	    }

	    /**
	     * The first caller's context fixes the instance, and only its application context is kept.
	     */
	    public static ProfileDataTableAdapter getInstance(Context context){
	        if (mInstance== null){
	            mInstance= new ProfileDataTableAdapter(context.getApplicationContext());
	        }
	        return mInstance;
	    }


	    /**
	     * Builds one row per map entry and sends them all in one bulkInsert call, returning the
	     * count the provider reports. For example, {"a":"1","b":"2"} for user "7" gives rows
	     * (7,a,1) and (7,b,2). The user id is put as text into the integer column, and SQLite's
	     * integer affinity stores numeric text as a number.
	     */
	    public int add(Map<String, String> values, String userId){
	        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	        int i =0;
	        ContentValues[] array = new ContentValues[values.size()];
	        for(String key : values.keySet()){
	            ContentValues cv = new ContentValues();
	            cv.put(COL_USER_ID, userId);
	            cv.put(COL_KEY, key);
	            cv.put(COL_VALUE, values.get(key));

	            array[i] = cv;
	            i++;
	        }
	        return mContext.getContentResolver().bulkInsert(uri, array);
	    }

	    /**
	     * Returns the number of rows changed. It is 0 for a null user or when no row matches,
	     * because update never inserts a missing key.
	     */
	    public int update(String key, String value, String userId){
	        if (userId == null) return 0;
	        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	        ContentValues cv = new ContentValues();

	        cv.put(COL_USER_ID, userId);
	        cv.put(COL_KEY, key);
	        cv.put(COL_VALUE, value);

	        return mContext.getContentResolver().update(uri, cv, COL_KEY + "=? AND " + COL_USER_ID +"=?", new String[]{key, userId});
	    }

	    public boolean clear(){
	        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	        // Returns true only if at least one row was deleted, so an empty table gives false.
	        return mContext.getContentResolver().delete(uri, null, null) > 0 ;
	    }

	    public boolean remove(String userId){
	        if (userId == null) return false;
	        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	        return mContext.getContentResolver().delete(uri, COL_USER_ID + "=?", new String[]{userId}) > 0 ;
	    }

	    public boolean remove(long userId){
	        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	        return mContext.getContentResolver().delete(uri, COL_USER_ID + "=" + userId, null) > 0 ;
	    }
	    /**
	     * The LinkedHashMap keeps the cursor's row order. If a key appears twice, the later row's
	     * value overwrites the earlier one. A null cursor yields an empty map.
	     */
	    public Map<String, String> getByUserId(String userId){
	        Map<String, String> values = new LinkedHashMap<String, String>();
	        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_KEY, COL_VALUE}, COL_USER_ID + "=?",
	        		new String[]{userId}, null);
	        while(cursor != null  && cursor.moveToNext()){
	            values.put(cursor.getString(cursor.getColumnIndex(COL_KEY)), cursor.getString(cursor.getColumnIndex(COL_VALUE)));
	        }
	        if (cursor != null) cursor.close();
	        return values;
	    }
}
