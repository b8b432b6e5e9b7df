/*
 * Stores form question items in the DigitalGroupListTeamForm table through the app's content
 * provider and reads them back. One shared instance, built from the application context, makes the
 * table URI on each call. The two add overloads turn each item into a ContentValues row and bulk
 * insert the whole list. The clear and remove methods delete rows by table, section type or form
 * id. The query methods rebuild items through one private cursor mapper, whose column mapping
 * mirrors the one in add, so a change to either side must be made to both.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class DigitalGroupListTeamFormTableAdapter {

    public static String COL_ID = "id";

    public static String COL_ITEM_TYPE = "item_type";
    public static String COL_VALUE = "value";
    public static String COL_TEXT = "text";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_INACTIVATED = "inactivated";

    public static String COL_PROFILE_ITEM_ID = "profile_item_id";

    public static String COL_QUEST_ORDER = "quest_order";
    public static String COL_QUEST_IS_TEAM = "quest_is_team";
    public static String COL_ITEM_BUBBLE = "item_bubble";
    public static String COL_SECTION_TYPE = "section_type";
    public static String COL_QUEST_TITLE = "quest_title";

    public static String COL_FORM_ID = "form_id";
    public static String COL_LABEL = "label";
    public static String COL_ORDER = "order_quest";


    public static String COL_QUEST_ID = "quest_id";


    public  static final String TABLE_NAME = "DigitalGroupListTeamForm";
    /**
     * Every column is declared here, but section_type is written only by the add overload that
     * takes a section type; rows from the other overload keep it NULL.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +

                    COL_ID + " text primary key, " +
                    COL_QUEST_ID + " text, " +
                    COL_VALUE + " text, " +
                    COL_TEXT + " text, " +
                    COL_PERE_ID + " text, " +
                    COL_INACTIVATED + " text, " +
                    COL_ITEM_TYPE + " text, " +
                    COL_FORM_ID + " integer," +
                    COL_PROFILE_ITEM_ID + " integer," +
                    COL_QUEST_ORDER + " integer," +
                    COL_QUEST_IS_TEAM + " integer," +
                    COL_ITEM_BUBBLE + " text," +
                    COL_SECTION_TYPE + " text," +
                    COL_QUEST_TITLE + " text," +
                    COL_LABEL + " text)";

    /**
     * Holds the one instance for the process; whatever context reaches getInstance first is the
     * one used.
     */
    private static DigitalGroupListTeamFormTableAdapter mInstance;
    private Context mContext;


    private DigitalGroupListTeamFormTableAdapter(Context context) {
        mContext = context;
    }


    /**
     * Keeps the application context rather than the caller's, so a short-lived context such as an
     * Activity is not held by the static instance.
     */
    public static DigitalGroupListTeamFormTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DigitalGroupListTeamFormTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Builds one ContentValues per item, in list order, and passes the array to a single
     * bulkInsert; returns the count the resolver reports. An empty list sends an empty array.
     */
    public int add(List<FormQuestionItem> formList) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] valuesArray = new ContentValues[formList.size()];


        for (int i = 0; i < formList.size(); i++) {
            FormQuestionItem questionItem = formList.get(i);
            ContentValues values = new ContentValues();
            // The primary key is the profile item id, so two items with the same profile item id
            // share one key rather than making two rows.
            values.put(COL_ID, questionItem.getProfileItemId());
            values.put(COL_QUEST_ID, questionItem.getQuestionId());
            // Title goes to the value column and the item value to the text column;
            // getFormFromCursor reads them back the same crossed way.
            values.put(COL_VALUE, questionItem.getTitle());
            values.put(COL_TEXT, questionItem.getItemValue());
            values.put(COL_PERE_ID, questionItem.getItemIdPere());
            values.put(COL_ITEM_TYPE, questionItem.getItemType());
            values.put(COL_FORM_ID, questionItem.getFormId());
            values.put(COL_LABEL, questionItem.getItemLabel());
            values.put(COL_INACTIVATED, questionItem.getPictureInactive());

            values.put(COL_PROFILE_ITEM_ID, questionItem.getProfileItemId());
            values.put(COL_ITEM_BUBBLE, questionItem.getItemBubble());
            values.put(COL_QUEST_TITLE, questionItem.getProfileQuestTitle());
            values.put(COL_QUEST_ORDER, questionItem.getProfileQuestOrder());
            // The boolean is stored as 1 or 0 in an integer column; the reader treats only 1 as
            // true.
            values.put(COL_QUEST_IS_TEAM, questionItem.isProfileQuestIsTeam() ? 1 : 0);
            valuesArray[i] = values;
        }

        int rowsInserted = mContext.getContentResolver().bulkInsert(uri, valuesArray);
        return rowsInserted;
    }


    /**
     * Same mapping as the other add, plus the section type on every row, so the batch can later be
     * removed on its own with clear(sectionType).
     */
    public int add(List<FormQuestionItem> formList, String sectionType) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] valuesArray = new ContentValues[formList.size()];


        for (int i = 0; i < formList.size(); i++) {
            FormQuestionItem questionItem = formList.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, questionItem.getProfileItemId());
            values.put(COL_QUEST_ID, questionItem.getQuestionId());
            values.put(COL_VALUE, questionItem.getTitle());
            values.put(COL_TEXT, questionItem.getItemValue());
            values.put(COL_PERE_ID, questionItem.getItemIdPere());
            values.put(COL_ITEM_TYPE, questionItem.getItemType());
            values.put(COL_FORM_ID, questionItem.getFormId());
            values.put(COL_LABEL, questionItem.getItemLabel());
            values.put(COL_INACTIVATED, questionItem.getPictureInactive());

            values.put(COL_PROFILE_ITEM_ID, questionItem.getProfileItemId());
            values.put(COL_ITEM_BUBBLE, questionItem.getItemBubble());
            values.put(COL_SECTION_TYPE, sectionType);
            values.put(COL_QUEST_TITLE, questionItem.getProfileQuestTitle());
            values.put(COL_QUEST_ORDER, questionItem.getProfileQuestOrder());
            values.put(COL_QUEST_IS_TEAM, questionItem.isProfileQuestIsTeam() ? 1 : 0);
            valuesArray[i] = values;
        }

        int rowsInserted = mContext.getContentResolver().bulkInsert(uri, valuesArray);
        return rowsInserted;
    }


    /**
     * Deletes every row in the table; returns true only if at least one row went, so an already
     * empty table gives false.
     */
    public boolean clear() {


        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);


        int r = mContext.getContentResolver().delete(uri, null, null);

        return r > 0;
    }


    /**
     * Deletes only rows whose section type equals the argument, bound as a parameter. Rows saved
     * without a section type hold NULL and never match this equality test.
     */
    public boolean clear(String sectionType) {


        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);


        int r = mContext.getContentResolver().delete(uri, COL_SECTION_TYPE + "=?", new String[]{sectionType});

        return r > 0;
    }


    /**
     * Deletes all rows of one form; the id is a long, so it is joined straight into the where
     * clause as a number. Returns true when any row was removed.
     */
    public boolean remove(long formId) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int r = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId, null);

        return r > 0;
    }

    /**
     * Reads every row with no filter or ordering and maps each through getFormFromCursor; the
     * cursor is closed after the loop.
     */
    public ArrayList<FormQuestionItem> getAll() {
        ArrayList<FormQuestionItem> picItems = new ArrayList<FormQuestionItem>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);

        while (cursor.moveToNext()) {
            FormQuestionItem item = getFormFromCursor(cursor);
            picItems.add(item);
        }
        cursor.close();

        return picItems;
    }

    /**
     * Returns each quest id once, sorted ascending as text, so for example ids 10, 2 and 10 come
     * back as 10 then 2. A null cursor gives an empty list.
     */
    public ArrayList<String> getDistinctQuestIds() {

        ArrayList<String> questIds = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // The DISTINCT keyword rides inside the projection, so the selected column list reads
        // DISTINCT quest_id.
        Cursor cursor = mContext.getContentResolver().query(uri,
                new String[]{"Distinct " + COL_QUEST_ID},
                null, null, COL_QUEST_ID + " ASC");

        if (cursor != null) {

            while (cursor.moveToNext()) {
                String questId = cursor.getString(cursor.getColumnIndex(COL_QUEST_ID));
                questIds.add(questId);
            }
            cursor.close();

        }
        return questIds;
    }


    /**
     * Fetches all rows for one quest id, using a bound parameter, in whatever order the query
     * returns them.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questId) {

        ArrayList<FormQuestionItem> answeres = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_QUEST_ID + "=?",
                new String[]{questId}, null);

        while (cursor.moveToNext()) {
            FormQuestionItem item = getFormFromCursor(cursor);
            answeres.add(item);
        }
        cursor.close();

        return answeres;
    }


    /**
     * Shared by getAll and getAnswers; looks up each column by name, so the cursor must carry the
     * full table projection.
     */
    private FormQuestionItem getFormFromCursor(Cursor cursor) {
        FormQuestionItem item = new FormQuestionItem();
        // The item id is read from the id column, which add filled with the profile item id, so it
        // comes back as that value in string form.
        item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
        item.setItemValue(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
        item.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        item.setItemType(cursor.getString(cursor.getColumnIndex(COL_ITEM_TYPE)));
        item.setItemLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
        item.setPictureInactive(cursor.getString(cursor.getColumnIndex(COL_INACTIVATED)));
        item.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));

        item.setProfileItemId(cursor.getLong(cursor.getColumnIndex(COL_PROFILE_ITEM_ID)));
        item.setItemBubble(cursor.getString(cursor.getColumnIndex(COL_ITEM_BUBBLE)));

        item.setProfileQuestTitle(cursor.getString(cursor.getColumnIndex(COL_QUEST_TITLE)));
        item.setProfileQuestOrder(cursor.getLong(cursor.getColumnIndex(COL_QUEST_ORDER)));
        // Any stored value other than 1, including 0 or NULL, becomes false.
        item.setProfileQuestIsTeam(cursor.getInt(cursor.getColumnIndex(COL_QUEST_IS_TEAM)) == 1);
        item.setQuestionId(cursor.getString(cursor.getColumnIndex(COL_QUEST_ID)));

        return item;
    }

}
