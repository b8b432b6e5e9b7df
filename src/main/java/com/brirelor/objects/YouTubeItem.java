/*
 * Turns one JSON result item into a video record. It takes the video id from id.videoId, the
 * title, description and channel details from snippet, the medium thumbnail's URL and size, and
 * the publish time as epoch milliseconds. The constructor sets every field once, and setters may
 * replace them later.
 */
package com.brirelor.objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeItem {
	private String id;
	private long createdDate;
	private String channelId;
	private String title;
	private String channelTitle;
	private String description;
	private String thumbnails;
	private int thumnailsWidth;
	private int thumnailsHeight;
    /**
     * Shared by every instance. The quoted 'T' and 'Z' are matched as literal text, so the zone
     * comes from the UTC setting in the static block rather than from the string.
     */
    private static final SimpleDateFormat DATE_FORMATER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    static {
        DATE_FORMATER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public YouTubeItem(JSONObject object) throws JSONException {
        id = object.getJSONObject("id").getString("videoId");
        JSONObject snippet = object.getJSONObject("snippet");
        // A publish time that does not match the pattern, such as one without a fractional-seconds
        // part, only prints the stack trace. createdDate then stays 0, and the remaining fields
        // are still read.
        try {
            createdDate = DATE_FORMATER.parse(snippet.getString("publishedAt")).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        channelId = snippet.getString("channelId");
        title = snippet.getString("title");
        channelTitle = snippet.getString("channelTitle");
        description = snippet.getString("description");
        // Only the medium thumbnail is kept. A missing thumbnails or medium object, or any missing
        // key above, throws JSONException, and no item is produced.
        JSONObject mediumObject = snippet.getJSONObject("thumbnails").getJSONObject("medium");
        thumbnails = mediumObject.getString("url");
        thumnailsWidth  = mediumObject.getInt("width");
        thumnailsHeight = mediumObject.getInt("height");
    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public int getThumnailsWidth() {
		return thumnailsWidth;
	}

	public void setThumnailsWidth(int thumnailsWidth) {
		this.thumnailsWidth = thumnailsWidth;
	}

	public int getThumnailsHeight() {
		return thumnailsHeight;
	}

	public void setThumnailsHeight(int thumnailsHeight) {
		this.thumnailsHeight = thumnailsHeight;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

}
