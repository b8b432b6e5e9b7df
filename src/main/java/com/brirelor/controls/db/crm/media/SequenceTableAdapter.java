/*
 * Maps MediaSequence objects to and from rows of the media_sequences table, reaching the table
 * only through the content resolver at ContentProviderDB.CONTENT_URI with the table name appended.
 * One instance, built from the application context, is shared by every caller of getInstance. add
 * and update write rows. Every read method runs a query and passes each row through
 * getMediaSequenceFromCursor, which also looks up in the favourites adapter whether that id is a
 * favourite. Rows with a negative id are what getMediaSequenceToSubmit returns, while search only
 * ever returns rows with a positive id.
 */
package com.brirelor.controls.db.crm.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crm.MediaSequence;

import java.util.ArrayList;
import java.util.List;

public class SequenceTableAdapter {
    /**
     * Column names are public and not final, and CREATE_TABLE is built from their values when the
     * class is initialised, so reassigning one later would make queries name a column the created
     * table does not have.
     */
    public static String COL_ID = "id";
    public static String COL_NAME = "name";
    public static String COL_CATEGORY_ID = "category_id";
    /**
     * Holds the value of getCreatorId and is the column getMediaSequencesByAnnuaireld filters on.
     */
    public static String COL_ANNUAIRELD_ID = "annuaireld_id";
    public static String COL_CATEGORY_NAME = "category_name";
    public static String COL_SUBCATEGORY_ID = "subcategory_id";
    public static String COL_SUBCATEGORY_NAME = "subcategory_name";
    public static String COL_IS_PUBLIC = "is_public";
    public static final String TABLE_NAME = "media_sequences";
    /**
     * is_public defaults to 1, so a row inserted without that column reads back as public in
     * getMediaSequenceFromCursor.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer primary key,"
            + COL_NAME + " text,"
            + COL_CATEGORY_ID + " integer,"
            + COL_ANNUAIRELD_ID + " integer,"
            + COL_CATEGORY_NAME + " text,"
            + COL_SUBCATEGORY_ID + " integer,"
            + COL_SUBCATEGORY_NAME + " text,"
            + COL_IS_PUBLIC + " integer default 1)";
    /**
     * Created on the first getInstance call; later calls return the same object and ignore the
     * context they pass.
     */
    private static SequenceTableAdapter mInstance;
    private Context mContext;

    private SequenceTableAdapter(Context context) {
        this.mContext = context;
    }

    public static SequenceTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept rather than the caller's, so the long-lived
            // singleton does not keep an Activity alive.
            mInstance = new SequenceTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per sequence, in list order, and sends them all in a single
     * bulkInsert, returning the row count the provider reports; an empty list sends an empty
     * array. isPublic is stored as 1 or 0, matching the read side, which treats only 1 as public.
     */
    public int add(List<MediaSequence> mediaSequences) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[mediaSequences.size()];
        for (int i = 0; i < mediaSequences.size(); i++) {
            MediaSequence mediaSequence = mediaSequences.get(i);
            ContentValues val = new ContentValues();
            val.put(COL_ID, mediaSequence.getId());
            val.put(COL_NAME, mediaSequence.getName());
            val.put(COL_CATEGORY_ID, mediaSequence.getCategoryId());
            val.put(COL_ANNUAIRELD_ID, mediaSequence.getCreatorId());
            val.put(COL_CATEGORY_NAME, mediaSequence.getCategoryName());
            val.put(COL_SUBCATEGORY_ID, mediaSequence.getSubcategoryId());
            val.put(COL_SUBCATEGORY_NAME, mediaSequence.getSubcategoryName());
            val.put(COL_IS_PUBLIC, mediaSequence.isPublic() ? 1 : 0);
            contentValues[i] = val;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Rewrites every column, id included, on the row whose id equals the sequence's id; the id is
     * spliced into the selection as a number. The affected-row count is discarded, so a caller
     * cannot tell whether any row matched.
     */
    public void update(MediaSequence mediaSequence) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues val = new ContentValues();
        val.put(COL_NAME, mediaSequence.getName());
        val.put(COL_ID, mediaSequence.getId());
        val.put(COL_CATEGORY_ID, mediaSequence.getCategoryId());
        val.put(COL_ANNUAIRELD_ID, mediaSequence.getCreatorId());
        val.put(COL_CATEGORY_NAME, mediaSequence.getCategoryName());
        val.put(COL_SUBCATEGORY_ID, mediaSequence.getSubcategoryId());
        val.put(COL_SUBCATEGORY_NAME, mediaSequence.getSubcategoryName());
        val.put(COL_IS_PUBLIC, mediaSequence.isPublic() ? 1 : 0);
        mContext.getContentResolver().update(uri, val, COL_ID + "=" + mediaSequence.getId(), null);
    }

