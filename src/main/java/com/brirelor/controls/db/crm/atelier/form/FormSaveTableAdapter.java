/*
 * Stores Form records in the local "form_save" table and reads them back, always through the app's
 * content provider at the table's URI rather than through a direct database handle. A lazily
 * created singleton holds the application context, and every method builds the same URI, passes a
 * selection to the ContentResolver, and returns a count, a flag, a map or a list of Forms. Reads
 * come in two styles. getByType and getFormToSubmit start from the Form that FormTableAdapter
 * returns for the stored form id, overlay the saved columns on it, and skip rows that have no such
 * form. The status-filtered lists build fresh Forms through getFormFromCursor instead.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormSaveTableAdapter {
    
    /**
     * Shared instance created by the first getInstance call and reused for the life of the
     * process.
     */
    private static FormSaveTableAdapter mInstance;

    public static final String TABLE_NAME = "form_save";
    
    /**
     * Column names are plain static fields declared above CREATE_TABLE. Static initialisation runs
     * in textual order, so CREATE_TABLE sees their values. If CREATE_TABLE were moved above them,
     * it would concatenate "null" in place of every name.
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
    public static String COL_OVOURAGE_ID = "ovourage_id";
    public static String COL_TYPE = "type";
    public static String COL_AT_CODE = "at_code";
    public static String COL_LEQUIP = "le_quip";
    public static String COL_INSTANCE_ID = "instance_id";
    public static String COL_FILLFORM_ID = "fill_form_id";
    public static String COL_RESPONSE_ID2 = "response_id2";
    /**
     * The schema defaults this column to 1. Bulk inserts through add(List) never write it, so
     * those rows get 1, and clearForUpdating keeps exactly those rows.
     */
    public static String COL_STATUS = "status";
    public static String COL_EQUIP_ID="equip_id";
    /**
     * status1 and status2 drive the sent and processed filters in getNotSends, getNotTraits,
     * getTraiteds and getIdAndReponseId. Both default to 0 in the schema.
     */
    public static String COL_STATUS1="status1";
    public static String COL_FORM_TITLE="form_title";

    public static String COL_STATUS2="status2";

    public static String COL_IS_STEP = "is_step";
    public static String COL_IS_SIGN = "is_sign";

    public static String COL_STEP_TYPE = "step_type";

    public static String COL_SECTION_ID = "section_id";
    
    private Context mContext;

    /**
     * Private, so instances come only from getInstance.
     */
    private FormSaveTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only the first caller's context is used, and later arguments are ignored. Keeping the
     * application context stops the singleton from holding an Activity alive.
     */
    public static FormSaveTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormSaveTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }
    
    /**
     * at_code, instance_id and le_quip are written only by add(Form) and update. The bulk add
     * methods leave them NULL or at their 0 default.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+
            TABLE_NAME + " (" + 
            COL_ID + " integer primary key autoincrement, " + 
            COL_FORM_ID + " integer, " +
            COL_RESPONSE_ID1 + " integer, " +
            COL_RESPONSE_DATE + " integer default 0, " +
            COL_STATUS1 + " integer default 0,"+
            COL_STATUS2 + " integer default 0,"+
            COL_CREATOR + " text, " +
            COL_FORM_TITLE + " text, " + 
            COL_STRUCT_ID + " integer default 0, " +
            COL_STRUCT_NAME + " text, " +
            COL_THEME_ID + " integer default 0, " +
            COL_INSTANCE_ID + " integer default 0, " +
            COL_THEME_NAME + " text, " +
            COL_STEP_TYPE + " text,"+
            COL_IS_STEP+" integer default 0,"+
            COL_OVOURAGE_ID + " integer, " +
            COL_TYPE + " text, " +
            COL_AT_CODE + " text, " +
            COL_LEQUIP + " text, " +
            COL_FILLFORM_ID + " integer default 0, " +
            COL_EQUIP_ID + " integer default 0, " +
            COL_IS_SIGN + " integer default 0, " +
            COL_RESPONSE_ID2 + " integer default 0, " +
            COL_SECTION_ID + " integer default 0, "+
            COL_STATUS + " integer default 1" + ")";

    
    /**
     * Deletes every row with no selection. The result is true only if at least one row was
     * removed, so an already empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int res = mContext.getContentResolver().delete(uri, null, null);
        return res > 0;
    }

    /**
     * Keeps rows whose status is 1 and deletes all others. A row with a NULL status also survives,
     * because SQL's <> comparison is not true for NULL.
     */
    public boolean clearForUpdating() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = COL_STATUS + "<>1";
        int res = mContext.getContentResolver().delete(uri, where, null);
        return res > 0;
    }
    
    /**
     * id is the primary key that add(Form) returns and that reads store as savedId. The result is
     * false when no row has that id.
     */
    public boolean remove(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = COL_ID + "=" + id;
        int res = mContext.getContentResolver().delete(uri, where , null);
        return res > 0;
    }

    /**
     * Deletes every row with the given status. The result is true only if at least one row
     * matched.
     */
    public boolean removeByStatus(int status){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = COL_STATUS + "=" + status ;
        int res = mContext.getContentResolver().delete(uri, where , null);
        return res > 0;
    }

    /**
     * Status is not written, so each row takes the schema default of 1, and at_code, instance_id
     * and le_quip are also omitted. An empty list sends a zero-length array. The result is the row
     * count the provider reports.
     */
    public int add(List<Form> formList) {
        ContentValues record;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // The array has one slot per Form and every slot is filled in the loop, so bulkInsert
        // never receives a null entry.
        ContentValues[] contentValues = new ContentValues[formList.size()];
        for(int i=0; i<formList.size(); i++) {
            Form form = formList.get(i);
            record = new ContentValues();
            record.put(COL_FORM_ID, form.getId());
            record.put(COL_RESPONSE_ID1, form.getResponseId1());
            record.put(COL_RESPONSE_DATE, form.getResponseDate());
            record.put(COL_STRUCT_ID, form.getStructId());
            record.put(COL_CREATOR, form.getUserName());
            record.put(COL_STRUCT_NAME, form.getStructName());
            record.put(COL_THEME_NAME, form.getThemeName());
            record.put(COL_THEME_ID, form.getThemeId());
            record.put(COL_OVOURAGE_ID, form.getProjectId());
            record.put(COL_TYPE, form.getType());
            record.put(COL_FILLFORM_ID, form.getFillFormId());
            record.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
            record.put(COL_SECTION_ID,form.getSectionId());
            record.put(COL_STEP_TYPE,form.getStepType());
            record.put(COL_EQUIP_ID,form.getEquipId());
            record.put(COL_IS_STEP,form.isStep()? 1:0);
            record.put(COL_IS_SIGN,form.isSign()? 1:0);
            record.put(COL_STATUS1,form.getStatus1());
            record.put(COL_STATUS2,form.getStatus2());
            record.put(COL_FORM_TITLE,form.getTitle());
            contentValues[i] = record;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Same mapping as add(List), but every row gets the given status instead of the default. For
     * example, add(list, 2) makes all of them eligible for getFormToSubmit, which selects status 2
     * or 6.
     */
    public int add(List<Form> formList, int status) {
        ContentValues record;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] contentValues = new ContentValues[formList.size()];
        for(int i=0; i<formList.size(); i++) {
            Form form = formList.get(i);
            record = new ContentValues();
            record.put(COL_FORM_ID, form.getId());
            record.put(COL_RESPONSE_ID1, form.getResponseId1());
            record.put(COL_RESPONSE_DATE, form.getResponseDate());
            record.put(COL_STRUCT_ID, form.getStructId());
            record.put(COL_CREATOR, form.getUserName());
            record.put(COL_STRUCT_NAME, form.getStructName());
            record.put(COL_THEME_NAME, form.getThemeName());
            record.put(COL_THEME_ID, form.getThemeId());
            record.put(COL_OVOURAGE_ID, form.getProjectId());
            record.put(COL_TYPE, form.getType());
            record.put(COL_FILLFORM_ID, form.getFillFormId());
            record.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
            record.put(COL_STATUS, status);
            record.put(COL_SECTION_ID,form.getSectionId());
            record.put(COL_STEP_TYPE,form.getStepType());
            record.put(COL_EQUIP_ID,form.getEquipId());
            record.put(COL_IS_STEP,form.isStep()? 1:0);
            record.put(COL_IS_SIGN,form.isSign()? 1:0);
            record.put(COL_STATUS1,form.getStatus1());
            record.put(COL_STATUS2,form.getStatus2());
            record.put(COL_FORM_TITLE,form.getTitle());
            contentValues[i] = record;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Inserts one row with every mapped column, including at_code, instance_id and le_quip. The
     * new row id is parsed from the last path segment of the URI the provider returns, so a result
     * of .../form_save/42 gives 42.
     */
    public long add(Form form) {
        ContentValues values;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        values = new ContentValues();
        values.put(COL_FORM_ID, form.getId());
        values.put(COL_RESPONSE_ID1, form.getResponseId1());
        values.put(COL_RESPONSE_DATE, form.getResponseDate());
        values.put(COL_STRUCT_ID, form.getStructId());
        values.put(COL_CREATOR, form.getUserName());
        values.put(COL_STRUCT_NAME, form.getStructName());
        values.put(COL_THEME_NAME, form.getThemeName());
        values.put(COL_THEME_ID, form.getThemeId());
        values.put(COL_OVOURAGE_ID, form.getProjectId());
        values.put(COL_TYPE, form.getType());
        values.put(COL_FILLFORM_ID, form.getFillFormId());
        values.put(COL_STATUS, form.getStatus());
        values.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
        values.put(COL_SECTION_ID,form.getSectionId());
        values.put(COL_STEP_TYPE,form.getStepType());
        values.put(COL_AT_CODE, form.getAtcode());
        values.put(COL_INSTANCE_ID, form.getInstanceId());
        values.put(COL_LEQUIP, form.getLequip());
        values.put(COL_EQUIP_ID,form.getEquipId());
        values.put(COL_IS_STEP,form.isStep()? 1:0);
        values.put(COL_IS_SIGN,form.isSign()? 1:0);
        values.put(COL_STATUS1,form.getStatus1());
        values.put(COL_STATUS2,form.getStatus2());
        values.put(COL_FORM_TITLE,form.getTitle());
        Uri resultUri = mContext.getContentResolver().insert(uri, values);
        return Long.parseLong(resultUri.getLastPathSegment());
    }
    
    /**
     * Rewrites every mapped column, form_id included, of the row whose id equals
     * form.getSavedId(). A savedId that matches no row, such as 0 for a Form never stored (SQLite
     * autoincrement ids start at 1), changes nothing, and the update count is not checked.
     */
    public void update(Form form) {
        ContentValues values;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        values = new ContentValues();
        values.put(COL_FORM_ID, form.getId());
        values.put(COL_RESPONSE_ID1, form.getResponseId1());
        values.put(COL_RESPONSE_DATE, form.getResponseDate());
        values.put(COL_STRUCT_ID, form.getStructId());
        values.put(COL_CREATOR, form.getUserName());
        values.put(COL_STRUCT_NAME, form.getStructName());
        values.put(COL_THEME_NAME, form.getThemeName());
        values.put(COL_THEME_ID, form.getThemeId());
        values.put(COL_OVOURAGE_ID, form.getProjectId());
        values.put(COL_TYPE, form.getType());
        values.put(COL_FILLFORM_ID, form.getFillFormId());
        values.put(COL_RESPONSE_ID2, form.getFillFormResponseId());
        values.put(COL_STATUS, form.getStatus());
        values.put(COL_AT_CODE, form.getAtcode());
        values.put(COL_INSTANCE_ID, form.getInstanceId());
        values.put(COL_LEQUIP, form.getLequip());
        values.put(COL_SECTION_ID,form.getSectionId());
        values.put(COL_STEP_TYPE,form.getStepType());
        values.put(COL_EQUIP_ID,form.getEquipId());
        values.put(COL_IS_STEP,form.isStep()? 1:0);
        values.put(COL_IS_SIGN,form.isSign()? 1:0);
        values.put(COL_STATUS1,form.getStatus1());
        values.put(COL_STATUS2,form.getStatus2());
        values.put(COL_FORM_TITLE,form.getTitle());
        mContext.getContentResolver().update(uri, values, COL_ID + "=" + form.getSavedId(), null);
    }
    
    /**
     * projectId is concatenated as a number, while type is bound as a selection argument. Rows
     * come oldest response date first. Each row is merged into the base Form from
     * FormTableAdapter, so equip_id, at_code, instance_id and le_quip keep the base Form's values.
     */
    public List<Form> getByType(long projectId, String type) {
        List<Form> formList = new ArrayList<Form>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, COL_OVOURAGE_ID + "=" + projectId + " AND " + COL_TYPE + "=?",
                new String[] {type},
                COL_RESPONSE_DATE + " ASC");
        Form form;
        long formId;
        while (cursor.moveToNext()) {
            formId = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
            form = FormTableAdapter.getInstance(mContext).getById(formId);
            // A saved row whose form id has no Form in FormTableAdapter is skipped silently, so
            // the list can be shorter than the matching row count.
            if(form == null) continue;
                    
            form.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
            form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
            form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID1)));
            form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
            form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
            form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
            form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
            form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
            form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
            form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
            // The column holds an integer, but getString returns its text form, so 12 becomes "12"
            // for setProjectId.
            form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
            form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
            form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
            form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
            form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
            form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
            // Flags are stored as 0 or 1, and any value other than 1 reads back as false.
            form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP))==1);
            form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
            form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
            form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
            form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
            formList.add(form);
        }
        cursor.close();
        return formList;
    }

    //pour toutes les formulaire ne sont pas encore envoyé
    public List<Form> getNotSends(String projectId){
        // Rows are built by getFormFromCursor rather than merged with FormTableAdapter, so rows
        // are returned even when no base form exists. No sort order is requested.
        List<Form> formList= new ArrayList<>();
        StringBuilder selectionBuilder = new StringBuilder();
        // projectId is bound as text, but ovourage_id has integer affinity, so SQLite converts
        // "12" to 12 before comparing and the row still matches.
        selectionBuilder.append(COL_STATUS1 + "=0")
                .append(" AND "+COL_OVOURAGE_ID+"=?");
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri,null,selectionBuilder.toString(),new String[]{projectId},null);
        while (cursor.moveToNext()){
            Form form=getFormFromCursor(cursor);
            formList.add(form);
        }
        cursor.close();
        return formList;
    }

    //pour toutes les conversation WEB et formulaire envoyés mais ne sont pas traités
    public List<Form> getNotTraits(String projectId){
        List<Form> formList = new ArrayList<>();
        StringBuilder selectionBuilder= new StringBuilder();
        // Example: a row with status1 2, status2 0 and fill_form_id 5 is returned here. The same
        // row with fill_form_id 0 is excluded here and appears in getTraiteds instead.
        selectionBuilder.append(COL_STATUS1+"=2")  // envoyés
                .append(" AND "+COL_STATUS2+"=0") // pas encore traité par le serveur
                        .append(" AND "+COL_FILLFORM_ID +">0") // c' est WEB conversation
                                .append(" AND "+COL_OVOURAGE_ID + "=?");
         // A null projection returns every column, which getFormFromCursor needs.
         Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
        ContentResolver cr=  mContext.getContentResolver();
        Cursor cursor = cr.query(uri,null,selectionBuilder.toString(),new String[]{projectId},null);
        while (cursor.moveToNext()){
            Form form= getFormFromCursor(cursor);
            formList.add(form);
        }
        cursor.close();
        return formList;
    }

    //pour toutes les conversation web traitées et les fomulaire envoyé
    public List<Form> getTraiteds(String projectId){
        List<Form> formList = new ArrayList<>();
        StringBuilder selectionBuilder = new StringBuilder();
        // Builds ((status1=2 AND fill_form_id=0) OR status2=2) AND ovourage_id=?. Without the
        // outer parentheses, AND would bind tighter and the project filter would apply only to the
        // status2 branch. Example: status1 0, fill_form_id 7 and status2 2 is included.
        selectionBuilder.append("(("+COL_STATUS1+"=2")
                .append(" AND "+ COL_FILLFORM_ID + "=0)")
                .append(" OR "+COL_STATUS2+"=2)")
                .append(" AND "+COL_OVOURAGE_ID+"=?");
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
        ContentResolver cr= mContext.getContentResolver();
        Cursor cursor = cr.query(uri,null,selectionBuilder.toString(), new String[]{projectId},null);
        while (cursor.moveToNext()){
           Form form= getFormFromCursor(cursor);
           formList.add(form);
        }
        cursor.close();
        return formList;
    }
    
    /**
     * Unlike the other lists, this one does not filter by project, so it covers every project.
     * Rows with status 2 or 6 come oldest response date first and are merged with FormTableAdapter
     * forms exactly as in getByType.
     */
    public List<Form> getFormToSubmit() {
        List<Form> formList = new ArrayList<Form>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, 
                COL_STATUS + "=2 OR " + COL_STATUS + "=6"
                , null, COL_RESPONSE_DATE + " ASC");
        Form form;
        long formId;
        while (cursor.moveToNext()) {
            formId = cursor.getLong(cursor.getColumnIndex(COL_FORM_ID));
            form = FormTableAdapter.getInstance(mContext).getById(formId);
            // Rows whose form id has no Form in FormTableAdapter are dropped from the submission
            // list rather than returned half-filled.
            if(form == null) continue;

            form.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
            form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
            form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID1)));
            form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
            form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
            form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
            form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
            form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
            form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
            form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
            form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
            form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
            form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
            form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
            form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
            form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
            form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP))==1);
            form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
            form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
            form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
            form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
            formList.add(form);
        }

        cursor.close();
        return formList;
    }

    /**
     * Builds a new Form from this table's columns alone, including equip_id, at_code, instance_id
     * and le_quip, which the merging readers do not copy. The cursor must come from a null
     * projection, because every column here is looked up by name.
     */
    private Form getFormFromCursor (Cursor cursor) {
        Form form = new Form();
        form.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        form.setResponseId1(cursor.getInt(cursor.getColumnIndex(COL_RESPONSE_ID1)));
        form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
        form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
        form.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
        form.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
        form.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
        form.setUserName(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
        form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
        form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILLFORM_ID)));
        form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)));
        form.setSectionId(cursor.getInt(cursor.getColumnIndex(COL_SECTION_ID)));
        form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
        form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
        form.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
        form.setEquipId(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_ID)));
        form.setAtcode(cursor.getString(cursor.getColumnIndex(COL_AT_CODE)));
        form.setInstanceId(cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID)));
        form.setLequip(cursor.getString(cursor.getColumnIndex(COL_LEQUIP)));
        form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
        form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
        form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        return form;
    }
    
    /**
     * Counts this project's rows of the given type whose status is 1, 3, 4, 5 or 7. Only the id
     * column is projected, because only the cursor's row count is used.
     */
    public int getNotificationCount(long projectId, String type) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, new String[] {COL_ID}, COL_OVOURAGE_ID + "=" + projectId + " AND " + COL_STATUS + " IN (1, 3, 4, 5, 7) AND " + COL_TYPE + "=?", new String[] {type}, null);
        int num = cursor.getCount();
        cursor.close();
        return num;
    }

    /**
     * Same count as the two-argument version, further narrowed to one section id, which is
     * concatenated into the selection as a number.
     */
    public int getNotificationCount(long projectId, long sectionId, String type) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, new String[] {COL_ID}
                , COL_OVOURAGE_ID + "=" + projectId + " AND " + COL_SECTION_ID + "=" + sectionId
                + " AND " + COL_STATUS +" IN (1, 3, 4, 5, 7) AND "
                + COL_TYPE + "=?", new String[] {type}, null);
        int num = cursor.getCount();
        cursor.close();
        return num;
    }

    /**
     * Maps response id text to row id for rows whose status1 is above 0. Example: a row with id 9,
     * response_id 120, status1 2 and response_id2 55 adds "120"→9 and "55"→9. With status1 1 it
     * adds only "120"→9.
     */
    public Map<String, Long> getIdAndReponseId () {
        Map<String, Long> map = new HashMap<String, Long>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, new String[] {COL_ID, COL_STATUS1, COL_RESPONSE_ID1, COL_RESPONSE_ID2}, COL_STATUS1 + ">0" ,
                null, null);
        long id;
        while (cursor.moveToNext()) {
            id = cursor.getLong(cursor.getColumnIndex(COL_ID));
            // Keys are read as strings, so numeric response ids become their text form. A
            // duplicate key is overwritten by whichever row the cursor yields later.
            map.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID1)), id);
            // response_id2 defaults to 0, so every status1 2 row without a second response id maps
            // the key "0", and the last such row wins.
            if (cursor.getInt(cursor.getColumnIndex(COL_STATUS1)) == 2)
                map.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID2)), id);
        }
        cursor.close();
        return map;
    }
    
}
