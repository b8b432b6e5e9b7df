/*
 * Maps GammeDocControl objects to and from rows of the report_doc_control table, always going
 * through the content resolver at a URI built by appending the table name to
 * ContentProviderDB.CONTENT_URI. One shared instance is created from the application context on
 * the first getInstance call, and every later caller gets that same instance. Writes go through
 * the two add methods, or through update, which hands objects without a unique id to the single
 * add. Reads run a query sorted by title ascending and turn each row into an object through
 * getStructureFromCursor. Booleans are stored as 1 or 0 and read back as true only for 1.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.atelier.GammeDocControl;

import java.util.ArrayList;
import java.util.List;

public class ReportDocControlTableAdapter {
    /**
     * Each column name is used in the CREATE_TABLE string, in every writer's ContentValues, in the
     * selection strings and in getStructureFromCursor, so a change to one name affects the schema
     * and every lookup together.
     */
    public static String COL_ID         = "id";
    public static String COL_REPORT_ID  = "report_id";
    public static String COL_GDOC_ID    = "gdoc_id";
    public static String COL_DOC_OK     = "doc_ok";
    public static String COL_DOC_COMMENT= "doc_comment";
    public static String COL_DOC_IS_AQ  = "doc_is_aq";
    public static String COL_STORE_ID   = "store_id";
    public static String COL_TITLE      = "title";
    public static String COL_GAMME_ID   = "gamme_id";
    public static String COL_TYPE_ID    = "type_id";
    public static String COL_TYPE_TITLE = "type_title";

    public static final String TABLE_NAME   = "report_doc_control";
    /**
     * The id column is an autoincrement primary key and is separate from gdoc_id: COL_ID holds the
     * object's unique id, while COL_GDOC_ID holds its getId value. IF NOT EXISTS lets the
     * statement run against a database that already has the table.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID                + " integer primary key autoincrement, "
            + COL_REPORT_ID         + " integer, "
            + COL_GDOC_ID           + " integer, "
            + COL_DOC_OK            + " integer, "
            + COL_DOC_COMMENT       + " text, "
            + COL_GAMME_ID          + " integer, "
            + COL_TYPE_ID           + " integer, "
            + COL_TYPE_TITLE        + " text, "
            + COL_DOC_IS_AQ         + " integer, "
            + COL_STORE_ID          + " integer, "
            + COL_TITLE             + " text)";

    /**
     * getInstance assigns this field once and never replaces it, so any context passed on later
     * calls is ignored.
     */
    private static ReportDocControlTableAdapter mInstance;
    private Context mContext;

    private ReportDocControlTableAdapter(Context context){
        super();
        mContext = context;
    }

    public static ReportDocControlTableAdapter getInstance(Context context) {
        if(mInstance == null) {
            // Storing the application context rather than the caller's context keeps the
            // long-lived instance from holding on to an activity.
            mInstance = new ReportDocControlTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    public int add(List<GammeDocControl> gdocs) {

        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // Builds one ContentValues per object, in list order, and sends them all in a single
        // bulkInsert call. The method returns the count that the resolver reports.
        ContentValues[] cv_values = new ContentValues[gdocs.size()];
        for (int i = 0; i < gdocs.size(); i++) {

            GammeDocControl gammeDocControl = gdocs.get(i);

            ContentValues gdoc_values = new ContentValues();
            // The unique id is written into the primary key column as it is. For an object that
            // has no unique id yet, a null value is put here.
            gdoc_values.put(COL_ID, gammeDocControl.getUniqueId());
            gdoc_values.put(COL_GDOC_ID, gammeDocControl.getId());
            gdoc_values.put(COL_REPORT_ID, gammeDocControl.getReportId());
            // Flags become integers, e.g. true is stored as 1 and false as 0, which matches the ==
            // 1 test used when reading.
            gdoc_values.put(COL_DOC_OK, gammeDocControl.getDocOk() ? 1 : 0);
            gdoc_values.put(COL_DOC_COMMENT, gammeDocControl.getDocComment());
            gdoc_values.put(COL_DOC_IS_AQ, gammeDocControl.getDocIsAQ() ? 1 : 0);
            gdoc_values.put(COL_STORE_ID, gammeDocControl.getStoreId());
            gdoc_values.put(COL_TITLE, gammeDocControl.getTitle());
            gdoc_values.put(COL_GAMME_ID, gammeDocControl.getGammeId());
            gdoc_values.put(COL_TYPE_ID, gammeDocControl.getTypeId());
            gdoc_values.put(COL_TYPE_TITLE, gammeDocControl.getTypeTitle());
            cv_values[i] = gdoc_values;
        }

        int num = mContext.getContentResolver().bulkInsert(CONTENT_URI, cv_values);

        return num;
    }

    /**
     * Fills the same columns as the bulk add, taking the report id from the object itself, and
     * inserts one row.
     */
    public long add(GammeDocControl gammeDocControl) {

        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues cv = new ContentValues();
        cv.put(COL_ID, gammeDocControl.getUniqueId());
        cv.put(COL_GDOC_ID, gammeDocControl.getId());
        cv.put(COL_REPORT_ID, gammeDocControl.getReportId());
        cv.put(COL_DOC_OK, gammeDocControl.getDocOk() ? 1 : 0);
        cv.put(COL_DOC_COMMENT, gammeDocControl.getDocComment());
        cv.put(COL_DOC_IS_AQ, gammeDocControl.getDocIsAQ() ? 1 : 0);
        cv.put(COL_STORE_ID, gammeDocControl.getStoreId());
        cv.put(COL_TITLE, gammeDocControl.getTitle());
        cv.put(COL_GAMME_ID, gammeDocControl.getGammeId());
        cv.put(COL_TYPE_ID, gammeDocControl.getTypeId());
        cv.put(COL_TYPE_TITLE, gammeDocControl.getTypeTitle());

        Uri uri = mContext.getContentResolver().insert(CONTENT_URI, cv);

        // Reads the last path segment of the URI that insert returns and parses it as the row id,
        // e.g. a URI ending in 42 gives 42.
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * The list is processed element by element, with one resolver call per object and no batching.
     */
    public void update(List<GammeDocControl> gammeDocControls, int report_id){

        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        for (int i = 0; i < gammeDocControls.size(); i++){

            GammeDocControl gammeDocControl = gammeDocControls.get(i);

            // Entries without a local id are new and get inserted instead
            if(gammeDocControl.getUniqueId() == null) {
                add(gammeDocControl);
                continue;
            }

            ContentValues cv = new ContentValues();

            cv.put(COL_ID, gammeDocControl.getUniqueId());
            cv.put(COL_GDOC_ID, gammeDocControl.getId());
            // Unlike add, this takes the report id from the parameter rather than the object, so
            // every updated row is written with report_id set to the argument. Objects sent to add
            // above keep their own report id.
            cv.put(COL_REPORT_ID, report_id);
            cv.put(COL_DOC_OK, gammeDocControl.getDocOk() ? 1 : 0);
            cv.put(COL_DOC_COMMENT, gammeDocControl.getDocComment());
            cv.put(COL_DOC_IS_AQ, gammeDocControl.getDocIsAQ() ? 1 : 0);
            cv.put(COL_STORE_ID, gammeDocControl.getStoreId());
            cv.put(COL_TITLE, gammeDocControl.getTitle());
            cv.put(COL_GAMME_ID, gammeDocControl.getGammeId());
            cv.put(COL_TYPE_ID, gammeDocControl.getTypeId());
            cv.put(COL_TYPE_TITLE, gammeDocControl.getTypeTitle());

            // The selection concatenates the unique id, e.g. a unique id of 7 gives id=7, which
            // matches only the row holding that primary key.
            mContext.getContentResolver().update(CONTENT_URI, cv, COL_ID + "=" + gammeDocControl.getUniqueId(), null);
        }

    }

    public ArrayList<GammeDocControl> getAll() {
            ArrayList<GammeDocControl> list = new ArrayList<>();
            Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            // A null projection and a null selection return every column of every row, sorted by
            // title ascending. The cursor is closed only after all rows have been read into the
            // list.
            Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, null, null, COL_TITLE + " ASC");

            while (c.moveToNext()) {
                list.add(getStructureFromCursor(c));
            }

            c.close();
            return list;
    }

    public ArrayList<GammeDocControl> getByReportIdAndGammeId(int report_id, int gamme_id){
            ArrayList<GammeDocControl> list = new ArrayList<>();
            Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            // The selection is built by concatenating both ints, e.g. gamme 3 and report 12 give
            // gamme_id=3 AND report_id=12.
            Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, COL_GAMME_ID + "=" + gamme_id + " AND " + COL_REPORT_ID + "=" + report_id, null, COL_TITLE + " ASC");

            while (c.moveToNext()) {
                list.add(getStructureFromCursor(c));
            }

            c.close();
            return list;
    }

    public ArrayList<GammeDocControl> getByReportId(int report_id){
            ArrayList<GammeDocControl> list = new ArrayList<>();
            Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            // Returns every row for one report, whatever its gamme, sorted by title.
            Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, COL_REPORT_ID + "=" + report_id, null, COL_TITLE + " ASC");

            while (c.moveToNext()) {
                list.add(getStructureFromCursor(c));
            }

            c.close();
            return list;
    }

    // Only entries not yet attached to a report (report_id = 0)
    public ArrayList<GammeDocControl> getByGammeId(int gamme_id){
            ArrayList<GammeDocControl> list = new ArrayList<>();
            Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            // This uses the same concatenated selection style, with the report id fixed to the
            // literal 0.
            Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, COL_GAMME_ID + "=" + gamme_id + " AND " + COL_REPORT_ID + "=0", null, COL_TITLE + " ASC");

            while (c.moveToNext()) {
                list.add(getStructureFromCursor(c));
            }

            c.close();
            return list;
    }

    public boolean clear() {

        Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // A null selection deletes every row in the table. The result is true only when at least
        // one row was removed, so clearing an already empty table returns false.
        int rows = mContext.getContentResolver().delete(CONTENT_URI, null, null);

        return rows > 0;
    }

    /**
     * Looks up each column by name with getColumnIndex, so the column order of the cursor does not
     * matter. The column must be present, though, which holds because every query here passes a
     * null projection.
     */
    private GammeDocControl getStructureFromCursor(Cursor c) {
        GammeDocControl gammeDocControl = new GammeDocControl();
        gammeDocControl.setUniqueId(c.getInt(c.getColumnIndex(COL_ID)));
        gammeDocControl.setId(c.getInt(c.getColumnIndex(COL_GDOC_ID)));
        gammeDocControl.setReportId(c.getInt(c.getColumnIndex(COL_REPORT_ID)));
        // Any stored value other than 1 reads as false.
        gammeDocControl.setDocOk(c.getInt(c.getColumnIndex(COL_DOC_OK)) == 1);
        gammeDocControl.setDocComment(c.getString(c.getColumnIndex(COL_DOC_COMMENT)));
        gammeDocControl.setDocIsAQ(c.getInt(c.getColumnIndex(COL_DOC_IS_AQ)) == 1);
        gammeDocControl.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
        gammeDocControl.setStoreId(c.getInt(c.getColumnIndex(COL_STORE_ID)));
        gammeDocControl.setGammeId(c.getInt(c.getColumnIndex(COL_GAMME_ID)));
        gammeDocControl.setTypeId(c.getInt(c.getColumnIndex(COL_TYPE_ID)));
        gammeDocControl.setTypeTitle(c.getString(c.getColumnIndex(COL_TYPE_TITLE)));

        return gammeDocControl;
    }
}
