/*
 * Maps Ovourage objects to and from rows of the ovourage_list table. It does not open the database
 * itself: it goes through the app's content provider, at a URI made of
 * ContentProviderDB.CONTENT_URI plus the table name. add turns each object into a ContentValues
 * row and writes the whole list in one bulkInsert. getAll, getByTypeId and getById run queries and
 * turn each cursor row back into an object through getOvourageFromCursor, and clear deletes every
 * row. Flags go in as integers and come back true only when the stored value equals 1. Callers
 * share one instance, bound to the application context and handed out by getInstance.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Ovourage;

import java.util.ArrayList;
import java.util.List;

public class OvourageTableAdapter {

	/**
	 * Used both in CREATE_TABLE and as the path segment added to the provider URI, so the schema
	 * and every query name the same table.
	 */
	public static final String TABLE_NAME = "ovourage_list";
	/**
	 * Stays null until the first getInstance call, which creates the one shared instance.
	 */
	private static OvourageTableAdapter mInstance = null;
	/**
	 * The application context from getInstance; every read and write goes through its
	 * ContentResolver.
	 */
	private Context mContext;

	// Table columns
	public static String COL_ID = "id";
	public static String COL_TITLE = "title";
	public static String COL_BEGIN_DATE = "begin_date";
	public static String COL_END_DATE = "end_date";
	public static String COL_CATEGORY_NAME = "category_name";
	public static String COL_COMPANY_NAME = "company_name";
	public static String COL_USER_NAME = "username";
	public static String COL_STATUS = "status";
	public static String COL_COMMENT = "comment";
	public static String COL_PICTURE = "picture";
	public static String COL_IS_ZONE = "is_zone";
	public static String COL_ZONE_PICTURE = "zone_pic";
	public static String COL_IS_DOC = "is_doc";
	public static String COL_DOC_PICTURE = "doc_pic";
	public static String COL_IS_INTERVENTION = "is_inter";
	public static String COL_INTERVENTION_PICTURE = "inter_pic";
	public static String COL_IS_MAINTENANCE = "is_mainte";
	public static String COL_MAINTENANCE_PICTURE = "mainte_pic";
	public static String COL_IS_LEVEE = "is_levee";
	public static String COL_LEVEE_PICTURE = "levee_pic";
	public static String COL_IS_SERCURITY = "is_sercu";
	public static String COL_SERCURITY_PICTURE = "sercu_pic";
	public static String COL_INTERVENTION_TYPE = "inter_type";
	public static String COL_IS_CONSTAT_TRAVAUX = "is_constat_trauvaux";
	public static String COL_CONSTAT_TRAVAUX_TYPE = "constat_trauvaux_type";
	public static String COL_INTERVENTION_MAP = "inter_map";
	public static String COL_IS_PROJECT = "is_project";
	public static String COL_IS_CONTACT = "is_contact";
	public static String COL_IS_POINTAGE = "is_pointage";
	public static String COL_IS_POINTAGE_TIME = "pointage_time";
	public static String COL_TYPE_ID = "type_id";
	public static String COL_IS_SCAN_DOC = "is_scan_doc";
	public static String COL_PLANIFY_MAINTENANCE = "is_planify_maintenance";
	public static String COL_MY_MAINTENANCE = "is_my_maintenance";
	public static String COL_LATITUDE = "latitude";
	public static String COL_LONGITUDE = "longitude";
	public static String COL_TYPE_NAME = "type_name";
	public static String COL_IS_BOOKING = "is_booking";
	/**
	 * This is the only flag column whose default in CREATE_TABLE is 1. add always writes it
	 * explicitly, so the default applies only to rows inserted some other way.
	 */
	public static String COL_IS_EQUIPMENT = "is_equipment";
	public static String COL_IS_CONSIGNATION = "is_consignation";
	public static String COL_IS_CHECKLIST = "is_checklist";

	// Create table SQL query
	public static final String CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COL_ID + " integer, " + COL_TITLE + " text, " + COL_COMPANY_NAME + " text, "
			+ COL_BEGIN_DATE + " integer default 0, " + COL_END_DATE + " integer default 0, " + COL_COMMENT + " text, "
			+ COL_CATEGORY_NAME + " text," + COL_USER_NAME + " text," + COL_PICTURE + " text,"
			+ COL_STATUS + " integer default 0," + COL_IS_ZONE + " integer default 0," + COL_ZONE_PICTURE + " text,"
			+ COL_IS_DOC + " integer default 0," + COL_DOC_PICTURE + " text," + COL_TYPE_NAME + " text,"
			+ COL_IS_INTERVENTION + " integer default 0," + COL_INTERVENTION_PICTURE + " text,"
			+ COL_IS_MAINTENANCE + " integer default 0," + COL_MAINTENANCE_PICTURE + " text,"
			+ COL_IS_LEVEE + " integer default 0,"+ COL_LEVEE_PICTURE + " text,"+ COL_IS_SERCURITY + " integer default 0," + COL_SERCURITY_PICTURE + " text,"
			+ COL_INTERVENTION_TYPE + " text," + COL_IS_CONSTAT_TRAVAUX + " integer default 0,"
			+ COL_CONSTAT_TRAVAUX_TYPE + " text," +COL_INTERVENTION_MAP+ " integer default 0, "
			+ COL_IS_CONTACT+ " integer default 0, " + COL_IS_POINTAGE + " integer default 0, "
			+ COL_IS_POINTAGE_TIME + " text, " + COL_IS_PROJECT + " integer default 0, "
			+ COL_IS_SCAN_DOC + " integer default 0, "
			+ COL_TYPE_ID + " integer default 0,"
			+ COL_PLANIFY_MAINTENANCE + " integer default 0,"
			+ COL_MY_MAINTENANCE + " integer default 0,"
			+ COL_IS_EQUIPMENT + " integer default 1,"
			+ COL_LATITUDE + " real default 0,"
			+ COL_LONGITUDE + " real default 0,"
			+ COL_IS_BOOKING + " integer default 0, "
			+ COL_IS_CONSIGNATION + " integer default 0, "
			+ COL_IS_CHECKLIST + " integer default 0)";

	/**
	 * Private, so the only way to get an adapter is getInstance.
	 */
	private OvourageTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The first call builds the instance from the application context of its argument. Later calls
	 * return that same instance and ignore their argument.
	 */
	public static OvourageTableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new OvourageTableAdapter(context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Add multiple ovourage objects to database
	 * @param ovourageList - the list of ovourage object to be added.
	 * @return	int
	 * 			- the number of ovourage that were added in the database.
	 */
	public int add(List<Ovourage> ovourageList) {
		// The provider is addressed by table name, so this URI must match the table the provider
		// maps it to.
		final Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// One slot per object, filled in list order. An empty list gives an empty array.
		ContentValues[] valuesArray = new ContentValues[ovourageList.size()];
		for (int i = 0; i < ovourageList.size(); i++) {
			Ovourage ovourage = ovourageList.get(i);

			ContentValues values = new ContentValues();
			values.put(COL_ID, ovourage.getId());
			values.put(COL_TITLE, ovourage.getName());
			values.put(COL_BEGIN_DATE, ovourage.getBeginDate());
			values.put(COL_END_DATE, ovourage.getEndDate());
			values.put(COL_COMMENT, ovourage.getComment());
			values.put(COL_COMPANY_NAME, ovourage.getCompanyName());
			values.put(COL_CATEGORY_NAME, ovourage.getCategoryName());
			values.put(COL_USER_NAME, ovourage.getUsername());
			values.put(COL_STATUS, ovourage.getStatus());
			values.put(COL_PICTURE, ovourage.getPicture());
			// true is stored as 1 and false as 0, which getOvourageFromCursor reads back with the
			// == 1 test.
			values.put(COL_IS_ZONE, ovourage.isZone() ? 1 : 0);
			values.put(COL_ZONE_PICTURE, ovourage.getZonePicture());
			values.put(COL_IS_DOC, ovourage.isDoc() ? 1 : 0);
			values.put(COL_DOC_PICTURE, ovourage.getDocPicure());
			values.put(COL_IS_INTERVENTION, ovourage.isIntervention() ? 1 : 0);
			values.put(COL_INTERVENTION_PICTURE, ovourage.getInterventionPicture());
			values.put(COL_IS_MAINTENANCE, ovourage.isMaintenance() ? 1 : 0);
			values.put(COL_MAINTENANCE_PICTURE, ovourage.getMaintenancePicture());
			values.put(COL_IS_LEVEE, ovourage.isLevee() ? 1 : 0);
			values.put(COL_LEVEE_PICTURE, ovourage.getLeveePicture());
			values.put(COL_IS_SERCURITY, ovourage.isSecurity() ? 1 : 0);
			values.put(COL_SERCURITY_PICTURE, ovourage.getSercurityPicure());
			values.put(COL_INTERVENTION_MAP, ovourage.isInterventionMap() ? 1 : 0);
			values.put(COL_INTERVENTION_TYPE, ovourage.getInterventionType());
			values.put(COL_IS_CONSTAT_TRAVAUX, ovourage.isConstatTravaux() ? 1 : 0);
			values.put(COL_CONSTAT_TRAVAUX_TYPE, ovourage.getConstatTravauxType());
			values.put(COL_IS_PROJECT, ovourage.isProject() ? 1 : 0);
			values.put(COL_IS_CONTACT, ovourage.isContact() ? 1 : 0);
			values.put(COL_IS_POINTAGE, ovourage.isPointage() ? 1 : 0);
			values.put(COL_IS_POINTAGE_TIME, ovourage.getPointageTime());
			values.put(COL_TYPE_ID, ovourage.getOvourageTypeId());
			// This flag is put as a Boolean rather than as a ready 1 or 0 integer.
			// getOvourageFromCursor still reads it with getInt(...) == 1.
			values.put(COL_IS_SCAN_DOC, ovourage.isScanDoc());
			values.put(COL_PLANIFY_MAINTENANCE, ovourage.isPlanifyMaintenance() ? 1 : 0);
			values.put(COL_MY_MAINTENANCE, ovourage.isMyMaintenance() ? 1 : 0);
			values.put(COL_IS_BOOKING, ovourage.isBooking() ? 1 : 0);
			values.put(COL_IS_CHECKLIST, ovourage.isCheckList() ? 1 : 0);
			values.put(COL_IS_EQUIPMENT, ovourage.isEquipmentReport() ? 1 : 0);
			values.put(COL_IS_CONSIGNATION, ovourage.isConsignations() ? 1 : 0);
			values.put(COL_LATITUDE, ovourage.getLatitude());
			values.put(COL_LONGITUDE, ovourage.getLongitude());
			values.put(COL_TYPE_NAME, ovourage.getTypeName());

			valuesArray[i] = values;

		}

		// Returns the row count reported by the provider for the whole batch. The order of rows in
		// the array follows the order of the input list.
		return mContext.getContentResolver().bulkInsert(uri, valuesArray);
	}



	/**
	 * Removes all ovourage objects in database.
	 * @return	boolean
	 * 			- True if at least one row was deleted.
	 */
	public boolean clear() {
		final Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// A null selection with null arguments matches every row, so the whole table is emptied.
		int deletedRow = mContext.getContentResolver().delete(uri, null, null);

		// Returns false when the table was already empty.
		return deletedRow > 0;
	}

	/**
	 * Returns the ovourage objects in database, grouped by type id.
	 * @return	ArrayList<Ovourage>
	 * 			- A list with one ovourage object per type id.
	 */
	public ArrayList<Ovourage> getAll() {
		ArrayList<Ovourage> contacts = new ArrayList<>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The selection text reads id GROUP BY type_id. When the provider puts it into the WHERE
		// clause, SQLite keeps only rows whose id is non-zero and non-null, folds them into one
		// row per type_id and sorts the groups by title. Which row of a group supplies the other
		// columns is left to SQLite.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_ID + " GROUP BY "+COL_TYPE_ID, null, COL_TITLE + " ASC");
		while (c.moveToNext()) {
			// Each grouped row becomes one object, so the list holds one entry per distinct type
			// id.
			contacts.add(getOvourageFromCursor(c));
		}
		c.close();

		return contacts;
	}

	/**
	 * Returns all ovourage objects of the specified type id in database
	 * @param typeId - The ovourage type id of the ovourage objects to be searched.
	 * @return	ArrayList<Ovourage>
	 * 			- A list of ovourage objects of the specified type id.
	 */
	public ArrayList<Ovourage> getByTypeId(int typeId) {
		ArrayList<Ovourage> contacts = new ArrayList<>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The type id is bound as an argument and compared as text. For example, 7 is sent as "7".
		Cursor c = mContext.getContentResolver().query(uri, null, COL_TYPE_ID + "=?",
				new String[] { String.valueOf(typeId) }, COL_TITLE + " ASC");
		while (c.moveToNext()) {
			Ovourage ovourage = getOvourageFromCursor(c);
			// mark the loaded object as an entity
			ovourage.setEntity(true);
			// Rows come back sorted by title ascending.
			contacts.add(ovourage);
		}
		c.close();

		return contacts;
	}

	/**
	 * Returns the Ovourage object of the specified id in database
	 * @param ovourageId - The ovourage id of the ovourage object to be searched.
	 * @return	Ovourage
	 * 			- The ovourage object of the specified id, or null if none.
	 */
	public Ovourage getById(long ovourageId) {
		Ovourage ovourage = null;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_ID + "=?", new String[] { String.valueOf(ovourageId) }, null);
		// Only the first matching row is read. id is not a key in CREATE_TABLE, so several rows
		// may share it, and the rest are ignored. With no match the method returns null.
		if (c.moveToFirst()) {
			ovourage = getOvourageFromCursor(c);
		}
		c.close();

		return ovourage;
	}

	/**
	 * Helper function to retrieve an ovourage object from the cursor.
	 * @param c - The cursor to get the ovourage from.
	 * @return	Ovourage
	 * 			- The parsed ovourage object.
	 */
	private Ovourage getOvourageFromCursor(Cursor c) {
		// Looks up each column by name, so the order of columns in the cursor does not matter.
		// Every query here asks for all columns by passing a null projection.
		Ovourage ovourage = new Ovourage();

		ovourage.setId(c.getLong(c.getColumnIndex(COL_ID)));
		ovourage.setName(c.getString(c.getColumnIndex(COL_TITLE)));
		ovourage.setBeginDate(c.getLong(c.getColumnIndex(COL_BEGIN_DATE)));
		ovourage.setEndDate(c.getLong(c.getColumnIndex(COL_END_DATE)));
		ovourage.setComment(c.getString(c.getColumnIndex(COL_COMMENT)));
		ovourage.setCompanyName(c.getString(c.getColumnIndex(COL_COMPANY_NAME)));
		ovourage.setCategoryName(c.getString(c.getColumnIndex(COL_CATEGORY_NAME)));
		ovourage.setUsername(c.getString(c.getColumnIndex(COL_USER_NAME)));
		ovourage.setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
		ovourage.setPicture(c.getString(c.getColumnIndex(COL_PICTURE)));
		// Only a stored 1 gives true. 0 or any other number gives false.
		ovourage.setZone(c.getInt(c.getColumnIndex(COL_IS_ZONE)) == 1);
		ovourage.setZonePicture(c.getString(c.getColumnIndex(COL_ZONE_PICTURE)));
		ovourage.setDoc(c.getInt(c.getColumnIndex(COL_IS_DOC)) == 1);
		ovourage.setDocPicure(c.getString(c.getColumnIndex(COL_DOC_PICTURE)));
		ovourage.setIntervention(c.getInt(c.getColumnIndex(COL_IS_INTERVENTION)) == 1);
		ovourage.setInterventionPicture(c.getString(c.getColumnIndex(COL_INTERVENTION_PICTURE)));
		ovourage.setMaintenance(c.getInt(c.getColumnIndex(COL_IS_MAINTENANCE)) == 1);
		ovourage.setMaintenancePicture(c.getString(c.getColumnIndex(COL_MAINTENANCE_PICTURE)));
		ovourage.setLevee(c.getInt(c.getColumnIndex(COL_IS_LEVEE)) == 1);
		ovourage.setLeveePicture(c.getString(c.getColumnIndex(COL_LEVEE_PICTURE)));
		ovourage.setSecurity(c.getInt(c.getColumnIndex(COL_IS_SERCURITY)) == 1);
		ovourage.setSercurityPicure(c.getString(c.getColumnIndex(COL_SERCURITY_PICTURE)));
		ovourage.setInterventionMap(c.getInt(c.getColumnIndex(COL_INTERVENTION_MAP)) == 1);
		ovourage.setInterventionType(c.getString(c.getColumnIndex(COL_INTERVENTION_TYPE)));
		ovourage.setConstatTravaux(c.getInt(c.getColumnIndex(COL_IS_CONSTAT_TRAVAUX)) == 1);
		ovourage.setConstatTravauxType(c.getString(c.getColumnIndex(COL_CONSTAT_TRAVAUX_TYPE)));
		ovourage.setProject(c.getInt(c.getColumnIndex(COL_IS_PROJECT)) == 1);
		ovourage.setContact(c.getInt(c.getColumnIndex(COL_IS_CONTACT)) == 1);
		ovourage.setPointage(c.getInt(c.getColumnIndex(COL_IS_POINTAGE)) == 1);
		ovourage.setPointageTime(c.getString(c.getColumnIndex(COL_IS_POINTAGE_TIME)));
		ovourage.setScanDoc(c.getInt(c.getColumnIndex(COL_IS_SCAN_DOC)) == 1);
		// Read as a long, wider than the int typeId that getByTypeId filters on.
		ovourage.setOvourageTypeId(c.getLong(c.getColumnIndex(COL_TYPE_ID)));
		ovourage.setPlanifyMaintenance(c.getInt(c.getColumnIndex(COL_PLANIFY_MAINTENANCE)) == 1);
		ovourage.setMyMaintenance(c.getInt(c.getColumnIndex(COL_MY_MAINTENANCE)) == 1);
		ovourage.setBooking(c.getInt(c.getColumnIndex(COL_IS_BOOKING)) == 1);
		ovourage.setEquipmentReport(c.getInt(c.getColumnIndex(COL_IS_EQUIPMENT)) == 1);
		ovourage.setConsignations(c.getInt(c.getColumnIndex(COL_IS_CONSIGNATION)) == 1);
		ovourage.setCheckList(c.getInt(c.getColumnIndex(COL_IS_CHECKLIST)) == 1);
		// Latitude and longitude are real columns that default to 0, so a row written without them
		// reads back as 0.0.
		ovourage.setLatitude(c.getDouble(c.getColumnIndex(COL_LATITUDE)));
		ovourage.setLongitude(c.getDouble(c.getColumnIndex(COL_LONGITUDE)));
		ovourage.setTypeName(c.getString(c.getColumnIndex(COL_TYPE_NAME)));
		return ovourage;
	}
}
