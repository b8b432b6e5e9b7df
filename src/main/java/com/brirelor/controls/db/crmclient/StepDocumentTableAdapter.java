/*
 * Stores and reads Document records in the step_document table through the app's content provider,
 * with every call addressed to ContentProviderDB.CONTENT_URI plus the table name. A single shared
 * adapter holds the context used to reach the content resolver. Writes turn each Document into
 * ContentValues keyed by the column constants, and every read turns cursor rows back into
 * Documents through getDocumentFromCursor. CREATE_TABLE gives the schema that those constants
 * name.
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

public class StepDocumentTableAdapter {

	private Context mContext;
	/**
	 * Filled lazily by getInstance and then reused for every later call.
	 */
	private static StepDocumentTableAdapter mInstance = null;

	private StepDocumentTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The first call builds the adapter with the application instance from IApplication, and later
	 * calls return that same object.
	 */
	public static StepDocumentTableAdapter getInstance() {
		if (mInstance == null) {
			mInstance = new StepDocumentTableAdapter(IApplication.Companion.getMInstance());
		}
		return mInstance;
	}

	// constantes de la table
	public static final String TABLE_NAME = "step_document";
	public static String COL_ID = "id";
	public static String COL_PROJECT_ID = "project_id";
	public static String COL_DATE = "created_date";
	public static String COL_FILE = "file_name";
	public static String COL_TITLE = "title";
	public static String COL_IS_HTML_PDF = "is_html_pdf";
	public static String COL_IS_SIGN = "is_sign";
	public static String COL_DATE_SIGN = "date_sign";
	public static String COL_SIGNATOR = "signator";
	public static String COL_PROJECT_STEP_ID = "project_step_id";
	public static String COL_PROJECT_STATUS = "project_status";
	
	
	// constantes creation de la table
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " text, " + COL_PROJECT_ID
			+ " text, " + COL_DATE
			+ " integer default 0, " + COL_IS_HTML_PDF
			+ " integer default 0, " + COL_IS_SIGN + " integer default 0, "
			+ COL_DATE_SIGN + " integer default 0, " + COL_PROJECT_STEP_ID + " integer default 0, " + COL_PROJECT_STATUS + " integer default 0, "
			+ COL_SIGNATOR + " text, " + COL_TITLE + " text, " 
			+ COL_FILE + " text)";

	/**
	 * The id is concatenated into the selection with no arguments, so an Id of 42 becomes "id=42".
	 */
	public void delete(long Id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		mContext.getContentResolver().delete(uri, COL_ID + "=" + Id, null);
	}

	/**
	 * Builds one ContentValues per document in list order and sends the whole array in a single
	 * bulkInsert. The result is the count the provider reports, so an empty list sends an empty
	 * array.
	 */
	public int add(List<Document> documents) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		Document doc;
		ContentValues[] cts = new ContentValues[documents.size()];
		for (int i = 0; i < documents.size(); i++) {
			doc = documents.get(i);
			ContentValues contentValues = new ContentValues();
			contentValues.put(COL_ID, doc.getId());
			contentValues.put(COL_PROJECT_ID, doc.getProjectId());
			contentValues.put(COL_DATE, doc.getDate());
			contentValues.put(COL_FILE, doc.getFile());
			contentValues.put(COL_TITLE, doc.getTitle());
			// The booleans go in as Boolean values, and getDocumentFromCursor reads them back as
			// integers equal to 1.
			contentValues.put(COL_IS_HTML_PDF, doc.isHTMLPDF());
			contentValues.put(COL_IS_SIGN, doc.isSign());
			contentValues.put(COL_DATE_SIGN, doc.getDateSign());
			contentValues.put(COL_SIGNATOR, doc.getSignator());
			contentValues.put(COL_PROJECT_STEP_ID, doc.getProjectStepId());
			contentValues.put(COL_PROJECT_STATUS, doc.getProjectStatus());
			cts[i] = contentValues;
		}

		int insertedItemsCount = mContext.getContentResolver().bulkInsert(uri,
				cts);

		return insertedItemsCount;
	}

	/**
	 * Inserts one row and returns the document's own id rather than the Uri returned by insert.
	 */
	public String add(Document doc) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_ID, doc.getId());
		contentValues.put(COL_PROJECT_ID, doc.getProjectId());
		contentValues.put(COL_DATE, doc.getDate());
		contentValues.put(COL_FILE, doc.getFile());
		contentValues.put(COL_TITLE, doc.getTitle());
		contentValues.put(COL_IS_HTML_PDF, doc.isHTMLPDF());
		contentValues.put(COL_IS_SIGN, doc.isSign());
		contentValues.put(COL_DATE_SIGN, doc.getDateSign());
		contentValues.put(COL_SIGNATOR, doc.getSignator());
		contentValues.put(COL_PROJECT_STEP_ID, doc.getProjectStepId());
		contentValues.put(COL_PROJECT_STATUS, doc.getProjectStatus());

		Cursor itemCursor = mContext.getContentResolver().query(uri, null,
				COL_ID + "=?", new String[] { String.valueOf(doc.getId()) }, null);

		mContext.getContentResolver().insert(uri, contentValues);

		itemCursor.close();

		return doc.getId();
	}

	/**
	 * Deletes every row whose project_id matches. Returns true only if at least one row was
	 * removed.
	 */
	public boolean clear(String projectId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int nb = mContext.getContentResolver().delete(uri, COL_PROJECT_ID + "=?",
				new String[] { projectId });

		return (nb > 0);
	}

    /**
     * Deletes every row in the table, so it returns false when the table was already empty.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri, null, null);

        return (nb > 0);
    }
    
	/**
	 * Filters on project_step_id, not project_id. Rows with is_html_pdf set come first, then
	 * created_date rises. For example (flag 0, date 5), (1, 9), (1, 3) come back as (1, 3), (1,
	 * 9), (0, 5). The list is empty when nothing matches.
	 */
	public ArrayList<Document> getByProjectById(String projectId) {
		ArrayList<Document> rList = new ArrayList<Document>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		Cursor itemCursor = mContext.getContentResolver().query(uri, null,
				COL_PROJECT_STEP_ID + "=?", new String[] { projectId }, COL_IS_HTML_PDF + " DESC," +COL_DATE + " ASC");

		while (itemCursor.moveToNext()) {
			Document dTemp = getDocumentFromCursor(itemCursor);
			rList.add(dTemp);
		}
		itemCursor.close();

		return rList;
	}
	
	/**
	 * Returns the first matching row, or null when no row has this id.
	 */
	public Document getDocument(String id) {
		Document rDoc = null;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		Cursor itemCursor = mContext.getContentResolver().query(uri, null,
				COL_ID + "=?", new String[] { id }, null);

		if (itemCursor.moveToFirst()) {
			rDoc = getDocumentFromCursor(itemCursor);
		}

		itemCursor.close();

		return rDoc;
	}
	
	/**
	 * Reads the row the cursor currently points at and does not move it. Columns are found by
	 * name, so their order in the projection does not matter. A flag becomes true only when its
	 * stored value is exactly 1.
	 */
	private Document getDocumentFromCursor(Cursor itemCursor) {
		Document dTemp = new Document();
		dTemp.setId(itemCursor.getString(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_ID)));
		dTemp.setProjectId(itemCursor.getString(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_PROJECT_ID)));
		dTemp.setDate(itemCursor.getLong(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_DATE)));
		dTemp.setFile(itemCursor.getString(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_FILE)));
		dTemp.setTitle(itemCursor.getString(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_TITLE)));
		dTemp.setHTMLPDF((itemCursor.getInt(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_IS_HTML_PDF)) == 1));
		dTemp.setSign((itemCursor.getInt(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_IS_SIGN)) == 1));
		dTemp.setDateSign(itemCursor.getLong(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_DATE_SIGN)));
		dTemp.setSignator(itemCursor.getString(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_SIGNATOR)));
		dTemp.setProjectStepId(itemCursor.getInt(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_PROJECT_STEP_ID)));
		dTemp.setProjectStatus(itemCursor.getInt(itemCursor.getColumnIndex(StepDocumentTableAdapter.COL_PROJECT_STATUS)));
		return dTemp;
	}
	
}
