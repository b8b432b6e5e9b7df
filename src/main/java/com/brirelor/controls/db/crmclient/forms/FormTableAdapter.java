/*
 * Keeps the list of forms in a table reached through the app's content provider, and turns Form
 * objects into rows and back. Forms come in through a bulk add and are counted, wiped, or looked
 * up by project, type, section, id or parent flags. Each read runs one resolver query and maps
 * every row through the same private mapper. The mapper reads the selected structure item, both
 * response ids and the user name, but add never writes them, so rows inserted here carry the table
 * defaults for those columns.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton class for accessing to database.
 */
public class FormTableAdapter {
	public static final String TABLE_NAME = "form_list";
	public static String COL_ID = "form_id",
			COL_FILL_FORM_ID = "fill_form_id",
			COL_FORM_TITLE = "form_title",
			COL_TYPE = "type",
			COL_STRUCT_ITEM_ID = "struct_item_id",
			COL_SELECTED_STRUCT_ID = "selected_struct_item_id",
			COL_PROJECT_ID = "project_id",
			COL_PHOTO = "photo",
			COL_DESCRIPTION = "desciption",
			COL_STEP_TYPE = "step_type",
			COL_PERE_ID = "pere_id",
			COL_IS_PERE_ID = "is_pere_id",
			COL_RESPONSE_ID_1 = "response_id_1",
			COL_RESPONSE_ID_2 = "response_id_2",
			COL_USER_NAME = "user_name",
			COL_IS_STEP = "is_step",
			COL_SECTION_ID = "section_id",
			COL_STATUS = "status";
	/**
	 * SQL statement for creating <b>"form_list"</b> table.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_ID+" integer, "+COL_FILL_FORM_ID+" integer, "+COL_FORM_TITLE+" text, "+COL_TYPE+" text, "+COL_STRUCT_ITEM_ID+" integer default 0, "+COL_SELECTED_STRUCT_ID+" integer default 0, "+COL_PROJECT_ID+" text, "+COL_PHOTO+" text,"+COL_DESCRIPTION+" text,"+COL_STEP_TYPE+" text,"+COL_PERE_ID+" integer default 0,"+COL_IS_PERE_ID+" integer default 0,"+COL_RESPONSE_ID_1+" integer default 0,"+COL_RESPONSE_ID_2+" text,"+COL_USER_NAME+" text,"+COL_IS_STEP+" integer default 0,"+COL_SECTION_ID+" integer default 0,"+COL_STATUS+" integer default 0)";
	private static FormTableAdapter mInstance;
	/**
	 * Context passed by creator.
	 */
	private Context mContext;
	
	/**
	 * Private minimal constructor.
	 * @param context Context passed by creator.
	 */
	private FormTableAdapter(Context context) {
		mContext = context;
	}
	/**
	 * Returns the instance of this class.
	 * @param context Context of the Activity.
	 * @return Instance of this class.
	 */
	public static FormTableAdapter getInstance(Context context) {
		// Created lazily from the application context. A context passed after the first call is
		// ignored.
		if (mInstance == null)
			mInstance = new FormTableAdapter(context.getApplicationContext());
		return mInstance;
	}

	public int getProjectFormCount(String projectId) {
		// a NULL project id never matches any row
		if (projectId == null)
			return 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// The project id is bound as a text argument. A COUNT(*) cursor with no row leaves the
		// count at 0.
		Cursor cursor = mContext.getContentResolver().query(uri, new String [] {"COUNT(*)"}, COL_PROJECT_ID+"=?", new String[] {projectId}, null);
		int count = 0;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		return count;
	}
	
