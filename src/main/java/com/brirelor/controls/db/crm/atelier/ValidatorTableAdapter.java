/*
 * Keeps a local list of validators per store in one table behind the app's content provider: it
 * bulk inserts rows built from Validator objects, reads them all or for one store, and clears
 * them. Both read methods share one cursor mapper, and the per-store read leaves out the signed-in
 * CRM user, whose id comes from shared preferences.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.atelier.Validator;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ValidatorTableAdapter {
    private static ValidatorTableAdapter mInstance;
    private Context mContext;

    public static final String TABLE_NAME = "validator";

    public static String COL_ID = "id";
    public static String COL_STORE_ID = "store_id";
    public static String COL_NAME = "name";

    /**
     * The table has no key or unique constraint, so adding the same list twice stores duplicate
     * rows; replacing the list takes clear() followed by add().
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            COL_ID+" integer, "+COL_STORE_ID+" integer, "+COL_NAME+" text)";

    private ValidatorTableAdapter(Context context){
        mContext = context;
    }

    /**
     * Stores the application context so the singleton does not keep an activity alive; later calls
     * ignore their argument.
     */
    public static ValidatorTableAdapter getInstance(Context context){
        if (mInstance==null)
            mInstance = new ValidatorTableAdapter(context.getApplicationContext());

        return mInstance;
    }

    /**
     * Inserts all validators in one bulkInsert and returns the number of rows the resolver reports
     * added.
     */
    public int add(List<Validator> subStructs){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[subStructs.size()];

        for (int i=0; i<subStructs.size(); i++){
            Validator model = subStructs.get(i);
            ContentValues myValues = new ContentValues();

            myValues.put(COL_ID, model.getId());
            myValues.put(COL_NAME, model.getName());
            myValues.put(COL_STORE_ID, model.getStoreId());

            contentValues[i] = myValues;
        }

        return mContext.getContentResolver().bulkInsert(myUri, contentValues);
    }

    public ArrayList<Validator> getAll(){
        ArrayList<Validator> models = new ArrayList<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor myCursor = mContext.getContentResolver().query(myUri, null, null, null, null);

        while (myCursor.moveToNext()){
            models.add(getStructureFromCursor(myCursor));
        }

        myCursor.close();

        return models;
    }

    public ArrayList<Validator> getByStoreId(int storeId){
        ArrayList<Validator> models = new ArrayList<>();

        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // Excludes the current CRM user from the validators of the store
        Cursor myCursor = mContext.getContentResolver().query(myUri, null,
                COL_STORE_ID+"="+storeId+" AND "+COL_ID+"!="+
                        Integer.parseInt(SharedPreferenceHelper.getInstance(mContext).getCRMUserId()),
                null, null);

        while (myCursor.moveToNext()){
            models.add(getStructureFromCursor(myCursor));
        }

        myCursor.close();

        return models;
    }


    /**
     * Returns true only when at least one row was deleted.
     */
    public boolean clear(){
        Uri myUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int result = mContext.getContentResolver().delete(myUri, null, null);

        return result>0;
    }

    /**
     * Maps one full row to a Validator; the cursor must contain all three columns.
     */
    private Validator getStructureFromCursor(Cursor myCursor){
        Validator model = new Validator();

        model.setId(myCursor.getInt(myCursor.getColumnIndex(COL_ID)));
        model.setName(myCursor.getString(myCursor.getColumnIndex(COL_NAME)));
        model.setStoreId(myCursor.getInt(myCursor.getColumnIndex(COL_STORE_ID)));

        return model;
    }
}
