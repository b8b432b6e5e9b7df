/*
 * Binds News items to rows of a vertical list, each with a title, optional photo, HTML
 * description, publish line, and more-info, video and share buttons. The constructor resolves the
 * translated labels, the date pattern and the default photo height once. getView either inflates
 * news_item_detail_vertical or reuses a recycled row through its ViewHolder tag, and then rebinds
 * every field. Because rows are recycled, each bind resets the photo height, button visibility,
 * enabled state, listeners and separator lines instead of relying on what the row held before.
 * Sharing is handed to the OnButtonClickListener passed in.
 */
package com.brirelor.adapters.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.BrowserActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.News;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.HtmlImageGetter;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsDetailVerticalAdapter extends ArrayAdapter<News> {
    /**
     * One placeholder serves for loading, failure and an empty URI; considerExifParams lets the
     * loader apply the image's EXIF orientation.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.bg_default_vertical_image)
            .showImageOnFail(R.drawable.bg_default_vertical_image)
            .showImageForEmptyUri(R.drawable.bg_default_vertical_image)
            .considerExifParams(true)
            .build();


    /**
     * Translated publish template with a [DATE] placeholder and a trailing space.
     */
    private String txtDate;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater;
    private String txtMoreInfo;
    private String txtVideo;
    private String txtShare;
    /**
     * 128dp in pixels; a photo row keeps this height until its image loads.
     */
    private int defaultImageHeight;

    /**
     * Receives share taps; when it is null, sharing does nothing.
     */
    private OnButtonClickListener mListener;

    public NewsDetailVerticalAdapter(Context context, List<News> objects, OnButtonClickListener listener) {
        super(context, R.layout.news_item, objects);
        TranslationsDataHelper tdHelper = TranslationsDataHelper.getInstance(context);
        // The fallback text keeps [DATE], so the per-row replace still works when no translation
        // exists.
        txtDate = tdHelper.getTranslation("publish_date", "Published on [DATE]").getValue() + " ";

        String lang = new SessionManager(context).getLanguage("fr");
        // English gets a month-first pattern and every other language a day-first one; the session
        // language defaults to fr.
        if ("en".equals(lang)) {
            mDateFormater = new SimpleDateFormat("MMMM dd yyyy", new Locale(lang));
        } else {
            mDateFormater = new SimpleDateFormat("dd MMMM yyyy", new Locale(lang));
        }
        txtMoreInfo = tdHelper.getTranslation("more_info", "More Info").getValue();
        txtVideo = tdHelper.getTranslation("view_video", "View Video").getValue();
        txtShare = tdHelper.getTranslation("share", "Share").getValue();
        defaultImageHeight = (int) Utils.convertDpToPixel(128, context);
        // Clears the image loader's in-memory bitmap cache each time an adapter is created; the
        // disc cache is left as it is.
        ImageLoader.getInstance().clearMemoryCache();
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // For a fresh row, children are looked up once and cached in the tag. The button labels
        // are the same on every row, so they are set only here.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_item_detail_vertical, parent, false);

            holder = new ViewHolder();
            holder.photoImageView = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvTime.setVisibility(View.VISIBLE);

            holder.btnMoreInfo = convertView.findViewById(R.id.btn_more_info);
            holder.btnShare = convertView.findViewById(R.id.btn_share);
            holder.btnVideo = convertView.findViewById(R.id.btn_view_video);

            holder.tvBtnMoreInfo = (TextView) convertView.findViewById(R.id.tv_btn_more_info);
            holder.tvBtnShare = (TextView) convertView.findViewById(R.id.tv_btn_share);
            holder.tvBtnVideo = (TextView) convertView.findViewById(R.id.tv_btn_view_video);

            holder.line1 = convertView.findViewById(R.id.line1);
            holder.line2 = convertView.findViewById(R.id.line2);

            holder.tvBtnMoreInfo.setText(txtMoreInfo);
            holder.tvBtnShare.setText(txtShare);
            holder.tvBtnVideo.setText(txtVideo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        News article = getItem(position);
        holder.tvTitle.setText(article.getTitle());

        if (TextUtils.isEmpty(article.getPhoto())) {
            holder.photoImageView.setVisibility(View.GONE);
        } else {
            holder.photoImageView.setVisibility(View.VISIBLE);
            // A recycled row may still carry the height of a previous image, so the height is
            // reset to the default before loading.
            ViewGroup.LayoutParams params = holder.photoImageView.getLayoutParams();
            params.height = defaultImageHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            holder.photoImageView.setLayoutParams(params);
            holder.photoImageView.requestLayout();
            ConfigsDataHelper cfgHelper = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance());
            String imgUrl = cfgHelper.getConfig("urlpicture") + "/upload/news/" + article.getID() + "/" + article.getPhoto();
            ImageLoader.getInstance().displayImage(imgUrl, holder.photoImageView, mOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, final View view, final Bitmap loadedImage) {
                    // Posted so it runs after layout, when getWidth returns the measured width.
                    // Example: a width of 1080px and an 800x600 image give 1080 * 600 * 1f / 800 =
                    // 810.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            int height = (int) (view.getWidth() * loadedImage.getHeight() * 1f / loadedImage.getWidth());
                            params.height = height;
                            view.setLayoutParams(params);
                            view.requestLayout();
                        }
                    });
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
        }

        // Raw newlines are not converted here, so line breaks come only from HTML tags in the
        // description.
        holder.tvDescription.setText(Html.fromHtml(article.getDescription(), new HtmlImageGetter(holder.tvDescription), null));

        // A non-empty custom publish text wins; otherwise getDate is read as epoch milliseconds
        // and formatted into the template.
        if (article.getNewsTextPublish() != null && article.getNewsTextPublish().length() > 0) {
            holder.tvTime.setText(article.getNewsTextPublish());
        } else
            holder.tvTime.setText((txtDate.replace("[DATE]", mDateFormater.format(new Date(article.getDate())))));

        if (article.getUrl() != null && article.getUrl().length() != 0) {
            // Enabled state and visibility are both set in each branch because a recycled row may
            // hold the other state; the click listener is also replaced on every bind.
            holder.btnMoreInfo.setEnabled(true);
            holder.btnMoreInfo.setVisibility(View.VISIBLE);
            holder.btnMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The item is looked up by position at tap time. Any exception is caught,
                        // and the tap is then ignored.
                        News selectedItem = getItem(position);
                        Intent intent = new Intent(getContext(), BrowserActivity.class);
                        intent.putExtra("_url", selectedItem.getUrl());
                        intent.putExtra("_title", selectedItem.getTitle());
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            holder.btnMoreInfo.setEnabled(false);
            holder.btnMoreInfo.setVisibility(View.GONE);
        }

        if (article.getVideo() != null && article.getVideo().length() != 0) {
            holder.btnVideo.setEnabled(true);
            holder.btnVideo.setVisibility(View.VISIBLE);
            holder.btnVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    News selectedItem = getItem(position);
                    ConfigsDataHelper cfgHelper = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance());
                    String videoUrl = cfgHelper.getConfig("urlpicture") + "/upload/news/" + selectedItem.getID() + "/" + selectedItem.getVideo();
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    getContext().startActivity(intent);
                }
            });
        } else {
            holder.btnVideo.setEnabled(false);
            holder.btnVideo.setVisibility(View.GONE);
        }

        // The share button appears on every row and gets a fresh listener for this position on
        // each bind.
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShare(getItem(position), position);
                }
            }
        });

        // Both separators are first made visible, since a recycled row may have hidden them, and
        // each is then hidden when its neighbouring button is gone.
        holder.line1.setVisibility(View.VISIBLE);
        holder.line2.setVisibility(View.VISIBLE);
        if (holder.btnMoreInfo.getVisibility() == View.GONE) {
            holder.line1.setVisibility(View.GONE);
        }

        if (holder.btnVideo.getVisibility() == View.GONE) {
            holder.line2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views in its tag so getView skips findViewById when the row is reused.
     */
    private class ViewHolder {
        ImageView photoImageView;
        TextView tvTitle;
        TextView tvDescription;
        TextView tvTime;

        View btnVideo;
        View btnMoreInfo;

        TextView tvBtnMoreInfo;
        TextView tvBtnVideo;

        View line1;
        View line2;

        View btnShare;
        TextView tvBtnShare;

    }

    /**
     * Callback for the share button, given the row's News and its position.
     */
    public interface OnButtonClickListener {
        void onShare(News news, int position);
    }
}
