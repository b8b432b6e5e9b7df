package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

/**
 * The items (choices) of the questions of the forms.
 */
public class FormQuestionItemsTableAdapter {

	public static final String TABLE_NAME = "form_question_items";

	public static final String COL_ID = "id";
	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_TITLE = "title";
	public static final String COL_VALUE = "item_value";
	public static final String COL_PERE_ID = "pere_id";
	public static final String COL_TYPE = "item_type";

	/**
	 * The key is the pair (id, question_id), so one item id may appear under several questions but
	 * only once per question. Call clearQuestionItemByQuestionId before storing a question's items
	 * again.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_QUESTION_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_VALUE + " text, "
		+ COL_PERE_ID + " text, "
		+ COL_TYPE + " text, "
		+ "PRIMARY KEY (" + COL_ID + ", " + COL_QUESTION_ID + ")" + ")";

	private final Context mContext;

	public FormQuestionItemsTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Sets the question id on the caller's item before building the values, so the stored
	 * question_id is always the one passed in, not whatever the item held.
	 */
	public void add(FormQuestionItem item, String questionId) {
		item.setQuestionId(questionId);
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	/**
	 * Returns false when the question had no items.
	 */
	public boolean clearQuestionItemByQuestionId(String questionId) {
		return mContext.getContentResolver().delete(getUri(), COL_QUESTION_ID + "=?", new String[] { questionId }) > 0;
	}

	public ArrayList<FormQuestionItem> getByQuestionId(String questionId) {
		// A null order leaves the items in no guaranteed order.
		return query(COL_QUESTION_ID + "=?", new String[] { questionId }, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(FormQuestionItem item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_QUESTION_ID, item.getQuestionId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_VALUE, item.getItemValue());
		values.put(COL_PERE_ID, item.getItemIdPere());
		values.put(COL_TYPE, item.getItemType());
		return values;
	}

	private ArrayList<FormQuestionItem> query(String selection, String[] args, String order) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private FormQuestionItem fromCursor(Cursor cursor) {
		FormQuestionItem item = new FormQuestionItem();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setQuestionId(cursor.getString(cursor.getColumnIndex(COL_QUESTION_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setItemValue(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		item.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
		item.setItemType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		return item;
	}
}
