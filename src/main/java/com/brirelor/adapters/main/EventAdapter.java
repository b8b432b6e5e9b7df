/*
 * Shows events in a list of event_item rows whose views are cached in a ViewHolder: each row gets
 * the title, a logo from the picture server's EventGroup folder, a localized date or date range,
 * and an optional start time. The constructor loads text color, month names and the from, to, at
 * and hour words once. The two Calendar fields are shared by all rows and overwritten in each
 * getView call before being read. Rows come from the ArrayAdapter's own list through getItem.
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
import com.brirelor.objects.Event;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends ArrayAdapter<Event> {

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyy");
	private int mTextColor;
	private DisplayImageOptions mOptions;
	private Calendar mCalendarStart, mCalendarEnd;
	private String[] mSArrayMonthData;
    private String mStringFrom;
    private String mStringTo;
    /**
     * Word placed before the hour in the time line, with a space after it.
     */
    private String mStringAt;
    /**
     * Word joined directly between the hour and the padded minutes.
     */
    private String mStringHour;
    private String mSLanguage;
	
	public EventAdapter(Context context, List<Event> objects) {
		super(context, R.layout.event_item, objects);
		// Color is stored without '#', so one is prepended; unlike the coupon adapters the
		// fallback is black.
		String color_text = ConfigsDataHelper.getInstance(context).getConfig("color_text");
		if(color_text != null){
			mTextColor = Color.parseColor("#" + color_text);
		}else{
			mTextColor = Color.BLACK;
		}
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.bg_img_default).showImageOnFail(R.drawable.bg_img_default)
                .showImageForEmptyUri(R.drawable.bg_img_default).displayer(new SimpleBitmapDisplayer()).build();
		 mCalendarStart = Calendar.getInstance(Locale.getDefault());
	     mCalendarEnd = Calendar.getInstance(Locale.getDefault());
		initMonthData();
		// Empties the image loader's memory cache each time an adapter is created, so logos are
		// loaded again through the loader.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are found once on first inflation and kept in a ViewHolder stored as the tag;
		// colors are set only here because they are the same for every row.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.event_item, parent, false);
			holder = new ViewHolder();
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_event_logo);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_event_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_event_time);
			holder.tvTime2 = (TextView) convertView.findViewById(R.id.tv_event_time2);
			holder.tvTitle.setTextColor(mTextColor);
			holder.tvTime2.setTextColor(mTextColor);
			holder.tvTime.setTextColor(mTextColor);
			convertView.setTag(holder);
		} else {
			// A recycled row already has its holder and colors, so only the content below is
			// rebound.
			holder = (ViewHolder) convertView.getTag();
		}
		Event event = getItem(position);
		holder.tvTitle.setText(event.getTitle());
		holder.ivLogo.setVisibility(View.VISIBLE);
		String config = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture");
		// The URL is urlpicture, /upload/EventGroup/, the event ID and the photo name.
		String img = config + "/upload/EventGroup/" + event.getID() + "/" + event.getPhoto();
		ImageLoader.getInstance().displayImage(img, holder.ivLogo, mOptions);
		mCalendarStart.setTimeInMillis(event.getStartDate());
		mCalendarEnd.setTimeInMillis(event.getEndDate());
		// Identical start and end millis give one date; anything else gives a from/to range; "en"
		// puts the month before the day, any other language the day first.
		String date2 = (mCalendarStart.compareTo(mCalendarEnd) == 0) ? "en".equals(mSLanguage) ? mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)]
                + " " + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " " + mCalendarStart.get(Calendar.YEAR) : mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " " + mCalendarStart.get(Calendar.YEAR)
                : ("en".equals(mSLanguage) ? mStringFrom + " " + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " " + mCalendarStart.get(Calendar.YEAR) + " " + mStringTo + " " + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " "
                + mCalendarEnd.get(Calendar.DAY_OF_MONTH) + " " + mCalendarEnd.get(Calendar.YEAR) : mStringFrom + " " + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " " + mCalendarStart.get(Calendar.YEAR) + " " + mStringTo + " " + mCalendarEnd.get(Calendar.DAY_OF_MONTH) + " "
                + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " " + mCalendarEnd.get(Calendar.YEAR));
		holder.tvTime.setText(date2);
		
		// Minutes below 10 get a leading zero: hour 9 and minute 5 give the at word, " 9", the
		// hour word and "05"; minute 30 stays "30".
		String strTime = mStringAt + " " + event.getHour() + mStringHour + (event.getMinute() >= 10? event.getMinute() : "0" + event.getMinute());
		// An hour of 0 is treated as no time, whatever the minutes; the text is cleared rather
		// than left alone so a recycled row does not keep the previous event's time.
		if(event.getHour() > 0){
			holder.tvTime2.setText(strTime);
		}else{
			holder.tvTime2.setText("");
		}
        
		
		return convertView;
	}

	/**
	 * Child views of one row, found once and reused while the row is recycled.
	 */
	private class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle;
		TextView tvTime;
		TextView tvTime2;
	}
	
	/**
	 * Relies on getContext(), which the super constructor has already set; the language is
	 * lowercased with a Locale built from itself so "EN" still matches "en".
	 */
	private void initMonthData(){
		TranslationsDataHelper mTransLsationHelper = TranslationsDataHelper.getInstance(getContext());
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
        mStringAt = mTransLsationHelper.getTranslation("at", "At").getValue();
        mStringHour = mTransLsationHelper.getTranslation("hour", "hour").getValue();
        mSLanguage = new SessionManager(getContext()).getLanguage("fr");
        mSLanguage = mSLanguage.toLowerCase(new Locale(mSLanguage));
	}
}
