/*
 * Stores and reads question answer items for profile forms in one SQLite table reached through the
 * app's content provider, each call building its URI by appending the table name to
 * ContentProviderDB.CONTENT_URI. The add overloads turn FormQuestionItem objects into
 * ContentValues rows and insert them in one bulk call; the query methods filter by question id,
 * and optionally by section and contact code, and rebuild objects through getFormFromCursor. Rows
 * written with section "fields" and a contact code are what getFieldItems and clearFields later
 * match, so the section string passed to add decides which reader sees a row.
 */
package com.brirelor.controls.db.crm.profileV2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileFormQuestionItemTableAdapter {

	public static final String TABLE_NAME = "prf_form_question_item"; // Table name

	public static String COL_ID = "id";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_VALUE = "value";
	public static String COL_TEXT = "text";
	public static String COL_PERE_ID = "pere_id";
	public static String COL_ITEM_TYPE = "item_type";
	public static String COL_INACTIVATED = "inactivated";
	public static String COL_FORM_ID = "form_id";
	public static String COL_IS_CHECKED = "item_is_checked";
	public static String COL_ITEM_BUBBLE = "item_bubble";
	public static String COL_SECTION = "section";
	public static String COL_CONTACT_CODE = "contact_code";
	public static String COL_LABEL = "label";
	public static String COL_ORDER = "order_quest";

	/**
	 * Every column is text except form_id and item_is_checked, which are integers; the table is
	 * created only if absent, so an existing table keeps the columns it already has.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " text, " + COL_QUEST_ID + " text, " + COL_VALUE + " text, " + COL_TEXT + " text, " + COL_PERE_ID + " text, " + COL_ITEM_TYPE + " text, " + COL_INACTIVATED + " text, " + COL_FORM_ID + " integer,"+ COL_IS_CHECKED + " integer,"+COL_ITEM_BUBBLE+" text,"+COL_SECTION+" text,"+COL_CONTACT_CODE+" text,"+COL_LABEL+" text)";

	private Context mContext;
	private static ProfileFormQuestionItemTableAdapter mInstance = null;

	private ProfileFormQuestionItemTableAdapter(Context context) {
		mContext = context;
	}

	public static ProfileFormQuestionItemTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Holding the application context rather than the caller's lets the single shared
			// instance outlive any one screen; only the first caller's context is kept, and later
			// arguments are ignored.
			mInstance = new ProfileFormQuestionItemTableAdapter(context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * Writes one row per item with no section or contact code, so those columns are left unset and
	 * the rows match none of the section-filtered queries; unlike the other overloads it fills the
	 * id column from getProfileItemId instead of getId.
	 */
	@SuppressWarnings("unused")
    public int add(List<FormQuestionItem> profiles) {

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		ContentValues[] values = new ContentValues[profiles.size()];

		for (int i = 0; i < profiles.size(); i++) {

			FormQuestionItem profile = profiles.get(i);

			ContentValues value = new ContentValues();

			value.put(COL_ID, profile.getProfileItemId());
			value.put(COL_QUEST_ID, profile.getQuestionId());
			// The value column receives the title and the text column the item value;
			// getFormFromCursor reads them back the same way round.
			value.put(COL_VALUE, profile.getTitle());
			value.put(COL_TEXT, profile.getItemValue());
			value.put(COL_PERE_ID, profile.getItemIdPere());
			value.put(COL_ITEM_TYPE, profile.getItemType());
			value.put(COL_FORM_ID, profile.getFormId());
			value.put(COL_INACTIVATED, profile.getPictureInactive());
			value.put(COL_LABEL, profile.getItemLabel());
			value.put(COL_ITEM_BUBBLE, profile.getItemBubble());
			// The flag is stored as 1 or 0 and decoded by comparing with 1, so a checked item is
			// stored as 1 and read back as true.
			value.put(COL_IS_CHECKED, profile.isChecked() ? 1 : 0);
			values[i] = value;
		}

		// Returns the number of rows the provider reports as inserted; an empty list sends an
		// empty array.
		int profileAdded = mContext.getContentResolver().bulkInsert(uri, values);

		return profileAdded;

	}
    /**
     * Same mapping as the one-argument add, but tags every row with the given section, for example
     * "typeFields" rows that getTypeFieldItems then finds by question id alone.
     */
    public int add(List<FormQuestionItem> profiles,String section) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[profiles.size()];

        for (int i = 0; i < profiles.size(); i++) {

            FormQuestionItem profile = profiles.get(i);

            ContentValues value = new ContentValues();

            value.put(COL_ID, profile.getId());
            value.put(COL_QUEST_ID, profile.getQuestionId());
            value.put(COL_VALUE, profile.getTitle());
            value.put(COL_TEXT, profile.getItemValue());
            value.put(COL_PERE_ID, profile.getItemIdPere());
            value.put(COL_ITEM_TYPE, profile.getItemType());
            value.put(COL_FORM_ID, profile.getFormId());
            value.put(COL_INACTIVATED, profile.getPictureInactive());
            value.put(COL_LABEL, profile.getItemLabel());
            value.put(COL_ITEM_BUBBLE, profile.getItemBubble());
            value.put(COL_IS_CHECKED, profile.isChecked() ? 1 : 0);
            value.put(COL_SECTION,section);
            values[i] = value;
        }

        int profileAdded = mContext.getContentResolver().bulkInsert(uri, values);

        return profileAdded;

    }
    public int add(List<FormQuestionItem> profiles,String section, String contactCode) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[profiles.size()];

        for (int i = 0; i < profiles.size(); i++) {

            FormQuestionItem profile = profiles.get(i);

            ContentValues value = new ContentValues();

            value.put(COL_ID, profile.getId());
            value.put(COL_QUEST_ID, profile.getQuestionId());
            value.put(COL_VALUE, profile.getTitle());
            value.put(COL_TEXT, profile.getItemValue());
            value.put(COL_PERE_ID, profile.getItemIdPere());
            value.put(COL_ITEM_TYPE, profile.getItemType());
            value.put(COL_FORM_ID, profile.getFormId());
            value.put(COL_INACTIVATED, profile.getPictureInactive());
            value.put(COL_LABEL, profile.getItemLabel());
            value.put(COL_ITEM_BUBBLE, profile.getItemBubble());
            value.put(COL_IS_CHECKED, profile.isChecked() ? 1 : 0);
            value.put(COL_SECTION, section);
            // Tagging with both section and contact code is what lets getFieldItems separate the
            // same question's items per contact, for example section "fields" and one contact's
            // code.
            value.put(COL_CONTACT_CODE,contactCode);
            values[i] = value;
        }
        int profileAdded = mContext.getContentResolver().bulkInsert(uri, values);

        return profileAdded;

    }

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int numClear = mContext.getContentResolver().delete(uri, null, null);

		// True only if at least one row was deleted, so clearing an already empty table returns
		// false.
		return numClear > 0;
	}

    public boolean clearFields() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Removes "fields" rows for every contact at once, leaving "typeFields" and untagged rows
        // in place.
        int numClear = mContext.getContentResolver().delete(uri, COL_SECTION+"=?", new String[]{"fields"});

        return numClear > 0;
    }
	public boolean remove(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The id is concatenated into the where clause, so formId 42 deletes the rows where
		// form_id=42.
		int numClear = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId, null);

		return numClear > 0;
	}

	// Return all the data in a List
	public ArrayList<FormQuestionItem> getAll() {
		ArrayList<FormQuestionItem> profiles = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);

		while (cursor.moveToNext()) {
			profiles.add(getFormFromCursor(cursor));
		}

		// Closing after the loop releases the cursor; no sort order is passed, so the list follows
		// whatever order the provider returns.
		cursor.close();

		return profiles;
	}

    // Return the items of the given question in a List
    public ArrayList<FormQuestionItem> getAnswers(String questId) {
        ArrayList<FormQuestionItem> profiles = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // String.valueOf turns a null id into the text "null", so a null question id is compared
        // against that text instead of failing here.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=?", new String[]{String.valueOf(questId)}, null);

        while (cursor.moveToNext()) {
            profiles.add(getFormFromCursor(cursor));
        }

        cursor.close();

        return profiles;
    }
    public ArrayList<FormQuestionItem> getFieldItems(String questId,String contactCode)
    {
        ArrayList<FormQuestionItem> items = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // All three conditions must hold, so rows added without a contact code or under another
        // section are left out.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUEST_ID+"=? AND "+COL_SECTION+"=? AND "+COL_CONTACT_CODE+"=?", new String[]{questId,"fields",contactCode}, null);

        while (cursor.moveToNext()) {
            items.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return items;
    }

    public ArrayList<FormQuestionItem> getTypeFieldItems(String questId)
    {
        ArrayList<FormQuestionItem> items = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Unlike getFieldItems, no contact code is checked here, so "typeFields" rows of every
        // contact for the question are returned.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUEST_ID+"=? AND "+COL_SECTION+"=?", new String[]{questId,"typeFields"}, null);
        while (cursor.moveToNext()) {
            items.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return items;
    }
	// Translate a Cursor into a FormQuestionItem Object
	private FormQuestionItem getFormFromCursor(Cursor cursor) {
		// Maps one cursor row back to an item; the section and contact code columns are not read,
		// so those values serve only as query filters and are absent from the returned objects.
		FormQuestionItem profile = new FormQuestionItem();

		profile.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		profile.setQuestionId(cursor.getString(cursor.getColumnIndex(COL_QUEST_ID)));
		profile.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		profile.setItemValue(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
		profile.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
		profile.setItemType(cursor.getString(cursor.getColumnIndex(COL_ITEM_TYPE)));
		profile.setItemLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
		profile.setPictureInactive(cursor.getString(cursor.getColumnIndex(COL_INACTIVATED)));
		profile.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		profile.setItemBubble(cursor.getString(cursor.getColumnIndex(COL_ITEM_BUBBLE)));
		profile.setChecked(cursor.getInt(cursor.getColumnIndex(COL_IS_CHECKED)) == 1 ? true : false);

		return profile;
	}

}
