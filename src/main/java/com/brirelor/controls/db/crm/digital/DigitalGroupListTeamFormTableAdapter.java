/*
 * Keeps a local copy of form question items in one table, reached through the app's content
 * provider. Each method builds the table's URI from the provider's base URI and TABLE_NAME, then
 * inserts, deletes or queries through the ContentResolver. Items are written by mapping each
 * FormQuestionItem field to a column in add and read back in getFormFromCursor. Rows written with
 * a section type can later be deleted by that type. One instance is shared through getInstance,
 * and it holds the application context.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.profile.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class DigitalGroupListTeamFormTableAdapter {

    /**
     * Appended as a path segment to the provider's base URI in every method, so the provider can
     * route each call to this table.
     */
    public static final String TABLE_NAME = "DigitalGroupListTeamForm";

    public static String COL_ID = "id";
    public static String COL_ITEM_TYPE = "item_type";//: Type d'élément de formulaire.
    public static String COL_QUEST_ID = "quest_id";//: Identifiant d'une question.
    public static String COL_VALUE = "value";//: Texte de la question associé au formulaire et à l'item de cet objet.
    public static String COL_TEXT = "text";//: valeur de l'item de quest_id associé au profile_item.
    public static String COL_PERE_ID = "pere_id";//: Décrit la position hiérarchique de cet item dans l'arborescence du formulaire de sa question.
    public static String COL_INACTIVATED = "inactivated";
    public static String COL_ITEM_BUBBLE = "item_bubble";
    public static String COL_PROFILE_ITEM_ID = "profile_item_id";//: id du profile_item associé à quest_id et qui a la valeur text.
    public static String COL_FORM_ID = "form_id";
    public static String COL_LABEL = "label";//: Label associé à cet élement du formulaire.
    public static String COL_SECTION_TYPE = "section_type";
    public static String COL_QUEST_ORDER = "quest_order";
    public static String COL_QUEST_TITLE = "quest_title";
    public static String COL_QUEST_IS_TEAM = "quest_is_team";

    /**
     * The id is a text primary key, unlike the integer key of the category table. form_id,
     * profile_item_id and quest_order are integers, and quest_is_team holds the 1 or 0 that add
     * writes.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COL_ID + " text primary key, "
            + COL_QUEST_ID + " text, "
            + COL_VALUE + " text, "
            + COL_TEXT + " text, "
            + COL_PERE_ID + " text, "
            + COL_INACTIVATED + " text, "
            + COL_ITEM_TYPE + " text, "
            + COL_FORM_ID + " integer,"
            + COL_PROFILE_ITEM_ID + " integer,"
            + COL_QUEST_ORDER + " integer," //On ajoute l'ordre d'affichage
            + COL_QUEST_IS_TEAM + " integer," //On retient si on est en team ou pas
            + COL_ITEM_BUBBLE + " text,"
            + COL_SECTION_TYPE + " text,"
            + COL_QUEST_TITLE + " text,"
            + COL_LABEL + " text)";


    /**
     * Set once from getInstance to the application context, so the shared instance is not tied to
     * any one Activity.
     */
    private Context mContext;

    private static DigitalGroupListTeamFormTableAdapter mInstance;

    private DigitalGroupListTeamFormTableAdapter(Context ctx){
        mContext = ctx;
    }

    /**
     * The first call creates and caches the instance. Later calls ignore ctx and return the cached
     * one.
     */
    public static DigitalGroupListTeamFormTableAdapter getInstance(Context ctx) {

        if(mInstance == null){
            mInstance = new DigitalGroupListTeamFormTableAdapter(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per item in list order and sends them all in a single bulkInsert,
     * returning the count the provider reports. section_type is never set here, so these rows keep
     * a NULL section type. clear(sectionType) cannot remove them, because NULL = ? is never true
     * in SQL.
     */
    public int add(List<FormQuestionItem> items){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] valuesArray = new ContentValues[items.size()];

        for(int i = 0; i < items.size(); i++){
            FormQuestionItem item = items.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getId());
            values.put(COL_QUEST_ID, item.getQuestionId());
            values.put(COL_VALUE, item.getTitle());
            values.put(COL_TEXT, item.getItemValue());
            values.put(COL_PERE_ID, item.getItemIdPere());
            values.put(COL_ITEM_TYPE, item.getItemType());
            values.put(COL_FORM_ID, item.getFormId());
            values.put(COL_LABEL, item.getItemLabel());
            values.put(COL_INACTIVATED, item.getPictureInactive());
            values.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
            values.put(COL_ITEM_BUBBLE, item.getItemBubble());
            values.put(COL_QUEST_TITLE,item.getProfileQuestTitle());
            values.put(COL_QUEST_ORDER,item.getProfileQuestOrder());
            // The boolean is stored as 1 or 0. getFormFromCursor turns it back to true only when
            // the value is exactly 1.
            values.put(COL_QUEST_IS_TEAM,item.isProfileQuestIsTeam() ? 1 : 0);

            valuesArray[i] = values;
        }

        return mContext.getContentResolver().bulkInsert(uri, valuesArray);
    }

    /**
     * Same mapping as add(items), plus the given section type on every row. For example,
     * add(items, "A") followed by clear("A") deletes those rows and leaves rows of other or NULL
     * types.
     */
    public int add(List<FormQuestionItem> items, String sectionType){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] valuesArray = new ContentValues[items.size()];

        for(int i = 0; i < items.size(); i++){
            FormQuestionItem item = items.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getId());
            values.put(COL_QUEST_ID, item.getQuestionId());
            values.put(COL_VALUE, item.getTitle());
            values.put(COL_TEXT, item.getItemValue());
            values.put(COL_PERE_ID, item.getItemIdPere());
            values.put(COL_ITEM_TYPE, item.getItemType());
            values.put(COL_FORM_ID, item.getFormId());
            values.put(COL_LABEL, item.getItemLabel());
            values.put(COL_INACTIVATED, item.getPictureInactive());
            values.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
            values.put(COL_ITEM_BUBBLE, item.getItemBubble());
            values.put(COL_SECTION_TYPE, sectionType);
            values.put(COL_QUEST_TITLE,item.getProfileQuestTitle());
            values.put(COL_QUEST_ORDER,item.getProfileQuestOrder());
            values.put(COL_QUEST_IS_TEAM,item.isProfileQuestIsTeam() ? 1 : 0);

            valuesArray[i] = values;
        }

        return mContext.getContentResolver().bulkInsert(uri, valuesArray);
    }

    /**
     * A null selection asks the provider to delete every row of the table. The method returns
     * false when the table was already empty.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri, null, null);
        return deleted > 0;
    }

    public boolean clear(String sectionType){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The section type is passed as a bound argument, so its text is never spliced into the
        // SQL.
        int deleted = mContext.getContentResolver().delete(uri, COL_SECTION_TYPE + "=?", new String[]{sectionType});
        return deleted > 0;
    }

    /**
     * formId is concatenated as a number: remove(42) sends the selection "form_id=42". Returns
     * true if at least one row was deleted.
     */
    public boolean remove(long formId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri, COL_FORM_ID+"="+formId, null);
        return deleted > 0;
    }

    /**
     * A null projection returns every column, which getFormFromCursor needs for its getColumnIndex
     * lookups. A null sort order leaves row order to the provider. The cursor is closed only after
     * every row has been copied.
     */
    public ArrayList<FormQuestionItem> getAll() {
        ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while(cursor.moveToNext()){
            FormQuestionItem item = this.getFormFromCursor(cursor);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * Matches rows whose quest_id equals questId through a bound argument. Returns an empty list
     * when nothing matches.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questId){
        ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=?", new String[]{String.valueOf(questId)}, null);
        while(cursor.moveToNext()){
            FormQuestionItem item = this.getFormFromCursor(cursor);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * Copies only the row the cursor is on and does not move it, so callers must position the
     * cursor first. quest_id and section_type are written by add but are not copied onto the item
     * here.
     */
    private FormQuestionItem getFormFromCursor(Cursor cursor){
        FormQuestionItem item = new FormQuestionItem();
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
        // true only for a stored value of exactly 1, matching the 1/0 written by add.
        item.setProfileQuestIsTeam(cursor.getInt(cursor.getColumnIndex(COL_QUEST_IS_TEAM)) == 1);
        return item;
    }

}
