/*
 * Stores contacts through the module's content provider, either loaded in bulk or created on the
 * device with addOrUpdate. addOrUpdate gives a new contact a negative id below every stored
 * negative one. Each row keeps the company id plus copies of the company's name, address, zip and
 * ville columns. fromCursor also fetches the full company from CompanyTableAdapter, so every
 * contact read costs one extra company query. updateCompanyId moves contacts from one company id
 * to another, and getContactToSubmit returns the rows with negative ids.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts, each linked to its company. A contact created offline has a negative local id
 * until it is sent; reading a contact also reads its company.
 */
public class ContactTableAdapter {

	public static final String TABLE_NAME = "contacts";

	public static final String COL_ID = "id";
	public static final String COL_CIVILITE = "civilite";
	public static final String COL_NAME = "name";
	public static final String COL_FIRST_NAME = "first_name";
	public static final String COL_LAST_NAME = "last_name";
	public static final String COL_FUNCTION_NAME = "function_name";
	public static final String COL_EMAIL = "email";
	public static final String COL_TEL = "tel";
	public static final String COL_TEL2 = "tel2";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_USER_CATEGORY_ID = "user_category_id";
	public static final String COL_COMPANY_ID = "company_id";
	public static final String COL_COMPANY_NAME = "company_name";
	public static final String COL_COMPANY_ADDRESS = "company_address";
	public static final String COL_COMPANY_ZIP = "company_zip";
	public static final String COL_COMPANY_VILLE = "company_ville";

	/**
	 * Only id is a key. company_id is a plain column, so a contact can hold a company id that has
	 * no row in companies.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_CIVILITE + " text, "
		+ COL_NAME + " text, "
		+ COL_FIRST_NAME + " text, "
		+ COL_LAST_NAME + " text, "
		+ COL_FUNCTION_NAME + " text, "
		+ COL_EMAIL + " text, "
		+ COL_TEL + " text, "
		+ COL_TEL2 + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_USER_CATEGORY_ID + " integer, "
		+ COL_COMPANY_ID + " integer, "
		+ COL_COMPANY_NAME + " text, "
		+ COL_COMPANY_ADDRESS + " text, "
		+ COL_COMPANY_ZIP + " text, "
		+ COL_COMPANY_VILLE + " text" + ")";

	private static ContactTableAdapter mInstance;
	private final Context mContext;

	private ContactTableAdapter(Context context) {
		mContext = context;
	}

	public static ContactTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ContactTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Contact> items) {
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
	public long addOrUpdate(Contact item) {
		// Id 0 marks a contact not yet stored. Any other id is written as is and replaces the row
		// with that id.
		if (item.getId() == 0) {
			long id = -1;
			// MIN over all contacts finds the lowest id, which is negative only if a local contact
			// already exists.
			Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MIN(" + COL_ID + ")" }, null, null, null);
			if (cursor != null) {
				// With ids -1 and 40 stored, the new id is -2. With only positive ids, the check
				// fails and -1 is used.
				if (cursor.moveToFirst() && cursor.getLong(0) < 0) {
					id = cursor.getLong(0) - 1;
				}
				cursor.close();
			}
			item.setId(id);
		}
		// The provider inserts with replace, so this one call both adds a new row and updates an
		// existing one.
		mContext.getContentResolver().insert(getUri(), getValues(item));
		return item.getId();
	}

	public boolean delete(long id) {
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public ArrayList<Contact> getAll() {
		// Sorted by the last_name column, not by the name column.
		return query(null, null, COL_LAST_NAME + " ASC");
	}

	public Contact getContactById(long id) {
		return queryFirst(COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	public ArrayList<Contact> getContactByCompanyId(long companyId) {
		// Each returned contact also carries the company fetched by fromCursor, so the call makes
		// one extra lookup per contact.
		return query(COL_COMPANY_ID + "=?", new String[] { String.valueOf(companyId) }, COL_LAST_NAME + " ASC");
	}

	public boolean updateCompanyId(long oldId, long newId) {
		ContentValues values = new ContentValues();
		values.put(COL_COMPANY_ID, newId);
		// Rewrites company_id on every contact that holds oldId, for example changing -2 to 418,
		// so those contacts keep pointing at the company after its id changes. The copied company
		// name, address, zip and ville columns are left as they are. Returns true if any contact
		// changed.
		return mContext.getContentResolver().update(getUri(), values, COL_COMPANY_ID + "=?", new String[] { String.valueOf(oldId) }) > 0;
	}

	public ArrayList<Contact> getContactToSubmit() {
		// Negative ids select the contacts created on the device. No order is given.
		return query(COL_ID + "<0", null, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Contact item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_CIVILITE, item.getCilvilite());
		values.put(COL_NAME, item.getName());
		values.put(COL_FIRST_NAME, item.getFirstName());
		values.put(COL_LAST_NAME, item.getLastName());
		values.put(COL_FUNCTION_NAME, item.getFunctionName());
		values.put(COL_EMAIL, item.getEmail());
		values.put(COL_TEL, item.getTel());
		values.put(COL_TEL2, item.getTel2());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_USER_CATEGORY_ID, item.getUserCategoryId());
		// An attached company takes priority: its id is stored even when it differs from the
		// contact's own company id field.
		values.put(COL_COMPANY_ID, item.getCompany() != null ? item.getCompany().getId() : item.getCompanyId());
		values.put(COL_COMPANY_NAME, item.getCompanyName());
		values.put(COL_COMPANY_ADDRESS, item.getCompanyAddress());
		values.put(COL_COMPANY_ZIP, item.getCompanyZip());
		values.put(COL_COMPANY_VILLE, item.getCompanyVille());
		return values;
	}

	private ArrayList<Contact> query(String selection, String[] args, String order) {
		ArrayList<Contact> items = new ArrayList<Contact>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private Contact queryFirst(String selection, String[] args) {
		ArrayList<Contact> items = query(selection, args, null);
		return items.isEmpty() ? null : items.get(0);
	}

	private Contact fromCursor(Cursor cursor) {
		Contact item = new Contact();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setCilvilite(cursor.getString(cursor.getColumnIndex(COL_CIVILITE)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setFirstName(cursor.getString(cursor.getColumnIndex(COL_FIRST_NAME)));
		item.setLastName(cursor.getString(cursor.getColumnIndex(COL_LAST_NAME)));
		item.setFunctionName(cursor.getString(cursor.getColumnIndex(COL_FUNCTION_NAME)));
		item.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		item.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
		item.setTel2(cursor.getString(cursor.getColumnIndex(COL_TEL2)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setUserCategoryId(cursor.getLong(cursor.getColumnIndex(COL_USER_CATEGORY_ID)));
		// The company id must be set before the lookup below, which reads it back from the item.
		item.setCompanyId(cursor.getLong(cursor.getColumnIndex(COL_COMPANY_ID)));
		// getById gives null when no company row has that id, so getCompany can return null for a
		// stored contact.
		item.setCompany(CompanyTableAdapter.getInstance(mContext).getById(item.getCompanyId()));
		// These columns are the copies stored with the contact. They are read as stored, even when
		// the company fetched above holds other values.
		item.setCompanyName(cursor.getString(cursor.getColumnIndex(COL_COMPANY_NAME)));
		item.setCompanyAddress(cursor.getString(cursor.getColumnIndex(COL_COMPANY_ADDRESS)));
		item.setCompanyZip(cursor.getString(cursor.getColumnIndex(COL_COMPANY_ZIP)));
		item.setCompanyVille(cursor.getString(cursor.getColumnIndex(COL_COMPANY_VILLE)));
		return item;
	}
}
