/*
 * Stores commercial projects in the projects table through the app's content provider. getValues
 * turns a Project into ContentValues, and fromCursor turns a row back into a Project. Every read
 * goes through query, and for each row fromCursor also calls the company and contact adapters to
 * attach the linked objects. Projects come in two ways: add loads lists in bulk, and addOrUpdate
 * stores one project, giving an unsaved one a negative id. Those negative-id rows are what
 * getProjectToSubmit returns, and updateCompanyId and updateContactId move references from one id
 * to another.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * The commercial projects with their company and contact. A project created offline has a negative
 * local id until it is sent; reading a project also reads its company and contact.
 */
public class ProjectTableAdapter {

	public static final String TABLE_NAME = "projects";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_TYPE = "project_type";
	public static final String COL_STEP_ID = "step_id";
	public static final String COL_STATUS = "status";
	public static final String COL_PRIORITY = "priority";
	public static final String COL_DATE_BEGIN = "date_begin";
	public static final String COL_COMMENT = "comment";
	public static final String COL_MANAGER_NAME = "manager_name";
	public static final String COL_COMPANY_ID = "company_id";
	public static final String COL_COMPANY_NAME = "company_name";
	public static final String COL_CONTACT_ID = "contact_id";
	public static final String COL_CONTACT_NAME = "contact_name";
	public static final String COL_FUNCTION_NAME = "function_name";

	/**
	 * The id column is the integer primary key, so negative local ids and positive ids share one
	 * key space. The company and contact names have their own columns and are read back from them,
	 * apart from the linked objects.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text, "
		+ COL_TYPE + " integer, "
		+ COL_STEP_ID + " integer, "
		+ COL_STATUS + " integer, "
		+ COL_PRIORITY + " integer, "
		+ COL_DATE_BEGIN + " integer, "
		+ COL_COMMENT + " text, "
		+ COL_MANAGER_NAME + " text, "
		+ COL_COMPANY_ID + " integer, "
		+ COL_COMPANY_NAME + " text, "
		+ COL_CONTACT_ID + " integer, "
		+ COL_CONTACT_NAME + " text, "
		+ COL_FUNCTION_NAME + " text" + ")";

	/**
	 * One shared instance, created by the first getInstance call and kept for the life of the
	 * process.
	 */
	private static ProjectTableAdapter mInstance;
	private final Context mContext;

	private ProjectTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the application context rather than the caller's, so the static field never holds an
	 * activity. Any context passed on a later call is ignored.
	 */
	public static ProjectTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProjectTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Returns true only when at least one row was deleted, so clearing an empty table returns
	 * false.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Project> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		// Returns the row count that the provider's bulkInsert reports, one row per list item, in
		// list order.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Stores the item, giving one written on the device (id 0) the next free negative id, which is
	 * returned.
	 */
	public long addOrUpdate(Project item) {
		// Id 0 marks a project that has not been stored yet. Any other id, negative or positive,
		// is written unchanged.
		if (item.getId() == 0) {
			long id = -1;
			// Asks for the smallest stored id. One less than it is lower than every id in the
			// table, so it cannot clash with one.
			Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MIN(" + COL_ID + ")" }, null, null, null);
			if (cursor != null) {
				// Example: with stored ids 12, -1 and -3 the minimum is -3 and the new id is -4.
				// When no stored id is negative, the new id stays -1.
				if (cursor.moveToFirst() && cursor.getLong(0) < 0) {
					id = cursor.getLong(0) - 1;
				}
				cursor.close();
			}
			// Sets the id on the caller's object, so the caller sees the new id both on the object
			// and in the return value.
			item.setId(id);
		}
		// getValues carries the id, so the row is written under the id chosen above or the one the
		// project already had.
		mContext.getContentResolver().insert(getUri(), getValues(item));
		return item.getId();
	}

