/*
 * Keeps favourite videos in a content-provider table, each row tagged with an application code.
 * addVideo copies the video's fields through getValues and adds the code. getVideos reads back the
 * rows of one code through query and fromCursor, in provider order. The code is stored as a column
 * but not copied back into the Video objects.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Video;

import java.util.ArrayList;

/**
 * The favourite videos of each application.
 */
public class VideosFavTableAdapter {

	public static final String TABLE_NAME = "videos_fav";

	public static final String COL_ID = "id";
	public static final String COL_ARTICLE_ID = "article_id";
	public static final String COL_TITLE = "title";
	public static final String COL_VIDEO = "video";
	public static final String COL_THUMBNAIL = "thumbnail";
	public static final String COL_LOCAL_PATH = "local_path";
	/**
	 * Separates one application's favourites from another's, and only addVideo sets it.
	 */
	public static final String COL_APP_CODE = "app_code";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_ARTICLE_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_VIDEO + " text, "
		+ COL_THUMBNAIL + " text, "
		+ COL_LOCAL_PATH + " text, "
		+ COL_APP_CODE + " text" + ")";

	private final Context mContext;

	public VideosFavTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Adds the item to the favourites of the application.
	 */
	public void addVideo(Video item, String appCode) {
		ContentValues values = getValues(item);
		// getValues leaves the code out, so it is put here. Without it, the row would never match
		// getVideos.
		values.put(COL_APP_CODE, appCode);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public ArrayList<Video> getVideos(String appCode) {
		// Matches only rows whose code equals appCode exactly, and passes no sort.
		return query(COL_APP_CODE + "=?", new String[] { appCode }, null);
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
		values.put(COL_LOCAL_PATH, item.getLocalPath());
		return values;
	}

	private ArrayList<Video> query(String selection, String[] args, String order) {
		ArrayList<Video> items = new ArrayList<Video>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list, and the cursor is closed after all rows are copied.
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
