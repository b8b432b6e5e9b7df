/*
 * Stores document records in the local document table, keyed by a text id, through the content
 * provider URI with the table name appended. A single instance built from the application object
 * serves every call. add bulk-inserts a list, addOrUpdate writes one document after checking
 * whether its id is already stored, and the clear and delete methods remove rows. Reads turn
 * cursor rows into Document objects through getDocumentFromCursor.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crmclient.Document;

import java.util.ArrayList;
import java.util.List;

public class DocumentTableAdapter {

    public static final String TABLE_NAME = "document";
    public static String COL_ID = "id";                                  // doc id
    public static String COL_PROJECT_ID = "project_id";
    public static String COL_DATE = "created_date";
    public static String COL_FILE = "file_name";
    public static String COL_TITLE = "title";
    public static String COL_IS_HTML_PDF = "is_html_pdf";               // 1- html-pdf, 0- pdf
    public static String COL_IS_SIGN = "is_sign";
    public static String COL_DATE_SIGN = "date_sign";
    public static String COL_SIGNATOR = "signator";


    /**
     * id is the primary key, so no two rows share an id; the flag and date columns default to 0.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " text primary key, "
            + COL_PROJECT_ID + " text, " + COL_DATE + " integer default 0, " + COL_IS_HTML_PDF + " integer default 0, " + COL_IS_SIGN + " integer default 0, "
            + COL_DATE_SIGN + " integer default 0, " + COL_SIGNATOR + " text, " + COL_TITLE + " text, " + COL_FILE + " text)";

    private Context mContext;
    private static DocumentTableAdapter mInstance = null;

    /**
     * Takes its context from the application object on first use, so callers pass none; every
     * later call returns the same instance.
     */
    public static DocumentTableAdapter getInstance() {
        if (mInstance == null) {
            mInstance = new DocumentTableAdapter(IApplication.Companion.getMInstance());
        }

        return mInstance;
    }

    private DocumentTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Removes the row whose id equals the given number; the delete count is discarded, so the
     * caller cannot tell whether a row existed.
     */
    public void delete(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DocumentTableAdapter.TABLE_NAME);

        String selectQuery = COL_ID + "=" + id;
        mContext.getContentResolver().delete(uri, selectQuery, null);
    }


    /**
     * Inserts all documents with one bulkInsert and returns the count the resolver reports. A
     * document whose id is already stored collides with the primary key; addOrUpdate is the path
     * that checks for an existing row first.
     */
    public int add(List<Document> docs) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DocumentTableAdapter.TABLE_NAME);
        ContentValues[] templatesArray = new ContentValues[docs.size()];
        for (int i = 0; i < docs.size(); i++) {
            Document doc = docs.get(i);

            ContentValues values = new ContentValues();
            values.put(COL_ID, doc.getId());
            values.put(COL_PROJECT_ID, doc.getProjectId());
            values.put(COL_DATE, doc.getDate());
            values.put(COL_FILE, doc.getFile());
            values.put(COL_TITLE, doc.getTitle());
            values.put(COL_IS_HTML_PDF, doc.isHTMLPDF());
            values.put(COL_IS_SIGN, doc.isSign());
            values.put(COL_DATE_SIGN, doc.getDateSign());
            values.put(COL_SIGNATOR, doc.getSignator());

            templatesArray[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, templatesArray);
    }

    /**
     * Looks the id up first. Zero matching rows leads to an insert; otherwise the same values
     * overwrite the row through an update that uses the same id selection. The lookup and the
     * write are separate resolver calls. Returns the document's id unchanged.
     */
    public String addOrUpdate(Document doc) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DocumentTableAdapter.TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_ID, doc.getId());
        values.put(COL_PROJECT_ID, doc.getProjectId());
        values.put(COL_DATE, doc.getDate());
        values.put(COL_FILE, doc.getFile());
        values.put(COL_TITLE, doc.getTitle());
        values.put(COL_IS_HTML_PDF, doc.isHTMLPDF());
        values.put(COL_IS_SIGN, doc.isSign());
        values.put(COL_DATE_SIGN, doc.getDateSign());
        values.put(COL_SIGNATOR, doc.getSignator());

        String selectQuery = COL_ID + "=?";
        String[] selectArgs = new String[]{String.valueOf(doc.getId())};
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectQuery, selectArgs, null);
        if (cursor.getCount() == 0) // row not exist
        {
            mContext.getContentResolver().insert(uri, values);
        } else {
            mContext.getContentResolver().update(uri, values, selectQuery, selectArgs);
        }
        cursor.close();

        return doc.getId();
    }

    /**
     * Deletes only the given project's documents; returns true when at least one row went.
     */
    public boolean clear(String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DocumentTableAdapter.TABLE_NAME);

        int count = mContext.getContentResolver().delete(uri, COL_PROJECT_ID + "=?", new String[]{projectId});
        return count > 0;
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DocumentTableAdapter.TABLE_NAME);

        int count = mContext.getContentResolver().delete(uri, null, null);
        return count > 0;
    }

    /**
     * Sorts html-pdf documents first (is_html_pdf 1 before 0), then by oldest created_date; for
     * example, an html-pdf dated 200 comes before a pdf dated 100.
     */
    public ArrayList<Document> getByProjectById(String projectId) {
        ArrayList<Document> docs = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DocumentTableAdapter.TABLE_NAME);
        String selectQuery = COL_PROJECT_ID + "=?";
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectQuery, new String[]{projectId}, COL_IS_HTML_PDF + " DESC," + COL_DATE + " ASC");

        while (cursor.moveToNext()) {
            Document document = getDocumentFromCursor(cursor);
            docs.add(document);
        }
        cursor.close();

        return docs;
    }

    /**
     * Returns null when no document has this id; the primary key allows at most one match.
     */
    public Document getDocument(String id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DocumentTableAdapter.TABLE_NAME);
        String selectQuery = COL_ID + "=?";
        Cursor cursor = mContext.getContentResolver().query(uri, null, selectQuery, new String[]{id}, null);

        Document document = null;
        if (cursor.moveToFirst()) {
            document = getDocumentFromCursor(cursor);
        }
        cursor.close();

        return document;
    }

    /**
     * Depends on the full-column cursor that a null projection returns; is_html_pdf and is_sign
     * read as true only when stored as 1.
     */
    private Document getDocumentFromCursor(Cursor cursor) {
        Document document = new Document();

        document.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        document.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
        document.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
        document.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        document.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        document.setHTMLPDF(cursor.getInt(cursor.getColumnIndex(COL_IS_HTML_PDF)) == 1);
        document.setSign(cursor.getInt(cursor.getColumnIndex(COL_IS_SIGN)) == 1);
        document.setDateSign(cursor.getLong(cursor.getColumnIndex(COL_DATE_SIGN)));
        document.setSignator(cursor.getString(cursor.getColumnIndex(COL_SIGNATOR)));
        return document;
    }

}
