/*
 * Binds a list of News items to vertical card rows. Each row shows a title, an optional photo
 * loaded by the shared ImageLoader, an HTML description cut to 150 characters with a tappable
 * expand label, and a publish line. The constructor reads translated labels, the session language
 * and a dp-based image height once, and getView reuses them for every row through a ViewHolder
 * kept in the row's tag. Taps on a whole row go to the OnItemClickListener given at construction,
 * with the adapter position.
 */
package com.brirelor.adapters.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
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

public class NewsVerticalAdapter extends ArrayAdapter<News> {

    /**
     * Translated publish label plus a trailing space; in each row its "[DATE]" placeholder is
     * replaced with the formatted news date.
     */
    private String txtDate;
    /**
     * Pixel value of 128dp for the current screen, applied to every photo view before its bitmap
     * arrives.
     */
    private int defaultImageHeight;
    /**
     * Translated expand label appended to truncated descriptions; only the part after its first
     * "..." is made clickable.
     */
    private String textDisplayMore;

    private OnItemClickListener mListener;

    /**
     * Callback for taps on a whole row; it receives the adapter position of the tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater;

    /**
     * Shared by all rows: memory and disc caching, power-of-two down-sampling, and
     * bg_default_vertical_image shown while loading, on failure and for an empty URI.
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

    public NewsVerticalAdapter(Context context, List<News> events,
                               OnItemClickListener listener) {
        super(context, R.layout.news_item, events);
        TranslationsDataHelper dataHelper = TranslationsDataHelper
                .getInstance(context);
        // Falls back to "Published on [DATE]" when no translation exists, so the placeholder is
        // still there to replace.
        txtDate = dataHelper.getTranslation("publish_date",
                "Published on [DATE]").getValue() + " ";
        SessionManager mSession = new SessionManager(context);
        String language = mSession.getLanguage("fr");
        // English puts the month first ("MMMM dd yyyy") and every other language puts the day
        // first; month names come from the Locale built from the language code.
        if ("en".equals(language)) {
            mDateFormater = new SimpleDateFormat("MMMM dd yyyy", new Locale(language));
        } else {
            mDateFormater = new SimpleDateFormat("dd MMMM yyyy", new Locale(language));
        }
        textDisplayMore = dataHelper.getTranslation("display_more",
                "Display more").getValue();
        // Converts 128dp to pixels for this device's screen density.
        defaultImageHeight = (int) Utils.convertDpToPixel(128, context);
        // Each new adapter empties ImageLoader's memory cache, so previously shown images are
        // reloaded from the disc cache or the network.
        ImageLoader.getInstance().clearMemoryCache();

        this.mListener = listener;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built only for a fresh inflation; recycled rows skip the four findViewById
        // lookups by reading it back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.event_item_vertical, parent, false);
            holder = new ViewHolder();
            holder.photoImageView = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.tvTitle = (TextView) convertView.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvTime.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        News newsItem = getItem(position);
        holder.tvTitle.setText(newsItem.getTitle());

        // check image
        if (TextUtils.isEmpty(newsItem.getPhoto())) {
            holder.photoImageView.setVisibility(View.GONE);
        } else {
            holder.photoImageView.setVisibility(View.VISIBLE);
            // The height is reset on every bind because a recycled row still has the height
            // computed for its previous image.
            ViewGroup.LayoutParams params = holder.photoImageView.getLayoutParams();
            params.height = defaultImageHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.photoImageView.setLayoutParams(params);
            holder.photoImageView.requestLayout();
            String imagePath = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance())
                    .getConfig("urlpicture");
            // For example, base B, ID 42 and photo a.jpg give B/upload/news/42/a.jpg.
            imagePath += "/upload/news/" + newsItem.getID() + "/" + newsItem.getPhoto();
            ImageLoader.getInstance().displayImage(imagePath, holder.photoImageView, mOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, final View view, final Bitmap loadedImage) {
                    // resize the view to keep the image aspect ratio
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            // The resize is posted so it runs later on the UI thread, after
                            // pending layout, when getWidth is set. Height follows the bitmap
                            // ratio: width 1080 with an 800x600 bitmap gives 1080*600/800 = 810.
                            params.height = (int) (view.getWidth() * loadedImage.getHeight() * 1f / loadedImage.getWidth());
                            view.setLayoutParams(params);
                            view.requestLayout();
                        }
                    });
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

        }

        // display more or not
        if (newsItem.getDescription().length() > 150) {
            // Only the first 150 characters of the raw HTML are parsed. A 400-character
            // description shows characters 0 to 149 followed by the expand label; 150 or fewer
            // characters go to the else branch unchanged.
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(Html.fromHtml(
                    newsItem.getDescription().substring(0, 150),
                    new HtmlImageGetter(holder.tvDescription), null));

            // add display more text
            Spannable ss = Spannable.Factory.getInstance().newSpannable(textDisplayMore);
            // If the label has no "...", startSpan stays 0 and the whole label is clickable. For
            // "... Display more", dashPosition is 0 and startSpan is 3, so only " Display more"
            // reacts.
            int startSpan = 0;
            int dashPosition = textDisplayMore.indexOf("...");
            if (dashPosition >= 0 && dashPosition < textDisplayMore.length()) {
                startSpan = dashPosition + 3;
            }
            // On tap, the row's TextView is replaced with the full parsed description of the item
            // at the position captured in this bind.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    ((TextView)v).setText(Html.fromHtml(getItem(position).getDescription(),
                            new HtmlImageGetter((TextView) v), null));
                }
            }, startSpan, textDisplayMore.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableBuilder.append(ss);

            holder.tvDescription.setText(spannableBuilder);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            holder.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.tvDescription.setText(Html.fromHtml(
                    newsItem.getDescription(), new HtmlImageGetter(holder.tvDescription),
                    null));
        }

        // Display date
        if (newsItem.getNewsTextPublish() != null && newsItem.getNewsTextPublish().length() > 0) {
            // A non-empty publish text from the item is used as is; otherwise the item's date
            // millis are formatted into the translated label.
            holder.tvTime.setText(newsItem.getNewsTextPublish());
        } else {
            holder.tvTime.setText(txtDate.replace("[DATE]",
                    mDateFormater.format(new Date(newsItem.getDate()))));
        }

        // The listener is set again on each bind so the captured position matches the item now
        // shown; with a null listener a tap does nothing.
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

    /**
     * Child views of one row, looked up once and stored through setTag.
     */
    private class ViewHolder {
        TextView tvTime;
        TextView tvTitle;
        ImageView photoImageView;
        TextView tvDescription;
    }
}
