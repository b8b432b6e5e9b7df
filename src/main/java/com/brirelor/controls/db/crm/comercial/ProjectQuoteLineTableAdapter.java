/*
 * Stores the lines of quotes and reads them back by quote through the content provider. add maps
 * each ProjectQuoteLine through getValues into a single bulkInsert. getProjectQuoteLineByQuoteId
 * passes a quote id filter to query, which builds each line from its cursor row with fromCursor.
 * CREATE_TABLE, getValues and fromCursor name the same seven columns and must stay in step,
 * because reads locate columns by name. Only one instance is made, and it holds the application
 * context.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ProjectQuoteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the quotes of the projects.
 */
public class ProjectQuoteLineTableAdapter {

	public static final String TABLE_NAME = "project_quote_lines";

	public static final String COL_ID = "id";
	public static final String COL_QUOTE_ID = "quote_id";
	public static final String COL_NAME = "name";
	public static final String COL_QUANTITY = "quantity";
	public static final String COL_PRICE_UNIT = "price_unit";
	public static final String COL_TAX = "tax";
	public static final String COL_PRICE_FINAL = "price_final";

	/**
	 * quantity, price_unit, tax and price_final are text columns, so they round-trip as strings,
	 * and any SQL ordering on them would be textual, not numeric.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_QUOTE_ID + " integer, "
		+ COL_NAME + " text, "
		+ COL_QUANTITY + " text, "
		+ COL_PRICE_UNIT + " text, "
		+ COL_TAX + " text, "
		+ COL_PRICE_FINAL + " text" + ")";

	private static ProjectQuoteLineTableAdapter mInstance;
	private final Context mContext;

	private ProjectQuoteLineTableAdapter(Context context) {
		mContext = context;
	}

	public static ProjectQuoteLineTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProjectQuoteLineTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// True only if at least one row was deleted, so it is false on an empty table.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<ProjectQuoteLine> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<ProjectQuoteLine> getProjectQuoteLineByQuoteId(long quoteId) {
		// No sort order is given, so the lines come in whatever order the provider's query yields,
		// and callers cannot rely on it.
		return query(COL_QUOTE_ID + "=?", new String[] { String.valueOf(quoteId) }, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(ProjectQuoteLine item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_QUOTE_ID, item.getQuoteId());
		values.put(COL_NAME, item.getName());
		values.put(COL_QUANTITY, item.getQuantity());
		values.put(COL_PRICE_UNIT, item.getPriceUnit());
		values.put(COL_TAX, item.getTax());
		values.put(COL_PRICE_FINAL, item.getPriceFinal());
		return values;
	}

	private ArrayList<ProjectQuoteLine> query(String selection, String[] args, String order) {
		ArrayList<ProjectQuoteLine> items = new ArrayList<ProjectQuoteLine>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor from the provider gives an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private ProjectQuoteLine fromCursor(Cursor cursor) {
		ProjectQuoteLine item = new ProjectQuoteLine();
		// id and quote_id are read with getLong and the rest with getString, matching the integer
		// and text column types.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setQuoteId(cursor.getLong(cursor.getColumnIndex(COL_QUOTE_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setQuantity(cursor.getString(cursor.getColumnIndex(COL_QUANTITY)));
		item.setPriceUnit(cursor.getString(cursor.getColumnIndex(COL_PRICE_UNIT)));
		item.setTax(cursor.getString(cursor.getColumnIndex(COL_TAX)));
		item.setPriceFinal(cursor.getString(cursor.getColumnIndex(COL_PRICE_FINAL)));
		return item;
	}
}
