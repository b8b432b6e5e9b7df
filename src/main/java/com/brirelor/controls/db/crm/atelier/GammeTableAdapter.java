/*
 * Stores Gamme records in the gamme table and reads them back, always through the content resolver
 * at the URI formed by appending the table name to ContentProviderDB.CONTENT_URI. Callers take the
 * one cached adapter from getInstance, write a batch with add, read every row with getAll, and
 * empty the table with clear. The column constants tie together the schema string, the
 * ContentValues keys in add and the cursor lookups in getStructureFromCursor, so a renamed column
 * must change in all three.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.atelier.Gamme;

import java.util.ArrayList;
import java.util.List;

public class GammeTableAdapter
{
	public static final String TABLE_NAME = "gamme";

	// Fields
    public static String COL_ID = "id";
    public static String COL_STORE_ID = "store_id";
    public static String COL_EQUIP_ID = "equip_id";
    public static String COL_STATUS = "status";
    public static String COL_CRITIC_ID = "critic_id";
    public static String COL_STATUS_EQUIP = "status_equip";
    public static String COL_TITLE = "title";
    public static String COL_PLAN_REF = "plan_ref";
    public static String COL_PLAN_REPERE = "plan_repere";
    public static String COL_PLAN_FOLIO = "plan_folio";
    public static String COL_PLAN_REVISION = "plan_revision";
    public static String COL_DESIGNATION = "designation";
    public static String COL_CRITIC_PERCENT = "critic_percent";
    public static String COL_CAHIER_NUM = "cahier_num";

	/**
	 * Built once when the class loads, from the column constants as they stand then; ids and
	 * status are integers, the descriptive fields are text and critic_percent is real. No primary
	 * key is declared, so nothing here stops the same id being stored twice.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer, " + COL_STORE_ID + " integer, " + COL_EQUIP_ID + " integer, " + COL_STATUS + " integer, " + COL_CRITIC_ID + " integer, " + COL_STATUS_EQUIP + " text, " + COL_TITLE + " text, " + COL_PLAN_REF + " text, " + COL_PLAN_REPERE + " text, " + COL_PLAN_FOLIO + " text, " + COL_PLAN_REVISION + " text, " + COL_DESIGNATION + " text, " + COL_CAHIER_NUM + " text, " + COL_CRITIC_PERCENT + " real)";
	
    private Context mContext;
    private static GammeTableAdapter mInstance = null; 
    private GammeTableAdapter(Context context)
    {
    	mContext = context;
    }
    
	/**
	 * Creates the adapter on the first call and returns that same one on every later call,
	 * ignoring the context passed then; the application context is kept so the cached instance
	 * does not hold on to the first caller's Activity or Service.
	 */
	public static GammeTableAdapter getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new GammeTableAdapter(context.getApplicationContext());
			
		return mInstance;
	}
    
	/**
	 * Maps each Gamme to one ContentValues keyed by column name, so the order of put calls need
	 * not match the CREATE_TABLE column order, then sends the whole array in a single bulkInsert
	 * and returns the count it reports; an empty list produces an empty array.
	 */
	public int add(List<Gamme> gamme)
	{
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[gamme.size()];
        for (int i=0;i<gamme.size();i++)
        {
        	Gamme item = gamme.get(i);
        	ContentValues tmpValue = new ContentValues();
            tmpValue.put(COL_ID, item.getId());
            tmpValue.put(COL_STORE_ID, item.getStoreId());
            tmpValue.put(COL_EQUIP_ID, item.getEquipId());
            tmpValue.put(COL_STATUS, item.getStatus());
            tmpValue.put(COL_CRITIC_ID, item.getCriticId());
            tmpValue.put(COL_STATUS_EQUIP, item.getStatusEquip());
            tmpValue.put(COL_TITLE, item.getTitle());
            tmpValue.put(COL_PLAN_REF, item.getPlanRef());
            tmpValue.put(COL_PLAN_REPERE, item.getPlanRepere());
            tmpValue.put(COL_PLAN_FOLIO, item.getPlanFolio());
            tmpValue.put(COL_PLAN_REVISION, item.getPlanRevision());
            tmpValue.put(COL_DESIGNATION, item.getDesignation());
            tmpValue.put(COL_CRITIC_PERCENT, item.getCriticPercent());
            tmpValue.put(COL_CAHIER_NUM, item.getGammeCahierNum());
            values[i] = tmpValue;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
	}
	    
    public ArrayList<Gamme> getAll()
    {
        ArrayList<Gamme> loadAll = new ArrayList<Gamme>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null projection asks for every column, and rows come back sorted by title in ascending
        // order.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_TITLE + " ASC");

        while (cursor.moveToNext())
            loadAll.add(getStructureFromCursor(cursor));
        
        cursor.close();
        return loadAll;
    }
    
    /**
     * Deletes every row because the selection is null; returns true only if at least one row was
     * removed, so clearing an already empty table yields false.
     */
    public boolean clear()
    {
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }
    
    /**
     * Reads the cursor's current row by looking each column up by name, so the cursor must already
     * be positioned on a row; critic_percent is read back as a float to match its real column
     * type.
     */
    private Gamme getStructureFromCursor(Cursor cursor)
    {
        Gamme gamme = new Gamme();
        gamme.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
        gamme.setStoreId(cursor.getInt(cursor.getColumnIndex(COL_STORE_ID)));
        gamme.setEquipId(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_ID)));
        gamme.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        gamme.setCriticId(cursor.getInt(cursor.getColumnIndex(COL_CRITIC_ID)));
        gamme.setStatusEquip(cursor.getString(cursor.getColumnIndex(COL_STATUS_EQUIP)));
        gamme.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        gamme.setPlanRef(cursor.getString(cursor.getColumnIndex(COL_PLAN_REF)));
        gamme.setPlanRepere(cursor.getString(cursor.getColumnIndex(COL_PLAN_REPERE)));
        gamme.setPlanFolio(cursor.getString(cursor.getColumnIndex(COL_PLAN_FOLIO)));
        gamme.setPlanRevision(cursor.getString(cursor.getColumnIndex(COL_PLAN_REVISION)));
        gamme.setDesignation(cursor.getString(cursor.getColumnIndex(COL_DESIGNATION)));
        gamme.setCriticPercent(cursor.getFloat(cursor.getColumnIndex(COL_CRITIC_PERCENT)));
        gamme.setGammeCahierNum(cursor.getString(cursor.getColumnIndex(COL_CAHIER_NUM)));
        return gamme;
    }
}
