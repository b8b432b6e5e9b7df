/*
 * Keeps the video list in a content-provider table, together with a local file path and a position
 * number. The list is written by addVideo with a caller-given position and read by getVideos in
 * that order. clearVideos empties it, and updateLocalPath later fills in the path of one video.
 * fromCursor turns rows into Video objects and leaves the position out.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Video;

import java.util.ArrayList;

/**
 * The videos, with the path of the file once downloaded.
 */
public class VideosTableAdapter {

	public static final String TABLE_NAME = "videos";

	public static final String COL_ID = "id";
	public static final String COL_ARTICLE_ID = "article_id";
	public static final String COL_TITLE = "title";
	public static final String COL_VIDEO = "video";
	public static final String COL_THUMBNAIL = "thumbnail";
	public static final String COL_LOCAL_PATH = "local_path";
	public static final String COL_ORDER = "i_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_ARTICLE_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_VIDEO + " text, "
		+ COL_THUMBNAIL + " text, "
		+ COL_LOCAL_PATH + " text, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public VideosTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The position is the caller's, so adding with 0, 1 and 2 makes getVideos return the videos in
	 * that order.
	 */
	public void addVideo(Video item, int order) {
		ContentValues values = getValues(item);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clearVideos() {
		// Deletes every row, and returns true only if there was a row to delete.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<Video> getVideos() {
		return query(null, null, COL_ORDER + " ASC");
	}

	/**
	 * Sets the path on every row with this id and leaves the other columns alone. Returns false
	 * when no row has the id, for example after clearVideos.
	 */
	public boolean updateLocalPath(long id, String localPath) {
		ContentValues values = new ContentValues();
		values.put(COL_LOCAL_PATH, localPath);
		return mContext.getContentResolver().update(getUri(), values, COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Video item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_ARTICLE_ID, item.getArticleID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_VIDEO, item.getVideo());
		values.put(COL_THUMBNAIL, item.getThumbnail());
		// Whatever local path the item already has is stored on insert, so the path can be set
		// before insertion or later with updateLocalPath.
		values.put(COL_LOCAL_PATH, item.getLocalPath());
		return values;
	}

	private ArrayList<Video> query(String selection, String[] args, String order) {
		ArrayList<Video> items = new ArrayList<Video>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Video fromCursor(Cursor cursor) {
		Video item = new Video();
		item.setID(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setArticleID(cursor.getInt(cursor.getColumnIndex(COL_ARTICLE_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setVideo(cursor.getString(cursor.getColumnIndex(COL_VIDEO)));
		item.setThumbnail(cursor.getString(cursor.getColumnIndex(COL_THUMBNAIL)));
		item.setLocalPath(cursor.getString(cursor.getColumnIndex(COL_LOCAL_PATH)));
		return item;
	}
}
