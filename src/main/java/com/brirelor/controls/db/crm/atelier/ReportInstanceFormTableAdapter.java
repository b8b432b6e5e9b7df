/*
 * Stores Form objects as rows of one table, reached through the content resolver at
 * ContentProviderDB.CONTENT_URI with the table name appended. One shared instance holds the
 * application context, and every method builds that URI, runs one resolver call and closes any
 * cursor it opened. Writes flatten a Form into ContentValues, turning booleans into 1 or 0. Reads
 * rebuild each row through getFormFromCursor. generateSaveId and generateId fill a Form's saved
 * and response ids from the current column maximums, and add(Form, String) then writes the saved
 * id the form carries as the row key.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;

public class ReportInstanceFormTableAdapter {

	/**
	 * Besides naming the table, it is the path segment appended to the provider URI in every
	 * method.
	 */
	public static final String TABLE_NAME = "report_instance_form_list";

	/**
	 * COL_SAVE_ID is the autoincrement primary key that update and remove match on. COL_ID holds
	 * the form id, which is not unique and may repeat across rows. These names are read once when
	 * CREATE_TABLE is built, so reassigning one later changes the queries but not the created
	 * schema.
	 */
	public static String COL_SAVE_ID = "id";
	public static String COL_ID = "form_id";
	public static String COL_ID_2 = "form_id_2";
	public static String COL_REPORT_ID = "report_id";
	public static String COL_REPORT_IS_OK = "report_is_ok";
	public static String COL_REPORT_IS_AQ = "report_is_aq";
	public static String COL_SECTION_ID = "section_id";
	public static String COL_STEP_TYPE = "step_type";
	public static String COL_RESPONSE_ID_1 = "response_id_1";
	public static String COL_RESPONSE_ID_2 = "response_id_2";
	public static String COL_USER_NAME = "user_name";
	public static String COL_STRUCT_ITEM_ID = "struct_item_id";
	public static String COL_SELECTED_STRUCT_ID = "selected_struct_item_id";
	public static String COL_FILL_FORM_ID = "fill_form_id";
	public static String COL_FORM_TITLE = "form_title";
	public static String COL_TYPE = "type";
	public static String COL_PROJECT_ID = "project_id";
	public static String COL_PHOTO = "photo";
	/**
	 * The stored column name is spelled "desciption". Changing the string would stop it matching
	 * tables already created with that name.
	 */
	public static String COL_DESCRIPTION = "desciption";
	public static String COL_STATUS = "status";
	public static String COL_RESPONSE_ID = "response_id";
	public static String COL_IS_STEP = "is_step";
	public static String COL_PERE_ID = "pere_id";
	public static String COL_IS_PERE_ID = "is_pere_id";
	
	/**
	 * IF NOT EXISTS makes this a no-op on an existing table, so columns added here never reach a
	 * database that already exists. Columns no add method writes, such as COL_SELECTED_STRUCT_ID
	 * and COL_RESPONSE_ID_1, read back as their default 0. Text columns with no default read back
	 * as null.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " integer, " + COL_SAVE_ID
			+ " integer primary key autoincrement, " + COL_ID_2 + " integer, "
			+ COL_REPORT_ID + " integer, " + COL_REPORT_IS_OK + " integer, "
			+ COL_REPORT_IS_AQ + " integer, " + COL_FILL_FORM_ID + " integer, "
			+ COL_FORM_TITLE + " text, " + COL_TYPE + " text, "
			+ COL_STRUCT_ITEM_ID + " integer default 0, "
			+ COL_SELECTED_STRUCT_ID + " integer default 0, "
			+ COL_PROJECT_ID + " text, " + COL_PHOTO + " text,"
			+ COL_DESCRIPTION + " text,"
			+ COL_STEP_TYPE + " text,"
			+ COL_PERE_ID + " integer default 0,"
			+ COL_IS_PERE_ID + " integer default 0,"
			+ COL_RESPONSE_ID_1 + " integer default 0,"
			+ COL_RESPONSE_ID_2 + " text," 
			+ COL_USER_NAME + " text," 
			+ COL_RESPONSE_ID + " integer default 0," 
			+ COL_IS_STEP + " integer default 0," 
			+ COL_SECTION_ID + " integer default 0," 
			+ COL_STATUS + " integer default 0)";

	private static ReportInstanceFormTableAdapter mInstance;
	private Context mContext;

	private ReportInstanceFormTableAdapter(Context c) {
		mContext = c;
	}

	/**
	 * Keeps the application context rather than the caller's. Later calls reuse the first instance
	 * and ignore their argument.
	 */
	public static ReportInstanceFormTableAdapter getInstance(Context c) {
		if (mInstance == null)
			mInstance = new ReportInstanceFormTableAdapter(c.getApplicationContext());
		return mInstance;
	}
	
	/**
	 * Counts the rows whose project id equals projectId through a COUNT(*) projection. The count
	 * stays 0 if the cursor has no first row.
	 */
	public int getProjectFormCount(String projectId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = 0;
		
		Cursor c = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, COL_PROJECT_ID+"=?", new String[] {
				projectId
		}, null);
		if (c.moveToFirst())
			count = c.getInt(0);
		c.close();
		
		return count;
	}
	
	/**
	 * Same COUNT(*) query as getProjectFormCount, but with no selection, so it covers the whole
	 * table.
	 */
	public int getCount() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = 0;
		
		Cursor c = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
		if (c.moveToFirst())
			count = c.getInt(0);
		c.close();
		
		return count;
	}
	
	/**
	 * Inserts all forms in one bulkInsert and returns the count it reports. The project id comes
	 * from each form, and the row key is not written, unlike in add(Form, String). Every response
	 * id is parsed before the insert runs, so one non-numeric value throws NumberFormatException
	 * and no row is stored.
	 */
	public int add(List<Form> forms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = 0;
		
		ContentValues cvs[] = new ContentValues[forms.size()]; 
		for (int i = 0; i < forms.size(); i++) {
			Form form = forms.get(i);
			
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, form.getId());
			cv.put(COL_ID_2, form.getId2());
			cv.put(COL_REPORT_ID, form.getReportId());
			cv.put(COL_REPORT_IS_OK, form.isReportIsOk()?1:0);
			cv.put(COL_REPORT_IS_AQ, form.isReportIsAQ()?1:0);
			cv.put(COL_FORM_TITLE, form.getTitle());
			cv.put(COL_STRUCT_ITEM_ID, form.getStructId());
			cv.put(COL_PROJECT_ID, form.getProjectId());
			cv.put(COL_TYPE, form.getType());
			cv.put(COL_PHOTO, form.getLogo());
			// The isUnique flag is stored in COL_IS_PERE_ID, and getFormFromCursor maps it back
			// through setUnique.
			cv.put(COL_IS_PERE_ID, form.isUnique());
			cv.put(COL_PERE_ID, form.getPereID());
			cv.put(COL_DESCRIPTION, form.getDescription());
			cv.put(COL_STATUS, form.getStatus());
			cv.put(COL_SECTION_ID, form.getSectionId());
			cv.put(COL_STEP_TYPE, form.getStepType());
			cv.put(COL_IS_STEP, form.isStep()?1:0);
			cv.put(COL_RESPONSE_ID, Integer.parseInt(form.getResponseId()));
			cvs[i] = cv;
		}
		count = mContext.getContentResolver().bulkInsert(uri, cvs);

		return count;
	}

	/**
	 * Inserts one row using the projectId argument instead of the form's own project id. The
	 * form's saved id is written as the primary key.
	 */
	public void add(Form form, String projectId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, form.getId());
		cv.put(COL_ID_2, form.getId2());
		cv.put(COL_REPORT_ID, form.getReportId());
		cv.put(COL_REPORT_IS_OK, form.isReportIsOk()?1:0);
		cv.put(COL_REPORT_IS_AQ, form.isReportIsAQ()?1:0);
		cv.put(COL_FORM_TITLE, form.getTitle());
		cv.put(COL_STRUCT_ITEM_ID, form.getStructId());
		cv.put(COL_PROJECT_ID, projectId);
		cv.put(COL_TYPE, form.getType());
		cv.put(COL_PHOTO, form.getLogo());
		cv.put(COL_IS_PERE_ID, form.isUnique());
		cv.put(COL_PERE_ID, form.getPereID());
		cv.put(COL_DESCRIPTION, form.getDescription());
		cv.put(COL_STATUS, form.getStatus());
		cv.put(COL_SECTION_ID, form.getSectionId());
		cv.put(COL_STEP_TYPE, form.getStepType());
		cv.put(COL_IS_STEP, form.isStep()?1:0);
		cv.put(COL_SAVE_ID, form.getSavedId());
		// A response id of "0" is replaced by the saved id. For saved id 12, "0" stores 12 and "7"
		// stores 7.
		cv.put(COL_RESPONSE_ID, form.getResponseId().equals("0")?form.getSavedId():Integer.parseInt(form.getResponseId()));
		mContext.getContentResolver().insert(uri, cv);
	}
	
	/**
	 * Sets the form's response id to one more than the largest stored response id and returns the
	 * same Form object. For example, a maximum of 41 gives "42". If the cursor is null or empty,
	 * the form is returned unchanged.
	 */
	public Form generateId(Form form) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		Cursor c = mContext.getContentResolver().query(uri, new String[] {
				"MAX(" + COL_RESPONSE_ID + ") AS " + COL_RESPONSE_ID
		}, null, null, null);
		if (c != null && c.moveToFirst()) {
			int index = 0;
			// Looking the column up by name works only because the MAX expression is aliased to
			// COL_RESPONSE_ID.
			index = c.getInt(c.getColumnIndex(COL_RESPONSE_ID));
			c.close();
			form.setResponseId(String.valueOf(index+1));
			return form;
		}
		if (c != null)
			c.close();

		return form;
	}
	
	/**
	 * Same pattern as generateId, applied to the primary key. A stored maximum of 12 sets the
	 * saved id to 13, which add(Form, String) then writes as the key.
	 */
	public Form generateSaveId(Form form) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		Cursor c = mContext.getContentResolver().query(uri, new String[] {
				"MAX(" + COL_SAVE_ID + ") AS " + COL_SAVE_ID
		}, null, null, null);
		if (c != null && c.moveToFirst()) {
			int index = 0;
			index = c.getInt(c.getColumnIndex(COL_SAVE_ID));
			c.close();
			form.setSavedId(index+1);
			return form;
		}
		if (c != null)
			c.close();

		return form;
	}
	
	/**
	 * Rewrites the mapped columns of the row whose save id equals the form's saved id, leaving the
	 * key itself untouched. If no row matches, nothing changes. The "0" response id rule matches
	 * add(Form, String).
	 */
	public void update(Form form) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, form.getId());
		cv.put(COL_ID_2, form.getId2());
		cv.put(COL_REPORT_ID, form.getReportId());
		cv.put(COL_REPORT_IS_OK, form.isReportIsOk()?1:0);
		cv.put(COL_REPORT_IS_AQ, form.isReportIsAQ()?1:0);
		cv.put(COL_FORM_TITLE, form.getTitle());
		cv.put(COL_STRUCT_ITEM_ID, form.getStructId());
		cv.put(COL_PROJECT_ID, form.getProjectId());
		cv.put(COL_TYPE, form.getType());
		cv.put(COL_PHOTO, form.getLogo());
		cv.put(COL_IS_PERE_ID, form.isUnique());
		cv.put(COL_PERE_ID, form.getPereID());
		cv.put(COL_DESCRIPTION, form.getDescription());
		cv.put(COL_STATUS, form.getStatus());
		cv.put(COL_SECTION_ID, form.getSectionId());
		cv.put(COL_STEP_TYPE, form.getStepType());
		cv.put(COL_IS_STEP, form.isStep()?1:0);
		cv.put(COL_RESPONSE_ID, form.getResponseId().equals("0")?form.getSavedId():Integer.parseInt(form.getResponseId()));
		mContext.getContentResolver().update(uri, cv, COL_SAVE_ID+"="+form.getSavedId(), null);
	}
	
	/**
	 * Filters by project, type and the COL_IS_PERE_ID flag (1 when isPere, else 0). The GROUP BY
	 * is appended inside the selection string, so each COL_ID yields one row, and SQLite decides
	 * which duplicate row that is.
	 */
	public ArrayList<Form> getBySection(String projectId, String type, boolean isPere) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=? AND "+COL_IS_PERE_ID+(isPere?"=1":"=0")+" GROUP BY "+COL_ID, new String[] {
				projectId, type
		}, null);
		while (c.moveToNext()) {
			forms.add(getFormFromCursor(c));
		}
		c.close();
		return forms;
	}
	
	/**
	 * Same grouping and flag test as getBySection, but filtered by the numeric report id, which is
	 * concatenated rather than bound.
	 */
	public ArrayList<Form> getByReport(long reportId, String type, boolean isPere) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_REPORT_ID+"="+reportId+" AND "+COL_TYPE+"=? AND "+COL_IS_PERE_ID+(isPere?"=1":"=0")+" GROUP BY "+COL_ID, new String[] {
				type
		}, null);
		while (c.moveToNext()) {
			forms.add(getFormFromCursor(c));
		}
		c.close();
		return forms;
	}
	
	/**
	 * Keeps only rows whose project id is null or empty for the report. There is no GROUP BY, so
	 * rows sharing a form id are all returned.
	 */
	public ArrayList<Form> getNewByReport(long reportId, String type, boolean isPere) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, "("+COL_PROJECT_ID+" is null or "+COL_PROJECT_ID+"=='') AND "+COL_REPORT_ID+"="+reportId+" AND "+COL_TYPE+"=? AND "+COL_IS_PERE_ID+(isPere?"=1":"=0"), new String[] {
				type
		}, null);
		while (c.moveToNext()) {
			forms.add(getFormFromCursor(c));
		}
		c.close();
		return forms;
	}
	
	/**
	 * Same grouping and flag test as getBySection(String, String, boolean), across every project.
	 */
	public ArrayList<Form> getBySection(String type, boolean isPere) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_TYPE+"=? AND "+COL_IS_PERE_ID+(isPere?"=1":"=0")+" GROUP BY "+COL_ID, new String[] {
				type
		}, null);
		while (c.moveToNext()) {
			forms.add(getFormFromCursor(c));
		}
		c.close();
		return forms;
	}

	/**
	 * Deletes every row and returns true only if at least one was removed, so an already empty
	 * table gives false.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(uri, null, null);
		return count > 0;
	}

	/**
	 * Reads every row with no sort order, so the order is whatever the provider returns.
	 */
	public ArrayList<Form> getAll() {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
		while (c.moveToNext()) {
			forms.add(getFormFromCursor(c));
		}
		c.close();
		return forms;
	}

	/**
	 * Both ids are bound as strings, and the type is fixed to "OS". Project id 5 therefore matches
	 * the stored text "5".
	 */
	public ArrayList<Form> getBySectionId(long projectId, long sectionId) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_SECTION_ID+"=? AND "+COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?", new String[] {
				String.valueOf(sectionId), String.valueOf(projectId), "OS"
		}, null);
		while (c.moveToNext()) {
			forms.add(getFormFromCursor(c));
		}
		c.close();
		return forms;
	}

	/**
	 * Returns the first row with this form id, or null if there is none. Because COL_ID can
	 * repeat, which row comes back is not fixed.
	 */
	public Form getById(long id) {
		Form form = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_ID+"="+id, null, null);
		if (c.moveToFirst()) {
			form = getFormFromCursor(c);
		}
		c.close();
		return form;
	}

	/**
	 * Results are sorted by form title.
	 */
	public ArrayList<Form> getByProjectId(String projectId, String type) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?", new String[] {
				projectId, type
		}, COL_FORM_TITLE);
		while (c.moveToNext()) {
			forms.add(getFormFromCursor(c));
		}
		c.close();
		return forms;
	}
	
	/**
	 * Same as the two-argument overload, without the type filter, so every type is returned sorted
	 * by title.
	 */
	public ArrayList<Form> getByProjectId(String projectId) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=?", new String[] {
				projectId
		}, COL_FORM_TITLE);
		while (c.moveToNext()) {
			forms.add(getFormFromCursor(c));
		}
		c.close();
		return forms;
	}
	
	/**
	 * This overload tests COL_PERE_ID, not COL_IS_PERE_ID. isPere true requires pere_id = 0 and
	 * false requires pere_id = 1, so other values match neither.
	 */
	public ArrayList<Form> getByProjectId(String projectId, String type, boolean isPere) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=? AND "+COL_PERE_ID+"="+(isPere?0:1), new String[] {
				projectId, type
		}, COL_FORM_TITLE);
		while (c.moveToNext()) {
			forms.add(getFormFromCursor(c));
		}
		c.close();
		return forms;
	}

	/**
	 * Deletes by primary key and returns true only if a row was removed.
	 */
	public boolean remove(long saveId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(uri, COL_SAVE_ID + "=" + saveId, null);
		return count > 0;
	}

	/**
	 * Looks up every column by name, so the cursor must carry all of them. Every caller here
	 * passes a null projection for that reason. Flags read as true only when stored as exactly 1.
	 * The integer response id comes back as a string, so 42 becomes "42".
	 */
	private Form getFormFromCursor(Cursor c) {
		Form item = new Form();
		item.setSavedId(c.getLong(c.getColumnIndex(COL_SAVE_ID)));
		item.setId(c.getLong(c.getColumnIndex(COL_ID)));
		item.setId2(c.getLong(c.getColumnIndex(COL_ID_2)));
		item.setReportId(c.getLong(c.getColumnIndex(COL_REPORT_ID)));
		item.setReportIsOk(c.getInt(c.getColumnIndex(COL_REPORT_IS_OK)) == 1);
		item.setReportIsAQ(c.getInt(c.getColumnIndex(COL_REPORT_IS_AQ)) == 1);
		item.setUnique(c.getInt(c.getColumnIndex(COL_IS_PERE_ID)) == 1);
		item.setPereID(c.getInt(c.getColumnIndex(COL_PERE_ID)));
		item.setTitle(c.getString(c.getColumnIndex(COL_FORM_TITLE)));
		item.setStructId(c.getLong(c.getColumnIndex(COL_STRUCT_ITEM_ID)));
		item.setSelectedStructId(c.getLong(c.getColumnIndex(COL_SELECTED_STRUCT_ID)));
		item.setProjectId(c.getString(c.getColumnIndex(COL_PROJECT_ID)));
		item.setType(c.getString(c.getColumnIndex(COL_TYPE)));
		item.setLogo(c.getString(c.getColumnIndex(COL_PHOTO)));
		item.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
		item.setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
		item.setSectionId(c.getInt(c.getColumnIndex(COL_SECTION_ID)));
		item.setStepType(c.getString(c.getColumnIndex(COL_STEP_TYPE)));
		item.setStep(c.getInt(c.getColumnIndex(COL_IS_STEP)) == 1);
		item.setResponseId1(c.getInt(c.getColumnIndex(COL_RESPONSE_ID_1)));
		// COL_RESPONSE_ID_2 and COL_USER_NAME are text columns that no method here writes, so they
		// read as null unless something else fills them.
		item.setFillFormResponseId(c.getString(c.getColumnIndex(COL_RESPONSE_ID_2)));
		item.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
		item.setResponseId(String.valueOf(c.getInt(c.getColumnIndex(COL_RESPONSE_ID))));
		return item;
	}

}
