/*
 * Reads and writes the "cab_list" table through the ContentResolver, at
 * ContentProviderDB.CONTENT_URI with the table name appended, for a single shared instance. Writes
 * turn each CAB into a ContentValues keyed by the column constants, and every read builds CAB
 * objects with getCABFromCursor, which looks the same constants up by name. CREATE_TABLE uses
 * those constants too, so schema, writes and reads all depend on one set of names. Queries filter
 * by status id and group or sort by the type, planning date and domain columns.
 */
package com.brirelor.controls.db.crm.cab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.crm.CAB;
import com.brirelor.objects.crm.CABDomain;

import java.util.ArrayList;
import java.util.List;

public class CABTableAdapter
{
	public static final String TABLE_NAME = "cab_list";
	/**
	 * These names are not final, but CREATE_TABLE is built from them once, when the class loads,
	 * while queries read them on every call.
	 */
	public static String COL_ID = "id";
	public static String COL_EXTERNAL_ID = "external_id";
	public static String COL_DOMAIN_NAME = "domain_name";
	public static String COL_DOMAIN_COLOR = "domain_color";
	public static String COL_DOMAIN_ID = "domain_Id";
	public static String COL_TYPE_ID = "type_Id";
	public static String COL_IS_ECAB = "is_ecab";
	public static String COL_STATUS_ID = "status_id";
	public static String COL_APPLICATION = "cab_app";
	public static String COL_DURATION = "cab_duration";
	public static String COL_IS_ARRET = "is_arret";
	public static String COL_CONTACT = "cav_contact";
	public static String COL_ENVIRONMENT = "cab_env";
	public static String COL_DESCRIPTION = "cab_des";
	public static String COL_COMMENT = "cab_comment";
	public static String COL_REALISATEUR = "cab_realisateur";
	public static String COL_DATE_PLANIFICATION1 = "date_planf1";
	public static String COL_DATE_PLANIFICATION2 = "date_planf2";
	public static String COL_CREATOR = "creator";
	public static String COL_DATE_CREATED = "date_created";
	public static String COL_MODIFIER = "modifier";
	public static String COL_DATE_MODIFIED = "date_modified";
	public static String COL_DATE_PRESENTATION = "date_presentation";
	public static String COL_RESULT_ID = "result_id";
	public static String COL_RESULT_COMMENT = "result_comment";


