/*
 * Stores event categories, with their display flags, section and recipient codes, in a local table
 * reached through the content provider. add flattens each EventCategory into one row, with every
 * boolean as 1 or 0. The read methods run provider queries with different selections and share
 * getCategoryFromCursor, which turns a row back into an object. Most list queries sort by name,
 * and getCount, isAMPM and getById return a single value or object. One shared instance is created
 * through getInstance and holds the application context.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.EventCategory;

import java.util.ArrayList;
import java.util.List;

public class EventCategoryTableAdapter {

    /**
     * Appended to the provider's base URI by every method to address this table.
     */
    public static final String TABLE_NAME = "category";

    public static String COL_ID = "id";
    public static String COL_NAME = "name";
    public static String COL_PICTURE = "picture";
    public static String COL_IS_AMPM = "is_ampm";
    public static String COL_IS_TITLE = "is_title";
    public static String COL_IS_BEGIN_DATE = "is_begin_date";
    public static String COL_IS_END_DATE = "is_end_date";
    public static String COL_IS_DURATION = "is_duration";
    public static String COL_IS_SHOWPAST ="is_showpast";
    public static String COL_IS_DESC ="is_desc";
    public static String COL_IS_INTENSITE ="is_intensite";
    public static String COL_IS_MODIFY_PAST ="is_modify_past";
    public static String COL_RECIPIENT = "recipient";
    public static String COL_CAT_RECIPIENT = "EventCatRecipient";
    public static String COL_CAT_SECTION = "EventCatSection";
    public static String COL_IS_LOCATION = "is_location";

    /**
     * The id is an integer primary key, which lets isAMPM, getById and the long parameters match
     * it numerically. Every is_* column holds the 1 or 0 written by add. picture holds the
     * category's logo value.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COL_ID + " integer primary key, "
            + COL_NAME + " text, "
            + COL_PICTURE + " text, "
            + COL_IS_AMPM + " integer, "
            + COL_IS_TITLE + " integer, "
            + COL_IS_BEGIN_DATE + " integer, "
            + COL_IS_END_DATE + " integer, "
            + COL_IS_DURATION + " integer, "
            + COL_IS_SHOWPAST + " integer, "
            + COL_IS_DESC + " integer, "
            + COL_IS_INTENSITE + " integer, "
            + COL_IS_MODIFY_PAST + " integer, "
            + COL_RECIPIENT + " text, "
            + COL_CAT_RECIPIENT + " text, "
            + COL_CAT_SECTION + " text, "
            + COL_IS_LOCATION + " integer)";


    /**
     * The application context given by getInstance, used for every ContentResolver call.
     */
    private Context mContext;

    private static EventCategoryTableAdapter mInstance;

    private EventCategoryTableAdapter(Context ctx){
        mContext = ctx;
    }

    /**
     * Lazily creates the single instance on the first call. Later calls return the cached instance
     * and ignore ctx.
     */
    public static EventCategoryTableAdapter getInstance(Context ctx) {

        if(mInstance == null){
            mInstance = new EventCategoryTableAdapter(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Asks for the projection COUNT(*), which yields one row with one column, read at index 0. If
     * no row comes back, the method returns 0.
     */
    public int getCount(){

        int count = 0;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);

        if(cursor.moveToFirst()){
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }


    /**
     * Each category becomes one ContentValues, with every boolean turned into 1 or 0 and the logo
     * stored under picture. Everything goes in a single bulkInsert, and the provider's inserted
     * count is returned. An empty list sends an empty array.
     */
    public int add(List<EventCategory> eventCategories){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] valuesArray = new ContentValues[eventCategories.size()];

        for(int i = 0; i < eventCategories.size(); i++){
            EventCategory category = eventCategories.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, category.getId());
            values.put(COL_NAME, category.getName());
            values.put(COL_PICTURE, category.getLogo());
            values.put(COL_IS_AMPM, category.isAMPM() ? 1 : 0);
            values.put(COL_IS_TITLE, category.isTitle() ? 1 : 0);
            values.put(COL_IS_BEGIN_DATE, category.isBeginDate() ? 1 : 0);
            values.put(COL_IS_END_DATE, category.isEndDate() ? 1 : 0);
            values.put(COL_IS_DURATION, category.isDuration() ? 1 : 0);
            values.put(COL_IS_SHOWPAST, category.isShowPast() ? 1 : 0);
            values.put(COL_IS_DESC, category.isDescription() ? 1 : 0);
            values.put(COL_IS_INTENSITE, category.isIntensite() ? 1 : 0);
            values.put(COL_IS_MODIFY_PAST, category.isModifyPast() ? 1 : 0);
            values.put(COL_RECIPIENT,category.getRecipient());
            values.put(COL_CAT_RECIPIENT,category.getEventCatRecipient());
            values.put(COL_CAT_SECTION,category.getCatSection());
            values.put(COL_IS_LOCATION, category.isLocation() ? 1 : 0 );

            valuesArray[i] = values;
        }

        return mContext.getContentResolver().bulkInsert(uri, valuesArray);
    }

    /**
     * With no selection the provider is asked to remove every category. Returns false if none were
     * deleted, including when the table was already empty.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri, null, null);
        return deleted > 0;
    }

    /**
     * Reads every column of every row, passing name as the sort order, which SQL sorts ascending
     * by default.
     */
    public ArrayList<EventCategory> getAll() {
        ArrayList<EventCategory> eventCategories = new ArrayList<EventCategory>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_NAME);
        while(cursor.moveToNext()){
            EventCategory category = this.getCategoryFromCursor(cursor);
            eventCategories.add(category);
        }
        cursor.close();
        return eventCategories;
    }

    /**
     * Exact match on EventCatSection through a bound argument, sorted by name. Returns an empty
     * list when no row matches.
     */
    public ArrayList<EventCategory> getBySection(String section) {
        ArrayList<EventCategory> eventCategories = new ArrayList<EventCategory>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_CAT_SECTION + "=?", new String[]{section}, COL_NAME);
        while(cursor.moveToNext()){
            EventCategory category = this.getCategoryFromCursor(cursor);
            eventCategories.add(category);
        }
        cursor.close();
        return eventCategories;
    }

    /**
     * Returns the same rows as getBySection("EN"), with the section fixed in the query.
     */
    public ArrayList<EventCategory> getSectionEN() {

        ArrayList<EventCategory> eventCategories = new ArrayList<EventCategory>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_CAT_SECTION + "=?", new String[]{"EN"}, COL_NAME);
        while(cursor.moveToNext()){
            EventCategory category = this.getCategoryFromCursor(cursor);
            eventCategories.add(category);
        }
        cursor.close();
        return eventCategories;
    }

    /**
     * Two bound placeholders in an IN clause return rows of either section in one list. The list
     * is ordered by name only, not grouped by section.
     */
    public ArrayList<EventCategory> getSectionENAndRP() {
        ArrayList<EventCategory> eventCategories = new ArrayList<EventCategory>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_CAT_SECTION + " IN (?,?)", new String[]{"EN","RP"}, COL_NAME);
        while(cursor.moveToNext()){
            EventCategory category = this.getCategoryFromCursor(cursor);
            eventCategories.add(category);
        }
        cursor.close();
        return eventCategories;
    }

    /**
     * The two recipient codes are written straight into the selection with no bound arguments. A
     * row matches if EventCatRecipient equals either one, and results are sorted by name.
     */
    public ArrayList<EventCategory> getAllProfileCategory() {
        ArrayList<EventCategory> eventCategories = new ArrayList<EventCategory>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_CAT_RECIPIENT + "='COL' OR "+ COL_CAT_RECIPIENT + "='MC2'", null, COL_NAME);
        while(cursor.moveToNext()){
            EventCategory category = this.getCategoryFromCursor(cursor);
            eventCategories.add(category);
        }
        cursor.close();
        return eventCategories;
    }


    /**
     * The id is concatenated into the selection. The result is false both when no row has that id
     * and when is_ampm is anything other than 1. For id 7 with is_ampm 1, the method returns true.
     */
    public boolean isAMPM(long idCategory) {
        boolean result = false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + idCategory, null, null);
        if(cursor.moveToFirst()){
            int ampmInt = cursor.getInt(cursor.getColumnIndex(COL_IS_AMPM));
            if(ampmInt == 1){
                result = true;
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Returns null when no row has this id, so callers must check for null before using the
     * result.
     */
    public EventCategory getById(long categoryId){

        EventCategory category = null;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + categoryId, null, null);
        if(cursor.moveToFirst()){
            category = getCategoryFromCursor(cursor);
        }
        cursor.close();
        return category;

    }


    /**
     * Reads the row the cursor is on without moving it, and needs every column present, which the
     * null projections used by its callers provide. Each flag becomes true only when its stored
     * value is exactly 1.
     */
    private EventCategory getCategoryFromCursor(Cursor cursor){
        EventCategory category = new EventCategory();
        category.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        category.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        category.setLogo(cursor.getString(cursor.getColumnIndex(COL_PICTURE)));
        category.setAMPM(cursor.getInt(cursor.getColumnIndex(COL_IS_AMPM)) == 1 ? true : false);
        category.setTitle(cursor.getInt(cursor.getColumnIndex(COL_IS_TITLE)) == 1 ? true : false);
        category.setBeginDate(cursor.getInt(cursor.getColumnIndex(COL_IS_BEGIN_DATE)) == 1 ? true : false);
        category.setEndDate(cursor.getInt(cursor.getColumnIndex(COL_IS_END_DATE)) == 1 ? true : false);
        category.setDuration(cursor.getInt(cursor.getColumnIndex(COL_IS_DURATION)) == 1 ? true : false);
        category.setShowPast(cursor.getInt(cursor.getColumnIndex(COL_IS_SHOWPAST)) == 1 ? true : false);
        category.setDescription(cursor.getInt(cursor.getColumnIndex(COL_IS_DESC)) == 1 ? true : false);
        category.setIntensite(cursor.getInt(cursor.getColumnIndex(COL_IS_INTENSITE)) == 1 ? true : false);
        category.setModifyPast(cursor.getInt(cursor.getColumnIndex(COL_IS_MODIFY_PAST)) == 1 ? true : false);
        category.setRecipient(cursor.getString(cursor.getColumnIndex(COL_RECIPIENT)));
        category.setEventCatRecipient(cursor.getString(cursor.getColumnIndex(COL_CAT_RECIPIENT)));
        category.setCatSection(cursor.getString(cursor.getColumnIndex(COL_CAT_SECTION)));
        category.setLocation(cursor.getInt(cursor.getColumnIndex(COL_IS_LOCATION)) == 1 ? true : false);

        return category;
    }
}
