/*
 * Stores and reads project steps in the project_step table through a content provider rather than
 * a direct database handle. Each method builds the table URI by appending the table name to
 * ContentProviderDB.CONTENT_URI. One adapter per process holds the application context, so
 * getInstance must be called before any other method. Writes turn a ProjectStep into
 * ContentValues, and reads turn cursor rows back into steps through one shared helper.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ProjectStep;

import java.util.ArrayList;
import java.util.List;

public class ProjectStepTableAdapter {

    public static final String TABLE_NAME = "project_step";
    public static String COL_ID = "id";
    public static String COL_STEP_NAME = "step_name";
    public static String COL_STEP_DESCRIPTION = "step_description";
    public static String COL_CLIENT_SECTION = "client_section";

    /**
     * The id column has no primary key or unique constraint, so adding the same step again leaves
     * several rows with that id; getAll groups them, while getByIds returns them all.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS project_step (" +
            COL_ID + " integer," +
            COL_STEP_NAME + " text," +
            COL_STEP_DESCRIPTION + " text," +
            COL_CLIENT_SECTION + " text)";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ProjectStepTableAdapter mInstance;
    private Context mContext;

    public static ProjectStepTableAdapter getInstance(Context context){
        if(mInstance == null){
            // Keeping the application context instead of the caller's means the static instance
            // does not hold on to an Activity that was passed in.
            mInstance = new ProjectStepTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    private ProjectStepTableAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Builds one ContentValues per step in list order and sends them all in a single bulkInsert.
     * The result is the row count the provider reports, for example 3 for a three-step list when
     * every insert succeeds. An empty list gives an empty array, and nothing is written.
     */
    public int add(List<ProjectStep> steps){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[steps.size()];
        for (int i = 0; i< steps.size();i++){
            ProjectStep step = steps.get(i);
            ContentValues val = new ContentValues();
            val.put(COL_ID, step.getId());
            val.put(COL_CLIENT_SECTION, step.getClientSection());
            val.put(COL_STEP_NAME, step.getName());
            val.put(COL_STEP_DESCRIPTION, step.getDescription());
            values[i] = val;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }



    /**
     * Looks the id up first, then updates the matching rows if there are any and inserts
     * otherwise. Only id and client_section are written, so a newly inserted row gets null name
     * and description, and an update leaves those columns as they were. The id is returned
     * unchanged.
     */
    public long addOrUpdate(ProjectStep step){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_ID, step.getId());
        values.put(COL_CLIENT_SECTION, step.getClientSection());

        // The id is a long concatenated into the selection, so no quoting is involved.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_ID+"="+step.getId(), null, null);;
        if(cursor.moveToFirst()){
            mContext.getContentResolver().update(uri, values, COL_ID+"="+step.getId(), null);
        }else{
            mContext.getContentResolver().insert(uri, values);
        }
        cursor.close();
        return step.getId();
    }

    /**
     * True only when at least one row was removed; an already empty table gives false.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Returns null when no row has the id; with duplicate ids, only the first row the cursor
     * yields is mapped.
     */
    public ProjectStep getById(long id){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+"="+id, null, null);
        ProjectStep step = null;
        if(cursor.moveToFirst()){
            step = getProjectStepByCursor(cursor);
        }
        cursor.close();
        return step;
    }

    public ArrayList<ProjectStep> getAll(){
        ArrayList<ProjectStep> steps = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The GROUP BY clause is appended through the selection to drop duplicate ids
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+" GROUP BY "+COL_ID, null, null);
        while (cursor.moveToNext()) {
            steps.add(getProjectStepByCursor(cursor));
        }
        cursor.close();
        return steps;
    }

    /**
     * Unlike getById, every row carrying the id is returned, so the list can hold duplicates; it
     * is empty when nothing matches.
     */
    public ArrayList<ProjectStep> getByIds(long id){
        ArrayList<ProjectStep> steps = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+"="+id, null, null);
        while (cursor.moveToNext()) {
            steps.add(getProjectStepByCursor(cursor));
        }
        cursor.close();
        return steps;
    }

    /**
     * Columns are looked up by name, so the order of columns in the cursor does not matter, but
     * all four must be present and the cursor must already sit on a row.
     */
    private ProjectStep getProjectStepByCursor(Cursor cursor){
        ProjectStep step = new ProjectStep();
        step.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        step.setClientSection(cursor.getString(cursor.getColumnIndex(COL_CLIENT_SECTION)));
        step.setName(cursor.getString(cursor.getColumnIndex(COL_STEP_NAME)));
        step.setDescription(cursor.getString(cursor.getColumnIndex(COL_STEP_DESCRIPTION)));
        return step;
    }
}