    /**
     * Deletes every row and returns true only if at least one was removed, so clearing an already
     * empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public ArrayList<MediaSequence> getAll() {
        ArrayList<MediaSequence> mediaSequences = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Rows come back ordered by name.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_NAME);
        while (cursor.moveToNext()) {
            MediaSequence mediaSequence = getMediaSequenceFromCursor(cursor);
            mediaSequences.add(mediaSequence);
        }
        cursor.close();
        return mediaSequences;
    }

    /**
     * Selects only rows whose id is below zero. Since search requires id above zero, a row with id
     * -5 appears here but never in search, and a row with id 0 appears in neither.
     */
    public ArrayList<MediaSequence> getMediaSequenceToSubmit() {
        ArrayList<MediaSequence> mediaSequences = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "<0", null, null);
        while (cursor.moveToNext()) {
            MediaSequence mediaSequence = getMediaSequenceFromCursor(cursor);
            mediaSequences.add(mediaSequence);
        }
        cursor.close();
        return mediaSequences;
    }

    /**
     * A category or subcategory filter is added only when that argument is non-null. No wildcards
     * are added to them, so each matches the whole stored value unless the caller includes % or _.
     * An empty string still adds a filter, which matches only rows whose name is empty.
     */
    public ArrayList<MediaSequence> search(String searchMotCle,
                                           String categoryName, String subCategoryName) {
        ArrayList<MediaSequence> mediaSequences = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // user input is bound as selection arguments, never concatenated into the SQL
        List<String> selectionArgs = new ArrayList<>();
        // Base condition that every search keeps, whatever filters are added after it.
        String query = COL_ID + ">0";
        if (categoryName != null) {
            query += " AND " + COL_CATEGORY_NAME + " LIKE ?";
            selectionArgs.add(categoryName);
        }
        if (subCategoryName != null) {
            query += " AND " + COL_SUBCATEGORY_NAME + " LIKE ?";
            selectionArgs.add(subCategoryName);
        }

        // Matches sequences that own at least one activated media (is_activated above zero) whose
        // title or description matches the keyword. It has two placeholders, which are filled
        // after the name placeholder.
        String queryMedia = COL_ID + " IN( SELECT " + MediaTableAdapter.COL_SEQUENCE_ID
                + " FROM medias WHERE " + MediaTableAdapter.COL_IS_ACTIVATED + ">0 AND (" +
                MediaTableAdapter.COL_TITLE + " LIKE ? OR " +
                MediaTableAdapter.COL_DESCIPTION + " LIKE ?))";

        Cursor cursor;
        // With a null or empty keyword, only the id, category and subcategory conditions apply,
        // and the media subquery is not used.
        if (TextUtils.isEmpty(searchMotCle)) {
            cursor = mContext.getContentResolver().query(uri, null, query,
                    selectionArgs.toArray(new String[0]), null);
        } else {
            // The keyword is wrapped in % so it matches anywhere in the text. It is added three
            // times because the SQL has three more placeholders, for name, media title and media
            // description, and the argument list must follow the order of the ? marks. For keyword
            // "sun" and category "Art" the arguments are "Art", "%sun%", "%sun%", "%sun%".
            String pattern = "%" + searchMotCle + "%";
            selectionArgs.add(pattern);
            selectionArgs.add(pattern);
            selectionArgs.add(pattern);
            cursor = mContext.getContentResolver().query(uri, null, query + " AND (" +
                            COL_NAME + " LIKE ? OR " + queryMedia + ")",
                    selectionArgs.toArray(new String[0]), null);
        }
        while (cursor.moveToNext()) {
            MediaSequence mediaSequence = getMediaSequenceFromCursor(cursor);
            mediaSequences.add(mediaSequence);
        }
        cursor.close();
        return mediaSequences;
    }

    public ArrayList<MediaSequence> getFavourites() {
        ArrayList<MediaSequence> mediaSequences = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Returns sequences whose id appears in the favourites table, with no filter on the sign
        // of the id and no sort order.
        String query = COL_ID + " IN( SELECT " + FavouritesTableAdapter.COL_SEQUENCE_ID + " FROM favourites)";
        Cursor cursor = mContext.getContentResolver().query(uri, null, query, null, null);
        while (cursor.moveToNext()) {
            MediaSequence mediaSequence = getMediaSequenceFromCursor(cursor);
            mediaSequences.add(mediaSequence);
        }
        cursor.close();
        return mediaSequences;
    }

    /**
     * Reads each column by name, so it works whatever column order the query returns. It needs
     * every column in the row, which the null projections used by the callers provide.
     */
    private MediaSequence getMediaSequenceFromCursor(Cursor cursor) {
        MediaSequence mediaSequence = new MediaSequence();
        mediaSequence.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        mediaSequence.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        mediaSequence.setCategoryId(cursor.getLong(cursor.getColumnIndex(COL_CATEGORY_ID)));
        mediaSequence.setCategoryName(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)));
        mediaSequence.setCreatorId(cursor.getInt(cursor.getColumnIndex(COL_ANNUAIRELD_ID)));
        mediaSequence.setSubcategoryId(cursor.getLong(cursor.getColumnIndex(COL_SUBCATEGORY_ID)));
        mediaSequence.setSubcategoryName(cursor.getString(cursor.getColumnIndex(COL_SUBCATEGORY_NAME)));
        int value = cursor.getInt(cursor.getColumnIndex(COL_IS_PUBLIC));
        // Only a stored value of exactly 1 makes the sequence public; any other value makes it
        // private.
        if (value == 1) {
            mediaSequence.setPublic(true);
        } else mediaSequence.setPublic(false);
        // Runs a separate favourites lookup for each row, through the application instance rather
        // than mContext, so a list of N sequences costs N more lookups.
        mediaSequence.setFavourite(
                FavouritesTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContain(mediaSequence.getId()));
        return mediaSequence;
    }

    /**
     * annuaireld is parsed as an int before the query, so a non-numeric string throws
     * NumberFormatException and nothing is queried, and the value spliced into the SQL is always a
     * number. Results are ordered by name.
     */
    public List<MediaSequence> getMediaSequencesByAnnuaireld(String annuaireld) {
        ArrayList<MediaSequence> mediaSequences = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_ANNUAIRELD_ID + "=" + Integer.parseInt(annuaireld), null, COL_NAME);
        while (cursor.moveToNext()) {
            MediaSequence mediaSequence = getMediaSequenceFromCursor(cursor);
            mediaSequences.add(mediaSequence);
        }
        cursor.close();
        return mediaSequences;
    }
}
