/*
 * Stores and reads form question items in the DigitalGroupListTeamForm table. Items become
 * ContentValues and cursor rows become items, all sent through the ContentResolver at a URI whose
 * last segment is the table name. One instance, created on the first getInstance call and holding
 * the application context, serves all callers. add writes a whole list in one bulkInsert and can
 * tag every row with a section type. clear, clear(sectionType) and remove delete by table, section
 * or form id. getAll and getAnswers rebuild items through getFormFromCursor, which reads back
 * every column add writes except section_type.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class DigitalGroupListTeamFormTableAdapter
{

    private static DigitalGroupListTeamFormTableAdapter mInstance;
    public static final String TABLE_NAME = "DigitalGroupListTeamForm";
    private Context mContext;

    public static String COL_ID = "id";
    public static String COL_QUEST_ID = "quest_id";
    public static String COL_VALUE="value";
    public static String COL_TEXT="text";
    public static String COL_PERE_ID="pere_id";
    public static String COL_INACTIVATED="inactivated";
    public static String COL_ITEM_TYPE="item_type";
    public static String COL_FORM_ID="form_id";
    public static String COL_LABEL="label";
    public static String COL_PROFILE_ITEM_ID="profile_item_id";
    public static String COL_ITEM_BUBBLE="item_bubble";
    public static String COL_SECTION_TYPE="section_type";
    public static String COL_QUEST_TITLE="quest_title";
    public static String COL_QUEST_ORDER="quest_order";
    public static String COL_QUEST_IS_TEAM="quest_is_team";
    public static String COL_ORDER="order_quest";

    private DigitalGroupListTeamFormTableAdapter(Context pContext)
    {
        mContext = pContext;
    }

    public static DigitalGroupListTeamFormTableAdapter getInstance(Context pContext)
    {
        if (mInstance == null)
        {
            // Keeps the application context rather than the caller's, so the static instance
            // doesn't keep a short-lived context such as an activity alive.
            mInstance = new DigitalGroupListTeamFormTableAdapter(pContext.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * id is a text primary key, so the table holds at most one row per item id. quest_is_team is
     * stored as 1 or 0.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " text primary key, "
            + COL_QUEST_ID + " text, "
            + COL_VALUE + " text, "
            + COL_TEXT + " text, "
            + COL_PERE_ID + " text, "
            + COL_INACTIVATED + " text, "
            + COL_ITEM_TYPE + " text, "
            + COL_FORM_ID + " integer,"
            + COL_PROFILE_ITEM_ID + " integer,"
            + COL_QUEST_ORDER + " integer,"
            + COL_QUEST_IS_TEAM + " integer,"
            + COL_ITEM_BUBBLE + " text,"
            + COL_SECTION_TYPE + " text,"
            + COL_QUEST_TITLE + " text,"
            + COL_LABEL + " text)";

    public int add(List<FormQuestionItem> items)
    {
        // The URI is CONTENT_URI from com.brirelor.controls.db.crm.profile.ContentProviderDB with
        // the table name appended. Every method of this class builds this same URI.
        Uri uri= Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // Each item gets one ContentValues at the same index, and all are sent in a single
        // bulkInsert. An empty list sends an empty array.
        ContentValues s[]=new ContentValues[items.size()];

        for (int i=0;i<items.size();i++)
        {
            ContentValues values=new ContentValues();
            FormQuestionItem item=items.get(i);

            values.put(COL_ID,item.getId());
            values.put(COL_QUEST_ID,item.getQuestionId());
            values.put(COL_VALUE,item.getTitle());
            values.put(COL_TEXT,item.getItemValue());
            values.put(COL_PERE_ID,item.getItemIdPere());
            values.put(COL_ITEM_TYPE,item.getItemType());
            values.put(COL_FORM_ID,item.getFormId());
            values.put(COL_LABEL,item.getItemLabel());
            values.put(COL_INACTIVATED,item.getPictureInactive());
            values.put(COL_PROFILE_ITEM_ID,item.getProfileItemId());
            values.put(COL_ITEM_BUBBLE,item.getItemBubble());
            values.put(COL_QUEST_TITLE,item.getProfileQuestTitle());
            values.put(COL_QUEST_ORDER,item.getProfileQuestOrder());
            // The boolean is stored as 1 or 0, and getFormFromCursor turns it back with == 1.
            values.put(COL_QUEST_IS_TEAM,item.isProfileQuestIsTeam()? 1:0);

            s[i]=values;
        }

        // Returns the count reported by the provider's bulkInsert. section_type is not set here,
        // so these rows hold NULL in it, and clear(sectionType) never deletes them because column
        // = ? is never true for NULL.
        int result = mContext.getContentResolver().bulkInsert(uri, s);

        return result;
    }

    public int add(List<FormQuestionItem> items,String sectionType)
    {
        Uri uri= Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues s[]=new ContentValues[items.size()];

        for (int i=0;i<items.size();i++)
        {
            ContentValues values=new ContentValues();
            FormQuestionItem item=items.get(i);

            values.put(COL_ID,item.getId());
            values.put(COL_QUEST_ID,item.getQuestionId());
            values.put(COL_VALUE,item.getTitle());
            values.put(COL_TEXT,item.getItemValue());
            values.put(COL_PERE_ID,item.getItemIdPere());
            values.put(COL_ITEM_TYPE,item.getItemType());
            values.put(COL_FORM_ID,item.getFormId());
            values.put(COL_LABEL,item.getItemLabel());
            values.put(COL_INACTIVATED,item.getPictureInactive());
            values.put(COL_PROFILE_ITEM_ID,item.getProfileItemId());
            values.put(COL_ITEM_BUBBLE,item.getItemBubble());
            // Every row in this call gets the same section type for clear(sectionType) to match.
            // After add(items, "team"), clear("team") removes every row tagged "team", including
            // rows from earlier calls.
            values.put(COL_SECTION_TYPE, sectionType);
            values.put(COL_QUEST_TITLE,item.getProfileQuestTitle());
            values.put(COL_QUEST_ORDER,item.getProfileQuestOrder());
            values.put(COL_QUEST_IS_TEAM,item.isProfileQuestIsTeam()? 1:0);

            s[i]=values;
        }

        int result = mContext.getContentResolver().bulkInsert(uri, s);

        return result;
    }

    public boolean clear()
    {
        boolean result = false;
        Uri uri = Uri
                .withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null selection deletes every row. The result is true only if at least one row was
        // removed, so clearing an empty table returns false.
        result =
                mContext.getContentResolver().delete(uri, null, null) > 0;
        return result;
    }

    public boolean clear(String sectionType)
    {
        boolean result = false;
        Uri uri = Uri
                .withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);
        result =
                mContext.getContentResolver().delete(uri, COL_SECTION_TYPE + "=?", new String[] {sectionType}) > 0;
        return result;
    }

    public boolean remove(long pFormId)
    {
        boolean result = false;
        Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The long id is joined straight into the selection, so form 42 gives form_id=42. A long
        // prints only as digits and an optional minus sign, so no quoting is needed.
        result = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + pFormId, null) > 0;
        return result;
    }
    public ArrayList<FormQuestionItem> getAll()
    {
        ArrayList<FormQuestionItem> items= new ArrayList<FormQuestionItem>();

        Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // Has no selection and no sort order, so it returns every row in whatever order the
        // provider gives.
        Cursor c = mContext.getContentResolver().query(uri, null, null, null,
                null);

        while (c.moveToNext())
        {
            items.add(getFormFromCursor(c));
        }

        c.close();
        return items;
    }
    public ArrayList<FormQuestionItem> getAnswers(String questId)
    {
        ArrayList<FormQuestionItem> items= new ArrayList<FormQuestionItem>();

        Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // a null id can't be bound, it matches nothing
        Cursor c = questId == null
                ? mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=null", null, null)
                : mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=?", new String[] {questId},
                null);

        // Each row becomes a new FormQuestionItem, and with no sort order the list follows the
        // provider's row order.
        while (c.moveToNext())
        {
            items.add(getFormFromCursor(c));
        }

        c.close();
        return items;
    }
    /**
     * Looks up columns by name, so the mapping works in any column order as long as the cursor has
     * every column read below. The null projections in getAll and getAnswers supply all columns.
     * section_type is not copied, so items read here don't carry it.
     */
    private FormQuestionItem getFormFromCursor(Cursor c)
    {

        FormQuestionItem item=new FormQuestionItem();
        item.setId(c.getString(c.getColumnIndex(COL_ID)));
        item.setQuestionId(c.getString(c.getColumnIndex(COL_QUEST_ID)));
        item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
        item.setItemValue(c.getString(c.getColumnIndex(COL_TEXT)));
        item.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        item.setItemType(c.getString(c.getColumnIndex(COL_ITEM_TYPE)));
        item.setItemLabel(c.getString(c.getColumnIndex(COL_LABEL)));
        item.setPictureInactive(c.getString(c.getColumnIndex(COL_INACTIVATED)));
        item.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        item.setProfileItemId(c.getLong(c.getColumnIndex(COL_PROFILE_ITEM_ID)));
        item.setItemBubble(c.getString(c.getColumnIndex(COL_ITEM_BUBBLE)));
        item.setProfileQuestTitle(c.getString(c.getColumnIndex(COL_QUEST_TITLE)));
        item.setProfileQuestOrder(c.getLong(c.getColumnIndex(COL_QUEST_ORDER)));
        // Only a stored 1 gives true. Any other value gives false.
        item.setProfileQuestIsTeam(c.getInt(c.getColumnIndex(COL_QUEST_IS_TEAM)) == 1);

        return item;
    }
}