	public int getCount() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String [] {"COUNT(*)"}, null, null, null);
		int count = 0;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		return count;
	}
	
	/**
	 * Maps each Form to one row. isUnique goes into is_pere_id, and isStep is stored as 1 or 0,
	 * matching how the mapper reads both back as true only when the value equals 1. Returns the
	 * inserted count the resolver reports.
	 */
	public int add(List<Form> forms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		ContentValues[] vs = new ContentValues[forms.size()];
		for (int i=0;i<forms.size();i++) {
			Form form = forms.get(i);
			ContentValues v = new ContentValues();
			v.put(COL_ID, form.getId());
			v.put(COL_FORM_TITLE, form.getTitle());
			v.put(COL_STRUCT_ITEM_ID, form.getStructId());
			v.put(COL_PROJECT_ID, form.getProjectId());
			v.put(COL_TYPE, form.getType());
			v.put(COL_PHOTO, form.getLogo());
			v.put(COL_IS_PERE_ID, form.isUnique());
			v.put(COL_PERE_ID, form.getPereID());
			v.put(COL_DESCRIPTION, form.getDescription());
			v.put(COL_STATUS, form.getStatus());
			v.put(COL_SECTION_ID, form.getSectionId());
			v.put(COL_STEP_TYPE, form.getStepType());
			v.put(COL_IS_STEP, form.isStep()?1:0);
			vs[i] = v;
		}
		return mContext.getContentResolver().bulkInsert(uri, vs) ;
	}

	public ArrayList<Form> getBySection(String projectId, String id, boolean isPere) {
		ArrayList<Form> result = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// GROUP BY form_id is appended to the selection text, so when several rows share a form id
		// only one of them is returned. isPere true selects is_pere_id = 1, otherwise 0. The
		// placeholders take the project id, then the type.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=? AND "+COL_IS_PERE_ID+(isPere?"=1":"=0")+" GROUP BY "+COL_ID, new String[] {projectId,id}, null);
		while (cursor.moveToNext()) {
			result.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return result;
	}
	
	public ArrayList<Form> getBySection(String id, boolean isPere) {
		ArrayList<Form> result = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Same as the project-scoped variant but across all projects: one placeholder for the
		// type, with the same is_pere_id switch and grouping.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE+"=? AND "+COL_IS_PERE_ID+(isPere?"=1":"=0")+" GROUP BY "+COL_ID, new String[] {id}, null);
		while (cursor.moveToNext()) {
			result.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return result;
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Returns true only when at least one row was deleted.
		return mContext.getContentResolver().delete(uri, null, null)>0;
	}
	
	public ArrayList<Form> getAll() {
		ArrayList<Form> result = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
		while (cursor.moveToNext()) {
			result.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return result;
	}
	
	public ArrayList<Form> getBySectionType(long projectId, String type) {
		ArrayList<Form> result = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// The numeric project id is converted to a string and bound, so project 12 matches a
		// project_id holding the text 12.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?", new String[] {String.valueOf(projectId),type}, null);
		while (cursor.moveToNext()) {
			result.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return result;
	}
	
	public ArrayList<Form> getBySectionId(long projectId, long sectionId) {
		ArrayList<Form> result = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// The type is fixed to OS. The section id and project id are bound as strings, in that
		// placeholder order.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_SECTION_ID+"=? AND "+COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?", new String[] {String.valueOf(sectionId),String.valueOf(projectId),"OS"}, null);
		while (cursor.moveToNext()) {
			result.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return result;
	}
	
	public Set<Long> getFormIds(long projectId, String type) {
		Set<Long> result = new HashSet<Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Collected into a set, so a form id present in several rows appears once. String.valueOf
		// turns a null type into the text null, which is then bound as the argument.
		Cursor cursor = mContext.getContentResolver().query(uri, new String[] {COL_ID}, COL_TYPE+"=? AND "+COL_PROJECT_ID+"=?", new String[] {String.valueOf(type),String.valueOf(projectId)}, null);
		while (cursor.moveToNext()) {
			result.add(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		}
		cursor.close();
		return result;
	}
	
	public Form getById(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Returns null when no form has the id. If several rows share it, the first one is used.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+"="+id, null, null);
		Form form = null;
		if (cursor.moveToFirst()) {
			form = getFormFromCursor(cursor);
		}
		cursor.close();
		return form;
	}
	
	public ArrayList<Form> getByProjectId(String projectId, String type) {
		ArrayList<Form> result = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Results are sorted by form title.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?", new String[] {projectId,type}, COL_FORM_TITLE);
		while (cursor.moveToNext()) {
			result.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return result;
	}

	public ArrayList<Form> getByProjectId(String projectId, String type, boolean isPere) {
		ArrayList<Form> result = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// pere_id must be 0 when isPere is true and 1 when it is false. For example, isPere true
		// returns only rows whose pere_id is 0. Results are sorted by title.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=? AND "+COL_PERE_ID+"="+(isPere?0:1), new String[] {projectId,type}, COL_FORM_TITLE);
		while (cursor.moveToNext()) {
			result.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Builds a Form from the cursor's current row by column name, so the cursor must contain every
	 * column read here. Each query that calls this requests all columns.
	 */
	private Form getFormFromCursor(Cursor cursor) {
		Form form = new Form();
		form.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		form.setUnique(cursor.getInt(cursor.getColumnIndex(COL_IS_PERE_ID))==1);
		form.setPereID(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)));
		form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
		form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
		form.setSelectedStructId(cursor.getLong(cursor.getColumnIndex(COL_SELECTED_STRUCT_ID)));
		form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
		form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		form.setLogo(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		form.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
		form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
		form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP))==1);
		form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID_1)));
		form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID_2)));
		form.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
		return form;
	}
}
