/*
 * Keeps saved form responses in the form_save table through the app's content provider, turning
 * Form objects into ContentValues rows and turning rows back into Form objects. A single instance
 * holds the application context, and every query, insert, update and delete builds its Uri by
 * appending the table name to ContentProviderDB.CONTENT_URI. The status column drives the
 * submission and notification queries, while status1 and status2 sort rows per project into
 * not-sent, waiting and processed lists. getByType and getFormToSubmit lay each stored row over
 * the form definition loaded through FormTableAdapter and skip rows whose definition is missing;
 * the other reads build a bare Form from the row alone.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormSaveTableAdapter {
	public static final String TABLE_NAME = "form_save";
	/**
	 * The string values are the SQL column names, and both the CREATE_TABLE text and every
	 * selection below are built from them. Because the table is created with IF NOT EXISTS,
	 * changing a value here renames the column only in a newly created table, not in one that
	 * already exists.
	 */
	public static String COL_ID = "id", COL_FORM_ID = "form_id",
			COL_RESPONSE_ID1 = "reponse_id", COL_RESPONSE_DATE = "response_date",
			COL_CREATOR = "creator", COL_FORM_TITLE = "form_title",
			COL_STRUCT_ID = "struct_id", COL_STRUCT_NAME = "struct_name",
			COL_THEME_ID = "theme_id", COL_INSTANCE_ID = "instance_id",
			COL_THEME_NAME = "theme_name",
			COL_STEP_TYPE = "step_type",
			COL_IS_STEP = "is_step",
			COL_OVOURAGE_ID = "ovourage_id",
			COL_TYPE = "type",
			COL_AT_CODE = "at_code",
			COL_LEQUIP = "le_quip",
			COL_FILLFORM_ID="fill_form_id",
			COL_EQUIP_ID="equip_id",
			COL_IS_SIGN="is_sign",
			COL_RESPONSE_ID2="response_id2",
			COL_SECTION_ID="section_id",
			COL_STATUS="status",
			COL_STATUS1="status1",
			COL_STATUS2="status2";
	/**
	 * Created lazily by getInstance and then reused for the life of the process, so mContext is
	 * always the application context of the first caller.
	 */
	private static FormSaveTableAdapter mInstance = null;
	private Context mContext;

	/**
	 * Defaults shape the reads: status starts at 1, and status1, status2 and most ids start at 0.
	 * form_id, reponse_id and ovourage_id have no default, so they stay NULL when a put leaves
	 * them out. For example, a row written by add(List) without a status gets status 1, which
	 * getNotificationCount counts.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ FormSaveTableAdapter.TABLE_NAME + " (" + COL_ID
			+ " integer primary key autoincrement, " + COL_FORM_ID
			+ " integer, " + COL_RESPONSE_ID1 + " integer, "
			+ COL_RESPONSE_DATE + " integer default 0, "+COL_STATUS1 + " integer default 0,"+COL_STATUS2 + " integer default 0,"
			+ COL_CREATOR + " text, " + COL_FORM_TITLE + " text, "
			+ COL_STRUCT_ID + " integer default 0, " + COL_STRUCT_NAME
			+ " text, " + COL_THEME_ID + " integer default 0, "+COL_INSTANCE_ID + " integer default 0, "
			+ COL_THEME_NAME + " text, " + COL_STEP_TYPE + " text,"
			+ COL_IS_STEP + " integer default 0," + COL_OVOURAGE_ID
			+ " integer, " + COL_TYPE + " text, " + COL_AT_CODE + " text, "
			+ COL_LEQUIP + " text, " + COL_FILLFORM_ID + " integer default 0, "
			+ COL_EQUIP_ID + " integer default 0, " +COL_IS_SIGN+ " integer default 0, "+COL_RESPONSE_ID2 + " integer default 0, "+COL_SECTION_ID + " integer default 0, "+COL_STATUS + " integer default 1)";

	private FormSaveTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The context argument matters only on the first call; later calls return the existing
	 * instance and ignore it.
	 */
	public static FormSaveTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FormSaveTableAdapter(context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * Deletes every row; the result is true only if at least one row went, so an empty table gives
	 * false.
	 */
	public boolean clear() {
		Uri del_uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(del_uri, null, null) > 0;
	}
	
	/**
	 * Keeps rows whose status is 1 and deletes all others; with rows of status 1, 2 and 6, only
	 * the status-1 row survives.
	 */
	public boolean clearForUpdating() {
		Uri del_uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(del_uri,COL_STATUS + "<>1", null) > 0;
	}
	
	/**
	 * Matches the table's own row id (the savedId on a Form), not form_id.
	 */
	public boolean remove(long _id) {
		Uri del_uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(del_uri, COL_ID + "=" + _id, null) > 0;
	}
	
	/**
	 * The int is concatenated into the selection, so removeByStatus(2) deletes exactly the rows
	 * with status=2.
	 */
	public boolean removeByStatus(int status) {
		Uri del_uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(del_uri, COL_STATUS + "=" + status, null) > 0;
	}

	/**
	 * Writes one row per form in a single bulkInsert and returns the count the provider reports.
	 * It leaves out status, at_code, instance_id and le_quip, so those columns take their
	 * defaults: status becomes 1 and instance_id becomes 0.
	 */
	public int add(List<Form> forms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues[] cvs = new ContentValues[forms.size()];
		for (int i = 0; i < forms.size(); i++) {
			Form form = forms.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_FORM_ID, form.getId());
			cv.put(COL_RESPONSE_ID1, form.getResponseId1());
			cv.put(COL_RESPONSE_DATE, form.getResponseDate());
			cv.put(COL_STRUCT_ID, form.getStructId());
			cv.put(COL_CREATOR, form.getUserName());
			cv.put(COL_STRUCT_NAME, form.getStructName());
			cv.put(COL_THEME_NAME, form.getThemeName());
			cv.put(COL_THEME_ID, form.getThemeId());
			cv.put(COL_OVOURAGE_ID, form.getProjectId());
			cv.put(COL_TYPE, form.getType());
			cv.put(COL_FILLFORM_ID, form.getFillFormId());
			cv.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
			cv.put(COL_SECTION_ID, form.getSectionId());
			cv.put(COL_STEP_TYPE, form.getStepType());
			cv.put(COL_EQUIP_ID, form.getEquipId());
			cv.put(COL_IS_STEP, form.isStep()?1:0);
			cv.put(COL_IS_SIGN, form.isSign()?1:0);
			cv.put(COL_STATUS1, form.getStatus1());
			cv.put(COL_STATUS2, form.getStatus2());
			cv.put(COL_FORM_TITLE, form.getTitle());
			cvs[i] = cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, cvs);
	}
	
	/**
	 * Same mapping as add(List), but every row gets the given status instead of the default 1.
	 */
	public int add(List<Form> forms,int status) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues[] cvs = new ContentValues[forms.size()];
		for (int i = 0; i < forms.size(); i++) {
			Form form = forms.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_FORM_ID, form.getId());
			cv.put(COL_RESPONSE_ID1, form.getResponseId1());
			cv.put(COL_RESPONSE_DATE, form.getResponseDate());
			cv.put(COL_STRUCT_ID, form.getStructId());
			cv.put(COL_CREATOR, form.getUserName());
			cv.put(COL_STRUCT_NAME, form.getStructName());
			cv.put(COL_THEME_NAME, form.getThemeName());
			cv.put(COL_THEME_ID, form.getThemeId());
			cv.put(COL_OVOURAGE_ID, form.getProjectId());
			cv.put(COL_TYPE, form.getType());
			cv.put(COL_FILLFORM_ID, form.getFillFormId());
			cv.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
			// Overrides whatever status each Form carries.
			cv.put(COL_STATUS, status);
			cv.put(COL_SECTION_ID, form.getSectionId());
			cv.put(COL_STEP_TYPE, form.getStepType());
			cv.put(COL_EQUIP_ID, form.getEquipId());
			cv.put(COL_IS_STEP, form.isStep()?1:0);
			cv.put(COL_IS_SIGN, form.isSign()?1:0);
			cv.put(COL_STATUS1, form.getStatus1());
			cv.put(COL_STATUS2, form.getStatus2());
			cv.put(COL_FORM_TITLE, form.getTitle());
			cvs[i] = cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, cvs);
	}

	/**
	 * Unlike the bulk adds, this one also writes the form's own status, at_code, instance_id and
	 * le_quip. The returned row id is what update later expects through getSavedId.
	 */
	public long add(Form form) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues cv = new ContentValues();

		cv.put(COL_FORM_ID, form.getId());
		cv.put(COL_RESPONSE_ID1, form.getResponseId1());
		cv.put(COL_RESPONSE_DATE, form.getResponseDate());
		cv.put(COL_STRUCT_ID, form.getStructId());
		cv.put(COL_CREATOR, form.getUserName());
		cv.put(COL_STRUCT_NAME, form.getStructName());
		cv.put(COL_THEME_NAME, form.getThemeName());
		cv.put(COL_THEME_ID, form.getThemeId());
		cv.put(COL_OVOURAGE_ID, form.getProjectId());
		cv.put(COL_TYPE, form.getType());
		cv.put(COL_FILLFORM_ID, form.getFillFormId());
		cv.put(COL_STATUS, form.getStatus());
		cv.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
		cv.put(COL_SECTION_ID, form.getSectionId());
		cv.put(COL_STEP_TYPE, form.getStepType());
		cv.put(COL_AT_CODE, form.getAtcode());
		cv.put(COL_INSTANCE_ID, form.getInstanceId());
		cv.put(COL_LEQUIP, form.getLequip());
		cv.put(COL_EQUIP_ID, form.getEquipId());
		cv.put(COL_IS_STEP, form.isStep()?1:0);
		cv.put(COL_IS_SIGN, form.isSign()?1:0);
		cv.put(COL_STATUS1, form.getStatus1());
		cv.put(COL_STATUS2, form.getStatus2());
		cv.put(COL_FORM_TITLE, form.getTitle());
		Uri res = mContext.getContentResolver().insert(uri, cv);
		// The provider must return a Uri whose last segment is the numeric row id; a null Uri or a
		// non-numeric segment throws here instead of returning.
		return Long.parseLong(res.getLastPathSegment());
	}

	/**
	 * Rewrites every column of the row whose id equals form.getSavedId(), using the same fields as
	 * add(Form). The savedId must come from add(Form) or from a read of this table, otherwise no
	 * row matches and nothing changes. The number of updated rows is discarded.
	 */
	public void update(Form form) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues cv = new ContentValues();

		cv.put(COL_FORM_ID, form.getId());
		cv.put(COL_RESPONSE_ID1, form.getResponseId1());
		cv.put(COL_RESPONSE_DATE, form.getResponseDate());
		cv.put(COL_STRUCT_ID, form.getStructId());
		cv.put(COL_CREATOR, form.getUserName());
		cv.put(COL_STRUCT_NAME, form.getStructName());
		cv.put(COL_THEME_NAME, form.getThemeName());
		cv.put(COL_THEME_ID, form.getThemeId());
		cv.put(COL_OVOURAGE_ID, form.getProjectId());
		cv.put(COL_TYPE, form.getType());
		cv.put(COL_FILLFORM_ID, form.getFillFormId());
		cv.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
		cv.put(COL_STATUS, form.getStatus());
		cv.put(COL_AT_CODE, form.getAtcode());
		cv.put(COL_INSTANCE_ID, form.getInstanceId());
		cv.put(COL_LEQUIP, form.getLequip());
		cv.put(COL_SECTION_ID, form.getSectionId());
		cv.put(COL_STEP_TYPE, form.getStepType());
		cv.put(COL_EQUIP_ID, form.getEquipId());
		cv.put(COL_IS_STEP, form.isStep()?1:0);
		cv.put(COL_IS_SIGN, form.isSign()?1:0);
		cv.put(COL_STATUS1, form.getStatus1());
		cv.put(COL_STATUS2, form.getStatus2());
		cv.put(COL_FORM_TITLE, form.getTitle());
		mContext.getContentResolver().update(uri, cv,
				COL_ID + "=" + form.getSavedId(), null);
	}

	/**
	 * projectId goes into the selection as a number and type is bound as an argument. Rows come
	 * back oldest response_date first, and the list keeps that order.
	 */
	public List<Form> getByType(long projectId, String type) {
		List<Form> lst = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(
				uri,
				null,
				COL_OVOURAGE_ID + "=" + projectId + " AND " + COL_TYPE + "=?",
				new String[] { type }, COL_RESPONSE_DATE + " ASC");
		while (c.moveToNext()) {
			long form_id = c.getLong(c.getColumnIndex(COL_FORM_ID));
			// The stored row only overlays a full definition; when FormTableAdapter has no form
			// with this id, the row is skipped and the list is shorter than the cursor.
			Form form = FormTableAdapter.getInstance(mContext).getById(form_id);
			if(form!=null){
			form.setId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
			form.setSavedId(c.getLong(c.getColumnIndex(COL_ID)));
			form.setResponseId1(c.getInt(c.getColumnIndex(COL_RESPONSE_ID1)));
			form.setResponseDate(c.getLong(c.getColumnIndex(COL_RESPONSE_DATE)));
			form.setThemeId(c.getLong(c.getColumnIndex(COL_THEME_ID)));
			form.setThemeName(c.getString(c.getColumnIndex(COL_THEME_NAME)));
			form.setStructId(c.getLong(c.getColumnIndex(COL_STRUCT_ID)));
			form.setStructName(c.getString(c.getColumnIndex(COL_STRUCT_NAME)));
			form.setUserName(c.getString(c.getColumnIndex(COL_CREATOR)));
			form.setType(c.getString(c.getColumnIndex(COL_TYPE)));
			// ovourage_id is an integer column but Form takes it as text, so getString returns the
			// number in text form.
			form.setProjectId(c.getString(c.getColumnIndex(COL_OVOURAGE_ID)));
			form.setFillFormId(c.getLong(c.getColumnIndex(COL_FILLFORM_ID)));
			// response_id2 is read as text even though it is an integer column, matching how
			// getIdAndReponseId uses these ids as string keys.
			form.setFillFormResponseId(c.getString(c.getColumnIndex(COL_RESPONSE_ID2)));
			form.setSectionId(c.getInt(c.getColumnIndex(COL_SECTION_ID)));
			form.setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
			form.setStepType(c.getString(c.getColumnIndex(COL_STEP_TYPE)));
			form.setStep(c.getInt(c.getColumnIndex(COL_IS_STEP))==1);
			form.setSign(c.getInt(c.getColumnIndex(COL_IS_SIGN))==1);
			form.setStatus1(c.getInt(c.getColumnIndex(COL_STATUS1)));
			form.setStatus2(c.getInt(c.getColumnIndex(COL_STATUS2)));
			form.setTitle(c.getString(c.getColumnIndex(COL_FORM_TITLE)));
			lst.add(form);
			}
		}
		c.close();
		return lst;
	}
	
	/**
	 * Rows of this project whose status1 is still 0, in no set order. The projectId string is
	 * bound against an integer column, and SQLite's integer affinity makes "12" match 12.
	 */
	public List<Form> getNotSends(String projectId) {
		List<Form> lst = new ArrayList<Form>();
		String selection = COL_STATUS1+"=0 AND "+COL_OVOURAGE_ID+"=?";
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri,null,selection,new String[] { projectId },null);
		while (c.moveToNext()) {
			Form form  = getFormFromCursor(c);
			lst.add(form);
		}
		c.close();
		return lst;
	}
	
	/**
	 * Rows with status1=2 that have a fill form (fill_form_id>0) and whose status2 is still 0; for
	 * example status1=2, fill_form_id=5, status2=0 is listed here.
	 */
	public List<Form> getNotTraits(String projectId) {
		List<Form> lst = new ArrayList<Form>();
		String selection = COL_STATUS1+"=2 AND "+COL_STATUS2+"=0 AND "+COL_FILLFORM_ID+">0 AND "+COL_OVOURAGE_ID+"=?";
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri,null,selection,new String[] { projectId },null);
		while (c.moveToNext()) {
			Form form  = getFormFromCursor(c);
			lst.add(form);
		}
		c.close();
		return lst;
	}
	
	/**
	 * A row counts as processed either when status1=2 and it has no fill form, or once status2=2.
	 * For example, the row with fill_form_id=5 leaves getNotTraits and appears here when its
	 * status2 becomes 2.
	 */
	public List<Form> getTraiteds(String projectId) {
		List<Form> lst = new ArrayList<Form>();
		String selection = "(("+COL_STATUS1+"=2 AND "+COL_FILLFORM_ID+"=0) OR "+COL_STATUS2+"=2) AND "+COL_OVOURAGE_ID+"=?";
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri,null,selection,new String[] { projectId },null);
		while (c.moveToNext()) {
			Form form  = getFormFromCursor(c);
			lst.add(form);
		}
		c.close();
		return lst;
	}
	
	/**
	 * Looks across all projects for status 2 or 6, oldest response_date first. Like getByType, it
	 * merges each row onto its FormTableAdapter definition and drops rows without one.
	 */
	public List<Form> getFormToSubmit() {
		List<Form> lst = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(
				uri,
				null,
				COL_STATUS + "=2 OR "+COL_STATUS + "=6",
				null, COL_RESPONSE_DATE + " ASC");
		while (c.moveToNext()) {
			long form_id = c.getLong(c.getColumnIndex(COL_FORM_ID));
			Form form = FormTableAdapter.getInstance(mContext).getById(form_id);
			if(form!=null){
			form.setId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
			form.setSavedId(c.getLong(c.getColumnIndex(COL_ID)));
			form.setResponseId1(c.getInt(c.getColumnIndex(COL_RESPONSE_ID1)));
			form.setResponseDate(c.getLong(c.getColumnIndex(COL_RESPONSE_DATE)));
			form.setThemeId(c.getLong(c.getColumnIndex(COL_THEME_ID)));
			form.setThemeName(c.getString(c.getColumnIndex(COL_THEME_NAME)));
			form.setStructId(c.getLong(c.getColumnIndex(COL_STRUCT_ID)));
			form.setStructName(c.getString(c.getColumnIndex(COL_STRUCT_NAME)));
			form.setUserName(c.getString(c.getColumnIndex(COL_CREATOR)));
			form.setType(c.getString(c.getColumnIndex(COL_TYPE)));
			form.setProjectId(c.getString(c.getColumnIndex(COL_OVOURAGE_ID)));
			form.setFillFormId(c.getLong(c.getColumnIndex(COL_FILLFORM_ID)));
			form.setFillFormResponseId(c.getString(c.getColumnIndex(COL_RESPONSE_ID2)));
			form.setSectionId(c.getInt(c.getColumnIndex(COL_SECTION_ID)));
			form.setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
			form.setStepType(c.getString(c.getColumnIndex(COL_STEP_TYPE)));
			form.setStep(c.getInt(c.getColumnIndex(COL_IS_STEP))==1);
			form.setSign(c.getInt(c.getColumnIndex(COL_IS_SIGN))==1);
			form.setStatus1(c.getInt(c.getColumnIndex(COL_STATUS1)));
			form.setStatus2(c.getInt(c.getColumnIndex(COL_STATUS2)));
			form.setTitle(c.getString(c.getColumnIndex(COL_FORM_TITLE)));
			lst.add(form);
			}
		}
		c.close();
		return lst;
	}
	
	/**
	 * Builds the Form from this table only, with no FormTableAdapter lookup, so fields this table
	 * does not store keep whatever a new Form starts with. at_code, instance_id and le_quip are
	 * stored but not read back.
	 */
	private Form getFormFromCursor(Cursor c){
		Form form = new Form();
		form.setId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
		form.setSavedId(c.getLong(c.getColumnIndex(COL_ID)));
		form.setResponseId1(c.getInt(c.getColumnIndex(COL_RESPONSE_ID1)));
		form.setResponseDate(c.getLong(c.getColumnIndex(COL_RESPONSE_DATE)));
		form.setThemeId(c.getLong(c.getColumnIndex(COL_THEME_ID)));
		form.setThemeName(c.getString(c.getColumnIndex(COL_THEME_NAME)));
		form.setStructId(c.getLong(c.getColumnIndex(COL_STRUCT_ID)));
		form.setStructName(c.getString(c.getColumnIndex(COL_STRUCT_NAME)));
		form.setUserName(c.getString(c.getColumnIndex(COL_CREATOR)));
		form.setType(c.getString(c.getColumnIndex(COL_TYPE)));
		form.setProjectId(c.getString(c.getColumnIndex(COL_OVOURAGE_ID)));
		form.setFillFormId(c.getLong(c.getColumnIndex(COL_FILLFORM_ID)));
		form.setFillFormResponseId(c.getString(c.getColumnIndex(COL_RESPONSE_ID2)));
		form.setSectionId(c.getInt(c.getColumnIndex(COL_SECTION_ID)));
		form.setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
		form.setStepType(c.getString(c.getColumnIndex(COL_STEP_TYPE)));
		form.setStep(c.getInt(c.getColumnIndex(COL_IS_STEP))==1);
		form.setSign(c.getInt(c.getColumnIndex(COL_IS_SIGN))==1);
		form.setStatus1(c.getInt(c.getColumnIndex(COL_STATUS1)));
		form.setStatus2(c.getInt(c.getColumnIndex(COL_STATUS2)));
		form.setTitle(c.getString(c.getColumnIndex(COL_FORM_TITLE)));
		return form;
	}
	
	/**
	 * Counts matching rows by fetching only the id column and taking the cursor's row count. The
	 * status list 1, 3, 4, 5, 7 leaves out 2 and 6, the statuses getFormToSubmit picks up.
	 */
	public int getNotificationCount(long projectId, String type) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				uri,
				new String[] { COL_ID },
				COL_OVOURAGE_ID + "=" + projectId + " AND " + COL_STATUS
						+ " IN (1, 3, 4, 5, 7)" + " AND " + COL_TYPE + "=?",
				new String[] { type }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Same count as the overload above, narrowed to one section_id.
	 */
	public int getNotificationCount(long projectId, long sectionId, String type) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				uri,
				new String[] { COL_ID },
				COL_OVOURAGE_ID + "=" + projectId + " AND "
				+COL_SECTION_ID + "="+sectionId + " AND "
				+ COL_STATUS + " IN (1, 3, 4, 5, 7)" + " AND "
					+ COL_TYPE + "=?", new String[] { type }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Maps each response id, as text, to the id of its saved row, covering only rows whose status1
	 * is above 0. For example, row 7 with status1=2 and response ids 40 and 41 gives {"40"=7,
	 * "41"=7}; with status1=1 only "40"=7 is added. The query has no sort order, so when two rows
	 * share a response id, the one read last wins.
	 */
	public Map<String,Long> getIdAndReponseId() {
		Map<String,Long> map = new HashMap<String,Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				uri,
				new String[] { COL_ID,COL_STATUS1,COL_RESPONSE_ID1,COL_RESPONSE_ID2},
				COL_STATUS1+">0", null,null);
		while(cursor.moveToNext()){
			long id = cursor.getLong(cursor.getColumnIndex(COL_ID));
			map.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID1)), id);
			// response_id2 becomes a key only at status1=2; a NULL there is stored as a null key,
			// which HashMap allows.
			if(cursor.getInt(cursor.getColumnIndex(COL_STATUS1))==2)
				map.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)), id);
		}
		cursor.close();
		return map;
	}
}