	/**
	 * Flags are stored as integers 0 or 1, the duration as a real, and timestamps as integers.
	 * Status and both planning dates default to 0 when left out of an insert.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COL_ID + " integer primary key, "
			+ COL_EXTERNAL_ID + " integer, "
			+ COL_DOMAIN_NAME + " text, "
			+ COL_DOMAIN_COLOR + " integer, "
			+ COL_DOMAIN_ID + " integer, "
			+ COL_STATUS_ID + " integer default 0,"
			+ COL_TYPE_ID + " integer,"
			+ COL_IS_ECAB + " integer,"
			+ COL_APPLICATION + " text,"
			+ COL_DURATION + " real,"
			+ COL_IS_ARRET + " integer,"
			+ COL_CONTACT + " text,"
			+ COL_ENVIRONMENT + " text,"
			+ COL_DESCRIPTION + " text,"
			+ COL_DATE_PLANIFICATION1 + " integer default 0,"
			+ COL_DATE_PLANIFICATION2 + " integer default 0,"
			+ COL_COMMENT + " text,"
			+ COL_REALISATEUR + " text,"
			+ COL_DATE_CREATED + " integer,"
			+ COL_CREATOR + " text,"
			+ COL_MODIFIER + " text,"
			+ COL_DATE_MODIFIED + " integer,"
			+ COL_DATE_PRESENTATION + " integer,"
			+ COL_RESULT_ID + " integer,"
			+ COL_RESULT_COMMENT + " text)";

	private Context mContext;
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static CABTableAdapter mInstance;

	private CABTableAdapter(Context context)
	{
		mContext = context;
	}


	/**
	 * Stores the application context rather than the caller's, so the instance holds no reference
	 * to an Activity. Once created, later calls ignore the context they pass.
	 */
	public static CABTableAdapter getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new CABTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}


	/**
	 * Asks for the single column COUNT(*) and reads its first row; if the cursor has no row the
	 * count stays 0.
	 */
	public int getCount()
	{
		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, new String[]{"COUNT(*)"}, null, null, null);
		int res = 0;
		if (cursor.moveToFirst())
			res = cursor.getInt(0);

		cursor.close();
		return res;
	}


	/**
	 * Builds one ContentValues per CAB, in list order, and sends them all in one bulkInsert,
	 * returning the number of rows the provider reports inserted. Ids are written explicitly from
	 * each CAB rather than generated. Booleans become 1 or 0; for example an ECAB that is not an
	 * "arret" gives is_ecab 1 and is_arret 0. An empty list sends an empty array.
	 */
	public int add(List<CAB> list)
	{
		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] cvs = new ContentValues[list.size()];
		CAB cab;
		ContentValues cv;
		for (int i = 0; i < list.size(); i++)
		{
			cab = list.get(i);
			cv = new ContentValues();
			cv.put(COL_ID, cab.getCABId());
			cv.put(COL_EXTERNAL_ID, cab.getCABExternalId());
			cv.put(COL_DOMAIN_NAME, cab.getDomaineName());
			cv.put(COL_STATUS_ID, cab.getCABStatutId());
			cv.put(COL_DOMAIN_COLOR, cab.getDomaine());
			cv.put(COL_DOMAIN_ID, cab.getDomaineId());
			cv.put(COL_TYPE_ID, cab.getTypeId());
			cv.put(COL_IS_ECAB, cab.isCABIsECAB() ? 1 : 0);
			cv.put(COL_APPLICATION, cab.getCABApplication());
			cv.put(COL_ENVIRONMENT, cab.getCABEnvironnement());
			cv.put(COL_CONTACT, cab.getCABContact());
			cv.put(COL_DESCRIPTION, cab.getCABDescription());
			cv.put(COL_DURATION, cab.getCABDuree());
			cv.put(COL_IS_ARRET, cab.isCABIsArret() ? 1 : 0);
			cv.put(COL_DATE_PLANIFICATION1, cab.getCABDatePlanification1());
			cv.put(COL_DATE_PLANIFICATION2, cab.getCABDatePlanification2());
			cv.put(COL_COMMENT, cab.getCABComment());
			cv.put(COL_REALISATEUR, cab.getCABRealisateur());
			cv.put(COL_DATE_CREATED, cab.getCABDateCreation());
			cv.put(COL_CREATOR, cab.getCABCreator());
			cv.put(COL_MODIFIER, cab.getCABModificator());
			cv.put(COL_DATE_MODIFIED, cab.getCABDateModification());
			cv.put(COL_DATE_PRESENTATION, cab.getCABDatePresentation());
			cv.put(COL_RESULT_ID, cab.getCABResultId());
			cv.put(COL_RESULT_COMMENT, cab.getCABResultComment());
			cvs[i] = cv;
		}
		return mContext.getContentResolver().bulkInsert(CONTENT_URI, cvs);
	}


	/**
	 * Rewrites every column of the row whose id equals the CAB's id, with the same mapping as add,
	 * and returns the number of rows changed, which is 0 when no row has that id. The numeric id
	 * is written straight into the selection.
	 */
	public int update(CAB cab)
	{
		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues cv;
		cv = new ContentValues();
		cv.put(COL_ID, cab.getCABId());
		cv.put(COL_EXTERNAL_ID, cab.getCABExternalId());
		cv.put(COL_DOMAIN_NAME, cab.getDomaineName());
		cv.put(COL_STATUS_ID, cab.getCABStatutId());
		cv.put(COL_DOMAIN_COLOR, cab.getDomaine());
		cv.put(COL_DOMAIN_ID, cab.getDomaineId());
		cv.put(COL_TYPE_ID, cab.getTypeId());
		cv.put(COL_IS_ECAB, cab.isCABIsECAB() ? 1 : 0);
		cv.put(COL_APPLICATION, cab.getCABApplication());
		cv.put(COL_ENVIRONMENT, cab.getCABEnvironnement());
		cv.put(COL_CONTACT, cab.getCABContact());
		cv.put(COL_DESCRIPTION, cab.getCABDescription());
		cv.put(COL_DURATION, cab.getCABDuree());
		cv.put(COL_IS_ARRET, cab.isCABIsArret() ? 1 : 0);
		cv.put(COL_DATE_PLANIFICATION1, cab.getCABDatePlanification1());
		cv.put(COL_DATE_PLANIFICATION2, cab.getCABDatePlanification2());
		cv.put(COL_COMMENT, cab.getCABComment());
		cv.put(COL_REALISATEUR, cab.getCABRealisateur());
		cv.put(COL_DATE_CREATED, cab.getCABDateCreation());
		cv.put(COL_CREATOR, cab.getCABCreator());
		cv.put(COL_MODIFIER, cab.getCABModificator());
		cv.put(COL_DATE_MODIFIED, cab.getCABDateModification());
		cv.put(COL_DATE_PRESENTATION, cab.getCABDatePresentation());
		cv.put(COL_RESULT_ID, cab.getCABResultId());
		cv.put(COL_RESULT_COMMENT, cab.getCABResultComment());
		return mContext.getContentResolver().update(CONTENT_URI, cv, COL_ID + "=" + cab.getCABId(), null);
	}


	/**
	 * Deletes all rows with no selection. It returns true only when at least one row was removed,
	 * so an already empty table gives false.
	 */
	public boolean clear()
	{
		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(CONTENT_URI, null, null) > 0;
	}


	/**
	 * A null projection fetches every column, which getCABFromCursor needs. Rows come back sorted
	 * by type id.
	 */
	public ArrayList<CAB> getAll()
	{
		ArrayList<CAB> list = new ArrayList<>();
		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, COL_TYPE_ID);
		while (cursor.moveToNext())
		{
			list.add(getCABFromCursor(cursor));
		}
		cursor.close();
		return list;
	}


	/**
	 * Keeps only rows with the given status and sorts them by the second planning date, ascending
	 * by default.
	 */
	public ArrayList<CAB> getByStatus(int statusId)
	{
		ArrayList<CAB> list = new ArrayList<>();
		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, COL_STATUS_ID + "=" + statusId, null, COL_DATE_PLANIFICATION2);
		while (cursor.moveToNext())
		{
			list.add(getCABFromCursor(cursor));
		}
		cursor.close();
		return list;
	}


	/**
	 * Returns null when no row has that id; with more than one match only the first is read.
	 */
	public CAB getById(long id)
	{
		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, COL_ID + "=" + id, null, null);
		CAB res = null;
		if (cursor.moveToFirst())
			res = getCABFromCursor(cursor);

		cursor.close();
		return res;
	}


	public void updateSeizedDate(long cabId, long date)
	{
		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, cabId);
		cv.put(COL_DATE_PLANIFICATION1, date);
	}


	/**
	 * Collects the distinct "realisateur" values among rows with status 3, dropping null and empty
	 * names.
	 */
	public ArrayList<String> getRealisateur()
	{
		ArrayList<String> res = new ArrayList<>();

		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, new String[]{"DISTINCT(" + COL_REALISATEUR + ")"}, COL_STATUS_ID + "=3", null, null);
		while (cursor.moveToNext())
		{
			String name = cursor.getString(cursor.getColumnIndex(COL_REALISATEUR));
			if (!TextUtils.isEmpty(name))
				res.add(name);
		}
		cursor.close();
		return res;
	}


	/**
	 * The selection string also carries a GROUP BY clause, so the provider's query yields one row
	 * per domain id among status 3 rows. With domain id 4 on three such rows, one CABDomain with
	 * id 4 is returned, taking its name and color from one of those rows.
	 */
	public ArrayList<CABDomain> getDomain()
	{
		ArrayList<CABDomain> res = new ArrayList<>();
		Uri CONTENT_URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(CONTENT_URI, new String[]{COL_DOMAIN_ID, COL_DOMAIN_NAME, COL_DOMAIN_COLOR}, COL_STATUS_ID + "=3 GROUP BY " + COL_DOMAIN_ID, null, null);
		while (c.moveToNext())
		{
			res.add(new CABDomain(c.getLong(c.getColumnIndex(COL_DOMAIN_ID)), c.getString(c.getColumnIndex(COL_DOMAIN_NAME)), c.getInt(c.getColumnIndex(COL_DOMAIN_COLOR))));
		}
		c.close();
		return res;
	}


	/**
	 * Reads each column by name, so column order does not matter, but the cursor must include
	 * every column named here.
	 */
	private CAB getCABFromCursor(Cursor cursor)
	{
		CAB res = new CAB();

		res.setCABId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		res.setCABExternalId(cursor.getLong(cursor.getColumnIndex(COL_EXTERNAL_ID)));
		res.setCABStatutId(cursor.getLong(cursor.getColumnIndex(COL_STATUS_ID)));
		res.setDomaineName(cursor.getString(cursor.getColumnIndex(COL_DOMAIN_NAME)));
		res.setDomaine(cursor.getInt(cursor.getColumnIndex(COL_DOMAIN_COLOR)));
		res.setDomaineId(cursor.getLong(cursor.getColumnIndex(COL_DOMAIN_ID)));
		// Only the stored value 1 gives true; 0 or any other value gives false. The same applies
		// to is_arret below.
		res.setCABIsECAB(cursor.getInt(cursor.getColumnIndex(COL_IS_ECAB)) == 1);
		res.setCABEnvironnement(cursor.getString(cursor.getColumnIndex(COL_ENVIRONMENT)));
		res.setCABApplication(cursor.getString(cursor.getColumnIndex(COL_APPLICATION)));
		res.setCABContact(cursor.getString(cursor.getColumnIndex(COL_CONTACT)));
		res.setCABDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		res.setCABDuree(cursor.getFloat(cursor.getColumnIndex(COL_DURATION)));
		res.setCABIsArret(cursor.getInt(cursor.getColumnIndex(COL_IS_ARRET)) == 1);
		res.setCABDatePlanification1(cursor.getLong(cursor.getColumnIndex(COL_DATE_PLANIFICATION1)));
		res.setCABDatePlanification2(cursor.getLong(cursor.getColumnIndex(COL_DATE_PLANIFICATION2)));
		res.setCABComment(cursor.getString(cursor.getColumnIndex(COL_COMMENT)));
		res.setCABRealisateur(cursor.getString(cursor.getColumnIndex(COL_REALISATEUR)));
		res.setCABDateCreation(cursor.getLong(cursor.getColumnIndex(COL_DATE_CREATED)));
		res.setCABCreator(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
		res.setCABModificator(cursor.getString(cursor.getColumnIndex(COL_MODIFIER)));
		res.setCABDateModification(cursor.getLong(cursor.getColumnIndex(COL_DATE_MODIFIED)));
		res.setCABDatePresentation(cursor.getLong(cursor.getColumnIndex(COL_DATE_PRESENTATION)));
		res.setCABResultId(cursor.getLong(cursor.getColumnIndex(COL_RESULT_ID)));
		res.setCABResultComment(cursor.getString(cursor.getColumnIndex(COL_RESULT_COMMENT)));
		res.setTypeId(cursor.getLong(cursor.getColumnIndex(COL_TYPE_ID)));

		return res;
	}
}
