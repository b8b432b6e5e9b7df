/*
 * Stores saved form responses in the form_save table through the app's content provider, using a
 * URI built from ContentProviderDB.CONTENT_URI plus the table name in every method. Writes flatten
 * a Form into ContentValues, either in bulk with one shared status or singly with the form's own
 * status. Reads do the reverse: each row's form_id is resolved through FormTableAdapter.getById,
 * and the returned Form is overlaid with the saved row's columns, including the row id as savedId.
 * The update method finds its row by that savedId, so the Form must come from one of these reads
 * or have its savedId set to the id that add returned.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormSaveTableAdapter {

	/**
	 * Always the application context taken in getInstance; every resolver call uses it, and the
	 * readers pass it on to FormTableAdapter.getInstance.
	 */
	private Context mContext;
	public static final String TABLE_NAME = "form_save";

	/**
	 * These names feed both CREATE_TABLE and every write and query below, so a renamed value
	 * changes all of them together. Because CREATE_TABLE uses IF NOT EXISTS, a table that already
	 * exists keeps its old columns.
	 */
	public static String COL_ID = "id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_RESPONSE_ID = "reponse_id";
	public static String COL_RESPONSE_DATE = "response_date";
	public static String COL_STRUCT_ID = "struct_id";
	public static String COL_CREATOR = "creator";
	public static String COL_STRUCT_NAME = "struct_name";
	public static String COL_THEME_NAME = "theme_name";
	public static String COL_THEME_ID = "theme_id";
	public static String COL_OVOURAGE_ID = "ovourage_id";
	public static String COL_TYPE = "type";
    public static String COL_FILLFORM_ID = "fill_form_id";
    public static String COL_RESPONSE_ID2 = "response_id2";
    public static String COL_STATUS = "status";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_IS_STEP = "is_step";
    public static String COL_AT_CODE = "at_code";
    public static String COL_INSTANCE_ID = "instance_id";
    public static String COL_LEQUIP = "le_quip";
	public static String COL_EQUIP_ID = "equip_id";
	public static String COL_IS_SIGN = "is_sign";

	/**
	 * Status defaults to 1 and most integer columns default to 0. A column that a write leaves out
	 * therefore reads back as its default, or null for text columns without one. For example, the
	 * bulk add never writes at_code, instance_id or le_quip, so they read back as null, 0 and
	 * null.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_ID+" integer primary key autoincrement, "+COL_FORM_ID+" integer, "+COL_RESPONSE_ID+" integer, "+COL_RESPONSE_DATE+" integer default 0, "+COL_CREATOR+" text, "+COL_STRUCT_ID+" integer default 0, "+COL_STRUCT_NAME+" text, "+COL_THEME_ID+" integer default 0, "+COL_INSTANCE_ID+" integer default 0, "+COL_THEME_NAME+" text, "+COL_STEP_TYPE+" text,"+COL_IS_STEP+" integer default 0,"+COL_OVOURAGE_ID+" integer, "+COL_TYPE+" text, "+COL_AT_CODE+" text, "+COL_LEQUIP+" text, "+COL_FILLFORM_ID+" integer default 0, "+COL_EQUIP_ID+" integer default 0, "+COL_IS_SIGN+" integer default 0, "+COL_RESPONSE_ID2+" integer default 0, "+COL_SECTION_ID+" integer default 0, "+COL_STATUS+" integer default 1)";
	
	/**
	 * Created on the first getInstance call and then shared by every caller for as long as the
	 * class stays loaded.
	 */
	private static FormSaveTableAdapter mInstance = null;
	
	private FormSaveTableAdapter(Context context){
		this.mContext = context;
	}
	
	public static FormSaveTableAdapter getInstance(Context context){
		if(mInstance==null){
			// The application context is stored so that this long-lived singleton does not hold on
			// to a shorter-lived context such as an Activity.
			mInstance = new FormSaveTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Has no selection, so it deletes every row. It returns true only when at least one row was
	 * removed, so an already empty table gives false.
	 */
	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null)>0;
	}
    /**
     * Keeps the rows with status 1 and deletes every other status value, such as 2, 6 or 7. It
     * returns true only if something was deleted.
     */
    public boolean clearForUpdating(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_STATUS+"<>1", null)>0;
    }

	/**
	 * The id is this table's autoincrement row id, which readers expose as savedId, not the
	 * form_id column.
	 */
	public boolean remove(long id){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_ID+"="+id, null)>0;
	}
    /**
     * Deletes every row whose status equals the argument exactly. It returns true only when at
     * least one row matched.
     */
    public boolean removeByStatus(int status){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_STATUS+"="+status, null)>0;
    }
	/**
	 * Builds one ContentValues per form, in list order, and sends the whole array in a single
	 * bulkInsert call. Every row gets the status argument instead of form.getStatus(). An empty
	 * list sends an empty array, and the method returns the provider's inserted-row count.
	 */
	public int add(List<Form> forms, int status){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[forms.size()];

		for(int i=0; i<forms.size(); i++){
			Form form = forms.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_FORM_ID, form.getId());
			value.put(COL_RESPONSE_ID, form.getResponseId());
			value.put(COL_RESPONSE_DATE, form.getResponseDate());
			value.put(COL_STRUCT_ID, form.getStructId());
			value.put(COL_CREATOR, form.getUserName());
			value.put(COL_STRUCT_NAME, form.getStructName());
			value.put(COL_THEME_NAME, form.getThemeName());
			value.put(COL_THEME_ID, form.getThemeId());
			value.put(COL_OVOURAGE_ID, form.getProjectId());
			value.put(COL_TYPE, form.getType());
            value.put(COL_FILLFORM_ID, form.getFillFormId());
            value.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
            value.put(COL_STATUS, status);
            value.put(COL_SECTION_ID, form.getSectionId());
			value.put(COL_STEP_TYPE, form.getStepType());
			value.put(COL_EQUIP_ID, form.getEquipId());
			// Booleans are stored as the integers 1 and 0. Readers treat only an exact 1 as true.
			value.put(COL_IS_STEP, form.isStep() ? 1:0);
			value.put(COL_IS_SIGN, form.isSign() ? 1:0);
			values[i] = value;
		}

		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	/**
	 * Writes every column except the autoincrement id, taking the status from the form itself.
	 * Unlike the bulk add, it also fills at_code, instance_id and le_quip.
	 */
	public long add(Form form){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues value = new ContentValues();
		value.put(COL_FORM_ID, form.getId());
		value.put(COL_RESPONSE_ID, form.getResponseId());
		value.put(COL_RESPONSE_DATE, form.getResponseDate());
		value.put(COL_STRUCT_ID, form.getStructId());
		value.put(COL_CREATOR, form.getUserName());
		value.put(COL_STRUCT_NAME, form.getStructName());
		value.put(COL_THEME_NAME, form.getThemeName());
		value.put(COL_THEME_ID, form.getThemeId());
		value.put(COL_OVOURAGE_ID, form.getProjectId());
		value.put(COL_TYPE, form.getType());
        value.put(COL_FILLFORM_ID, form.getFillFormId());
        value.put(COL_STATUS, form.getStatus());
        value.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
		value.put(COL_SECTION_ID, form.getSectionId());
		value.put(COL_STEP_TYPE, form.getStepType());
		value.put(COL_AT_CODE, form.getAtcode());
		value.put(COL_INSTANCE_ID, form.getInstanceId());
		value.put(COL_LEQUIP, form.getLequip());
		value.put(COL_EQUIP_ID, form.getEquipId());
		value.put(COL_IS_STEP, form.isStep() ? 1:0);
		value.put(COL_IS_SIGN, form.isSign() ? 1:0);
		Uri row = mContext.getContentResolver().insert(uri, value);
		// The new row id is parsed from the last path segment of the Uri that insert returns. This
		// relies on the provider answering with a Uri that ends in the numeric id: for example, a
		// Uri ending in form_save/42 makes this return 42.
		return Long.parseLong(row.getLastPathSegment());
	}
	/**
	 * Overwrites every column except id in the row whose id equals form.getSavedId(). A savedId
	 * that matches no row changes nothing, and the number of rows the resolver updated is
	 * discarded.
	 */
	public void update(Form form){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues value = new ContentValues();
		value.put(COL_FORM_ID, form.getId());
		value.put(COL_RESPONSE_ID, form.getResponseId());
		value.put(COL_RESPONSE_DATE, form.getResponseDate());
		value.put(COL_STRUCT_ID, form.getStructId());
		value.put(COL_CREATOR, form.getUserName());
		value.put(COL_STRUCT_NAME, form.getStructName());
		value.put(COL_THEME_NAME, form.getThemeName());
		value.put(COL_THEME_ID, form.getThemeId());
		value.put(COL_OVOURAGE_ID, form.getProjectId());
		value.put(COL_TYPE, form.getType());
		value.put(COL_FILLFORM_ID, form.getFillFormId());
		value.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
		value.put(COL_STATUS, form.getStatus());
		value.put(COL_AT_CODE, form.getAtcode());
		value.put(COL_INSTANCE_ID, form.getInstanceId());
		value.put(COL_LEQUIP, form.getLequip());
		value.put(COL_SECTION_ID, form.getSectionId());
		value.put(COL_STEP_TYPE, form.getStepType());
		value.put(COL_EQUIP_ID, form.getEquipId());
		value.put(COL_IS_STEP, form.isStep() ? 1:0);
		value.put(COL_IS_SIGN, form.isSign() ? 1:0);
		mContext.getContentResolver().update(uri, value, COL_ID+"="+form.getSavedId(), null);
	}
	/**
	 * The project id is inlined into the selection as a number, while atCode is bound as a
	 * selection argument. Rows come back oldest response_date first.
	 */
	public List<Form> getByATCode(long projectId, String atCode){
		List<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID+"="+projectId+" AND "+COL_AT_CODE+"=?", new String[]{atCode}, COL_RESPONSE_DATE+" ASC");
		while(cursor.moveToNext()){
			long formId = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
			// Rows whose form_id has no match in FormTableAdapter are skipped, so the list can be
			// shorter than the cursor. For rows that do match, the saved row's values below
			// replace the fetched Form's fields.
			Form form = FormTableAdapter.getInstance(mContext).getById(formId);
			if(form!=null){
				form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				// The response id is read as a number and then stored on the Form as text: a
				// stored 100 becomes "100".
				form.setResponseId(String.valueOf(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_ID))));
				form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
				form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
				form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
				form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
				form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
				form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
				// Comes from the argument rather than the row, which gives the same value because
				// the query filtered on it.
				form.setProjectId(String.valueOf(projectId));
                form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
                form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
                form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
				form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
				form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
				form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
				// Of the readers, only this one copies at_code, instance_id, le_quip and equip_id
				// back. It does not set type, so that field keeps whatever getById produced.
				form.setAtcode(cursor.getString(cursor.getColumnIndex(COL_AT_CODE)));
				form.setInstanceId(cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID)));
				form.setLequip(cursor.getString(cursor.getColumnIndex(COL_LEQUIP)));
				form.setEquipId(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_ID)));
				form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
				forms.add(form);
			}
		}
		cursor.close();
		return forms;
	}
	/**
	 * Follows the same row-to-Form path as getByATCode, filtered by project and type and ordered
	 * by response date. Type and project id are set from the arguments. at_code, instance_id,
	 * le_quip and equip_id are not read, so those fields keep their values from getById.
	 */
	public List<Form> getByType(long projectId, String type){
		List<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID+"="+projectId+" AND "+COL_TYPE+"=?", new String[]{type}, COL_RESPONSE_DATE+" ASC");
		while(cursor.moveToNext()){
			long formId = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
			Form form = FormTableAdapter.getInstance(mContext).getById(formId);
			if(form!=null){
				form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				form.setResponseId(String.valueOf(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_ID))));
				form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
				form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
				form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
				form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
				form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
				form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
				form.setType(type);
				form.setProjectId(String.valueOf(projectId));
                form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
                form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
                form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
				form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
				form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
				form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
				form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
				forms.add(form);
			}
		}
		cursor.close();
		return forms;
	}
	/**
	 * Adds an exact status match, inlined as a number, to the project and type filter. Rows are
	 * then mapped exactly as in getByType.
	 */
	public List<Form> getByTypeAndStatus(long projectId, String type, int status){
		List<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID+"="+projectId+" AND "+COL_STATUS+"="+status+" AND "+COL_TYPE+"=?", new String[]{type}, COL_RESPONSE_DATE+" ASC");
		while(cursor.moveToNext()){
			long formId = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
			Form form = FormTableAdapter.getInstance(mContext).getById(formId);
			if(form!=null){
				form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				form.setResponseId(String.valueOf(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_ID))));
				form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
				form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
				form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
				form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
				form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
				form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
				form.setType(type);
				form.setProjectId(String.valueOf(projectId));
                form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
                form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
                form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
				form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
				form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
				form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
				form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
				forms.add(form);
			}
		}
		cursor.close();
		return forms;
	}
	/**
	 * Narrows the status-and-type query to one section id, which is also inlined as a number. The
	 * row mapping is unchanged.
	 */
	public List<Form> getByTypeAndStatus(long projectId, long sectionId, String type, int status){
		List<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID+"="+projectId+" AND "+COL_SECTION_ID+"="+sectionId+" AND "+COL_STATUS+"="+status+" AND "+COL_TYPE+"=?", new String[]{type}, COL_RESPONSE_DATE+" ASC");
		while(cursor.moveToNext()){
			long formId = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
			Form form = FormTableAdapter.getInstance(mContext).getById(formId);
			if(form!=null){
				form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				form.setResponseId(String.valueOf(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_ID))));
				form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
				form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
				form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
				form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
				form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
				form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
				form.setType(type);
				form.setProjectId(String.valueOf(projectId));
                form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
                form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
                form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
				form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
				form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
				form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
				form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
				forms.add(form);
			}
		}
		cursor.close();
		return forms;
	}
	/**
	 * Selects rows with status 2 or 6 across all projects and types, oldest response_date first.
	 */
	public List<Form> getFormToSubmit(){
		List<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_STATUS+"=2 OR "+COL_STATUS+"=6", null, COL_RESPONSE_DATE+" ASC");
		while(cursor.moveToNext()){
			long formId = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
			Form form = FormTableAdapter.getInstance(mContext).getById(formId);
			if(form!=null){
				form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				form.setResponseId(String.valueOf(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_ID))));
				form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
				form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
				form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
				form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
				form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
				form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
				// No project or type was passed in, so both are read from the row itself. The
				// integer ovourage_id column is fetched as a String for setProjectId.
				form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
				form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
                form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
                form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
				form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
                form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
				form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
				form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
				form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
				forms.add(form);
			}
		}
		cursor.close();
		return forms;
	}
	/**
	 * Counts a project's rows of one type whose status is 1, 3, 4, 5 or 7. This leaves out 2 and
	 * 6, the two statuses getFormToSubmit picks. Only the id column is fetched, because just the
	 * row count is used. For example, rows with statuses 1, 2 and 7 give a count of 2.
	 */
	public int getNotificationCount(long projectId, String type){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count;
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_OVOURAGE_ID+"="+projectId+" AND "+COL_STATUS+" IN (1, 3, 4, 5, 7) AND "+COL_TYPE+"=?", new String[]{type}, null);
		count = cursor.getCount();
		cursor.close();
		return count;
	}
	/**
	 * Same count as the overload above, limited to a single section id.
	 */
	public int getNotificationCount(long projectId, long sectionId, String type){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count;
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_OVOURAGE_ID+"="+projectId+" AND "+COL_SECTION_ID+"="+sectionId+" AND "+COL_STATUS+" IN (1, 3, 4, 5, 7) AND "+COL_TYPE+"=?", new String[]{type}, null);
		count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Maps response id text to the saved row id, for rows whose status is above 2. Each such row
	 * maps its response_id, and a row with status 7 also maps its response_id2 to the same id. For
	 * example, row 5 with status 7, response_id 100 and response_id2 200 yields "100"→5 and
	 * "200"→5, while row 6 with status 3 and response_id 101 adds only "101"→6.
	 */
	public Map<String, Long> getIdAndReponseId(){
		Map<String, Long> map = new HashMap<String, Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID, COL_STATUS, COL_RESPONSE_ID, COL_RESPONSE_ID2}, COL_STATUS+">2", null, null);
		while(cursor.moveToNext()){
			long id = cursor.getLong(cursor.getColumnIndex(COL_ID));
			// When two rows produce the same key, the later row in cursor order replaces the
			// earlier entry. No sort order is requested, so which row wins is not fixed.
			map.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)), id);
			if(cursor.getInt(cursor.getColumnIndex(COL_STATUS))==7){
				map.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)), id);
			}
		}
		cursor.close();
		return map;
	}
	
}
