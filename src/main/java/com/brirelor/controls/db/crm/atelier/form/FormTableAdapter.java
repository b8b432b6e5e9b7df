/*
 * Keeps a local copy of forms in the form_list table, reached through the app's content provider,
 * and turns its rows into Form objects. One instance, built from the application context, serves
 * every call. Forms are inserted in bulk by add and all removed by clear. The many readers differ
 * only in the filter they build from project, gamme, type, section or parent flags. Every reader
 * except getFormIds passes its rows through getFormFromCursor. That helper also reads columns that
 * add never writes, such as the response ids and user name.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FormTableAdapter {
    private Context mContext;
    private static FormTableAdapter mInstance;
    public static final String TABLE_NAME = "form_list";
    public static String COL_ID = "form_id";
    public static String COL_FILL_FORM_ID = "fill_form_id";
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_TYPE = "type";
    public static String COL_STRUCT_ITEM_ID = "struct_item_id";
    public static String COL_SELECTED_STRUCT_ID = "selected_struct_item_id";
    public static String COL_PROJECT_ID = "project_id";
    public static String COL_GAMME_ID = "gamme_id";
    public static String COL_PHOTO = "photo";
    public static String COL_DESCRIPTION = "desciption";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_IS_PERE_ID = "is_pere_id";
    public static String COL_RESPONSE_ID = "response_id";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_STATUS = "status";
    public static String COL_RESPONSE_ID_1 = "response_id_1";
    public static String COL_RESPONSE_ID_2 = "response_id_2";
    public static String COL_USER_NAME = "user_name";
    public static String COL_IS_STEP = "is_step";

    /**
     * No column is unique, so the same form id can be stored more than once. The two getBySection
     * readers group on form_id so that each id yields one row.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            COL_ID+" integer, "+
            COL_FILL_FORM_ID+" integer, " +
            COL_FORM_TITLE+" text, " +
            COL_TYPE+" text, " +
            COL_STRUCT_ITEM_ID+" integer default 0, " +
            COL_SELECTED_STRUCT_ID+" integer default 0, " +
            COL_PROJECT_ID+" text, " +
            COL_GAMME_ID+" text, " +
            COL_PHOTO+" text," +
            COL_DESCRIPTION+" text," +
            COL_STEP_TYPE+" text," +
            COL_PERE_ID+" integer default 0," +
            COL_IS_PERE_ID+" integer default 0," +
            COL_RESPONSE_ID_1+" integer default 0," +
            COL_RESPONSE_ID_2+" text," +
            COL_USER_NAME+" text," +
            COL_IS_STEP+" integer default 0," +
            COL_RESPONSE_ID+" integer default 0," +
            COL_SECTION_ID+" integer default 0," +
            COL_STATUS+" integer default 0)";

    private FormTableAdapter(Context context)
    {
	mContext = context;
    }

    /**
     * The first call stores the application context; later calls return the same instance and
     * ignore their argument.
     */
    public static FormTableAdapter getInstance(Context context)
    {
	if (mInstance == null)
	    mInstance = new FormTableAdapter(context.getApplicationContext());
	return mInstance;
    }

    public int getProjectFormCount(String projectId) {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// projectId is bound as a selection argument. A null id becomes the text "null" through
	// String.valueOf, which matches no real row.
	Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, COL_PROJECT_ID+"=?", new String[]{String.valueOf(projectId)}, null);
	int nb = 0;
	if (cursor.moveToFirst()) {
	    nb = cursor.getInt(0);
	}
	cursor.close();
	return nb;
    }

    public int getCount() {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// The COUNT(*) projection gives one row holding the total; 0 is returned if the cursor is
	// empty.
	Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
	int nb = 0;
	if (cursor.moveToFirst())
	    nb = cursor.getInt(0);
	cursor.close();
	return nb;
    }

    public int add(List<Form> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            // selected_struct_item_id, fill_form_id, response_id, response_id_1, response_id_2 and
            // user_name are not put here, so rows inserted this way carry whatever the provider
            // stores for missing columns.
            ContentValues content = new ContentValues();
            content.put(COL_ID, form.getId());
            content.put(COL_FORM_TITLE, form.getTitle());
            content.put(COL_STRUCT_ITEM_ID, form.getStructId());
            content.put(COL_PROJECT_ID, form.getProjectId());
            content.put(COL_GAMME_ID, form.getGammeId());
            content.put(COL_TYPE, form.getType());
            content.put(COL_PHOTO, form.getLogo());
            // Stored as a Boolean. getFormFromCursor reads is_pere_id back as an int and treats
            // only 1 as true, and the isBase readers match it against =1 or =0.
            content.put(COL_IS_PERE_ID, form.isUnique() ? true : false);
            content.put(COL_PERE_ID, form.getPereID());
            content.put(COL_DESCRIPTION, form.getDescription());
            content.put(COL_STATUS, form.getStatus());
            content.put(COL_SECTION_ID, form.getSectionId());
            content.put(COL_STEP_TYPE, form.getStepType());
            // Stored as 1 or 0, so the "== 1" check in getFormFromCursor round-trips it.
            content.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            values[i] = content;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    public ArrayList<Form> getBySection(String projectId, String section, boolean isBase) {
        final ArrayList<Form> list = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // isBase picks is_pere_id=1 or =0. The selection text ends with GROUP BY form_id, which
        // collapses rows that share a form id into one row per id when the selection is placed
        // verbatim after WHERE.
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                COL_PROJECT_ID+"=? AND "+COL_TYPE+"=? AND "+COL_IS_PERE_ID+""+(isBase?"=1":"=0")+" GROUP BY "+COL_ID,
                new String[]{projectId, section},
                null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public ArrayList<Form> getByGamme(String gammeId, String section, boolean isBase) {
        final ArrayList<Form> list = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Same filter as getBySection, with the project replaced by the gamme, but without
        // grouping, so duplicate form ids all come back.
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                COL_GAMME_ID+"=? AND "+COL_TYPE+"=? AND "+COL_IS_PERE_ID+""+(isBase?"=1":"=0"),
                new String[]{gammeId, section},
                null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public ArrayList<Form> getByGamme(String gammeId, boolean isBase) {
        final ArrayList<Form> list = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // No type filter: returns every form of the gamme that has the chosen is_pere_id value.
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                COL_GAMME_ID+"=? AND "+COL_IS_PERE_ID+""+(isBase?"=1":"=0"),
                new String[]{gammeId},
                null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public ArrayList<Form> getBySection(String section, boolean isBase) {
        final ArrayList<Form> list = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Spans all projects; grouped on form_id like the project-scoped getBySection.
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                COL_TYPE+"=? AND "+COL_IS_PERE_ID+""+(isBase?"=1":"=0")+" GROUP BY "+COL_ID,
                new String[]{section},
                null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public boolean clear() {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// True only if at least one row was deleted.
	return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public ArrayList<Form> getAll() {
	final ArrayList<Form> list = new ArrayList<Form>();
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// No filter and no sort order, so rows come back in whatever order the provider returns them.
	Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
	while (cursor.moveToNext()) {
	    list.add(getFormFromCursor(cursor));
	}
	cursor.close();
	return list;
    }

    public ArrayList<Form> getBySectionType(long projectId, String sectionType) {
	final ArrayList<Form> list = new ArrayList<Form>();
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// The project id is converted to text for binding, to match project_id, which add fills from
	// getProjectId. There is no is_pere_id filter, so both values come back.
	Cursor cursor = mContext.getContentResolver().query(uri, null,
		COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?",
		new String[]{String.valueOf(projectId), sectionType},
		null);
	while (cursor.moveToNext()) {
	    Form form = getFormFromCursor(cursor);
	    list.add(form);
	}
	cursor.close();
	return list;
    }

    public ArrayList<Form> getBySectionId(long projectId, long sectionId) {
	final ArrayList<Form> list = new ArrayList<Form>();
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// type is fixed to the literal "OS", so only forms of that type in the given section and
	// project are returned.
	Cursor cursor = mContext.getContentResolver().query(uri, null,
		COL_SECTION_ID+"=? AND "+COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?",
		new String[]{String.valueOf(sectionId), String.valueOf(projectId), "OS"},
		null);
	while (cursor.moveToNext()) {
	    Form form = getFormFromCursor(cursor);
	    list.add(form);
	}
	cursor.close();
	return list;
    }

    public Set<Long> getFormIds(long projectId, String type) {
	final Set<Long> ids = new HashSet<Long>();
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// Only form_id is projected. The HashSet drops repeats, so each stored id appears once, in no
	// defined order.
	Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID},
		COL_TYPE+"=? AND "+COL_PROJECT_ID+"=?",
		new String[]{String.valueOf(type), String.valueOf(projectId)},
		null);
	while (cursor.moveToNext()) {
	    ids.add(cursor.getLong(cursor.getColumnIndex(COL_ID)));
	}
	cursor.close();
	return ids;
    }

    public Form getById(long formId) {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// If the id was stored more than once, only the first row is mapped; null means no row had
	// this id.
	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+"="+formId, null, null);
	Form form = null;
	if (cursor.moveToFirst())
	    form = getFormFromCursor(cursor);
	cursor.close();
	return form;
    }

    public ArrayList<Form> getByProjectId(int projectId)
    {
	final ArrayList<Form> formList = new ArrayList<Form>();
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	String orderBy = COL_FORM_TITLE;
	// Sorted by form_title. Unlike the String overloads, this one has no type filter, so every
	// form of the project comes back.
	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"="+projectId, null, orderBy);
			while (cursor.moveToNext()) {
		Form form = getFormFromCursor(cursor);
		formList.add(form);
	}
	cursor.close();
	return formList;
    }

    public ArrayList<Form> getByProjectId(String projectId, String type)
    {
        final ArrayList<Form> formList = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String orderBy = COL_FORM_TITLE;
        // Filters on both project and type, binding both as arguments, and sorts by title.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?", new String[]{projectId, type}, orderBy);
        while (cursor.moveToNext()) {
            Form form = getFormFromCursor(cursor);
            formList.add(form);
        }
        cursor.close();
        return formList;
    }

    public ArrayList<Form> getByProjectId(String projectId, String type, boolean isBase)
    {
	final ArrayList<Form> formList = new ArrayList<Form>();
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	String orderBy = COL_FORM_TITLE;
	// This variant filters on pere_id, not is_pere_id as the other isBase queries do: isBase true
	// matches pere_id 0, false matches any non-zero pere_id.
	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=? AND "+COL_PERE_ID+(isBase?"=0":"<>0"), new String[]{projectId, type}, orderBy);
			while (cursor.moveToNext()) {
		Form form = getFormFromCursor(cursor);
		formList.add(form);
	}
	cursor.close();
	return formList;
    }

    /**
     * Every column is looked up by name, so the cursor must hold all of them; the callers pass a
     * null projection for that reason.
     */
    private Form getFormFromCursor(Cursor cursor) {
	Form form = new Form();
	form.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
	// Any value other than 1, including the column default 0, gives false.
	form.setUnique(cursor.getInt(cursor.getColumnIndex(COL_IS_PERE_ID)) == 1 ? true : false);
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
	form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
	// These two columns and user_name are not written by add, so for rows it inserted they hold
	// whatever the provider stored for missing columns.
	form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID_1)));
	form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID_2)));
	form.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
	form.setGammeId(cursor.getString(cursor.getColumnIndex(COL_GAMME_ID)));
	// Set unconditionally, so every Form built from a row reports ok whatever the stored data.
	form.setReportIsOk(true);
	return form;
    }
}
