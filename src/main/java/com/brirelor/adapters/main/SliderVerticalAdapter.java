/*
 * Binds news and event items to large vertical cards. Each card gets the title, the description
 * rendered from HTML, a date line, and a photo loaded by Universal Image Loader from an absolute
 * URL or from a path built out of the "urlpicture" config. Every field is set on every bind,
 * including visibility, because cards are recycled. A new click listener capturing the current
 * position is attached on each bind, so a recycled card reports its new position.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.EventNews;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The home slider's news and events as large vertical cards: title, photo when there is one,
 * text and date (the publish text of a news when given); a tap reports the position.
 */
public class SliderVerticalAdapter extends ArrayAdapter<EventNews> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mListener;
    /**
     * Uses the default time zone, so the same instant can show a different day on devices set to
     * different zones.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Images are cached in memory and on disk and decoded with power-of-two subsampling. One
     * default drawable stands in while loading, on failure and for an empty URL.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.bg_default_vertical_image)
            .showImageOnFail(R.drawable.bg_default_vertical_image)
            .showImageForEmptyUri(R.drawable.bg_default_vertical_image)
            .build();

    public SliderVerticalAdapter(Context context, List<EventNews> items, OnItemClickListener listener) {
        super(context, R.layout.event_item_vertical, items);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.event_item_vertical, parent, false);
        }
        EventNews event = getItem(position);
        ImageView photo = (ImageView) convertView.findViewById(R.id.img_photo);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(event.getTitle());
        TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
        // An empty or null description clears the text, so a recycled card never keeps another
        // item's description; otherwise the HTML markup becomes styled text.
        tvDescription.setText(TextUtils.isEmpty(event.getDescription()) ? "" : Html.fromHtml(event.getDescription()));
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        tvTime.setVisibility(View.VISIBLE);
        String date = mDateFormater.format(new Date(event.getDateStart()));
        // The end is added only when it is later than the start. In UTC, a start of 0 and an end
        // of 172800000 show "01/01/1970 - 03/01/1970". An end only hours later on the same day
        // shows "01/01/1970 - 01/01/1970", and an equal or earlier end shows the start alone.
        if (event.getDateEnd() > event.getDateStart()) {
            date += " - " + mDateFormater.format(new Date(event.getDateEnd()));
        }
        // A non-empty publish text replaces the whole date line rather than being appended to it.
        tvTime.setText(TextUtils.isEmpty(event.getNewsTextPublish()) ? date : event.getNewsTextPublish());
        if (TextUtils.isEmpty(event.getPhoto())) {
            // A card without a photo collapses its image. The else branch makes it visible again
            // for recycled cards.
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);
            // News and events keep their pictures in different upload folders
            boolean isNews = event.getType() != null && event.getType().toUpperCase().startsWith("N");
            // Any type whose uppercase form starts with "N" counts as news; null or any other type
            // counts as an event. For example, a news item with id 7 and photo "a.jpg" becomes the
            // urlpicture value followed by /upload/news/7/a.jpg. A photo value already starting
            // with "http" is used unchanged.
            String url = event.getPhoto().startsWith("http") ? event.getPhoto()
                    : ConfigsDataHelper.getInstance(getContext()).getConfig("urlpicture")
                    + (isNews ? "/upload/news/" : "/upload/EventGroup/") + event.getId() + "/" + event.getPhoto();
            ImageLoader.getInstance().displayImage(url, photo, mOptions);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; taps are then ignored.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