	/**
	 * Returns true when a row with this id was removed.
	 */
	public boolean delete(long id) {
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public ArrayList<Project> getAll() {
		// Newest start date first. Rows without a start date come last, since SQLite sorts NULL
		// below every number.
		return query(null, null, COL_DATE_BEGIN + " DESC");
	}

	public Project getProjectById(long id) {
		// Returns null when no row has this id. Because id is the primary key, at most one row can
		// match.
		return queryFirst(COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	public ArrayList<Project> getProjectByStatus(int status) {
		// This method and the three filtered reads below each match one column exactly and sort by
		// start date, newest first.
		return query(COL_STATUS + "=?", new String[] { String.valueOf(status) }, COL_DATE_BEGIN + " DESC");
	}

	public ArrayList<Project> getProjectByProjectStepId(long stepId) {
		return query(COL_STEP_ID + "=?", new String[] { String.valueOf(stepId) }, COL_DATE_BEGIN + " DESC");
	}

	public ArrayList<Project> getProjectByContactId(long contactId) {
		return query(COL_CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, COL_DATE_BEGIN + " DESC");
	}

	public ArrayList<Project> getProjectByCompanyId(long companyId) {
		return query(COL_COMPANY_ID + "=?", new String[] { String.valueOf(companyId) }, COL_DATE_BEGIN + " DESC");
	}

	/**
	 * Every project whose contact_id equals oldId gets newId. Example: updateContactId(-2, 57)
	 * points all projects linked to -2 at 57. Returns true when at least one row changed.
	 */
	public boolean updateContactId(long oldId, long newId) {
		ContentValues values = new ContentValues();
		values.put(COL_CONTACT_ID, newId);
		return mContext.getContentResolver().update(getUri(), values, COL_CONTACT_ID + "=?", new String[] { String.valueOf(oldId) }) > 0;
	}

	/**
	 * Same as updateContactId, applied to company_id.
	 */
	public boolean updateCompanyId(long oldId, long newId) {
		ContentValues values = new ContentValues();
		values.put(COL_COMPANY_ID, newId);
		return mContext.getContentResolver().update(getUri(), values, COL_COMPANY_ID + "=?", new String[] { String.valueOf(oldId) }) > 0;
	}

	public ArrayList<Project> getProjectToSubmit() {
		// Returns every row with a negative id, the kind addOrUpdate hands out, in no set order.
		return query(COL_ID + "<0", null, null);
	}

	private Uri getUri() {
		// Appends the table name as the last path segment of the provider's base URI. Every call
		// in this class targets that URI.
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Project item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		values.put(COL_TYPE, item.getProjectType());
		values.put(COL_STEP_ID, item.getStepId());
		values.put(COL_STATUS, item.getStatus());
		values.put(COL_PRIORITY, item.getPriorityLevel());
		values.put(COL_DATE_BEGIN, item.getDateBegin());
		values.put(COL_COMMENT, item.getProjectComment());
		values.put(COL_MANAGER_NAME, item.getManagerName());
		// An attached Company object takes priority over the plain company id. Example: with
		// getCompany() holding id 8 and getCompanyId() holding 5, the row stores 8.
		values.put(COL_COMPANY_ID, item.getCompany() != null ? item.getCompany().getId() : item.getCompanyId());
		values.put(COL_COMPANY_NAME, item.getCompanyName());
		// Same choice for the contact: an attached Contact's id wins over getContactId().
		values.put(COL_CONTACT_ID, item.getContact() != null ? item.getContact().getId() : item.getContactId());
		values.put(COL_CONTACT_NAME, item.getContactName());
		values.put(COL_FUNCTION_NAME, item.getFunctionName());
		return values;
	}

	private ArrayList<Project> query(String selection, String[] args, String order) {
		ArrayList<Project> items = new ArrayList<Project>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// Returns an empty list, never null, when the provider gives no cursor. The cursor is
		// closed once every row has been read.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private Project queryFirst(String selection, String[] args) {
		// No sort order is passed. For an id lookup this does not matter, because the key is
		// unique.
		ArrayList<Project> items = query(selection, args, null);
		return items.isEmpty() ? null : items.get(0);
	}

	private Project fromCursor(Cursor cursor) {
		Project item = new Project();
		// Looks up each column by name, so the column order in CREATE_TABLE and in the provider's
		// projection does not matter.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setProjectType(cursor.getLong(cursor.getColumnIndex(COL_TYPE)));
		item.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		item.setPriorityLevel(cursor.getLong(cursor.getColumnIndex(COL_PRIORITY)));
		// isNull keeps a missing start date as null instead of turning it into 0.
		item.setDateBegin(cursor.isNull(cursor.getColumnIndex(COL_DATE_BEGIN)) ? null : cursor.getLong(cursor.getColumnIndex(COL_DATE_BEGIN)));
		item.setProjectComment(cursor.getString(cursor.getColumnIndex(COL_COMMENT)));
		item.setManagerName(cursor.getString(cursor.getColumnIndex(COL_MANAGER_NAME)));
		item.setCompanyId(cursor.getLong(cursor.getColumnIndex(COL_COMPANY_ID)));
		// Uses the id read just above, so setCompanyId must come first. This is one extra adapter
		// call per project row.
		item.setCompany(CompanyTableAdapter.getInstance(mContext).getById(item.getCompanyId()));
		item.setCompanyName(cursor.getString(cursor.getColumnIndex(COL_COMPANY_NAME)));
		item.setContactId(cursor.getLong(cursor.getColumnIndex(COL_CONTACT_ID)));
		// Same as the company lookup: depends on setContactId above and adds another adapter call
		// per row.
		item.setContact(ContactTableAdapter.getInstance(mContext).getContactById(item.getContactId()));
		item.setContactName(cursor.getString(cursor.getColumnIndex(COL_CONTACT_NAME)));
		item.setFunctionName(cursor.getString(cursor.getColumnIndex(COL_FUNCTION_NAME)));
		return item;
	}
}
