/*
 * Reads and writes rows of the theme_list_ovourage table through the app's content provider, and
 * maps each row (id, theme_type, name) to and from a Fournisseur object. Every operation builds
 * the table URI by appending the table name to ContentProviderDB.CONTENT_URI, so the provider
 * decides how that path reaches the database. One shared instance, obtained through getInstance,
 * holds the context used for every ContentResolver call. Reads open a cursor, convert each row
 * through getFournisseurFromCursor and close the cursor before returning, and CREATE_TABLE gives
 * the schema that these column names must match.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.List;

public class ThemeTableAdapter {
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static ThemeTableAdapter mInstance;

    public static final String TABLE_NAME = "theme_list_ovourage";

    /**
     * CREATE_TABLE is built from these values when the class is initialized, while the queries
     * below read them each time they run.
     */
    public static String COL_ID = "id";
    public static String COL_TYPE = "theme_type";
    public static String COL_NAME = "name";

    //create table
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COL_ID + " integer primary key, "
            + COL_TYPE + " text, "
            + COL_NAME + " text)";

    // Context
    private Context mContext;

    private ThemeTableAdapter(Context context)
    {
        this.mContext = context;
    }

    //Singleton
    public static ThemeTableAdapter getInstance(Context context)
    {
        // Only the first call's context is used, and its application context is stored rather than
        // the caller's own; later calls ignore their argument.
        if (mInstance == null)
            mInstance = new ThemeTableAdapter(context.getApplicationContext());

        return mInstance;
    }

    public int getCount() {
        int result = 0;

        Uri uri = Uri.withAppendedPath( ContentProviderDB.CONTENT_URI , TABLE_NAME);

        // The projection is the SQL expression COUNT(*), so the cursor holds one row with one
        // column: the number of rows in the table.
        String[] resultColunms = new String[]{"COUNT(*)"};

        String where = null;
        String whereArgs[] = null;
        String order = null;

        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor countCursor = contentResolver.query(uri, resultColunms, where, whereArgs, order);

        // If the cursor has no row, the count stays at 0.
        if (countCursor.moveToFirst())
            result = countCursor.getInt(0);

        countCursor.close();

        return result;
    }

    public int add(List<Fournisseur> fournisseurList)
    {
        Uri uri = Uri.withAppendedPath( ContentProviderDB.CONTENT_URI , TABLE_NAME);

        // One ContentValues per supplier, kept in list order; an empty list gives bulkInsert an
        // empty array.
        ContentValues[] valuesArray = new ContentValues[fournisseurList.size()];

        for(int i=0;i<fournisseurList.size();i++)
        {
            Fournisseur fournisseur = fournisseurList.get(i);
            ContentValues values = new ContentValues();

            // The supplier id goes into the primary-key column, so the ids in the list identify
            // the inserted rows.
            values.put(COL_ID, fournisseur.getId());
            values.put(COL_NAME,fournisseur.getName());
            values.put(COL_TYPE, fournisseur.getType());

            valuesArray[i] = values;
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        // Returns the number of rows that the provider reports as inserted.
        int nbRaw = contentResolver.bulkInsert(uri, valuesArray);

        return nbRaw;
    }

    public boolean clear()
    {
        Uri uri = Uri.withAppendedPath( ContentProviderDB.CONTENT_URI , TABLE_NAME);
        String where = null;
        String whereArgs[] = null;

        ContentResolver contentResolver = mContext.getContentResolver();
        // No selection is passed, so the delete request covers the whole table as far as the
        // provider applies it.
        int nbRaw = contentResolver.delete(uri, where, whereArgs);

        // Returns true only when at least one row was deleted, so clearing a table that is already
        // empty returns false.
        if (nbRaw > 0)
            return true;
        else
            return false;
    }

    public ArrayList<Fournisseur> getAll() {
        ArrayList<Fournisseur> fournisseurs = new ArrayList<Fournisseur>();

        Uri uri = Uri.withAppendedPath( ContentProviderDB.CONTENT_URI , TABLE_NAME);
        // A null projection asks for all columns, which getFournisseurFromCursor needs.
        String[] resultColunms = null;
        String where = null;
        String whereArgs[] = null;
        // Results come back sorted by name.
        String order = COL_NAME;

        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = contentResolver.query(uri, resultColunms, where, whereArgs, order);
        while (cursor.moveToNext()) {
            fournisseurs.add(getFournisseurFromCursor(cursor));
        }

        cursor.close();

        return fournisseurs;
    }

    public ArrayList<Fournisseur> getByType(String type) {

        ArrayList<Fournisseur> fournisseurs = new ArrayList<Fournisseur>();

        Uri uri = Uri.withAppendedPath( ContentProviderDB.CONTENT_URI , TABLE_NAME);
        String[] resultColunms = null;
        // The type value is bound to the ? placeholder rather than written into the SQL text.
        String where = COL_TYPE+"=?";
        String whereArgs[] = new String[] {type};
        String order = COL_NAME;

        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = contentResolver.query(uri, resultColunms, where, whereArgs, order);
        while (cursor.moveToNext()) {
            fournisseurs.add(getFournisseurFromCursor(cursor));
        }

        cursor.close();

        return fournisseurs;
    }

    public ArrayList<Fournisseur> getByType(long ouvrageId,String type) {

        ArrayList<Fournisseur> fournisseurs = new ArrayList<Fournisseur>();

        Uri uri = Uri.withAppendedPath( ContentProviderDB.CONTENT_URI , TABLE_NAME);
        String[] resultColunms = null;
        // Keeps themes whose id appears in theme_ovourage_list for the given ouvrageId and type.
        // The numeric ouvrageId is written into the SQL, while type is bound to the single ?
        // placeholder.
        String where = COL_ID+" IN (SELECT "+ThemeOvourageTableAdapter.COL_THEM_ID
                +" FROM theme_ovourage_list"
                +" WHERE "+ThemeOvourageTableAdapter.COL_OVOURAGE_ID+"="+ouvrageId
                +" AND "+ThemeOvourageTableAdapter.COL_TYPE+"=?)";
        String whereArgs[] = new String[] {type};
        // No sort order is given, so rows come back in whatever order the query yields.
        String order = null;

        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = contentResolver.query(uri, resultColunms, where, whereArgs, order);
        while (cursor.moveToNext()) {
            fournisseurs.add(getFournisseurFromCursor(cursor));
        }

        cursor.close();

        return fournisseurs;
    }

    public Fournisseur getById(long id)
    {
        Fournisseur fournisseur = null;

        Uri uri = Uri.withAppendedPath( ContentProviderDB.CONTENT_URI , TABLE_NAME);
        String[] resultColunms = null;
        // The filter matches the primary key, so at most one row is expected.
        String where = COL_ID+"="+id;
        String whereArgs[] = null;
        String order = null;

        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = contentResolver.query(uri, resultColunms, where, whereArgs, order);
        // Only the first row is mapped, and the method returns null when no row has that id.
        if (cursor.moveToFirst()) {
            fournisseur = getFournisseurFromCursor(cursor);
        }

        cursor.close();

        return fournisseur;
    }

    /**
     * The cursor's projection must include id, name and theme_type. The method reads the current
     * row only and does not move the cursor.
     */
    private Fournisseur getFournisseurFromCursor(Cursor cursor) {
        Fournisseur fournisseur = new Fournisseur();

        fournisseur.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        fournisseur.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        fournisseur.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));

        return fournisseur;
    }


}
