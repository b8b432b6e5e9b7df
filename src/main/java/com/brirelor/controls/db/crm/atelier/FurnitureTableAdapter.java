package com.brirelor.controls.db.crm.atelier;

import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.crm.atelier.Gamme;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the workshop gammes (the furniture lines) into the gamme table of GammeTableAdapter: a
 * gamme already stored under the same id is replaced, the others are kept.
 */
public class FurnitureTableAdapter {

	private static FurnitureTableAdapter mInstance;
	private final Context mContext;

	private FurnitureTableAdapter(Context context) {
		mContext = context;
	}

	public static FurnitureTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FurnitureTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Deletes the stored row of each given gamme by id, one delete per gamme, then adds the whole
	 * list through GammeTableAdapter and returns its result. Gammes not in the list are left in
	 * place.
	 */
	public int addOrUpdateWithCustom(List<Gamme> gammes) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, GammeTableAdapter.TABLE_NAME);
		for (Gamme gamme : gammes) {
			mContext.getContentResolver().delete(uri, GammeTableAdapter.COL_ID + "=?", new String[] { String.valueOf(gamme.getId()) });
		}
		return GammeTableAdapter.getInstance(mContext).add(new ArrayList<Gamme>(gammes));
	}
}
