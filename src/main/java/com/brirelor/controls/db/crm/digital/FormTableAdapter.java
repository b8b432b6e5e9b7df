/*
 * Keeps a local copy of CRM form definitions in the crm_form_list table and turns rows back into
 * Form objects. Every call goes through the app's ContentResolver on a URI made by appending the
 * table name to ContentProviderDB.CONTENT_URI, so the content provider runs the SQL, not this
 * class. add writes a batch of forms with their seized date set to 0, and updateSeizedDate later
 * stamps one form id with a date. The query methods filter by type, group, parent or id and map
 * each row with getFormFromCursor. A single shared instance is reached through getInstance.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;

public class FormTableAdapter
{
    /**
     * Used both in CREATE_TABLE and as the last path segment of every content URI built here, so
     * changing it changes which provider path every method reads and writes.
     */
    public static final String TABLE_NAME = "crm_form_list";

    /********************************************************************************************************************************
     * Column of Table
     *******************************************************************************************************************************/
    public static String COL_ID = "form_id";
    /**
     * Column names are shared by add, the selection strings and getFormFromCursor. CREATE_TABLE is
     * built from their values once, when the class is initialised, so changing one of these
     * non-final fields later would make reads and writes disagree with the created table.
     */
    public static String COL_FORM_TITLE = "form_title";
    public static String COL_FORM_SIZE = "form_size";
    public static String COL_FORM_DUREE_SIZE = "form_duree_size";
    /**
     * Holds the form type string; getByType, both getBySection methods and remove(String) match on
     * it as the section key.
     */
    public static String COL_TYPE = "type";
    /********************************************************************************************************************************
     * Groupe
     *******************************************************************************************************************************/
    public static String COL_GROUP_ID = "group_id";
    public static String COL_GROUP_NAME = "group_name";
    /********************************************************************************************************************************
     * Order
     *******************************************************************************************************************************/
    public static String COL_ORDER = "f_order";
    /********************************************************************************************************************************
     * pour savoir si le formulaire s'il est unique
     *******************************************************************************************************************************/
    public static String COL_PERE_ID = "pere_id";
    /**
     * Unlike pere_id above, which stores the isUnique flag as 1 or 0, this column stores the
     * parent form id from getPereID. Its default of 0 marks a form with no parent, which
     * getByGroupAndTypePereIdNull selects on.
     */
    public static String COL_FORM_PERE_ID = "OuvrageFormPereId";
    /********************************************************************************************************************************
     * pour savoir si le formulaire s'il est step ou formulaire
     *******************************************************************************************************************************/
    public static String COL_STEP_TYPE = "step_type";
    /**
     * Booleans here and in is_show_begin_date and size_end are stored as 1 or 0, and
     * getFormFromCursor reads them back as true only when the value is exactly 1.
     */
    public static String COL_IS_STEP = "is_step";
    
    public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";// afficher la date debut execution
    
    public static String COL_EVENT_CAT_ID = "event_cat_id";
    public static String COL_SIZE_END = "size_end";
    
    public static String COL_REPONSE_PERE_ID = "reponse_pere_id";
    /**
     * Written as 0 by add and set later by updateSeizedDate; getFormFromCursor copies it into the
     * form's response date.
     */
    public static String COL_SEIZED_DATE = "seized_date";

    /**
     * This is the SQL statement to create that table in database
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer, " + COL_FORM_TITLE + " text, " + COL_TYPE
                                                                                                    + " text, " + COL_GROUP_ID + " text, " + COL_GROUP_NAME + " text, " + COL_PERE_ID + " integer default 0," + COL_ORDER + " integer,"
                                                                                                    + COL_IS_SHOW_BEGIN_DATE + " integer," + COL_FORM_SIZE + " text," + COL_FORM_PERE_ID + " integer default 0"
                                                                                                    + "," + COL_STEP_TYPE + " text," + COL_IS_STEP + " integer default 0," + COL_EVENT_CAT_ID + " integer,"
                                                                                                    + COL_FORM_DUREE_SIZE + " integer default 0," + COL_SIZE_END + " integer default 0,"
                                                                                                    + COL_REPONSE_PERE_ID + " integer default 0,"
                                                                                                    + COL_SEIZED_DATE + " integer default 0" + ")";
    
    /**
     * Created lazily by the first getInstance call and reused for the life of the process.
     */
    private static FormTableAdapter mInstance;
    private Context mContext;
    
    /**
     * Later calls return the first instance and ignore their context argument. Only the
     * application context is stored, so the adapter does not hold on to the caller's Activity.
     */
    public static FormTableAdapter getInstance(Context context)
    {
        if (mInstance == null)
            mInstance = new FormTableAdapter(context.getApplicationContext());
        
        return mInstance;
    }
    
    private FormTableAdapter(Context context)
    {
        this.mContext = context;
    }
    
    /**
     * the count of saved CRM forms
     * 
     * @return
     */
    public int getCount()
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The COUNT(*) projection yields one row with one column, read at index 0; an empty table
        // gives 0.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] { "COUNT(*)" }, null, null, null);
        
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        
        cursor.close();
        return count;
    }
    
    /**
     * add all CRM forms to the table
     * 
     * @param forms
     * @return
     */
    public int add(List<Form> forms)
    {
        // form_id is not a key in CREATE_TABLE, so adding a form that is already stored adds a
        // second row with the same id rather than replacing the first.
        int valuesCount = 0;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Builds one ContentValues per form, in list order, so the whole batch goes to the
        // provider in a single bulkInsert call. An empty list sends an empty array.
        ContentValues[] valuesArray = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++)
        {
            Form form = forms.get(i);
            
            ContentValues values = new ContentValues();
            values.put(COL_ID, form.getId());
            values.put(COL_FORM_TITLE, form.getTitle());
            values.put(COL_TYPE, form.getType());
            // isUnique goes into pere_id, not a parent id: true becomes 1 and false becomes 0,
            // matching the filter in getBySection(String, boolean).
            values.put(COL_PERE_ID, (form.isUnique() == true) ? 1 : 0);
            values.put(COL_FORM_PERE_ID, form.getPereID());
            // Project id and name fill the group columns that getByGroupId, getByGroupAndType and
            // the group-aware remove and getById filter on.
            values.put(COL_GROUP_ID, form.getProjectId());
            values.put(COL_GROUP_NAME, form.getProjectName());
            values.put(COL_ORDER, form.getOrder());
            
            values.put(COL_IS_SHOW_BEGIN_DATE, (form.isShowBeginDate() == true) ? 1 : 0);
            values.put(COL_FORM_SIZE, form.getFormSize());
            values.put(COL_ORDER, form.getOrder());
            values.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
            
            values.put(COL_EVENT_CAT_ID, form.getEventCatId());
            values.put(COL_SIZE_END, (form.isSizeEnd() == true) ? 1 : 0);
            values.put(COL_STEP_TYPE, form.getStepType());
            values.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
            values.put(COL_IS_STEP, (form.isStep() == true) ? 1 : 0);
            
            // Each newly added form starts with seized date 0, so its response date reads as 0
            // until updateSeizedDate runs for that id.
            values.put(COL_SEIZED_DATE, 0);
            
            valuesArray[i] = values;
        }
        // Returns the row count reported by the provider's bulkInsert.
        valuesCount = mContext.getContentResolver().bulkInsert(uri, valuesArray);
        return valuesCount;
    }
    
    /**
     * remove all data from the table
     * 
     * @return
     */
    public boolean clear()
    {
        boolean isDelete = false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null selection deletes every row. The result is true only when at least one row was
        // removed, so clearing an empty table returns false.
        int total = mContext.getContentResolver().delete(uri, null, null);
        isDelete = (total > 0) ? true : false;
        return isDelete;
    }
    
    /**
     * remove the CRM form by the form's id
     * 
     * @param formId
     *            the CRM form's id
     * @return
     */
    public boolean remove(long formId)
    {
        boolean isDelete = false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes every row with this form id, in whichever group it was stored.
        int total = mContext.getContentResolver().delete(uri, COL_ID + "=" + formId, null);
        isDelete = (total > 0) ? true : false;
        return isDelete;
    }
    
    /**
     * remove the CRM form by the form's id and the group id which the form belongs
     * 
     * @param formId
     *            the CRM's- form id
     * @param projectId
     *            the group id which the form belongs to
     */
    public void remove(long formId, String projectId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Narrows the delete to one group, and unlike the single-argument version returns nothing
        // to the caller.
        mContext.getContentResolver().delete(uri, COL_ID + "=" + formId + " AND " + COL_GROUP_ID + "=" + projectId, null);
    }
    
    public boolean removeByResponseIdPere(long reponsePereId)
    {
        boolean isDelete = false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes all forms tied to the given parent response id. Returns true when any row was
        // removed.
        int total = mContext.getContentResolver().delete(uri, COL_REPONSE_PERE_ID + "=" + reponsePereId, null);
        isDelete = (total > 0) ? true : false;
        return isDelete;
    }
    
    /**
     * remove the CRM forms by the form type
     * 
     * @param sectionKey
     *            the form type
     * @return
     */
    public boolean remove(String sectionKey)
    {
        boolean isDelete = false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The type is bound as a selection argument, so its value is not spliced into the
        // selection text.
        int total = mContext.getContentResolver().delete(uri, COL_TYPE + "=?", new String[] { sectionKey });
        
        isDelete = (total > 0) ? true : false;
        return isDelete;
    }
    
    /**
     * @return list of all CRM forms by ORDER ASC
     */
    public ArrayList<Form> getAll()
    {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null selection returns every row, sorted ascending by f_order.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);
        while (cursor.moveToNext())
            forms.add(getFormFromCursor(cursor));
        
        cursor.close();
        return forms;
    }
    
    public ArrayList<Form> getByType(String type)
    {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Same query and order as getBySection(String).
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[] { type }, COL_ORDER);
        while (cursor.moveToNext())
            forms.add(getFormFromCursor(cursor));
        
        cursor.close();
        return forms;
    }
    
    /**
     * get the list of CRM forms without parent form by GROUP id and form type
     * 
     * @param groupID
     *            the group's id
     * @param type
     *            the form type
     * @return list of Form
     */
    public ArrayList<Form> getByGroupAndTypePereIdNull(long groupID, String type)
    {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Keeps only rows whose parent form id is 0, the column default, then matches the bound
        // type and the group id. Results are sorted by f_order.
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                                                            COL_FORM_PERE_ID + "=0 AND " + COL_TYPE + "=? AND " + COL_GROUP_ID + "=" + groupID, new String[] { type },
                                                            COL_ORDER);
        while (cursor.moveToNext())
            forms.add(getFormFromCursor(cursor));
        
        cursor.close();
        return forms;
    }
    
    /**
     * get the list of CRM forms by GROUP id and form type
     * 
     * @param groupID
     *            the group's id
     * @param type
     *            the form type
     * @return list of Form
     */
    public ArrayList<Form> getByGroupAndType(long groupID, String type)
    {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Same as the query above but without the parent filter, so child forms of the group and
        // type are included.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_GROUP_ID + "=" + groupID, new String[] { type }, COL_ORDER);
        while (cursor.moveToNext())
            forms.add(getFormFromCursor(cursor));
        
        cursor.close();
        return forms;
    }
    
    /**
     * get the list of CRM forms by form type
     * 
     * @param sectionKey
     *            the form type
     * @return list of Form
     */
    public ArrayList<Form> getBySection(String sectionKey)
    {
        ArrayList<Form> forms = new ArrayList<Form>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[] { sectionKey }, COL_ORDER);
        while (cursor.moveToNext())
            forms.add(getFormFromCursor(cursor));
        
        cursor.close();
        return forms;
    }
    
    public ArrayList<Form> getBySection(String sectionKey, boolean unique)
    {
        ArrayList<Form> forms = new ArrayList<Form>();
        // The flag chooses the pere_id value. For example, unique true gives the selection "type=?
        // AND pere_id=1"; false gives pere_id=0.
        String where = COL_TYPE + "=?";
        if (unique == true)
            where += " AND " + COL_PERE_ID + "=1";
        else
            where += " AND " + COL_PERE_ID + "=0";
        
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        Cursor cursor = mContext.getContentResolver().query(uri, null, where, new String[] { sectionKey }, COL_ORDER);
        while (cursor.moveToNext())
            forms.add(getFormFromCursor(cursor));
        
        cursor.close();
        return forms;
    }
    
    /**
     * gets list of CRM forms by group ID
     * 
     * @param groupId
     *            the id of the group
     * @return list of CRM forms
     */
    public ArrayList<Form> getByGroupId(long groupId)
    {
        ArrayList<Form> forms = new ArrayList<Form>();
        
        // The selection text ends with GROUP BY form_id, so rows that share a form id come back
        // once. A group id of 0 gives "form_id>0 GROUP BY form_id", which lists forms from all
        // groups instead of filtering on group 0.
        String where = "";
        if (groupId != 0)
            where = COL_GROUP_ID + "=" + groupId + " GROUP BY " + COL_ID;
        else
            where = COL_ID + ">0 GROUP BY " + COL_ID;
        
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, COL_ORDER);
        while (cursor.moveToNext())
            forms.add(getFormFromCursor(cursor));
        
        cursor.close();
        return forms;
    }
    
    /**
     * get the CRM form by its id
     * 
     * @param formId
     *            the id of the form
     * @return the CRM form
     */
    public Form getById(long formId)
    {
        Form form = null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Several rows can carry the same form_id, so only the first match is mapped. Returns null
        // when no row matches.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + formId, null, null);
        if (cursor.moveToFirst())
            form = getFormFromCursor(cursor);
        
        cursor.close();
        return form;
    }
    
    public Form getById(long formId, String groupeId)
    {
        Form form = null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Narrows to one group before taking the first matching row. The group id string is
        // appended to the selection as given.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + formId + " AND " + COL_GROUP_ID + "=" + groupeId, null, null);
        if (cursor.moveToFirst())
            form = getFormFromCursor(cursor);
        
        cursor.close();
        return form;
    }
    
    /**
     * update the date of the CRM form
     * 
     * @param formId
     *            the id of the CRM form
     * @param newDate
     *            the new date of the CRM form
     */
    public void updateSeizedDate(long formId, long newDate)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        // Puts the same id back together with the date, so only seized_date actually changes.
        // Every row with that id is updated.
        values.put(COL_ID, formId);
        values.put(COL_SEIZED_DATE, newDate);
        
        mContext.getContentResolver().update(uri, values, COL_ID + "=" + formId, null);
    }
    
    /**
     * Looks up each column by name, so column order in the cursor does not matter, but every
     * column must be present. All queries here pass a null projection, which returns every column.
     */
    private Form getFormFromCursor(Cursor cursor)
    {
        Form form = new Form();
        form.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
        // pere_id 1 maps to unique; any other value, including 0, maps to not unique.
        form.setUnique((cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)) == 1) ? true : false);
        form.setPereID(cursor.getInt(cursor.getColumnIndex(COL_FORM_PERE_ID)));
        form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_GROUP_ID)));
        form.setProjectName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));
        
        form.setShowBeginDate((cursor.getInt(cursor.getColumnIndex(COL_IS_SHOW_BEGIN_DATE)) == 1) ? true : false);
        
        form.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(FormTableAdapter.COL_FORM_DUREE_SIZE)));
        form.setFormSize(cursor.getString(cursor.getColumnIndex(FormTableAdapter.COL_FORM_SIZE)));
        form.setEventCatId(cursor.getLong(cursor.getColumnIndex(FormTableAdapter.COL_EVENT_CAT_ID)));
        
        form.setSizeEnd((cursor.getInt(cursor.getColumnIndex(FormTableAdapter.COL_SIZE_END)) == 1) ? true : false);
        
        form.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(FormTableAdapter.COL_FORM_DUREE_SIZE)));
        form.setStepType(cursor.getString(cursor.getColumnIndex(FormTableAdapter.COL_STEP_TYPE)));
        form.setStep((cursor.getInt(cursor.getColumnIndex(FormTableAdapter.COL_IS_STEP)) == 1) ? true : false);
        
        form.setResponseDate(cursor.getLong(cursor.getColumnIndex(FormTableAdapter.COL_SEIZED_DATE)));
        
        form.setParentResponseId(cursor.getLong(cursor.getColumnIndex(FormTableAdapter.COL_REPONSE_PERE_ID)));
        
        return form;
    }
}
