/*
 * Stores and reads project bills through the content provider, one table row per ProjectBill
 * spread over twenty-three columns. add turns each bill into ContentValues with getValues and
 * sends them all in one bulkInsert. getAll selects one project's bills, and query walks the
 * cursor, building each bill with fromCursor. CREATE_TABLE, getValues and fromCursor must list the
 * same columns, because reads locate each column by name and getColumnIndex returns -1 for a
 * missing one. The instance is created once, lazily, and keeps only the application context.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ProjectBill;

import java.util.ArrayList;
import java.util.List;

/**
 * The bills of the projects.
 */
public class ProjectBillTableAdapter {

	public static final String TABLE_NAME = "project_bills";

	public static final String COL_ID = "id";
	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_REFERENCE = "reference";
	public static final String COL_STATUS = "status";
	public static final String COL_CATEGORY_NAME = "category_name";
	public static final String COL_CREATOR = "creator";
	public static final String COL_CREATOR_NAME = "creator_name";
	public static final String COL_MONEY_UNIT = "money_unit";
	public static final String COL_LANGUAGE_NAME = "language_name";
	public static final String COL_VALIDATE_DATE = "validate_date";
	public static final String COL_SEND_DATE = "send_date";
	public static final String COL_PAY_DATE = "pay_date";
	public static final String COL_PAY_CONDITION = "pay_condition";
	public static final String COL_CONDITION = "condition";
	public static final String COL_TOTAL_HT = "total_ht";
	public static final String COL_TOTAL_TTC = "total_ttc";
	public static final String COL_TRANSMITTER_NAME = "transmitter_name";
	public static final String COL_TRANSMITTER_ADDRESS = "transmitter_address";
	public static final String COL_RECEIVER_NAME = "receiver_name";
	public static final String COL_RECEIVER_ADDRESS = "receiver_address";
	public static final String COL_SIRET = "siret";
	public static final String COL_EXTERNAL_CODE = "external_code";
	public static final String COL_RELANCE_NB = "relance_nb";

