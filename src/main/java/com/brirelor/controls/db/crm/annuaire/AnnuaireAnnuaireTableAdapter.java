/*
 * Maps AnnuaireAnnuaire directory entries to and from rows of annuaire_annuaire. It never opens
 * the database itself and goes only through the content resolver, at ContentProviderDB.CONTENT_URI
 * with the table name appended. A single, lazily created instance holds the application context.
 * add writes a whole list in one bulkInsert, clear deletes every row, and getAll reads every row
 * back sorted by first name and then last name, converting each through getStructureFromCursor.
 * The column constants feed CREATE_TABLE, add and the cursor reader alike, so the three stay
 * consistent only while these names are unchanged.
 */
package com.brirelor.controls.db.crm.annuaire;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire;

import java.util.ArrayList;
import java.util.List;

public class AnnuaireAnnuaireTableAdapter
{
	public static final String TABLE_NAME = "annuaire_annuaire";
	/**
	 * Used as column names in CREATE_TABLE, as ContentValues keys in add and as getColumnIndex
	 * lookups in getStructureFromCursor.
	 */
	private static String COL_ID = "AnnuaireId";
	private static String COL_EMAIL = "AnnuaireEmail";
	private static String COL_FIRST_NAME = "AnnuaireFirstName";
	private static String COL_LAST_NAME = "AnnuaireLastName";
	private static String COL_TEL = "AnnuaireTel";
	private static String COL_FUNCTION = "AnnuaireFunction";
	private static String COL_MOBILE = "AnnuaireMobile";
	private static String COL_CLIENT_NAME = "ClientName";
	private static String COL_PHOTO = "AnnuairePhoto";
	private static String COL_CLIENT_ADDRESS = "ClientAddresse";
	private static String COL_CLIENT_ZIP = "ClientZIP";
	private static String COL_CLIENT_VILLE= "ClientVille";
	private static String COL_CLIENT_PAYS = "ClientPays";
	private static String COL_STRUCT_ITEM_ID = "StructureItemId";
	
	/**
	 * Created by the first getInstance call and returned unchanged afterwards; later context
	 * arguments are ignored.
	 */
	private static AnnuaireAnnuaireTableAdapter mInstance = null;

	/**
	 * The table declares no primary key or unique column, so it does not itself prevent two rows
	 * with the same AnnuaireId.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" 
													+ COL_ID + " integer, " 
													+ COL_EMAIL +" text, " 
													+ COL_FIRST_NAME +" text," 
													+ COL_LAST_NAME +" text," 
													+ COL_TEL +" text," 
													+ COL_FUNCTION +" text,"
													+ COL_MOBILE +" text,"
													+ COL_CLIENT_NAME +" text,"
													+ COL_PHOTO +" text,"
													+ COL_CLIENT_ADDRESS +" text,"
													+ COL_CLIENT_ZIP +" text,"
													+ COL_CLIENT_VILLE +" text,"
													+ COL_CLIENT_PAYS +" text,"
	 												+ COL_STRUCT_ITEM_ID +" integer)";

	private Context mContext = null;

	private AnnuaireAnnuaireTableAdapter(Context context)
	{
		mContext = context;
	}

	public static AnnuaireAnnuaireTableAdapter getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new AnnuaireAnnuaireTableAdapter(context.getApplicationContext());

		return mInstance;
	}

	/**
	 * Builds one ContentValues per entry in list order and sends them all in a single bulkInsert.
	 * An empty list sends an empty array, and the resolver's count is returned.
	 */
	public int add(List<AnnuaireAnnuaire> annuaire)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[annuaire.size()];
		for (int i = 0; i < annuaire.size(); i++)
		{
			AnnuaireAnnuaire aa = annuaire.get(i);
			ContentValues cv = new ContentValues();
			
			cv.put(COL_ID, aa.getAnnuaireId());
			cv.put(COL_EMAIL, aa.getAnnuaireEmail());
			cv.put(COL_FIRST_NAME, aa.getAnnuaireFirstName());
			cv.put(COL_LAST_NAME, aa.getAnnuaireLastName());
			cv.put(COL_TEL, aa.getAnnuaireTel());
			cv.put(COL_FUNCTION, aa.getAnnuaireFunction());
			cv.put(COL_MOBILE, aa.getAnnuaireMobile());
			cv.put(COL_CLIENT_NAME, aa.getClientName());
			cv.put(COL_PHOTO, aa.getAnnuairePhoto());
			cv.put(COL_CLIENT_ADDRESS, aa.getClientAddresse());
			cv.put(COL_CLIENT_ZIP, aa.getClientZIP());
			cv.put(COL_CLIENT_VILLE, aa.getClientVille());
			cv.put(COL_CLIENT_PAYS, aa.getClientPays());
			cv.put(COL_STRUCT_ITEM_ID, aa.getStructureItemId());

			values[i] = cv;
		}

		// The count comes from the provider; rows that fail are not counted.
		int created = mContext.getContentResolver().bulkInsert(uri, values);

		return created;
	}
	
	public boolean clear()
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// A null selection deletes all rows. The result is true only when at least one row went,
		// so clearing an already empty table returns false.
		return (mContext.getContentResolver().delete(uri, null, null) > 0);
	}

	public ArrayList<AnnuaireAnnuaire> getAll()
	{
		ArrayList<AnnuaireAnnuaire> result = new ArrayList<AnnuaireAnnuaire>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// The sort clause becomes "AnnuaireFirstName ASC,AnnuaireLastName ASC", so last name only
		// orders entries that share a first name.
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_FIRST_NAME + " ASC," + COL_LAST_NAME + " ASC");
		// A null cursor yields an empty list rather than an exception.
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				AnnuaireAnnuaire res = getStructureFromCursor(cursor);
				result.add(res);
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * Reads one row at the cursor's current position into a new object. A NULL in an integer
	 * column comes back as 0 from getInt.
	 */
	private AnnuaireAnnuaire getStructureFromCursor(Cursor cursor)
	{
		AnnuaireAnnuaire item = new AnnuaireAnnuaire();
		item.setAnnuaireId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
		item.setAnnuaireEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		item.setAnnuaireFirstName(cursor.getString(cursor.getColumnIndex(COL_FIRST_NAME)));
		item.setAnnuaireLastName(cursor.getString(cursor.getColumnIndex(COL_LAST_NAME)));
		item.setAnnuaireTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
		item.setAnnuaireFunction(cursor.getString(cursor.getColumnIndex(COL_FUNCTION)));
		item.setAnnuaireMobile(cursor.getString(cursor.getColumnIndex(COL_MOBILE)));
		item.setClientName(cursor.getString(cursor.getColumnIndex(COL_CLIENT_NAME)));
		item.setAnnuairePhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		item.setClientAddresse(cursor.getString(cursor.getColumnIndex(COL_CLIENT_ADDRESS)));
		item.setClientZIP(cursor.getString(cursor.getColumnIndex(COL_CLIENT_ZIP)));
		item.setClientVille(cursor.getString(cursor.getColumnIndex(COL_CLIENT_VILLE)));
		item.setClientPays(cursor.getString(cursor.getColumnIndex(COL_CLIENT_PAYS)));
		item.setStructureItemId(cursor.getInt(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));

		return item;
	}
}
