/*
 * Keeps a content-provider table of structures, each with its id, form id and name, and offers
 * only its create statement and clearing, through a lazily created single instance bound to the
 * application context.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.crm.AuditFormStructure;


/**
 * The structures an intervention form can be filled in for.
 */
public class InterventionFormStructTableAdapter {

	public static final String TABLE_NAME = "intervention_form_structures";

	public static final String COL_ID = "id";
	public static final String COL_FORM_ID = "form_id";
	public static final String COL_NAME = "name";

	/**
	 * No key is declared, so the same structure id can be listed under several forms, or more than
	 * once for one form.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_FORM_ID + " integer, "
		+ COL_NAME + " text" + ")";

	private static InterventionFormStructTableAdapter mInstance;
	private final Context mContext;

	private InterventionFormStructTableAdapter(Context context) {
		mContext = context;
	}

	public static InterventionFormStructTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new InterventionFormStructTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Deletes every structure of every form; returns true only when rows were removed.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}




}
