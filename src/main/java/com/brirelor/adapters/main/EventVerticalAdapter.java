/*
 * Draws each Event as a card. The card shows the title, a description rendered from HTML, a date
 * range formatted as dd/MM/yyyy, and a photo loaded from urlpicture when there is one. Every view
 * that may be hidden is set again on each bind, so recycled cards show no stale state. A tap on a
 * card sends its position to the optional listener.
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
import com.brirelor.objects.Event;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Events as large vertical cards: title, photo when there is one, description and dates; a tap
 * reports the position.
 */
public class EventVerticalAdapter extends ArrayAdapter<Event> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mListener;
    /**
     * One formatter per adapter. It uses the device's default locale and time zone.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.bg_default_vertical_image)
            .showImageOnFail(R.drawable.bg_default_vertical_image)
            .showImageForEmptyUri(R.drawable.bg_default_vertical_image)
            .build();

    public EventVerticalAdapter(Context context, List<Event> events, OnItemClickListener listener) {
        super(context, R.layout.event_item_vertical, events);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.event_item_vertical, parent, false);
        }
        Event event = getItem(position);
        ImageView photo = (ImageView) convertView.findViewById(R.id.img_photo);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(event.getTitle());
        TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
        // An empty description shows an empty string; otherwise the HTML is parsed for display.
        tvDescription.setText(TextUtils.isEmpty(event.getDescription()) ? "" : Html.fromHtml(event.getDescription()));
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        tvTime.setVisibility(View.VISIBLE);
        // Start and end are millisecond timestamps. The end date is added only when it is strictly
        // later. For example, equal times show one date, and a later end shows "01/02/2020 -
        // 03/02/2020".
        String date = mDateFormater.format(new Date(event.getStartDate()));
        if (event.getEndDate() > event.getStartDate()) {
            date += " - " + mDateFormater.format(new Date(event.getEndDate()));
        }
        tvTime.setText(date);
        // An empty photo name hides the image. Otherwise the URL is urlpicture +
        // "/upload/EventGroup/" + event id + "/" + photo.
        if (TextUtils.isEmpty(event.getPhoto())) {
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);
            String url = ConfigsDataHelper.getInstance(getContext()).getConfig("urlpicture")
                    + "/upload/EventGroup/" + event.getID() + "/" + event.getPhoto();
            ImageLoader.getInstance().displayImage(url, photo, mOptions);
        }
        // The listener is set again on every bind with the current position, and nothing happens
        // when no listener was given.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
