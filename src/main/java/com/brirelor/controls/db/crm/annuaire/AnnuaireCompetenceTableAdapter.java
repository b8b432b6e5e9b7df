/*
 * Stores AnnuaireCompetence entries as rows of annuaire_competence, each tying a competence id and
 * name to an annuaire_id with a level. It reads them back ordered by level. Like the other
 * adapters shown, it keeps one lazily created instance with the application context and goes only
 * through the content resolver, with the table name appended to ContentProviderDB.CONTENT_URI. add
 * writes the whole list in one bulkInsert, clear removes every row, and getAll rebuilds objects
 * through getStructureFromCursor.
 */
package com.brirelor.controls.db.crm.annuaire;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.annuaire.AnnuaireCompetence;

import java.util.ArrayList;
import java.util.List;

public class AnnuaireCompetenceTableAdapter
{
	public static final String TABLE_NAME = "annuaire_competence";
	private static String COL_ID = "id";
	private static String COL_ANNUAIRE_ID = "annuaire_id";
	private static String COL_NOM = "nom";
	private static String COL_LEVEL = "level";
	
	private static AnnuaireCompetenceTableAdapter mInstance = null;

	/**
	 * No key is declared, so the same competence id may appear on several rows, for example once
	 * per annuaire_id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" 
													+ COL_ID + " integer, " 
													+ COL_ANNUAIRE_ID +" integer, " 
													+ COL_NOM +" text," 
													+ COL_LEVEL +" integer)";

	private Context mContext = null;

	private AnnuaireCompetenceTableAdapter(Context context)
	{
		mContext = context;
	}

	public static AnnuaireCompetenceTableAdapter getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new AnnuaireCompetenceTableAdapter(context.getApplicationContext());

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
			cv.put(COL_ANNUAIRE_ID, comp.getAnnuaireId());
			// The level stored here is the value getAll sorts on.
			cv.put(COL_LEVEL, comp.getCompetenceLevel());

			values[i] = cv;
		}

		int created = mContext.getContentResolver().bulkInsert(uri, values);

		return created;
	}
	
	public boolean clear()
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// True only if at least one row was deleted, so an empty table gives false.
		return (mContext.getContentResolver().delete(uri, null, null) > 0);
	}

	public ArrayList<AnnuaireCompetence> getAll()
	{
		ArrayList<AnnuaireCompetence> result = new ArrayList<AnnuaireCompetence>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// Sorted by level alone; rows with equal levels come back in no guaranteed order.
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_LEVEL + " ASC");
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

	/**
	 * Reads the current row into a new object; a NULL integer column becomes 0.
	 */
	private AnnuaireCompetence getStructureFromCursor(Cursor cursor)
	{
		AnnuaireCompetence cat = new AnnuaireCompetence();
		cat.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
		cat.setNom(cursor.getString(cursor.getColumnIndex(COL_NOM)));
		cat.setAnnuaireId(cursor.getInt(cursor.getColumnIndex(COL_ANNUAIRE_ID)));
		cat.setCompetenceLevel(cursor.getInt(cursor.getColumnIndex(COL_LEVEL)));
		return cat;
	}
}