	/**
	 * validate_date, send_date and pay_date are integers read back with getLong; the totals are
	 * text, so they return as the same strings that were put.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_PROJECT_ID + " integer, "
		+ COL_REFERENCE + " text, "
		+ COL_STATUS + " integer, "
		+ COL_CATEGORY_NAME + " text, "
		+ COL_CREATOR + " text, "
		+ COL_CREATOR_NAME + " text, "
		+ COL_MONEY_UNIT + " text, "
		+ COL_LANGUAGE_NAME + " text, "
		+ COL_VALIDATE_DATE + " integer, "
		+ COL_SEND_DATE + " integer, "
		+ COL_PAY_DATE + " integer, "
		+ COL_PAY_CONDITION + " text, "
		+ COL_CONDITION + " text, "
		+ COL_TOTAL_HT + " text, "
		+ COL_TOTAL_TTC + " text, "
		+ COL_TRANSMITTER_NAME + " text, "
		+ COL_TRANSMITTER_ADDRESS + " text, "
		+ COL_RECEIVER_NAME + " text, "
		+ COL_RECEIVER_ADDRESS + " text, "
		+ COL_SIRET + " text, "
		+ COL_EXTERNAL_CODE + " text, "
		+ COL_RELANCE_NB + " integer" + ")";

	private static ProjectBillTableAdapter mInstance;
	private final Context mContext;

	private ProjectBillTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The first call fixes the instance and keeps that caller's application context; contexts
	 * passed on later calls are ignored.
	 */
	public static ProjectBillTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProjectBillTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// True only if the delete removed at least one row; on an empty table it returns false.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<ProjectBill> items) {
		// One array slot per bill, in list order; an empty list yields a zero-length bulkInsert.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<ProjectBill> getAll(long projectId) {
		// The id is passed as a string argument, and the integer affinity of project_id makes the
		// comparison numeric, so projectId 42 becomes "42" and matches rows stored with 42. Under
		// DESC ordering, SQLite puts bills with a NULL validate_date after every dated bill.
		return query(COL_PROJECT_ID + "=?", new String[] { String.valueOf(projectId) }, COL_VALIDATE_DATE + " DESC");
	}

	private Uri getUri() {
		// Appends the table name as the last path segment of the provider's base URI, so every
		// operation of this class targets the same URI.
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(ProjectBill item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_REFERENCE, item.getReference());
		values.put(COL_STATUS, item.getStatus());
		values.put(COL_CATEGORY_NAME, item.getCategoryName());
		values.put(COL_CREATOR, item.getCreator());
		values.put(COL_CREATOR_NAME, item.getCreatorName());
		values.put(COL_MONEY_UNIT, item.getMoneyUnit());
		values.put(COL_LANGUAGE_NAME, item.getLanguageName());
		values.put(COL_VALIDATE_DATE, item.getValidateDate());
		values.put(COL_SEND_DATE, item.getSendDate());
		values.put(COL_PAY_DATE, item.getPayDate());
		values.put(COL_PAY_CONDITION, item.getPayCondition());
		values.put(COL_CONDITION, item.getCondition());
		values.put(COL_TOTAL_HT, item.getTotalHT());
		values.put(COL_TOTAL_TTC, item.getTotalTTC());
		values.put(COL_TRANSMITTER_NAME, item.getTransmitterName());
		values.put(COL_TRANSMITTER_ADDRESS, item.getTransmitterAddress());
		values.put(COL_RECEIVER_NAME, item.getReceiverName());
		values.put(COL_RECEIVER_ADDRESS, item.getReceiverAddress());
		values.put(COL_SIRET, item.getSiret());
		values.put(COL_EXTERNAL_CODE, item.getExternalCode());
		values.put(COL_RELANCE_NB, item.getRelanceNb());
		return values;
	}

	private ArrayList<ProjectBill> query(String selection, String[] args, String order) {
		ArrayList<ProjectBill> items = new ArrayList<ProjectBill>();
		// A null projection asks for all columns, which fromCursor needs because it reads each one
		// by name.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor from the provider yields an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		// Closed only after every row has been converted into a ProjectBill.
		cursor.close();
		return items;
	}


	private ProjectBill fromCursor(Cursor cursor) {
		ProjectBill item = new ProjectBill();
		// Column positions are looked up by name on each row, so the order of columns in the
		// result does not matter.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setProjectId(cursor.getLong(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setReference(cursor.getString(cursor.getColumnIndex(COL_REFERENCE)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		item.setCategoryName(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)));
		item.setCreator(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
		item.setCreatorName(cursor.getString(cursor.getColumnIndex(COL_CREATOR_NAME)));
		item.setMoneyUnit(cursor.getString(cursor.getColumnIndex(COL_MONEY_UNIT)));
		item.setLanguageName(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE_NAME)));
		// The dates are read with getLong and no isNull check, so a NULL date comes back as
		// whatever getLong gives for NULL rather than as a missing value.
		item.setValidateDate(cursor.getLong(cursor.getColumnIndex(COL_VALIDATE_DATE)));
		item.setSendDate(cursor.getLong(cursor.getColumnIndex(COL_SEND_DATE)));
		item.setPayDate(cursor.getLong(cursor.getColumnIndex(COL_PAY_DATE)));
		item.setPayCondition(cursor.getString(cursor.getColumnIndex(COL_PAY_CONDITION)));
		item.setCondition(cursor.getString(cursor.getColumnIndex(COL_CONDITION)));
		item.setTotalHT(cursor.getString(cursor.getColumnIndex(COL_TOTAL_HT)));
		item.setTotalTTC(cursor.getString(cursor.getColumnIndex(COL_TOTAL_TTC)));
		item.setTransmitterName(cursor.getString(cursor.getColumnIndex(COL_TRANSMITTER_NAME)));
		item.setTransmitterAddress(cursor.getString(cursor.getColumnIndex(COL_TRANSMITTER_ADDRESS)));
		item.setReceiverName(cursor.getString(cursor.getColumnIndex(COL_RECEIVER_NAME)));
		item.setReceiverAddress(cursor.getString(cursor.getColumnIndex(COL_RECEIVER_ADDRESS)));
		item.setSiret(cursor.getString(cursor.getColumnIndex(COL_SIRET)));
		item.setExternalCode(cursor.getString(cursor.getColumnIndex(COL_EXTERNAL_CODE)));
		item.setRelanceNb(cursor.getInt(cursor.getColumnIndex(COL_RELANCE_NB)));
		return item;
	}
}
