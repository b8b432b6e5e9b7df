/*
 * Stores companies through the module's content provider, both those loaded in bulk and those
 * created on the device. addOrUpdate gives a new company a negative id below every stored negative
 * id, so the sign of the id tells local rows from loaded ones. getCompanyToSubmit returns exactly
 * the rows with a negative id. Every write replaces any row with the same id, which is how an edit
 * to a known company is saved.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Company;

import java.util.ArrayList;
import java.util.List;

/**
 * The companies. A company created offline has a negative local id until it is sent.
 */
public class CompanyTableAdapter {

	public static final String TABLE_NAME = "companies";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_ADDRESS = "address";
	public static final String COL_ZIP = "zip";
	public static final String COL_VILLE = "ville";
	public static final String COL_COUNTRY = "country";
	public static final String COL_TEL = "tel";
	public static final String COL_EMAIL = "email";
	public static final String COL_CATEGORY_ID = "category_id";
	public static final String COL_CATEGORY_NAME = "category_name";
	public static final String COL_ORIGIN_ID = "origin_id";

	/**
	 * The id is the primary key, which lets the provider's replace turn an insert with a known id
	 * into an update of that row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text, "
		+ COL_ADDRESS + " text, "
		+ COL_ZIP + " text, "
		+ COL_VILLE + " text, "
		+ COL_COUNTRY + " text, "
		+ COL_TEL + " text, "
		+ COL_EMAIL + " text, "
		+ COL_CATEGORY_ID + " integer, "
		+ COL_CATEGORY_NAME + " text, "
		+ COL_ORIGIN_ID + " integer" + ")";

	private static CompanyTableAdapter mInstance;
	private final Context mContext;

	private CompanyTableAdapter(Context context) {
		mContext = context;
	}

	public static CompanyTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CompanyTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Company> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Stores the item, giving one written on the device (id 0) the next free negative id, which is
	 * returned.
	 */
	public long addOrUpdate(Company item) {
		// Id 0 marks a company not yet stored. Any other id, positive or negative, is written as
		// is and replaces its row.
		if (item.getId() == 0) {
			long id = -1;
			// MIN over the whole table finds the lowest id, which is negative only if some local
			// company exists.
			Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MIN(" + COL_ID + ")" }, null, null, null);
			if (cursor != null) {
				// Only a negative minimum is extended. With ids -3, 5 and 12 stored, the new id is
				// -4. With only positive ids the check fails and -1 is kept.
				if (cursor.moveToFirst() && cursor.getLong(0) < 0) {
					id = cursor.getLong(0) - 1;
				}
				cursor.close();
			}
			item.setId(id);
		}
		// The provider replaces on a key clash, so this single insert both adds a new row and
		// updates an existing one.
		mContext.getContentResolver().insert(getUri(), getValues(item));
		return item.getId();
	}

	public boolean delete(long id) {
		// Only the company row is deleted; the method returns false when no row has that id.
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public ArrayList<Company> getAll() {
		return query(null, null, COL_NAME + " ASC");
	}

	public Company getById(long id) {
		return queryFirst(COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	public ArrayList<Company> getCompanyToSubmit() {
		// Negative ids select the companies created on the device. No order is given.
		return query(COL_ID + "<0", null, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Company item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		values.put(COL_ADDRESS, item.getAddress());
		values.put(COL_ZIP, item.getZip());
		values.put(COL_VILLE, item.getVille());
		values.put(COL_COUNTRY, item.getCountry());
		values.put(COL_TEL, item.getTel());
		values.put(COL_EMAIL, item.getEmail());
		values.put(COL_CATEGORY_ID, item.getCategoryId());
		values.put(COL_CATEGORY_NAME, item.getCategoryName());
		values.put(COL_ORIGIN_ID, item.getOriginId());
		return values;
	}

	private ArrayList<Company> query(String selection, String[] args, String order) {
		ArrayList<Company> items = new ArrayList<Company>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	/**
	 * An id matches at most one row, so the first element is the only one, and an empty result
	 * gives null.
	 */
	private Company queryFirst(String selection, String[] args) {
		ArrayList<Company> items = query(selection, args, null);
		return items.isEmpty() ? null : items.get(0);
	}

	private Company fromCursor(Cursor cursor) {
		Company item = new Company();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setAddress(cursor.getString(cursor.getColumnIndex(COL_ADDRESS)));
		item.setZip(cursor.getString(cursor.getColumnIndex(COL_ZIP)));
		item.setVille(cursor.getString(cursor.getColumnIndex(COL_VILLE)));
		item.setCountry(cursor.getString(cursor.getColumnIndex(COL_COUNTRY)));
		item.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
		item.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		item.setCategoryId(cursor.getLong(cursor.getColumnIndex(COL_CATEGORY_ID)));
		item.setCategoryName(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)));
		item.setOriginId(cursor.getLong(cursor.getColumnIndex(COL_ORIGIN_ID)));
		return item;
	}
}
