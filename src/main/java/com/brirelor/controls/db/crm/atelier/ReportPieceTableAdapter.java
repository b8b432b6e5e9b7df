/*
 * Maps ReportPiece objects to and from rows of the report_piece table, reaching them through the
 * content resolver at the table's path under ContentProviderDB.CONTENT_URI instead of opening the
 * database itself. One shared instance, created on the first getInstance call, serves every
 * caller. Writers copy a piece's getters into ContentValues, and readers walk a cursor and rebuild
 * each piece with getStructureFromCursor, so the column names used by CREATE_TABLE, the writers
 * and the reader must stay in step.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.atelier.ReportPiece;

import java.util.ArrayList;
import java.util.List;

public class ReportPieceTableAdapter {
	public static final String TABLE_NAME = "report_piece";
	
	public static String COL_ID = "id";
	public static String COL_INSTANCE_ID = "instance_id";
	public static String COL_STATUS = "status";
	public static String COL_LOCALISATION = "localisation";
	public static String COL_LEQUIP = "lequip";
	public static String COL_REPORT_ID = "report_id";
	public static String COL_STORE_ID = "store_id";
	public static String COL_IS_SERIE = "is_serie";

	/**
	 * The id column autoincrements, so a row inserted without an id gets the next free number;
	 * is_serie keeps the boolean as the integer 1 or 0.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
			COL_ID+" integer PRIMARY KEY AUTOINCREMENT, "+
			COL_INSTANCE_ID+" integer, "+
			COL_STATUS+" integer, "+
			COL_LOCALISATION+" text, "+
			COL_LEQUIP+" text, "+
			COL_REPORT_ID+" integer, "+
			COL_STORE_ID+" integer, "+
			COL_IS_SERIE+" integer)";
	
	/**
	 * Built on the first getInstance call and then handed to every later caller.
	 */
	private static ReportPieceTableAdapter mInstance;
	private Context mContext;
	
	private ReportPieceTableAdapter(Context context) {
		mContext = context;
	}
	
	public static ReportPieceTableAdapter getInstance(Context context) {
		if(mInstance == null) {
			// Storing the application context rather than the caller's keeps the shared instance
			// from holding on to a short-lived context; later calls ignore their context argument.
			mInstance = new ReportPieceTableAdapter(context.getApplicationContext());
		}
		
		return mInstance;
	}
	
	/**
	 * Copies every piece, with its own id and status, into one array and sends it in a single
	 * bulkInsert, returning the row count the provider reports; an empty list sends an empty
	 * array.
	 */
	public int add(List<ReportPiece> list) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values[] = new ContentValues[list.size()];
		
		for(int i = 0 ; i < list.size() ; i++) {
			ReportPiece reportPiece = list.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ID, reportPiece.getId());
			value.put(COL_INSTANCE_ID, reportPiece.getInstanceId());
			value.put(COL_STATUS, reportPiece.getStatus());
			value.put(COL_LOCALISATION, reportPiece.getLocalisation());
			value.put(COL_LEQUIP, reportPiece.getLequip());
			value.put(COL_REPORT_ID, reportPiece.getReportId());
			value.put(COL_STORE_ID, reportPiece.getStoreId());
			value.put(COL_IS_SERIE, (reportPiece.isSerie()? 1 : 0));
			values[i] = value;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	/**
	 * Leaves the id out so the table assigns one, and returns that new id, or 0 when the insert
	 * gives back a null uri; a returned uri ending in /15 yields 15.
	 */
	public int add(ReportPiece reportPiece) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_INSTANCE_ID, reportPiece.getInstanceId());
		// New pieces are always stored with status 2
		values.put(COL_STATUS, 2);
		values.put(COL_LOCALISATION, reportPiece.getLocalisation());
		values.put(COL_LEQUIP, reportPiece.getLequip());
		values.put(COL_REPORT_ID, reportPiece.getReportId());
		values.put(COL_STORE_ID, reportPiece.getStoreId());
		values.put(COL_IS_SERIE, (reportPiece.isSerie()? 1 : 0));
		
		// The new row id is the last segment of the returned uri
		Uri insertUri = mContext.getContentResolver().insert(uri, values);
		if(insertUri != null) {
			// A last segment that is not a plain integer makes parseInt throw
			// NumberFormatException.
			return Integer.parseInt(insertUri.getLastPathSegment() == null ? "0" : insertUri.getLastPathSegment());
		} else
			return 0;
	}
	
	/**
	 * Rewrites every column, id included, of the row whose id equals the piece's id; when no row
	 * matches, nothing changes and the update count is discarded.
	 */
	public void update(ReportPiece reportPiece) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, reportPiece.getId());
		values.put(COL_INSTANCE_ID, reportPiece.getInstanceId());
		values.put(COL_STATUS, reportPiece.getStatus());
		values.put(COL_LOCALISATION, reportPiece.getLocalisation());
		values.put(COL_LEQUIP, reportPiece.getLequip());
		values.put(COL_REPORT_ID, reportPiece.getReportId());
		values.put(COL_STORE_ID, reportPiece.getStoreId());
		values.put(COL_IS_SERIE, (reportPiece.isSerie()? 1 : 0));
		
		mContext.getContentResolver().update(uri, values, COL_ID + "=" + reportPiece.getId(), null);
	}
	
	public ArrayList<ReportPiece> getAll() {
		ArrayList<ReportPiece> objects = new ArrayList<ReportPiece>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
		
		while(cursor.moveToNext()) {
			objects.add(getStructureFromCursor(cursor));
		}
		
		cursor.close();
		return objects;
	}
	
	/**
	 * Same loop as getAll, limited to rows of one report; the list is empty when none match.
	 */
	public ArrayList<ReportPiece> getByReportId(int reportId) {
		ArrayList<ReportPiece> objects = new ArrayList<ReportPiece>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_REPORT_ID + "=" + reportId, null, null);
		
		while(cursor.moveToNext()) {
			objects.add(getStructureFromCursor(cursor));
		}
		
		cursor.close();
		return objects;
	}
	
	/**
	 * Returns true only if at least one row was deleted, so clearing an empty table gives false.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	
	/**
	 * Deletes only the pieces of the given report, with the same true-if-any-deleted result.
	 */
	public boolean clear(int report_id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_REPORT_ID + "=" + report_id, null) > 0;
	}
	
	/**
	 * Reads the cursor's current row, finding each column by name so column order does not matter;
	 * an is_serie value other than 1 reads as false.
	 */
	private ReportPiece getStructureFromCursor(Cursor cursor) {
		ReportPiece object = new ReportPiece();
		object.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
		object.setInstanceId(cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID)));
		object.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		object.setLocalisation(cursor.getString(cursor.getColumnIndex(COL_LOCALISATION)));
		object.setLequip(cursor.getString(cursor.getColumnIndex(COL_LEQUIP)));
		object.setReportId(cursor.getInt(cursor.getColumnIndex(COL_REPORT_ID)));
		object.setStoreId(cursor.getInt(cursor.getColumnIndex(COL_STORE_ID)));
		object.setSerie(cursor.getInt(cursor.getColumnIndex(COL_IS_SERIE)) == 1);
		
		return object;
	}
}
