/*
 * Shows a list of News items as swipeable pages, one inflated news_details_page per item, with
 * title, optional photo, HTML description, publish line and optional more-info and video buttons.
 * The constructor reads colors, the date pattern and the default photo size once. instantiateItem
 * builds a page, binds it through initViews and records it in views by position; destroyItem drops
 * it again. Text zoom goes through increaseTextSize, which updates the running total that new
 * pages use and calls notifyDataSetChanged to shift the pages already live. The adapter is also
 * the image loading listener and resizes each photo to its aspect ratio once it loads.
 */
package com.brirelor.adapters.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.BrowserActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.News;
import com.brirelor.objects.Translation;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.HtmlImageGetter;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsDetailPagerAdapter extends PagerAdapter implements ImageLoadingListener {
    /**
     * Backing list, read by position both when a page is bound and again when a button is tapped.
     * It may start null; getCount replaces it with an empty list.
     */
    private List<News> mNewsList;
    private Context mContext;
    private TranslationsDataHelper mTranslationsDataHelper;
    /**
     * Translated publish template with a [DATE] placeholder and a trailing space, filled in per
     * article when no custom publish text is given.
     */
    private String txtDate;
    /**
     * Null when color_nav is not configured, in which case both buttons keep their layout
     * background.
     */
    private Integer mButtonColor;
    private int mTextColor;
    private int mButtonTextColor;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater;
    /**
     * Shared placeholder size for every page's photo until its image arrives: screen width less
     * 20dp, height two thirds of that width.
     */
    private LinearLayout.LayoutParams mDefaultImageLayout;
    /**
     * Running sum of all zoom steps in dp, added to the layout text sizes of each newly bound
     * page.
     */
    private float totalSizeIncrease;
    /**
     * Only the latest zoom step. notifyDataSetChanged applies it once to live pages and then
     * resets it to 0, so a plain data refresh does not resize again.
     */
    private float sizeIncrease;
    private ConfigsDataHelper mTAConfigs;
    private DisplayImageOptions mOptions;
    /**
     * Pages currently attached to the pager, keyed by position, so a zoom can reach them without
     * rebinding.
     */
    SparseArray<View> views = new SparseArray<>();

    public float getTotalSizeIncrease() {
        return totalSizeIncrease;
    }

    /**
     * Example: a title laid out at 16dp and increaseTextSize(2) make the total 2 and move live
     * titles to 18dp; a page instantiated later starts from its 16dp layout size plus 2, so it
     * also shows 18dp.
     */
    public void increaseTextSize(float sizeIncrease) {
        totalSizeIncrease += sizeIncrease;
        this.sizeIncrease = sizeIncrease;
        notifyDataSetChanged();
    }

    public NewsDetailPagerAdapter(Context context, List<News> newsList) {
        super();
        this.mContext = context;
        this.mNewsList = newsList;

        mTAConfigs = ConfigsDataHelper.getInstance(context);

        this.mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.bg_img_default)
                .showImageOnFail(R.drawable.bg_img_default)
                .showImageForEmptyUri(R.drawable.bg_img_default)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        mTranslationsDataHelper = TranslationsDataHelper.getInstance(context);
        // The fallback text keeps [DATE], so the replace in initViews still works when no
        // translation exists.
        txtDate = mTranslationsDataHelper.getTranslation("publish_date", "Published on [DATE]").getValue() + " ";

        // Config colors are stored as hex without the leading '#', so it is added before parsing;
        // Color.parseColor throws IllegalArgumentException on a value it cannot read.
        String value = mTAConfigs.getConfig("color_nav");
        if (value != null)
            mButtonColor = Color.parseColor("#" + value);

        value = mTAConfigs.getConfig("color_text");
        if (value != null)
            mTextColor = Color.parseColor("#" + value);
        else mTextColor = Color.BLACK;

        value = mTAConfigs.getConfig("color_nav_text");
        if (value != null)
            mButtonTextColor = Color.parseColor("#" + value);
        else mButtonTextColor = Color.BLACK;


        String lang = new SessionManager(context).getLanguage("fr");
        // English gets a month-first pattern and every other language a day-first one; the session
        // language defaults to fr.
        if ("en".equals(lang)) {
            mDateFormater = new SimpleDateFormat("MMMM dd yyyy", new Locale(new SessionManager(context).getLanguage("fr")));
        } else {
            mDateFormater = new SimpleDateFormat("dd MMMM yyyy", new Locale(lang));
        }

        // Example: a 1080px screen where 20dp converts to 60px gives a photo 1020px wide and 1020
        // * 2 / 3 = 680px tall.
        int screenWidth = IApplication.Companion.getSCREEN_WIDTH() - (int) Utils.convertDpToPixel(20, context);
        int defaultHeight = screenWidth * 2 / 3;
        mDefaultImageLayout = new LinearLayout.LayoutParams(screenWidth, defaultHeight);
    }

    @Override
    public int getCount() {
        // A null list becomes an empty one here, so the pager sees 0 pages and addItem can append
        // later.
        if (mNewsList == null)
            mNewsList = new ArrayList<News>();
        return mNewsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches only its own
        // view.
        return view.equals(object);
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.news_details_page, (ViewPager) container, false);

        initViews(itemView, position);

        ((ViewPager) container).addView(itemView);
        // Recorded so notifyDataSetChanged can resize the text of live pages; destroyItem removes
        // the entry.
        views.put(position, itemView);
        return itemView;
    }

    private void initViews(View itemView, final int position) {
        final News article = mNewsList.get(position);

        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
        TextView tvDescription = (TextView) itemView.findViewById(R.id.tv_news_description);
        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_news_time);

        // getTextSize returns pixels while the size is set in dip units, so the layout size goes
        // through convertPixelsToDp before the zoom total is added.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.convertPixelsToDp(tvTitle.getTextSize(), mContext) + totalSizeIncrease);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.convertPixelsToDp(tvDescription.getTextSize(), mContext) + totalSizeIncrease);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.convertPixelsToDp(tvTime.getTextSize(), mContext) + totalSizeIncrease);

        tvTitle.setText(article.getTitle());
        tvTitle.setTextColor(mTextColor);

        ImageView imgPhoto = (ImageView) itemView.findViewById(R.id.iv_news_photo);
        View layoutPhoto = itemView.findViewById(R.id.layout_news_photo);

        // Starts at the shared placeholder size; onLoadingComplete replaces it with params that
        // match the loaded image's aspect ratio.
        imgPhoto.setLayoutParams(mDefaultImageLayout);
        if (article.getPhoto() != null && article.getPhoto().length() != 0) {

            layoutPhoto.setVisibility(View.VISIBLE);
            ConfigsDataHelper cfgHelper = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance());
            // The photo path joins the urlpicture config, /upload/news/, the article id and the
            // photo file name. Passing this adapter as the listener routes completion to
            // onLoadingComplete.
            String imgUrl = cfgHelper.getConfig("urlpicture") + "/upload/news/" + article.getID() + "/" + article.getPhoto();
            ImageLoader.getInstance().displayImage(imgUrl, imgPhoto, mOptions, NewsDetailPagerAdapter.this);
        } else {
            layoutPhoto.setVisibility(View.GONE);
        }


        tvDescription.setTextColor(mTextColor);
        // HTML ignores raw newlines, so they become <br/>. The \r\n pair is replaced before a lone
        // \n, so each pair yields one break and leaves no stray \r.
        String desc = article.getDescription().replaceAll("\r\n", "<br/>").replaceAll("\n", "<br/>");
        // HtmlImageGetter supplies the drawables for img tags; the LinkMovementMethod set next
        // makes anchors in the text tappable.
        tvDescription.setText(Html.fromHtml(desc, new HtmlImageGetter(tvDescription), null), TextView.BufferType.SPANNABLE);
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

        tvTime.setTextColor(mTextColor);
        // A non-empty custom publish text wins; otherwise getDate is read as epoch milliseconds,
        // formatted and put into the translated template.
        if (article.getNewsTextPublish() != null && article.getNewsTextPublish().length() != 0) {
            tvTime.setText(article.getNewsTextPublish());
        } else {
            tvTime.setText(txtDate.replace("[DATE]", mDateFormater.format(new Date(article.getDate()))));
        }

        Button btnMoreInfo = (Button) itemView.findViewById(R.id.btn_more_info);

        // Both buttons get the generated background only when a nav color is configured; their
        // text color is set either way.
        if (mButtonColor != null)
            btnMoreInfo.setBackgroundDrawable(Utils.generateStalistButton(mButtonColor));
        btnMoreInfo.setTextColor(mButtonTextColor);

        if (article.getUrl() != null && article.getUrl().length() != 0) {
            btnMoreInfo.setVisibility(View.VISIBLE);
            // The article is looked up by position at tap time. Any exception from building or
            // starting the intent is caught, and the tap then does nothing.
            btnMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        News selectedItem = mNewsList.get(position);
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra("_url", selectedItem.getUrl());
                        intent.putExtra("_title", selectedItem.getTitle());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }

                }
            });
        } else {
            btnMoreInfo.setVisibility(View.GONE);
        }

        Button btnVideo = (Button) itemView.findViewById(R.id.btn_video);

        if (mButtonColor != null)
            btnVideo.setBackgroundDrawable(Utils.generateStalistButton(mButtonColor));
        btnVideo.setTextColor(mButtonTextColor);

        if (article.getVideo() != null && article.getVideo().length() != 0) {
            btnVideo.setVisibility(View.VISIBLE);
            btnVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    News selectedItem = mNewsList.get(position);
                    ConfigsDataHelper cfgHelper = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance());
                    String videoUrl = cfgHelper.getConfig("urlpicture") + "/upload/news/" + selectedItem.getID() + "/" + selectedItem.getVideo();
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    mContext.startActivity(intent);
                }
            });
        } else {
            btnVideo.setVisibility(View.GONE);
        }

        // Labels are replaced only when a translation exists; otherwise the layout text stays.
        Translation t = mTranslationsDataHelper.getTranslation("more_info");
        if (t != null)
            btnMoreInfo.setText(t.getValue());

        t = mTranslationsDataHelper.getTranslation("view_video");
        if (t != null)
            btnVideo.setText(t.getValue());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        // Keeps views limited to attached pages, so a zoom never touches a destroyed page.
        views.remove(position);
    }

    /**
     * Receives the photo's ImageView. Example: a 1020px width and an 800x600 image give a height
     * of 600 * 1020 / 800 = 765. The multiplication comes before the int division, so the ratio is
     * not truncated, and FIT_XY then stretches the bitmap to exactly these bounds.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int screenWidth = IApplication.Companion.getSCREEN_WIDTH() - (int) Utils.convertDpToPixel(20, mContext);
        int height = loadedImage.getHeight() * screenWidth / loadedImage.getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
        view.setLayoutParams(params);
        view.requestLayout();
        ((ImageView) view).setImageBitmap(loadedImage);
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means no pager state is saved, and restoreState ignores whatever it receives.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Applies the pending zoom step to every live page before the base class refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        if (views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                int key = views.keyAt(i);
                View itemView = views.get(key);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
                TextView tvDescription = (TextView) itemView.findViewById(R.id.tv_news_description);
                TextView tvTime = (TextView) itemView.findViewById(R.id.tv_news_time);

                // When shrinking and the smallest of the three sizes is at most 3px, this page is
                // left as it is and 1 is added back to the total, so pages bound later do not
                // shrink further. The 1 is added once for each such live page.
                if (sizeIncrease < 0 && Utils.min(tvTitle.getTextSize(), tvDescription.getTextSize(), tvTime.getTextSize()) <= 3) {
                    totalSizeIncrease += 1.0f;
                } else if (sizeIncrease != 0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.convertPixelsToDp(tvTitle.getTextSize(), mContext) + sizeIncrease);
                    tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.convertPixelsToDp(tvDescription.getTextSize(), mContext) + sizeIncrease);
                    tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.convertPixelsToDp(tvTime.getTextSize(), mContext) + sizeIncrease);
                }
            }
        }
        // Reset so the step set by increaseTextSize is applied exactly once.
        sizeIncrease = 0;
        super.notifyDataSetChanged();
    }

    /**
     * An out-of-range position returns null instead of throwing.
     */
    public News getItem(int position) {
        if (position >= 0 && position < mNewsList.size())
            return mNewsList.get(position);
        return null;
    }

    /**
     * Does not notify the pager, which shows the new page only after notifyDataSetChanged is
     * called.
     */
    public void addItem(News news) {
        mNewsList.add(news);
    }
}
