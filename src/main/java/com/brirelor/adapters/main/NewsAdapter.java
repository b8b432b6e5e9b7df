/*
 * Shows News items as rows with a photo, title and publication line. The constructor prepares the
 * shared text colour, image options, date template and locale-aware date format once. getView then
 * fills each recycled row, building the photo URL from the urlpicture config and the news ID. The
 * publication line uses the item's own publish text if present, and otherwise the translated
 * template with the formatted date put in.
 */
package com.brirelor.adapters.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends ArrayAdapter<News> {
    private class ViewHolder {
        public ImageView ivLogo;
        public TextView tvTitle;
        public TextView tvTime;
    }

    /**
     * Shared by every row. bg_img_default covers loading, failure and an empty URI, and EXIF
     * orientation is applied.
     */
    private DisplayImageOptions mOptions;
    private int mTextColor;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater;
    private String txtDate;

    public NewsAdapter(Context context, List<News> list) {
        super(context, R.layout.news_item, list);
        ConfigsDataHelper config = ConfigsDataHelper.getInstance(context);
        String color = config.getConfig("color_text");
        // Config colours are hex without '#'. A missing key falls back to black.
        if(color!=null) {
            mTextColor = Color.parseColor("#" + color);
        }else{
            mTextColor=Color.BLACK;
        }
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.bg_img_default)
                .showImageOnFail(R.drawable.bg_img_default)
                .showImageForEmptyUri(R.drawable.bg_img_default)
                .considerExifParams(true).build();
        TranslationsDataHelper trans = TranslationsDataHelper.getInstance(context);
        // The template must contain the "[DATE]" token that getView replaces. A trailing space is
        // added after it.
        txtDate = trans.getTranslation("publish_date","Published on [DATE]").getValue() + " ";
        // Language defaults to "fr". Only "en" puts the month first ("MMMM dd yyyy"); every other
        // language uses "dd MMMM yyyy" with month names in that locale.
        String lang = new SessionManager(context).getLanguage("fr");
        if("en".equals(lang)) {
            mDateFormater = new SimpleDateFormat("MMMM dd yyyy", new Locale(lang));
        }else{
            mDateFormater = new SimpleDateFormat("dd MMMM yyyy", new Locale(lang));
        }
        ImageLoader.getInstance().clearMemoryCache();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_item, parent, false);
            holder = new ViewHolder();
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_news_photo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
            holder.tvTitle.setTextColor(mTextColor);
            holder.tvTime.setTextColor(mTextColor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        News item = getItem(position);

        holder.tvTitle.setText(item.getTitle());
        // Set visible on every bind so a recycled row always shows its image slot.
        holder.ivLogo.setVisibility(View.VISIBLE);
        String photoUrl;
        if (item.getPhoto() != null && item.getPhoto().length() > 0) {
            // For example, ID 42 with photo "a.jpg" gives "<urlpicture>/upload/news/42/a.jpg". The
            // base URL is read through the application instance rather than the adapter context.
            photoUrl=ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture")
                    + "/upload/news/" + item.getID() + "/" + item.getPhoto();
        } else {
            // An empty URI makes the image loader show the bg_img_default placeholder instead of
            // fetching.
            photoUrl="";
        }
        ImageLoader.getInstance().displayImage(photoUrl, holder.ivLogo, mOptions);
        // Non-empty publish text from the item takes priority. Otherwise getDate is treated as
        // epoch milliseconds by new Date and formatted into the [DATE] slot.
        if(item.getNewsTextPublish()!=null&&item.getNewsTextPublish().length()>0){
            holder.tvTime.setText(item.getNewsTextPublish());
        }else{
            holder.tvTime.setText(txtDate.replace("[DATE]",mDateFormater.format(new Date(item.getDate()))));
        }
        return convertView;
    }

}
