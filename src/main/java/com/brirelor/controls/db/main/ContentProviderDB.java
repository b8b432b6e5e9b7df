/*
 * Serves the main application database through a content provider built like the inventory one:
 * each call takes its table from the last path segment of the URI and passes its arguments
 * straight to SQLiteDatabase. DatabaseHelper creates the tables on first open from the
 * CREATE_TABLE strings of the table adapters in this package. Inserts replace rows that clash on a
 * unique key, bulkInsert writes a batch in one transaction, and clearAllData empties the tables
 * through the content resolver while leaving them in place.
 */
package com.brirelor.controls.db.main;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Database of the main application: news, events, places, stores, gallery, videos, coupons, ads,
 * themes, forms and the other cached contents. The last path segment of the URI names the table.
 */
public class ContentProviderDB extends ContentProvider {
	public static final String AUTHORITY = "com.sikiwis.CREPSReims.database.main";
	/**
	 * Adapters in this package build their URIs from this value, for example
	 * CONTENT_URI/ads_items; the inventory adapters use the other provider's CONTENT_URI, whose
	 * authority differs.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	private DatabaseHelper mDbHelper;

	/**
	 * onCreate runs once, when MainDatabase doesn't exist yet, so a table added or changed there
	 * appears only in newly created databases.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "MainDatabase";
		private static final int DATABASE_VERSION = 1;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The ads and alerts statements use IF NOT EXISTS, so running one again on an existing
			// table does nothing.
			db.execSQL(AdsThemeTableAdapter.CREATE_TABLE);
			db.execSQL(AdsSubThemesTableAdapter.CREATE_TABLE);
			db.execSQL(AdsTableAdapter.CREATE_TABLE);
			db.execSQL(AdsImageTableAdapter.CREATE_TABLE);
			db.execSQL(AlertsTableAdapter.CREATE_TABLE);
			db.execSQL(LanguagesTableAdapter.CREATE_TABLE);
			db.execSQL(NotifyThemesTableAdapter.CREATE_TABLE);
			db.execSQL(ThemeCategoriesTableAdapter.CREATE_TABLE);
			db.execSQL(ThemesTableAdapter.CREATE_TABLE);
			db.execSQL(EventCategoryTableAdapter.CREATE_TABLE);
			db.execSQL(EventsTableAdapter.CREATE_TABLE);
			db.execSQL(EventsHomeTableAdapter.CREATE_TABLE);
			db.execSQL(PlaceEventsTableAdapter.CREATE_TABLE);
			db.execSQL(EventsNewsTableAdapter.CREATE_TABLE);
			db.execSQL(EventsFavTableAdapter.CREATE_TABLE);
			db.execSQL(NewsTableAdapter.CREATE_TABLE);
			db.execSQL(NewsFavTableAdapter.CREATE_TABLE);
			db.execSQL(CouponsTableAdapter.CREATE_TABLE);
			db.execSQL(CouponsFavTableAdapter.CREATE_TABLE);
			db.execSQL(GalleryCategoriesTableAdapter.CREATE_TABLE);
			db.execSQL(PicturesTableAdapter.CREATE_TABLE);
			db.execSQL(PicturesFavTableAdapter.CREATE_TABLE);
			db.execSQL(VideosTableAdapter.CREATE_TABLE);
			db.execSQL(VideosFavTableAdapter.CREATE_TABLE);
			db.execSQL(PlacesTableAdapter.CREATE_TABLE);
			db.execSQL(PlacesFavTableAdapter.CREATE_TABLE);
			db.execSQL(MyContactsTableAdapter.CREATE_TABLE);
			db.execSQL(MyContacts2TableAdapter.CREATE_TABLE);
			db.execSQL(MyContacts3TableAdapter.CREATE_TABLE);
			db.execSQL(MyContacts4TableAdapter.CREATE_TABLE);
			db.execSQL(MyContacts5TableAdapter.CREATE_TABLE);
			db.execSQL(HomeItemTableAdapter.CREATE_TABLE);
			db.execSQL(HomeTabItemTableAdapter.CREATE_TABLE);
			db.execSQL(LoyaltyProgramTableAdapter.CREATE_TABLE);
			db.execSQL(MCardTableAdapter.CREATE_TABLE);
			db.execSQL(StoreCategoriesTableAdapter.CREATE_TABLE);
			db.execSQL(StoreSubCategoriesTableAdapter.CREATE_TABLE);
			db.execSQL(StoreItemsTableAdapter.CREATE_TABLE);
			db.execSQL(StoreItemsFavTableAdapter.CREATE_TABLE);
			db.execSQL(StoreCountriesTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionAnswersTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionItemsTableAdapter.CREATE_TABLE);
			db.execSQL(FormQuestionsTableAdapter.CREATE_TABLE);
			db.execSQL(FormsTableAdapter.CREATE_TABLE);
			db.execSQL(FormsSaveTableAdapter.CREATE_TABLE);
			db.execSQL(MaintenanceFormsSaveTableAdapter.CREATE_TABLE);
			db.execSQL(GroupFormsSaveTableAdapter.CREATE_TABLE);
			db.execSQL(XMLDisplayTableAdapter.CREATE_TABLE);
			// The HowTo table statements come through getters on its Companion rather than
			// constants; clearAllData reads their names the same way.
			db.execSQL(HowToTableAdapter.Companion.getCREATE_TABLE_HOW_TO());
			db.execSQL(HowToTableAdapter.Companion.getCREATE_TABLE_HOW_TO_QUESTION());
			db.execSQL(HowToTableAdapter.Companion.getCREATE_TABLE_HOW_TO_RESPONSE());
			db.execSQL(HowToTableAdapter.Companion.getCREATE_TABLE_HOW_TO_BLOC());
			db.execSQL(HowToTableAdapter.Companion.getCREATE_TABLE_HOW_TO_LEGEND());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// No database is opened here; the file is opened or created on the first
		// getWritableDatabase or getReadableDatabase call.
		mDbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	/**
	 * A row that clashes on a unique key replaces the stored row.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insertWithOnConflict returns -1 when the row can't be written, and that is turned into
		// an exception rather than a null URI.
		long rowId = mDbHelper.getWritableDatabase().insertWithOnConflict(getTableName(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		if (rowId == -1) {
			throw new SQLException("Failed to add a record into " + uri);
		}
		// The returned URI carries the new row id straight after the authority, without the table
		// name.
		Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		// Observers of this row URI are told of the insert; of the methods here, only insert sends
		// a change notification.
		getContext().getContentResolver().notifyChange(rowUri, null);
		return rowUri;
	}

	/**
	 * Inserts all rows in one transaction and returns the number of rows inserted.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String table = getTableName(uri);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int inserted = 0;
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				// Null entries are skipped and rows reported as -1 are not counted, yet the batch
				// still commits; four values of which one is null give 3.
				if (value != null && db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
					inserted++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			// If an exception leaves the loop, endTransaction runs without
			// setTransactionSuccessful and the whole batch is rolled back.
			db.endTransaction();
		}
		return inserted;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null selection returns every row of the table; the caller must close the cursor.
		return mDbHelper.getReadableDatabase().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// A null selection updates every row; the number of rows changed is returned.
		return mDbHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row and returns how many went, which is how clearAllData
		// empties each table.
		return mDbHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
	}

	/**
	 * Empties every table, so that the data is loaded again, for instance in another language.
	 */
	public static void clearAllData(Context context) {
		// The list follows the onCreate list table for table; a table added there and not here
		// keeps its rows through clearAllData.
		String[] tables = new String[] {
			AdsThemeTableAdapter.TABLE_NAME,
			AdsSubThemesTableAdapter.TABLE_NAME,
			AdsTableAdapter.TABLE_NAME,
			AdsImageTableAdapter.TABLE_NAME,
			AlertsTableAdapter.TABLE_NAME,
			LanguagesTableAdapter.TABLE_NAME,
			NotifyThemesTableAdapter.TABLE_NAME,
			ThemeCategoriesTableAdapter.TABLE_NAME,
			ThemesTableAdapter.TABLE_NAME,
			EventCategoryTableAdapter.TABLE_NAME,
			EventsTableAdapter.TABLE_NAME,
			EventsHomeTableAdapter.TABLE_NAME,
			PlaceEventsTableAdapter.TABLE_NAME,
			EventsNewsTableAdapter.TABLE_NAME,
			EventsFavTableAdapter.TABLE_NAME,
			NewsTableAdapter.TABLE_NAME,
			NewsFavTableAdapter.TABLE_NAME,
			CouponsTableAdapter.TABLE_NAME,
			CouponsFavTableAdapter.TABLE_NAME,
			GalleryCategoriesTableAdapter.TABLE_NAME,
			PicturesTableAdapter.TABLE_NAME,
			PicturesFavTableAdapter.TABLE_NAME,
			VideosTableAdapter.TABLE_NAME,
			VideosFavTableAdapter.TABLE_NAME,
			PlacesTableAdapter.TABLE_NAME,
			PlacesFavTableAdapter.TABLE_NAME,
			MyContactsTableAdapter.TABLE_NAME,
			MyContacts2TableAdapter.TABLE_NAME,
			MyContacts3TableAdapter.TABLE_NAME,
			MyContacts4TableAdapter.TABLE_NAME,
			MyContacts5TableAdapter.TABLE_NAME,
			HomeItemTableAdapter.TABLE_NAME,
			HomeTabItemTableAdapter.TABLE_NAME,
			LoyaltyProgramTableAdapter.TABLE_NAME,
			MCardTableAdapter.TABLE_NAME,
			StoreCategoriesTableAdapter.TABLE_NAME,
			StoreSubCategoriesTableAdapter.TABLE_NAME,
			StoreItemsTableAdapter.TABLE_NAME,
			StoreItemsFavTableAdapter.TABLE_NAME,
			StoreCountriesTableAdapter.TABLE_NAME,
			FormQuestionAnswersTableAdapter.TABLE_NAME,
			FormQuestionItemsTableAdapter.TABLE_NAME,
			FormQuestionsTableAdapter.TABLE_NAME,
			FormsTableAdapter.TABLE_NAME,
			FormsSaveTableAdapter.TABLE_NAME,
			MaintenanceFormsSaveTableAdapter.TABLE_NAME,
			GroupFormsSaveTableAdapter.TABLE_NAME,
			XMLDisplayTableAdapter.TABLE_NAME,
			HowToTableAdapter.Companion.getTABLE_NAME_HOW_TO(), HowToTableAdapter.Companion.getTABLE_NAME_HOW_TO_QUESTION(),
			HowToTableAdapter.Companion.getTABLE_NAME_HOW_TO_RESPONSE(), HowToTableAdapter.Companion.getTABLE_NAME_HOW_TO_BLOC(),
			HowToTableAdapter.Companion.getTABLE_NAME_HOW_TO_LEGEND() };
		for (String table : tables) {
			// Each table is emptied by its own delete, not in one transaction, so a failure
			// partway leaves earlier tables empty and later ones filled. The tables themselves
			// remain, so onCreate does not run again.
			context.getContentResolver().delete(Uri.withAppendedPath(CONTENT_URI, table), null, null);
		}
	}

	/**
	 * The last segment of the URI is the table name.
	 */
	public String getTableName(Uri uri) {
		// Example: CONTENT_URI/ads_items gives ads_items; the segment is used as given.
		return uri.getLastPathSegment();
	}
}
