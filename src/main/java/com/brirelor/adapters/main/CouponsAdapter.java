/*
 * Binds coupons into rows of the item_place layout: the title view gets the coupon title, the
 * address view shows a localized date or date range, the city view is hidden, and the photo is
 * loaded from the configured picture server. Recycled rows are looked up and rebound in full on
 * every getView call. Color, month names, from and to words and language are loaded once in the
 * constructor, while the two Calendar fields are overwritten for each row, so each getView call
 * reads them only after setting both.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.Coupon;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CouponsAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
    private List<Coupon> lst;
    private Context mContext;
    private DisplayImageOptions mOptions;
    /**
     * Reused by every getView call instead of allocating two Calendars per row.
     */
    private Calendar mCalendarStart, mCalendarEnd;
    private String[] mSArrayMonthData;
    private String mStringFrom;
    private String mStringTo;
    private String mSLanguage;
	private int mTextColor;
	
	public CouponsAdapter(Context mContext, List<Coupon> lst) {
		super();
		this.mContext = mContext;
		this.lst = lst;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same default drawable serves as placeholder while loading, on failure and for an
		// empty URL.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.bg_img_default).showImageOnFail(R.drawable.bg_img_default)
                .showImageForEmptyUri(R.drawable.bg_img_default).displayer(new SimpleBitmapDisplayer()).build();
		mCalendarStart = Calendar.getInstance(Locale.getDefault());
        mCalendarEnd = Calendar.getInstance(Locale.getDefault());
        // Color is stored without '#', so one is prepended; the blue resource is the fallback.
        String color_text = ConfigsDataHelper.getInstance(mContext).getConfig("color_text");
		if(color_text != null){
			mTextColor = Color.parseColor("#" + color_text);
		}else{
			mTextColor = mContext.getResources().getColor(R.color.color_blue);
		}
		initMonthData();
		// Empties the image loader's memory cache each time an adapter is created, so bitmaps
		// shown before are loaded again through the loader for the new rows.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is never asked for a row.
		if(lst == null){
			return 0;
		}else{
			return lst.size();
		}
	}

	@Override
	public Coupon getItem(int pos) {
		return lst.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the ID, so IDs follow list order rather than coupon identity.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Coupon item = getItem(pos);
		View view = convertView;
		// A recycled row skips inflation, but every view is found and set again below, so nothing
		// from the previous coupon remains.
		if(convertView == null){
			view = inflater.inflate(R.layout.item_place, parent, false);
		}
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
		// This is the layout's city-name view, hidden because the date goes into the address view
		// instead.
		TextView tvDate = (TextView) view.findViewById(R.id.tv_city_name);
		ImageView imView = (ImageView) view.findViewById(R.id.imv);
		tvTitle.setTextColor(mTextColor);
		tvAddress.setTextColor(mTextColor);
		tvDate.setVisibility(View.GONE);
		
		mCalendarStart.setTimeInMillis(item.getStartDate());
        mCalendarEnd.setTimeInMillis(item.getEndDate());
        // Identical start and end millis give a single date; anything else gives a from/to range;
        // "en" puts the month before the day, any other language puts the day first.
        tvAddress.setText((mCalendarStart.compareTo(mCalendarEnd) == 0) ? "en".equals(mSLanguage) ? mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)]
                + " " + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " " + mCalendarStart.get(Calendar.YEAR) : mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " " + mCalendarStart.get(Calendar.YEAR)
                : ("en".equals(mSLanguage) ? mStringFrom + " " + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " " + mCalendarStart.get(Calendar.YEAR) + " " + mStringTo + " " + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " "
                + mCalendarEnd.get(Calendar.DAY_OF_MONTH) + " " + mCalendarEnd.get(Calendar.YEAR) : mStringFrom + " " + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " " + mCalendarStart.get(Calendar.YEAR) + " " + mStringTo + " " + mCalendarEnd.get(Calendar.DAY_OF_MONTH) + " "
                + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " " + mCalendarEnd.get(Calendar.YEAR)));
		
		tvTitle.setText(item.getTitle());
		// The URL is urlpicture, /upload/coupon/, the ID and the photo name; unlike the detail
		// pager, no check on the photo name is made before loading.
		String config = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture");
		String img = config + "/upload/coupon/" +item.getID() + "/" + item.getPhoto();
		ImageLoader.getInstance().displayImage(img, imView, mOptions);
		
		return view;
	}
	
	
	/**
	 * The language is lowercased with a Locale built from itself so "EN" still matches "en" in
	 * getView.
	 */
	private void initMonthData(){
		TranslationsDataHelper mTransLsationHelper = TranslationsDataHelper.getInstance(mContext);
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
        mSLanguage = new SessionManager(mContext).getLanguage("fr");
        mSLanguage = mSLanguage.toLowerCase(new Locale(mSLanguage));
	}

}
