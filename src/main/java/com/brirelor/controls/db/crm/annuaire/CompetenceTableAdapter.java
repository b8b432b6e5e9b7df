/*
 * Keeps the competence list table, storing each AnnuaireCompetence by id, name and an is_ha flag,
 * and reads it back ordered by name. It follows the pattern of the other adapters shown: one
 * lazily created instance holding the application context, all access through the content resolver
 * at ContentProviderDB.CONTENT_URI plus the table name, a single bulkInsert for add, a delete of
 * every row for clear, and cursor mapping in getStructureFromCursor.
 */
package com.brirelor.controls.db.crm.annuaire;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.annuaire.AnnuaireCompetence;

import java.util.ArrayList;
import java.util.List;

public class CompetenceTableAdapter
{
	public static final String TABLE_NAME = "competence";
	private static String COL_ID = "id";
	private static String COL_NOM = "nom";
	private static String COL_IS_HA = "is_ha";
	
	private static CompetenceTableAdapter mInstance = null;

	/**
	 * id is the primary key. add supplies it explicitly, so stored ids equal getId, and two
	 * entries with the same id collide on the key.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" 
													+ COL_ID + " integer primary key autoincrement, " 
													+ COL_NOM+" text," 
													+ COL_IS_HA+ " integer)";

	private Context mContext = null;

	private CompetenceTableAdapter(Context context)
	{
		mContext = context;
	}

	public static CompetenceTableAdapter getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new CompetenceTableAdapter(context.getApplicationContext());

		return mInstance;
	}

	public int add(List<AnnuaireCompetence> competence)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[competence.size()];
		for (int i = 0; i < competence.size(); i++)
		{
			AnnuaireCompetence comp = competence.get(i);
			ContentValues cv = new ContentValues();
			
			cv.put(COL_ID, comp.getId());
			cv.put(COL_NOM, comp.getNom());
			// The boolean is stored as 1 or 0 because SQLite has no boolean column type.
			cv.put(COL_IS_HA, (comp.isHA() ? 1 : 0));

			values[i] = cv;
		}

		int created = mContext.getContentResolver().bulkInsert(uri, values);

		return created;
	}
	
	public boolean clear()
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Deletes every row; returns false when the table was already empty.
		return (mContext.getContentResolver().delete(uri, null, null) > 0);
	}

	public ArrayList<AnnuaireCompetence> getAll()
	{
		ArrayList<AnnuaireCompetence> result = new ArrayList<AnnuaireCompetence>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// Sorted by name ascending, so the list order does not depend on id.
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_NOM + " ASC");
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				AnnuaireCompetence res = getStructureFromCursor(cursor);
				result.add(res);
			}
			cursor.close();
		}
		
		return result;
	}

	private AnnuaireCompetence getStructureFromCursor(Cursor cursor)
	{
		AnnuaireCompetence cat = new AnnuaireCompetence();
		cat.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
		cat.setNom(cursor.getString(cursor.getColumnIndex(COL_NOM)));
		// Only a stored 1 reads back as true; 0, NULL or any other number gives false.
		cat.setHA(cursor.getInt(cursor.getColumnIndex(COL_IS_HA)) == 1);
		return cat;
	}
}
