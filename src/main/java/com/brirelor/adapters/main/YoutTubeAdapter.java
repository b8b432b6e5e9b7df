package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.YouTubeItem;
import com.brirelor.views.ScaledImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * ArrayAdapter for video feed entries. Each row shows the channel title, the formatted creation
 * time, the title and a thumbnail loaded through ImageLoader. The row layout, landscape or
 * portrait, is picked from the display rotation at inflation time, and a holder cached in the
 * view's tag avoids repeated lookups.
 */
public class YoutTubeAdapter extends ArrayAdapter<YouTubeItem> {
    DisplayImageOptions mImageOptions;
    private SimpleDateFormat mDateFormater;

    public YoutTubeAdapter(Context context, List<YouTubeItem> items) {
        // The resource id 0 is never used, because getView inflates its own layouts.
        super(context, 0, items);

        mImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.bg_youtube_item).showImageOnFail(R.drawable.bg_youtube_item)
                .showImageForEmptyUri(R.drawable.bg_youtube_item).displayer(new SimpleBitmapDisplayer()).build();

        // Created once and reused for every row, with the device's default locale.
        mDateFormater = new SimpleDateFormat("dd/MM/yyyy HH:mm a");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            // The layout is fixed when the view is inflated; recycled views keep the layout chosen
            // then, even after rotation.
            convertView = LayoutInflater.from(getContext()).inflate(isLandscape() ? R.layout.item_youtube_land : R.layout.item_youtube, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        YouTubeItem item = getItem(position);
        holder.tvUsername.setText(item.getChannelTitle());
        // getCreatedDate is passed to Date(long), so it is read as milliseconds since the epoch.
        holder.tvTime.setText(mDateFormater.format(new Date(item.getCreatedDate())));
        holder.tvTitle.setText(item.getTitle());
        // Loading, failure and empty thumbnail URLs all show bg_youtube_item.
        ImageLoader.getInstance().displayImage(item.getThumbnails(), holder.imgPhoto, mImageOptions);

        return convertView;
    }

    private class ViewHolder {
        TextView tvUsername;
        TextView tvTitle;
        TextView tvTime;
        ScaledImageView imgPhoto;

        public ViewHolder(View convertView) {
            tvUsername = convertView.findViewById(R.id.tv_username);
            tvTime = convertView.findViewById(R.id.tv_time);
            tvTitle =convertView.findViewById(R.id.tv_title);

            imgPhoto = convertView.findViewById(R.id.img_photo);
        }
    }

    /**
     * The rotation is measured from the device's natural orientation; only the quarter turns, 90
     * and 270 degrees, count as landscape.
     */
    public boolean isLandscape() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int rotation = display.getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            return true;
        }

        return false;
    }
}
