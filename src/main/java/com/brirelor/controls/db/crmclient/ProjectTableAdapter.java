/*
 * Persists CRM projects in the project table through the same content provider URI scheme, using a
 * lazily created adapter built from the application object that IApplication exposes. Writes go
 * through addOrUpdate, which turns a Project into ContentValues and picks insert or update after a
 * lookup by id; add just repeats that for each project. The update methods can change the old_*
 * version columns one at a time without rewriting the rest of the row. Reads map rows back through
 * getProjectByCursor, which turns the 0/1 flag columns into booleans.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crmclient.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectTableAdapter {

    public static final String TABLE_NAME = "project";
    public static String COL_ID = "id";
    public static String COL_NAME = "name";
    public static String COL_DATE_BEGIN = "date_begin";
    public static String COL_MESSAGE_VERSION = "message_version";
    public static String COL_TICKET_VERSION = "ticket_version";
    public static String COL_DOCUMENT_VERSION = "document_version";
    public static String COL_BILL_VERSION = "bill_version";

    public static String COL_OLD_MESSAGE_VERSION = "old_message_version";
    public static String COL_OLD_TICKET_VERSION = "old_ticket_version";
    public static String COL_OLD_DOCUMENT_VERSION = "old_document_version";
    public static String COL_OLD_BILL_VERSION = "old_bill_version";

    public static String COL_IS_QUOTE = "is_quote";
    public static String COL_IS_BILL = "is_bill";
    public static String COL_IS_TICKET = "is_ticket";
    public static String COL_IS_DOC = "is_doc";

    public static String COL_IS_FORM = "is_form";

    public static String COL_STEP_ID = "step_id";
    public static String COL_STATUS = "status";
    public static String COL_PROB_MONTANT = "prob_montant";
    public static String COL_IS_MEETING = "is_meeting";
    public static String COL_IS_MESSAGE = "is_message";
    public static String COL_CGU_CLIENT = "cgu_client";

    /**
     * id is a text primary key, so each project id holds at most one row. When an insert leaves a
     * column out, the version columns start at 0, their old_* counterparts at -1, and every flag,
     * step_id, status and prob_montant at 1.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS project ("+
            COL_ID + " text primary key, " +
            COL_NAME + " text, "+
            COL_CGU_CLIENT + " text, "+
            COL_DATE_BEGIN + " integer default 0, "+
            COL_MESSAGE_VERSION + " integer default 0, "+
            COL_TICKET_VERSION + " integer default 0, "+
            COL_DOCUMENT_VERSION + " integer default 0, "+
            COL_BILL_VERSION + " integer default 0, "+
            COL_OLD_MESSAGE_VERSION + " integer default -1, "+
            COL_OLD_BILL_VERSION + " integer default -1, "+
            COL_OLD_TICKET_VERSION + " integer default -1, "+
            COL_OLD_DOCUMENT_VERSION + " integer default -1, "+
            COL_IS_QUOTE + " integer default 1, "+
            COL_IS_BILL + " integer default 1, "+
            COL_IS_TICKET + " integer default 1, "+
            COL_IS_DOC + " integer default 1, "+
            COL_IS_FORM + " integer default 1, "+
            COL_STEP_ID + " integer default 1, "+
            COL_STATUS + " integer default 1, "+
            COL_PROB_MONTANT + " real default 1, "+
            COL_IS_MEETING + " integer default 1, "+
            COL_IS_MESSAGE + " integer default 1"+")";

    /**
     * Set on the first getInstance call from the application object, so callers never pass a
     * Context.
     */
    private static ProjectTableAdapter mInstance;
    private Context mContext;

    public static ProjectTableAdapter getInstance(){
        if(mInstance == null){
            mInstance = new ProjectTableAdapter(IApplication.Companion.getMInstance());
        }
        return mInstance;
    }

    private ProjectTableAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Removes the row with the matching id; an id that is not stored changes nothing.
     */
    public void delete(long id){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        mContext.getContentResolver().delete(uri, COL_ID+"="+id, null);
    }

    /**
     * Rewrites old_ticket_version from oldId to newId on every row that holds oldId, so one call
     * can change several projects; for example, oldId -4 and newId 17 turn each -4 in that column
     * into 17.
     */
    public void updateContactId(long oldId, long newId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_OLD_TICKET_VERSION, newId);

        mContext.getContentResolver().update(uri, values, COL_OLD_TICKET_VERSION+"="+oldId, null);
    }

    /**
     * Same pattern on old_message_version: each row whose value equals oldId gets newId, and rows
     * with other values are left as they are.
     */
    public void updateCompanyId(long oldId, long newId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_OLD_MESSAGE_VERSION, newId);

        mContext.getContentResolver().update(uri, values, COL_OLD_MESSAGE_VERSION+"="+oldId, null);
    }

    /**
     * Each project is written through addOrUpdate one at a time, so a list of n projects costs n
     * lookups plus n inserts or updates. The method returns 1 whatever the list size, even for an
     * empty list.
     */
    public int add(List<Project> projects){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[projects.size()];
        for (int i = 0 ; i < projects.size() ; i ++){
            Project proj = projects.get(i);
            addOrUpdate(proj);
        }

        return 1;
    }



    /**
     * Builds a full row, storing each boolean flag as 1 or 0, then queries by id. It inserts when
     * nothing matches and otherwise overwrites every column of that row. The project id is
     * returned as stored.
     */
    public String addOrUpdate(Project proj){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues val = new ContentValues();
        val.put(COL_ID, proj.getId());
        val.put(COL_NAME, proj.getName());
        val.put(COL_DATE_BEGIN, proj.getBeginDate());
        val.put(COL_MESSAGE_VERSION, proj.getMessageVersion());
        val.put(COL_TICKET_VERSION, proj.getTicketVersion());
        val.put(COL_DOCUMENT_VERSION, proj.getDocumentVersion());
        val.put(COL_BILL_VERSION, proj.getBillVersion());

        val.put(COL_OLD_MESSAGE_VERSION, proj.getOldMessageVersion());
        val.put(COL_OLD_TICKET_VERSION, proj.getOldTicketVersion());
        val.put(COL_OLD_DOCUMENT_VERSION, proj.getOldDocumentVersion());
        val.put(COL_OLD_BILL_VERSION, proj.getOldBillVersion());

        val.put(COL_IS_QUOTE, proj.isQuote() ? 1 : 0);
        val.put(COL_IS_BILL, proj.isBill() ? 1 : 0);
        val.put(COL_IS_TICKET, proj.isTicket() ? 1 : 0);
        val.put(COL_IS_DOC, proj.isDoc() ? 1 : 0);
        val.put(COL_IS_MESSAGE, proj.isMessage() ? 1 : 0);
        val.put(COL_IS_FORM, proj.isForm() ? 1 : 0);
        val.put(COL_IS_MEETING, proj.isMeeting() ? 1 : 0);

        val.put(COL_STEP_ID, proj.getStepId());
        val.put(COL_STATUS, proj.getStatus());
        val.put(COL_PROB_MONTANT, proj.getProbMontant());
        val.put(COL_CGU_CLIENT, proj.getCrmCguClient());

        // The id is bound as a selection argument, so it is passed as a value and not spliced into
        // the SQL text.
        String[] selectionArgs = new String[]{String.valueOf(proj.getId())};
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=?", selectionArgs, null);
        // Only the match count decides between insert and update; the cursor's rows themselves are
        // never read.
        if(cursor.getCount() == 0){
            mContext.getContentResolver().insert(uri, val);
        }else{
            mContext.getContentResolver().update(uri, val, COL_ID+"=?", selectionArgs);
        }
        cursor.close();
        return proj.getId();
    }

    /**
     * Deletes every project and returns false when the table was already empty.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public ArrayList<Project> getAll(){
        ArrayList<Project> markets = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // UPPER makes the sort ignore case, so for example "alpha" sorts before "Beta" instead of
        // after it.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, "UPPER(" + COL_NAME + ") ASC");
        // ContentResolver.query may return null; the checks here turn that into an empty list
        // instead of a crash.
        while (cursor != null && cursor.moveToNext()) {
            markets.add(getProjectByCursor(cursor));
        }
        if(cursor != null){
            cursor.close();
        }
        return markets;
    }

    /**
     * Changes only old_message_version for the one project with the given id; message_version and
     * every other column keep their values. An unknown id updates nothing.
     */
    public void updateOldMessageVersion(String idProject, long version){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_OLD_MESSAGE_VERSION, version);

        mContext.getContentResolver().update(uri, values, COL_ID + "=?", new String[]{String.valueOf(idProject)});
    }
    /**
     * Same single-column update as updateOldMessageVersion, applied to old_document_version.
     */
    public void updateOldDocumentVersion(String idProject, long version){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_OLD_DOCUMENT_VERSION, version);

        mContext.getContentResolver().update(uri, values, COL_ID + "=?", new String[]{String.valueOf(idProject)});
    }
    /**
     * Same single-column update, applied to old_ticket_version for the given project id.
     */
    public void updateOldTicketVersion(String idProject, long version){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_OLD_TICKET_VERSION, version);

        mContext.getContentResolver().update(uri, values, COL_ID + "=?", new String[]{String.valueOf(idProject)});
    }

    /**
     * Same single-column update, applied to old_bill_version for the given project id.
     */
    public void updateOldBillVersion(String idProject, long version){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_OLD_BILL_VERSION, version);

        mContext.getContentResolver().update(uri, values, COL_ID + "=?", new String[]{String.valueOf(idProject)});
    }

    /**
     * Returns null when no row matches; since id is the primary key, at most one row can be found.
     */
    public Project getProjectById(long idProject){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "="+idProject, null, null);
        Project project = null;
        if(cursor.moveToFirst()){
            project = getProjectByCursor(cursor);
        }
        cursor.close();
        return project;
    }

    /**
     * A flag reads back as true only when the stored value is exactly 1, matching the 1/0 that
     * addOrUpdate writes, so any other number reads as false. step_id and status are read as ints,
     * and prob_montant as a float from its real column.
     */
    private Project getProjectByCursor(Cursor cursor){
        Project project = new Project();
        project.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        project.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        project.setBeginDate(cursor.getLong(cursor.getColumnIndex(COL_DATE_BEGIN)));

        project.setMessageVersion(cursor.getLong(cursor.getColumnIndex(COL_MESSAGE_VERSION)));
        project.setTicketVersion(cursor.getLong(cursor.getColumnIndex(COL_TICKET_VERSION)));
        project.setDocumentVersion(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_VERSION)));
        project.setBillVersion(cursor.getLong(cursor.getColumnIndex(COL_BILL_VERSION)));

        project.setOldBillVersion(cursor.getLong(cursor.getColumnIndex(COL_OLD_BILL_VERSION)));
        project.setOldDocumentVersion(cursor.getLong(cursor.getColumnIndex(COL_OLD_DOCUMENT_VERSION)));
        project.setOldMessageVersion(cursor.getLong(cursor.getColumnIndex(COL_OLD_MESSAGE_VERSION)));
        project.setOldTicketVersion(cursor.getLong(cursor.getColumnIndex(COL_OLD_TICKET_VERSION)));

        project.setQuote(cursor.getInt(cursor.getColumnIndex(COL_IS_QUOTE)) == 1);
        project.setBill(cursor.getInt(cursor.getColumnIndex(COL_IS_BILL)) == 1);
        project.setTicket(cursor.getInt(cursor.getColumnIndex(COL_IS_TICKET)) == 1);
        project.setMessage(cursor.getInt(cursor.getColumnIndex(COL_IS_MESSAGE)) == 1);
        project.setDoc(cursor.getInt(cursor.getColumnIndex(COL_IS_DOC)) == 1);
        project.setForm(cursor.getInt(cursor.getColumnIndex(COL_IS_FORM)) == 1);
        project.setMeeting(cursor.getInt(cursor.getColumnIndex(COL_IS_MEETING)) == 1);

        project.setStepId(cursor.getInt(cursor.getColumnIndex(COL_STEP_ID)));
        project.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        project.setProbMontant(cursor.getFloat(cursor.getColumnIndex(COL_PROB_MONTANT)));
        project.setCrmCguClient(cursor.getString(cursor.getColumnIndex(COL_CGU_CLIENT)));
        return project;
    }
}
