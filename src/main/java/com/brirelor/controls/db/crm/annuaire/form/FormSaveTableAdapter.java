/*
 * Stores Form objects as rows of the form_save table and reads them back, always through the app's
 * content provider at ContentProviderDB.CONTENT_URI with the table name appended, never by opening
 * the database directly. One shared instance holds the application context, and every method
 * rebuilds the same URI before calling the content resolver. Writes are bulk or single inserts,
 * plus an update keyed on the row's own id, which Form carries as its saved id. Reads filter on
 * the status, status1, status2, fill_form_id and project columns. getByType and getFormToSubmit
 * start from a Form loaded through FormTableAdapter and overlay the saved columns on it, while the
 * other readers build a fresh Form from the row alone.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controle de la sauvegarde des formulaires 
 */

public class FormSaveTableAdapter {
	/**
	 * The table name is also appended to the provider URI in every method, so changing it changes
	 * both the schema and the path the provider receives.
	 */
	public static final String TABLE_NAME = "form_save";
	
	/**
	 * CREATE_TABLE reads these values once, when the class initializes, so reassigning one later
	 * would make queries name a column that the created table does not have.
	 */
	public static String COL_ID = "id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_RESPONSE_ID1 = "reponse_id";
	public static String COL_RESPONSE_DATE = "response_date";
	public static String COL_THEME_ID = "theme_id";
	public static String COL_THEME_NAME = "theme_name";
	public static String COL_STRUCT_ID = "struct_id";
	public static String COL_STRUCT_NAME = "struct_name";
	public static String COL_CREATOR = "creator";
	public static String COL_TYPE = "type";
	public static String COL_OVOURAGE_ID = "ovourage_id"; //Projet
	public static String COL_FILLFORM_ID = "fill_form_id"; //Traitement
	public static String COL_RESPONSE_ID2 = "response_id2";
	public static String COL_STATUS = "status";
	public static String COL_STATUS1 = "status1";
	public static String COL_STATUS2 = "status2";
	public static String COL_SECTION_ID = "section_id";
	public static String COL_STEP_TYPE = "step_type";
	public static String COL_AT_CODE = "at_code";
	public static String COL_LEQUIP = "le_quip";
	public static String COL_EQUIP_ID = "equip_id";
	public static String COL_IS_STEP = "is_step";
	public static String COL_IS_SIGN = "is_sign";
	public static String COL_INSTANCE_ID = "instance_id";
	public static String COL_FORM_TITLE = "form_title";

	/**
	 * Status defaults to 1, so rows inserted by add(List) get status 1, a value inside the set
	 * counted by getNotificationCount. form_id, reponse_id and ovourage_id have no default and
	 * stay NULL when not supplied.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
			+COL_ID+" integer primary key autoincrement, "
			+COL_FORM_ID+" integer, "
			+COL_RESPONSE_ID1+" integer, "
			+COL_RESPONSE_DATE+" integer default 0, "
			+COL_STATUS1+" integer default 0,"
			+COL_STATUS2+" integer default 0,"
			+COL_CREATOR+" text, "
			+COL_FORM_TITLE+" text, "
			+COL_STRUCT_ID+" integer default 0, "
			+COL_STRUCT_NAME+" text, "
			+COL_THEME_ID+" integer default 0, "
			+COL_INSTANCE_ID+" integer default 0, "
			+COL_THEME_NAME+" text, "
			+COL_STEP_TYPE+" text,"
			+COL_IS_STEP+" integer default 0,"
			+COL_OVOURAGE_ID+" integer, "
			+COL_TYPE+" text, "
			+COL_AT_CODE+" text, "
			+COL_LEQUIP+" text, "
			+COL_FILLFORM_ID+" integer default 0, "
			+COL_EQUIP_ID+" integer default 0, "
			+COL_IS_SIGN+" integer default 0, "
			+COL_RESPONSE_ID2+" integer default 0, "
			+COL_SECTION_ID+" integer default 0, "
			+COL_STATUS+" integer default 1)";

	/**
	 * Always the application context, because getInstance unwraps the one it receives, so the
	 * long-lived singleton does not hold on to an activity.
	 */
	private Context mContext;
	private static FormSaveTableAdapter mInstance;
	
