/*
 * Defines the schema of the intervention themes table, an integer id key and a name, and offers
 * only clearing it through the content provider; a single lazily made instance keeps the
 * application context.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.crm.Fournisseur;


/**
 * The themes of the intervention forms.
 */
public class InterventionThemeTableAdapter {

	public static final String TABLE_NAME = "intervention_themes";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text" + ")";

	private static InterventionThemeTableAdapter mInstance;
	private final Context mContext;

	private InterventionThemeTableAdapter(Context context) {
		mContext = context;
	}

	public static InterventionThemeTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new InterventionThemeTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Returns true only when the provider reports at least one deleted row, so an empty table
	 * gives false.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}




}
