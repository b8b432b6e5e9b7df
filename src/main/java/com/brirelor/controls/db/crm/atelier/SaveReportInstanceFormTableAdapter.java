/*
 * Stores form records for reports in one local table and reads them back, passing every read and
 * write through the app's content resolver at the table's URI under ContentProviderDB. Writers map
 * Form fields to columns through the shared COL_ constants, and every full-row read turns cursor
 * rows into Form objects with one private mapper, so the schema, the writers and the mapper must
 * agree on column names. Rows are keyed by the id column, which the list insert fills from a
 * time-based counter or a response id, and which update and remove use to find a row. One instance
 * is kept per process, tied to the application context.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SaveReportInstanceFormTableAdapter{

    public static final String TABLE_NAME = "save_report_instance_form_list";

    /**
     * Column names shared by the schema string, the writers and the cursor mapper; CREATE_TABLE is
     * built from their values when the class loads.
     */
    public static String COL_ID ="form_id";
    public static String COL_FILL_FORM_ID ="fill_form_id";
    public static String COL_USER_NAME ="user_name";
    public static String COL_FORM_TITLE ="form_title";
    public static String COL_REPORT_ID ="report_id";
    public static String COL_TYPE = "type";
    public static String COL_REPORT_IS_OK = "report_is_ok";
    public static String COL_REPORT_IS_AQ = "report_is_aq";
    public static String COL_ID_2 ="form_id_2";
    public static String COL_PROJECT_ID ="project_id";
    public static String COL_STRUCT_ITEM_ID ="struct_item_id";
    public static String COL_SELECTED_STRUCT_ID ="selected_struct_item_id";
    public static String COL_IS_PERE_ID ="is_pere_id";
    public static String COL_PERE_ID ="pere_id";
    public static String COL_PHOTO = "photo";
    public static String COL_DESCRIPTION = "desciption";
    public static String COL_STATUS = "status";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_STEP_TYPE = "step_type";
    public static String COL_IS_STEP = "is_step";
    public static String COL_RESPONSE_ID = "response_id";
    /**
     * Primary key of the table, called the save id in the Form model; the list insert sets it
     * explicitly instead of leaving it to autoincrement.
     */
    public static String COL_SAVE_ID = "id";
    public static String COL_RESPONSE_ID_1 = "response_id_1";
    public static String COL_RESPONSE_ID_2 = "response_id_2";

    /**
     * Columns marked default 0 get 0 when a writer leaves them out. No method in this class writes
     * selected_struct_item_id, response_id_1, response_id_2, user_name or fill_form_id, so rows
     * added here keep 0 or null in those columns.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            COL_SAVE_ID+" integer primary key autoincrement, "+
            COL_ID+" integer, "+ COL_ID_2+" integer, "+COL_REPORT_ID+" integer, "+ COL_REPORT_IS_OK +" integer, "+
            COL_REPORT_IS_AQ +" integer, "+
            COL_FILL_FORM_ID +" integer, "+
            COL_FORM_TITLE+" text, "+ COL_TYPE +" text, "+COL_STRUCT_ITEM_ID+" integer default 0, "+
            COL_SELECTED_STRUCT_ID+" integer default 0, "+
            COL_PROJECT_ID+" text, "+ COL_PHOTO +" text,"+ COL_DESCRIPTION +" text,"+ COL_STEP_TYPE +" text,"+
            COL_PERE_ID+" integer default 0,"+COL_IS_PERE_ID+" integer default 0,"+
            COL_RESPONSE_ID_1+" integer default 0,"+ COL_RESPONSE_ID_2 +" text,"+ COL_USER_NAME +" text,"+
            COL_RESPONSE_ID +" integer default 0,"+ COL_IS_STEP +" integer default 0,"+
            COL_SECTION_ID+" integer default 0,"+COL_STATUS+" integer default 0)";

    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static SaveReportInstanceFormTableAdapter mInstance;

    private SaveReportInstanceFormTableAdapter(Context context){
        mContext = context;
    }

    /**
     * Application context taken from the first caller, used for every content resolver call.
     */
    private Context mContext;

    /**
     * Last id returned by nextSaveId, shared by all callers in the process.
     */
    private static long sLastSaveId;

    /**
     * Returns the clock in milliseconds, or one past the last id when the clock has not moved
     * ahead, so ids strictly increase within the process; synchronized so two threads cannot get
     * the same value. Example: last 1000 and clock 1000 gives 1001, a second call in that
     * millisecond gives 1002, and a later call with clock 1500 gives 1500.
     */
    private static synchronized long nextSaveId(){
        long now = new Date().getTime();
        sLastSaveId = Math.max(now, sLastSaveId + 1);
        return sLastSaveId;
    }

    /**
     * Keeps the application context instead of the caller's, so the singleton does not hold on to
     * an activity; later calls ignore their context argument.
     */
    public static SaveReportInstanceFormTableAdapter getInstance(Context context){
        if (mInstance==null)
            mInstance = new SaveReportInstanceFormTableAdapter(context.getApplicationContext());

        return mInstance;
    }

    /**
     * Counts rows whose project id text equals projectId; the COUNT(*) projection returns a single
     * row holding the number.
     */
    public int getProjectFormCount(String projectId){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, new String[]{"COUNT(*)"},
                COL_PROJECT_ID+"=?", new String[]{String.valueOf(projectId)}, null);
        int count=0;
        // Leaves the count at 0 if the cursor has no row.
        if (myCursor.moveToFirst()){
            count = myCursor.getInt(0);

        }

        myCursor.close();

        return count;
    }

    /**
     * Same COUNT(*) query as above with no filter, so it counts every row in the table.
     */
    public int getCount(){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, new String[]{"COUNT(*)"},
                null, null, null);
        int count=0;
        if (myCursor.moveToFirst()){
            count = myCursor.getInt(0);

        }

        myCursor.close();

        return count;
    }

    /**
     * Builds one ContentValues per Form in list order and inserts them all in a single bulkInsert,
     * returning the row count the resolver reports. An empty list gives an empty array.
     */
    public int add(List<Form> structs){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[structs.size()];

        for (int i = 0; i< structs.size(); i++){
            Form model = structs.get(i);
            ContentValues myValues = new ContentValues();

            // The save id defaults to the current time in milliseconds, moved forward when needed
            // so that each row built here gets its own id.
            myValues.put(COL_SAVE_ID, nextSaveId());
            myValues.put(COL_ID, model.getId());
            myValues.put(COL_ID_2, model.getId2());
            myValues.put(COL_REPORT_ID, model.getReportId());
            // Flags are stored as 1 or 0 because the mapper treats only 1 as true.
            myValues.put(COL_REPORT_IS_OK, model.isReportIsOk() ? 1 : 0);
            myValues.put(COL_REPORT_IS_AQ, model.isReportIsAQ() ? 1 : 0);
            myValues.put(COL_FORM_TITLE, model.getTitle());
            myValues.put(COL_STRUCT_ITEM_ID, model.getStructId());
            myValues.put(COL_PROJECT_ID, model.getProjectId());
            myValues.put(COL_TYPE, model.getType());
            myValues.put(COL_PHOTO, model.getLogo());
            // isUnique is stored in is_pere_id and read back into setUnique; the getBySection
            // queries filter on this column.
            myValues.put(COL_IS_PERE_ID, model.isUnique());
            myValues.put(COL_PERE_ID, model.getPereID());
            myValues.put(COL_DESCRIPTION, model.getDescription());
            myValues.put(COL_STATUS, model.getStatus());
            myValues.put(COL_SECTION_ID, model.getSectionId());
            myValues.put(COL_STEP_TYPE, model.getStepType());
            myValues.put(COL_IS_STEP, model.isStep()?1:0);
            // A null or empty response id stores 0; any other value goes through Integer.parseInt,
            // so text such as "12a" throws NumberFormatException and stops the loop before
            // bulkInsert runs. Example: "17" stores 17.
            myValues.put(COL_RESPONSE_ID, Integer.parseInt(TextUtils.isEmpty(model.getResponseId()) ? "0" : model.getResponseId()));
            // A known response id replaces the generated save id
            if (!TextUtils.isEmpty(model.getResponseId()))
                myValues.put(COL_SAVE_ID, Integer.parseInt(model.getResponseId()));

            contentValues[i] = myValues;
        }

        // Each row carries an explicit id, so the insert uses these values instead of letting the
        // table generate them.
        return mContext.getContentResolver().bulkInsert(myUri, contentValues);
    }

    /**
     * Inserts one row. The project id comes from the parameter, not from the model, and
     * response_id is not set, so it takes the schema default 0.
     */
    public void add(Form model, String projectId){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues myValues = new ContentValues();
        myValues.put(COL_ID, model.getId());
        myValues.put(COL_ID_2, model.getId2());
        myValues.put(COL_REPORT_ID, model.getReportId());
        myValues.put(COL_REPORT_IS_OK, model.isReportIsOk() ? 1 : 0);
        myValues.put(COL_REPORT_IS_AQ, model.isReportIsAQ() ? 1 : 0);
        myValues.put(COL_FORM_TITLE, model.getTitle());
        myValues.put(COL_STRUCT_ITEM_ID, model.getStructId());
        myValues.put(COL_PROJECT_ID, projectId);
        myValues.put(COL_TYPE, model.getType());
        myValues.put(COL_PHOTO, model.getLogo());
        myValues.put(COL_IS_PERE_ID, model.isUnique());
        myValues.put(COL_PERE_ID, model.getPereID());
        myValues.put(COL_DESCRIPTION, model.getDescription());
        myValues.put(COL_STATUS, model.getStatus());
        myValues.put(COL_SECTION_ID, model.getSectionId());
        myValues.put(COL_STEP_TYPE, model.getStepType());
        myValues.put(COL_IS_STEP, model.isStep()?1:0);
        // The save id is taken from the model as it stands.
        myValues.put(COL_SAVE_ID, model.getSavedId());

        mContext.getContentResolver().insert(myUri, myValues);
    }

    /**
     * Rewrites every mapped column of the row whose id equals the model's save id; if no row has
     * that id, nothing changes.
     */
    public void update(Form model){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues myValues = new ContentValues();
        myValues.put(COL_ID   , model.getId());
        myValues.put(COL_ID_2, model.getId2());
        myValues.put(COL_REPORT_ID, model.getReportId());
        myValues.put(COL_REPORT_IS_OK, model.isReportIsOk() ? 1 : 0);
        myValues.put(COL_REPORT_IS_AQ, model.isReportIsAQ() ? 1 : 0);
        myValues.put(COL_FORM_TITLE, model.getTitle());
        myValues.put(COL_STRUCT_ITEM_ID, model.getStructId());
        myValues.put(COL_PROJECT_ID, model.getProjectId());
        myValues.put(COL_TYPE, model.getType());
        myValues.put(COL_PHOTO, model.getLogo());
        myValues.put(COL_IS_PERE_ID, model.isUnique());
        myValues.put(COL_PERE_ID, model.getPereID());
        myValues.put(COL_DESCRIPTION, model.getDescription());
        myValues.put(COL_STATUS, model.getStatus());
        myValues.put(COL_SECTION_ID, model.getSectionId());
        myValues.put(COL_STEP_TYPE, model.getStepType());
        myValues.put(COL_IS_STEP, model.isStep()?1:0);
        // A response id of "0" stores the save id instead. Example: save id 42 and response id "0"
        // store 42, while response id "17" stores 17. The mapper returns "0" when the column holds
        // 0, so a model read back in that state takes the first branch.
        myValues.put(COL_RESPONSE_ID, model.getResponseId().equals("0")? model.getSavedId() : Integer.parseInt(model.getResponseId()));

        // The save id is a number concatenated into the where clause, so it needs no quoting.
        mContext.getContentResolver().update(myUri, myValues, COL_SAVE_ID+"="+model.getSavedId(), null);
    }

    /**
     * Returns forms of one project and type, split by the is_pere_id flag.
     */
    public ArrayList<Form> getBySection(String projectId, String type, boolean isPere){
        ArrayList<Form> models = new ArrayList<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // The GROUP BY text is appended to the selection, so when the provider places the
        // selection in a WHERE clause the result has one row per form id.
        Cursor myCursor = mContext.getContentResolver().query(myUri, null, COL_PROJECT_ID+"=? AND "
                        +COL_TYPE+"=? AND "+COL_IS_PERE_ID+(isPere ? "=1" : "=0")+" GROUP BY "+COL_ID,
                new String[]{projectId, type}, null);

        while (myCursor.moveToNext()){
            models.add(getFormFromCursor(myCursor));
        }

        myCursor.close();

        return models;
    }

    /**
     * Same as the overload above but across all projects.
     */
    public ArrayList<Form> getBySection(String type, boolean isPere){
        ArrayList<Form> models = new ArrayList<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, null, COL_TYPE+"=? AND "
                        +COL_IS_PERE_ID+(isPere ? "=1" : "=0")+" GROUP BY "+COL_ID, new String[]{type}
                , null);

        while (myCursor.moveToNext()){
            models.add(getFormFromCursor(myCursor));
        }

        myCursor.close();

        return models;
    }

    /**
     * Deletes every row and returns true only if at least one was removed, so an already empty
     * table gives false.
     */
    public boolean clear(){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int result = mContext.getContentResolver().delete(myUri, null, null);

        return result>0;
    }

    /**
     * Loads every row with no filter or ordering.
     */
    public ArrayList<Form> getAll(){
        ArrayList<Form> models = new ArrayList<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, null, null, null, null);

        while (myCursor.moveToNext()){
            models.add(getFormFromCursor(myCursor));
        }

        myCursor.close();

        return models;
    }

    /**
     * Unlike getBySection there is no grouping, so every row of a form id is returned. The numeric
     * project id is turned into text to match the text column.
     */
    public ArrayList<Form> getBySectionType(long projectId, String type){
        ArrayList<Form> models = new ArrayList<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, null, COL_PROJECT_ID+"=? AND "
                        +COL_TYPE+"=?",
                new String[]{String.valueOf(projectId), type}, null);

        while (myCursor.moveToNext()){
            models.add(getFormFromCursor(myCursor));
        }

        myCursor.close();

        return models;
    }

    /**
     * Forms of type OS in the given project and section.
     */
    public ArrayList<Form> getBySectionId(long projectId, long sectionId){
        ArrayList<Form> models = new ArrayList<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, null, COL_SECTION_ID+"=? AND "
                        +COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?",
                new String[]{String.valueOf(sectionId), String.valueOf(projectId), "OS"}, null);

        while (myCursor.moveToNext()){
            models.add(getFormFromCursor(myCursor));
        }

        myCursor.close();

        return models;
    }


    /**
     * Collects the form ids for a type and project. The set drops repeats, so several rows with
     * the same form id count once.
     */
    public Set<Long> getFormIds(long projectId, String type){
        Set<Long> models = new HashSet<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, new String[]{COL_ID}, COL_TYPE+"=? AND "
                        +COL_PROJECT_ID+"=?",
                new String[]{String.valueOf(type), String.valueOf(projectId)}, null);

        while (myCursor.moveToNext()){
            // Only form_id is in the projection, so this reads it directly instead of using the
            // full-row mapper.
            models.add(myCursor.getLong(myCursor.getColumnIndex(COL_ID)));
        }

        myCursor.close();

        return models;
    }

    /**
     * Looks up by form_id, not by save id. It returns the first matching row or null when there is
     * none.
     */
    public Form getById(long id){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, null, COL_ID+"="+id, null, null);

        Form model = null;
        if (myCursor.moveToFirst()){
            model = getFormFromCursor(myCursor);
        }

        myCursor.close();

        return model;
    }


    /**
     * Rows of one project and type, sorted by title.
     */
    public ArrayList<Form> getByProjectId(String id, String type){
        ArrayList<Form> models = new ArrayList<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, null, COL_PROJECT_ID+"=? AND "+COL_TYPE+"=?",
                new String[]{id, type}, COL_FORM_TITLE);

        while (myCursor.moveToNext()){
            models.add(getFormFromCursor(myCursor));
        }

        myCursor.close();

        return models;
    }

    /**
     * A true is_pere selects rows whose pere_id is 0 and a false selects pere_id 1, so rows with
     * any other pere_id are never returned.
     */
    public ArrayList<Form> getByProjectId(String id, String type, boolean is_pere){
        ArrayList<Form> models = new ArrayList<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, null,
                COL_PROJECT_ID+"=? AND "+COL_TYPE+"=? AND "+COL_PERE_ID+"="+(is_pere ? 0 : 1),
                new String[]{id, type}, COL_FORM_TITLE);

        while (myCursor.moveToNext()){
            models.add(getFormFromCursor(myCursor));
        }

        myCursor.close();

        return models;
    }

    /**
     * Deletes the row whose save id matches and reports whether a row was removed.
     */
    public boolean remove(long saveByReportId){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int result = mContext.getContentResolver().delete(myUri, COL_SAVE_ID+"="+saveByReportId, null);

        return result>0;
    }

    /**
     * Reads every column by name, so it needs a cursor from a full-row query; with a narrower
     * projection getColumnIndex returns -1 for the missing columns.
     */
    private Form getFormFromCursor(Cursor myCursor){
        Form model = new Form();

        model.setSavedId(myCursor.getLong(myCursor.getColumnIndex(COL_SAVE_ID)));
        model.setId(myCursor.getLong(myCursor.getColumnIndex(COL_ID)));
        model.setId2(myCursor.getLong(myCursor.getColumnIndex(COL_ID_2)));
        model.setReportId(myCursor.getLong(myCursor.getColumnIndex(COL_REPORT_ID)));
        model.setReportIsOk(myCursor.getInt(myCursor.getColumnIndex(COL_REPORT_IS_OK)) == 1);
        model.setReportIsAQ(myCursor.getInt(myCursor.getColumnIndex(COL_REPORT_IS_AQ)) == 1);
        model.setUnique(myCursor.getInt(myCursor.getColumnIndex(COL_IS_PERE_ID)) == 1);
        model.setPereID(myCursor.getInt(myCursor.getColumnIndex(COL_PERE_ID)));
        model.setTitle(myCursor.getString(myCursor.getColumnIndex(COL_FORM_TITLE)));
        model.setStructId(myCursor.getLong(myCursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
        model.setSelectedStructId(myCursor.getLong(myCursor.getColumnIndex(COL_SELECTED_STRUCT_ID)));
        model.setProjectId(myCursor.getString(myCursor.getColumnIndex(COL_PROJECT_ID)));
        model.setType(myCursor.getString(myCursor.getColumnIndex(COL_TYPE)));
        model.setLogo(myCursor.getString(myCursor.getColumnIndex(COL_PHOTO)));
        model.setDescription(myCursor.getString(myCursor.getColumnIndex(COL_DESCRIPTION)));
        model.setStatus(myCursor.getInt(myCursor.getColumnIndex(COL_STATUS)));
        model.setSectionId(myCursor.getInt(myCursor.getColumnIndex(COL_SECTION_ID)));
        model.setStepType(myCursor.getString(myCursor.getColumnIndex(COL_STEP_TYPE)));
        model.setStep(myCursor.getInt(myCursor.getColumnIndex(COL_IS_STEP))==1);
        model.setResponseId1(myCursor.getInt(myCursor.getColumnIndex(COL_RESPONSE_ID_1)));
        model.setFillFormResponseId(myCursor.getString(myCursor.getColumnIndex(COL_RESPONSE_ID_2)));
        model.setUserName(myCursor.getString(myCursor.getColumnIndex(COL_USER_NAME)));
        // The integer response id becomes text, so a stored 0 reads back as "0".
        model.setResponseId(String.valueOf(myCursor.getInt(myCursor.getColumnIndex(COL_RESPONSE_ID))));

        return model;
    }

}
