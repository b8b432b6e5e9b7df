/*
 * Feeds a swipeable pager of coupon pages: each page is inflated from item_coupon_detail, filled
 * with title, text, a localized date line and an optional photo, added to the ViewPager, and later
 * removed again in destroyItem. Text color, month names, the from and to words and the session
 * language are read once in the constructor and reused for every page. The adapter is also the
 * image loader's listener, so when a photo arrives onLoadingComplete resizes its view to screen
 * width at the photo's own aspect ratio, replacing the placeholder size set in instantiateItem.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.Coupon;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CouponDetailAdapter extends PagerAdapter implements ImageLoadingListener {

	private LayoutInflater inflater;
	private ArrayList<Coupon> lst;
	private Context cxt;
	private DisplayImageOptions options;
	/**
	 * One LayoutParams object shared by every page's image view, screen width wide and two thirds
	 * of it high, so 1080 pixels wide gives 720 high while the placeholder shows.
	 */
	private LinearLayout.LayoutParams mDefaultImageLayout;
	/**
	 * Twelve translated month names indexed by Calendar.MONTH, which counts from 0, so index 0
	 * holds the mois1 entry.
	 */
	private String[] mSArrayMonthData;
	private String mStringFrom;
    private String mStringTo;
    /**
     * Lowercased session language; only the value "en" switches dates to month-before-day order.
     */
    private String mSLanguage;
	private int mTextColor;
	
	public CouponDetailAdapter(Context cxt, ArrayList<Coupon> lst) {
		super();
		this.cxt = cxt;
		this.lst = lst;
		inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.bg_img_default).showImageOnFail(R.drawable.bg_img_default)
                .showImageForEmptyUri(R.drawable.bg_img_default).displayer(new SimpleBitmapDisplayer()).build();
		// The configured color is stored without a leading '#', so one is prepended before
		// parsing, e.g. "FF0000" becomes "#FF0000"; without a config entry the blue color resource
		// is used.
		String color_text = ConfigsDataHelper.getInstance(cxt).getConfig("color_text");
		if(color_text != null){
			mTextColor = Color.parseColor("#" + color_text);
		}else{
			mTextColor = cxt.getResources().getColor(R.color.color_blue);
		}
		// Must run before any page is built, because getDateString indexes the month array it
		// fills.
		initMonthData();
		mDefaultImageLayout = new LinearLayout.LayoutParams(IApplication.Companion.getSCREEN_WIDTH(),
				IApplication.Companion.getSCREEN_WIDTH() * 2 / 3);
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager asks for no positions and getItem never
		// touches it.
		if(lst != null) return lst.size();
		return 0;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}
	
	/**
	 * No bounds check; callers must pass a position below getCount.
	 */
	public Coupon getItem(int pos){
		return lst.get(pos);
	}
	
	@Override
	public void destroyItem(View container, int position, Object obj) {
		// The key object is the page view that instantiateItem returned, so it can be cast and
		// removed directly from the container, which is cast to ViewPager.
		View view = (View) obj;
		((ViewPager) container).removeView(view);
		
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		Coupon item = getItem(position);
		View view = inflater.inflate(R.layout.item_coupon_detail, container, false);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvBody = (TextView) view.findViewById(R.id.tv_text);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_date);
		ImageView imView = (ImageView) view.findViewById(R.id.imv);
		tvTitle.setTextColor(mTextColor);
		tvBody.setTextColor(mTextColor);
		tvTime.setTextColor(mTextColor);
		
		tvTime.setText(getDateString(item.getStartDate(), item.getEndDate()));
		// Every page starts at the shared 3:2 size; onLoadingComplete later swaps in params
		// matching the real photo.
		imView.setLayoutParams(mDefaultImageLayout);
		// A null or empty photo name hides the image instead of requesting a URL.
		if(item.getPhoto() != null && item.getPhoto().length() > 0){
			String config = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture");
			// The URL is the urlpicture config, then /upload/coupon/, the coupon ID and the photo
			// file name; passing this as listener makes the callbacks below run for this view.
			String img = config + "/upload/coupon/" +item.getID() + "/" + item.getPhoto();
			ImageLoader.getInstance().displayImage(img, imView, options, this);
			imView.setVisibility(View.VISIBLE);
		}else{
			imView.setVisibility(View.GONE);
			imView.setImageResource(R.drawable.bg_img_default);
		}
		
		tvTitle.setText(item.getTitle());
		tvBody.setText(item.getText());
		tvTitle.setSelected(true);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Keeps the photo's aspect ratio at full screen width: an 800 by 600 bitmap on a
		// 1080-pixel screen gets 1080*600/800 = 810; multiplying before dividing avoids integer
		// truncation of the ratio.
		int width = IApplication.Companion.getSCREEN_WIDTH();
		int height = width * loadedImage.getHeight() / loadedImage.getWidth();
		// Fresh params for this view only, so the shared mDefaultImageLayout still sizes other
		// pages at 3:2.
		view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		view.requestLayout();
		((ImageView) view).setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
	/**
	 * The second argument to each getTranslation call is the English text passed alongside the
	 * key; the language is lowercased with a Locale built from itself so "EN" still matches "en"
	 * in getDateString.
	 */
	private void initMonthData(){
		TranslationsDataHelper mTransLsationHelper = TranslationsDataHelper.getInstance(cxt);
        mSArrayMonthData = new String[12];
        mSArrayMonthData[0] = mTransLsationHelper.getTranslation("mois1", "January").getValue();
        mSArrayMonthData[1] = mTransLsationHelper.getTranslation("mois2", "February").getValue();
        mSArrayMonthData[2] = mTransLsationHelper.getTranslation("mois3", "March").getValue();
        mSArrayMonthData[3] = mTransLsationHelper.getTranslation("mois4", "April").getValue();
        mSArrayMonthData[4] = mTransLsationHelper.getTranslation("mois5", "May").getValue();
        mSArrayMonthData[5] = mTransLsationHelper.getTranslation("mois6", "Jun").getValue();
        mSArrayMonthData[6] = mTransLsationHelper.getTranslation("mois7", "Junly").getValue();
        mSArrayMonthData[7] = mTransLsationHelper.getTranslation("mois8", "August").getValue();
        mSArrayMonthData[8] = mTransLsationHelper.getTranslation("mois9", "September").getValue();
        mSArrayMonthData[9] = mTransLsationHelper.getTranslation("mois10", "October").getValue();
        mSArrayMonthData[10] = mTransLsationHelper.getTranslation("mois11", "November").getValue();
        mSArrayMonthData[11] = mTransLsationHelper.getTranslation("mois12", "December").getValue();
        mStringFrom = mTransLsationHelper.getTranslation("from", "").getValue();
        mStringTo = mTransLsationHelper.getTranslation("to", "").getValue();
        mSLanguage = new SessionManager(cxt).getLanguage("fr");
        mSLanguage = mSLanguage.toLowerCase(new Locale(mSLanguage));
	}
	
	/**
	 * Uses fresh Calendars in the device's default time zone; compareTo compares millisecond
	 * instants, so the single-date form appears only when both times are identical, and two
	 * different times on one day give a from/to range repeating that date. With "en" the order is
	 * month, day, year, otherwise day, month, year: month index 2 and day 5 give the mois3 name
	 * then 5, or 5 then the name.
	 */
	public String getDateString(long dateFrom, long dateTo) {
        Calendar mCalendarStart = Calendar.getInstance(Locale.getDefault());
        Calendar mCalendarEnd = Calendar.getInstance(Locale.getDefault());
        mCalendarStart.setTimeInMillis(dateFrom);
        mCalendarEnd.setTimeInMillis(dateTo);

        return (mCalendarStart.compareTo(mCalendarEnd) == 0) ? "en".equals(mSLanguage) ? mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)]
                + " " + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " " + mCalendarStart.get(Calendar.YEAR) : mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " " + mCalendarStart.get(Calendar.YEAR)
                : ("en".equals(mSLanguage) ? mStringFrom + " " + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " " + mCalendarStart.get(Calendar.YEAR) + " " + mStringTo + " " + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " "
                + mCalendarEnd.get(Calendar.DAY_OF_MONTH) + " " + mCalendarEnd.get(Calendar.YEAR) : mStringFrom + " " + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " " + mCalendarStart.get(Calendar.YEAR) + " " + mStringTo + " " + mCalendarEnd.get(Calendar.DAY_OF_MONTH) + " "
                + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " " + mCalendarEnd.get(Calendar.YEAR));


    }

}