	private FormSaveTableAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Lazy creation with no synchronization: the first caller's context is kept and the contexts
	 * passed on later calls are ignored.
	 */
	public static FormSaveTableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new FormSaveTableAdapter(context.getApplicationContext());
	
		return mInstance;
	}
	
	/**
	 * Returns false when the table was already empty, not only on failure, because the result is
	 * just whether the provider reported at least one deleted row.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int affectedRow = mContext.getContentResolver().delete(uri, null, null);
		return (affectedRow > 0);
	}
	
	/**
	 * Keeps rows whose status is 1 and deletes every other row. A NULL status does not satisfy <>1
	 * in SQL, so such a row would also survive.
	 */
	public boolean clearForUpdating() {
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	    int affectedRow = mContext.getContentResolver().delete(uri, COL_STATUS+"<>1", null);
	    return (affectedRow > 0);
	}
	
	/**
	 * The id is the row's primary key (the Form's saved id), not form_id, so passing a Form's
	 * getId() would target an unrelated row.
	 */
	public boolean remove(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int affectedRow = mContext.getContentResolver().delete(uri, COL_ID+"="+id, null);
		return (affectedRow > 0);
	}
	
	public boolean removeByStatus(int status) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int affectedRow = mContext.getContentResolver().delete(uri, COL_STATUS+"="+status, null);
		return (affectedRow > 0);
	}

	/**
	 * Builds one ContentValues per form and sends them all in a single bulkInsert. Status is not
	 * put, so each row takes the column default of 1. at_code, le_quip and instance_id are also
	 * left at their defaults. For example, three forms give an array of three, and the method
	 * returns whatever count the provider reports.
	 */
	public int add(List<Form> forms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] cpv = new ContentValues[forms.size()];
		for (int i=0; i<forms.size(); i++) {
			Form f = forms.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_FORM_ID, f.getId());
			values.put(COL_RESPONSE_ID1, f.getResponseId1());
			values.put(COL_RESPONSE_DATE, f.getResponseDate());
			values.put(COL_STRUCT_ID, f.getStructId());
			values.put(COL_CREATOR, f.getUserName());
			values.put(COL_STRUCT_NAME, f.getStructName());
			values.put(COL_THEME_NAME, f.getThemeName());
			values.put(COL_THEME_ID, f.getThemeId());
			values.put(COL_OVOURAGE_ID, f.getProjectId());
			values.put(COL_TYPE, f.getType());
			values.put(COL_FILLFORM_ID, f.getFillFormId());
			values.put(COL_RESPONSE_ID2, f.getFillFormResponseId());
			values.put(COL_SECTION_ID, f.getSectionId());
			values.put(COL_STEP_TYPE, f.getStepType());
			values.put(COL_EQUIP_ID, f.getEquipId());
			values.put(COL_IS_STEP, f.isStep() ? 1 : 0);
			values.put(COL_IS_SIGN, f.isSign() ? 1 : 0);
			values.put(COL_STATUS1, f.getStatus1());
			values.put(COL_STATUS2, f.getStatus2());
			values.put(COL_FORM_TITLE, f.getTitle());
			cpv[i] = values;
		}
		int addCount = mContext.getContentResolver().bulkInsert(uri, cpv);
		return addCount;
	}

	/**
	 * Same mapping as add(List), but every row gets the given status. For example, add(forms, 2)
	 * makes all of them candidates for getFormToSubmit, and add(forms, 1) makes them count in
	 * getNotificationCount.
	 */
	public int add(List<Form> forms, int status) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] cpv = new ContentValues[forms.size()];
		for (int i=0; i<forms.size(); i++) {
			Form f = forms.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_FORM_ID, f.getId());
			values.put(COL_RESPONSE_ID1, f.getResponseId1());
			values.put(COL_RESPONSE_DATE, f.getResponseDate());
			values.put(COL_STRUCT_ID, f.getStructId());
			values.put(COL_CREATOR, f.getUserName());
			values.put(COL_STRUCT_NAME, f.getStructName());
			values.put(COL_THEME_NAME, f.getThemeName());
			values.put(COL_THEME_ID, f.getThemeId());
			values.put(COL_OVOURAGE_ID, f.getProjectId());
			values.put(COL_TYPE, f.getType());
			values.put(COL_FILLFORM_ID, f.getFillFormId());
			values.put(COL_RESPONSE_ID2, f.getFillFormResponseId());
			values.put(COL_STATUS, status);
			values.put(COL_SECTION_ID, f.getSectionId());
			values.put(COL_STEP_TYPE, f.getStepType());
			values.put(COL_EQUIP_ID, f.getEquipId());
			values.put(COL_IS_STEP, f.isStep() ? 1 : 0);
			values.put(COL_IS_SIGN, f.isSign() ? 1 : 0);
			values.put(COL_STATUS1, f.getStatus1());
			values.put(COL_STATUS2, f.getStatus2());
			values.put(COL_FORM_TITLE, f.getTitle());
			cpv[i] = values;
		}
		int addCount = mContext.getContentResolver().bulkInsert(uri, cpv);
		return addCount;
	}
	
	/**
	 * Unlike the bulk variants, this insert also writes the Form's own status, at_code,
	 * instance_id and le_quip. The new row id is parsed from the last segment of the URI the
	 * provider returns, so a result ending in /42 yields 42. The caller needs that value as the
	 * saved id for update and remove.
	 */
	public long add(Form f) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_FORM_ID, f.getId());
		values.put(COL_RESPONSE_ID1, f.getResponseId1());
		values.put(COL_RESPONSE_DATE, f.getResponseDate());
		values.put(COL_STRUCT_ID, f.getStructId());
		values.put(COL_CREATOR, f.getUserName());
		values.put(COL_STRUCT_NAME, f.getStructName());
		values.put(COL_THEME_NAME, f.getThemeName());
		values.put(COL_THEME_ID, f.getThemeId());
		values.put(COL_OVOURAGE_ID, f.getProjectId());
		values.put(COL_TYPE, f.getType());
		values.put(COL_FILLFORM_ID, f.getFillFormId());
		values.put(COL_STATUS, f.getStatus());
		values.put(COL_RESPONSE_ID2, f.getFillFormResponseId());
		values.put(COL_SECTION_ID, f.getSectionId());
		values.put(COL_STEP_TYPE, f.getStepType());
		values.put(COL_AT_CODE, f.getAtcode());
		values.put(COL_INSTANCE_ID, f.getInstanceId());
		values.put(COL_LEQUIP, f.getLequip());
		values.put(COL_EQUIP_ID, f.getEquipId());
		values.put(COL_IS_STEP, f.isStep() ? 1 : 0);
		values.put(COL_IS_SIGN, f.isSign() ? 1 : 0);
		values.put(COL_STATUS1, f.getStatus1());
		values.put(COL_STATUS2, f.getStatus2());
		values.put(COL_FORM_TITLE, f.getTitle());
		Uri rowUri = mContext.getContentResolver().insert(uri, values);
		return Long.parseLong(rowUri.getLastPathSegment());
	}
	
	
	/**
	 * Rewrites every mapped column, form_id and status included, on the row whose id equals
	 * f.getSavedId(). An unset saved id such as 0 matches no row, because autoincrement ids start
	 * at 1, and the affected count is discarded, so nothing signals that no row changed.
	 */
	public void update(Form f) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_FORM_ID, f.getId());
		values.put(COL_RESPONSE_ID1, f.getResponseId1());
		values.put(COL_RESPONSE_DATE, f.getResponseDate());
		values.put(COL_STRUCT_ID, f.getStructId());
		values.put(COL_CREATOR, f.getUserName());
		values.put(COL_STRUCT_NAME, f.getStructName());
		values.put(COL_THEME_NAME, f.getThemeName());
		values.put(COL_THEME_ID, f.getThemeId());
		values.put(COL_OVOURAGE_ID, f.getProjectId());
		values.put(COL_TYPE, f.getType());
		values.put(COL_FILLFORM_ID, f.getFillFormId());
		values.put(COL_RESPONSE_ID2, f.getFillFormResponseId());
		values.put(COL_STATUS, f.getStatus());
		values.put(COL_AT_CODE, f.getAtcode());
		values.put(COL_INSTANCE_ID, f.getInstanceId());
		values.put(COL_LEQUIP, f.getLequip());
		values.put(COL_SECTION_ID, f.getSectionId());
		values.put(COL_STEP_TYPE, f.getStepType());
		values.put(COL_EQUIP_ID, f.getEquipId());
		values.put(COL_IS_STEP, f.isStep() ? 1 : 0);
		values.put(COL_IS_SIGN, f.isSign() ? 1 : 0);
		values.put(COL_STATUS1, f.getStatus1());
		values.put(COL_STATUS2, f.getStatus2());
		values.put(COL_FORM_TITLE, f.getTitle());
		mContext.getContentResolver().update(uri, values, COL_ID+"="+f.getSavedId(), null);
	}
	
	/**
	 * The project id is concatenated as a number while type is bound as an argument. Rows come
	 * back oldest response_date first.
	 */
	public List<Form> getByType(long idProjet, String type) {
		List<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID+"="+idProjet+" AND "+COL_TYPE+"=?", new String[]{type}, COL_RESPONSE_DATE+" ASC");
		while (cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
			// Each saved row is merged onto the form definition found by its form_id. When
			// FormTableAdapter finds no such form, the row is silently left out of the result.
			Form f = FormTableAdapter.getInstance(mContext).getById(id);
			if (f != null) {
				f.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
				f.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				f.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID1)));
				f.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
				f.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
				f.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
				f.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
				f.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
				f.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
				f.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
				// ovourage_id is an integer column, but it is read with getString, which gives the
				// number's text, for example "12".
				f.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
				f.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
				f.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
				f.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
				// at_code, le_quip, instance_id and equip_id are written by add and update but are
				// not restored here, so the merged Form keeps whatever FormTableAdapter gave it
				// for those fields.
				f.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
				f.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
				f.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
				f.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
				f.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
				f.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
				f.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
				forms.add(f);
			}
		}
		cursor.close();
		return forms;
	}
	
	/**
	 * Selects rows whose status1 is still 0 for one project, with the project id bound as text. No
	 * FormTableAdapter lookup is done, so every row is returned, even when its form definition is
	 * gone.
	 */
	public List<Form> getNotSends(String projectId) {
		List<Form> forms = new ArrayList<>();
		String selection = COL_STATUS1+"=0 AND "+COL_OVOURAGE_ID+"=?";
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, selection, new String[]{projectId}, null);
		while(cursor.moveToNext()) {
			Form f = getFormFromCursor(cursor);
			forms.add(f);
		}
		cursor.close();
		return forms;
	}
	
	/**
	 * A row counts here only when status1 is 2, status2 is 0 and the row has a fill form
	 * (fill_form_id above 0). Rows without a fill form go to getTraiteds as soon as status1
	 * reaches 2.
	 */
	public List<Form> getNotTraits(String projectId) {
		List<Form> forms = new ArrayList<>();
		String selection = COL_STATUS1+"=2 AND "+COL_STATUS2+"=0 AND "+COL_FILLFORM_ID+">0 AND "+COL_OVOURAGE_ID+"=?";
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, selection, new String[]{projectId}, null);
		while(cursor.moveToNext()) {
			Form f = getFormFromCursor(cursor);
			forms.add(f);
		}
		cursor.close();
		return forms;
	}
	
	/**
	 * Either status1 is 2 with no fill form, or status2 is 2 whatever the fill form. For example,
	 * a row with fill_form_id 5 and status1 2 is listed by getNotTraits while status2 is 0. It
	 * moves here only when status2 becomes 2, and it appears in neither list while status2 is 1.
	 */
	public List<Form> getTraiteds(String projectId) {
		List<Form> forms = new ArrayList<>();
		String selection = "(("+COL_STATUS1+"=2 AND "+COL_FILLFORM_ID+"=0) OR "+COL_STATUS2+"=2) AND "+COL_OVOURAGE_ID+"=?";
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, selection, new String[]{projectId}, null);
		while(cursor.moveToNext()) {
			Form f = getFormFromCursor(cursor);
			forms.add(f);
		}
		cursor.close();
		return forms;
	}
	
	/**
	 * Unlike the other readers, this ignores the project and returns rows with status 2 or 6 from
	 * every project, oldest response first.
	 */
	public List<Form> getFormToSubmit() {
		List<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_STATUS+"=2 OR "+COL_STATUS+"=6", null, COL_RESPONSE_DATE+" ASC");
		while (cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
			// As in getByType, a row whose form_id is unknown to FormTableAdapter is skipped, so
			// the returned list can be shorter than the matching rows.
			Form f = FormTableAdapter.getInstance(mContext).getById(id);
			if (f != null) {
				f.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
				f.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				f.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID1)));
				f.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
				f.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
				f.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
				f.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
				f.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
				f.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
				f.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
				f.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
				f.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
				f.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
				f.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
				f.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
				f.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
				f.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
				f.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
				f.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
				f.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
				f.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
				forms.add(f);
			}
		}
		cursor.close();
		return forms;
	}
	
	/**
	 * Shared by getNotSends, getNotTraits and getTraiteds. It starts from an empty Form, so any
	 * field not mapped here, including equip_id, at_code, le_quip and instance_id, keeps the Form
	 * constructor's value.
	 */
	private Form getFormFromCursor(Cursor cursor) {
		Form f = new Form();
		f.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		f.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		f.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID1)));
		f.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		f.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
		f.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
		f.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
		f.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
		f.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
		f.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		f.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
		f.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
		f.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
		f.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
		f.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		f.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
		f.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
		f.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
		f.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
		f.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
		f.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
		return f;
	}
	
	/**
	 * Only the id column is projected because the method needs only the row count. Rows with
	 * status 2 or 6, the ones getFormToSubmit picks up, are not counted.
	 */
	public int getNotificationCount(long idProjet, String type) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_OVOURAGE_ID+"="+idProjet+" AND "+COL_STATUS+" IN (1, 3, 4, 5, 7) AND "+COL_TYPE+"=?", new String[]{type}, null);
		int nb = cursor.getCount();
		cursor.close();
		return nb;
	}
	
	/**
	 * Same status set and type filter as the project-wide count, narrowed to one section. The sum
	 * of these counts over a project's sections can differ from the project-wide count when rows
	 * hold a section_id outside those sections, such as the default 0.
	 */
	public int getNotificationCount(long projectId, long sectionId, String type) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_OVOURAGE_ID+"="+projectId+" AND "+COL_SECTION_ID+"="+sectionId+" AND "+COL_STATUS+" IN (1, 3, 4, 5, 7) AND "+COL_TYPE+"=?", new String[]{type}, null);
		int nb = cursor.getCount();
		cursor.close();
		return nb;
	}
	
	/**
	 * Maps each response id, read as text, to the saved row id for rows with status1 above 0. The
	 * second response id is added only when status1 is 2. For example, row 7 with reponse_id 15,
	 * response_id2 30 and status1 2 gives {"15"=7, "30"=7), and with status1 1 it gives only
	 * {"15"=7}.
	 */
	public Map<String, Long> getIdAndReponseId() {
		Map<String, Long> ids = new HashMap<String, Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID, COL_STATUS1, COL_RESPONSE_ID1, COL_RESPONSE_ID2}, COL_STATUS1+">0", null, null);
		while (cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndex(COL_ID));
			// A response id shared by several rows keeps only the last row read, because put
			// replaces the earlier value. A NULL column becomes a null key, which HashMap accepts.
			ids.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID1)), id);
			if (cursor.getInt(cursor.getColumnIndex(COL_STATUS1)) == 2)
				ids.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)), id);
		}
		cursor.close();
		return ids;
	}
	
}
