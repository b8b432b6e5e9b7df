/*
 * Writes bill lines to their table through the content provider and can wipe it, with no read path
 * in this class. add maps each ProjectBillLine through getValues into one array, passes it to a
 * single bulkInsert and hands back that call's result. The only shared state is the lazily created
 * instance holding the application context.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.crm.ProjectBillLine;

import java.util.List;

/**
 * The lines of the bills of the projects.
 */
public class ProjectBillLineTableAdapter {

	public static final String TABLE_NAME = "project_bill_lines";

	public static final String COL_ID = "id";
	public static final String COL_BILL_ID = "bill_id";
	public static final String COL_NAME = "name";
	public static final String COL_QUANTITY = "quantity";
	public static final String COL_PRICE_UNIT = "price_unit";
	public static final String COL_TAX = "tax";
	public static final String COL_PRICE_FINAL = "price_final";

	/**
	 * bill_id links a line to a bill by value only, with no foreign key declared; quantity and the
	 * price columns are text, so they come back exactly as written, and any SQL ordering on them
	 * would be textual rather than numeric.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_BILL_ID + " integer, "
		+ COL_NAME + " text, "
		+ COL_QUANTITY + " text, "
		+ COL_PRICE_UNIT + " text, "
		+ COL_TAX + " text, "
		+ COL_PRICE_FINAL + " text" + ")";

	private static ProjectBillLineTableAdapter mInstance;
	private final Context mContext;

	private ProjectBillLineTableAdapter(Context context) {
		mContext = context;
	}

	public static ProjectBillLineTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProjectBillLineTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<ProjectBillLine> items) {
		// An empty list gives a zero-length array and a bulkInsert with no rows.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(ProjectBillLine item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_BILL_ID, item.getBillId());
		values.put(COL_NAME, item.getName());
		values.put(COL_QUANTITY, item.getQuantity());
		values.put(COL_PRICE_UNIT, item.getPriceUnit());
		values.put(COL_TAX, item.getTax());
		values.put(COL_PRICE_FINAL, item.getPriceFinal());
		return values;
	}



}
