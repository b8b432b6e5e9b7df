/*
 * Lists a place's events as rows with a title, a description and a localized date or date range,
 * all tinted with a configured text colour. The constructor resolves the colour, translated month
 * names, the "from"/"to" labels and the session language once, and getView fills two shared
 * Calendar fields from each event's start and end millis. Tapping a row stores the whole list in
 * the static EventsFragment.EVENTS, then starts EventDetailActivity with the position and the
 * title last given to setTitle.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.EventDetailActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.fragments.events.EventsFragment;
import com.brirelor.objects.Event;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PlaceEventsAdapter extends BaseAdapter {
	private Context cxt;
	private ArrayList<Event> lst;
	private LayoutInflater inflater;
	private String title;

	private int mTextColor;
	/**
	 * Shared across rows; each bind sets both from the event's millis before formatting.
	 */
	private Calendar mCalendarStart;
	private Calendar mCalendarEnd;
	/**
	 * Translated month names indexed by the zero-based Calendar.MONTH.
	 */
	private String[] mSArrayMonthData;
	private String mStringFrom;
	private String mStringTo;
	private String mSLanguage;

	
	/**
	 * Get data for list view
	 */
	public ArrayList<Event> getData(){
		return lst;
	}
	/**
	 * Set data
	 */
	public void setData(ArrayList<Event> list){
		// Keeps the caller's list reference rather than a copy.
		lst = list;
        // Refresh by notifyDataSetChanged
        notifyDataSetChanged();
	}
	/**
	 * Construction
	 */
	public PlaceEventsAdapter(Context cxt, ArrayList<Event> lst) {
		this.cxt = cxt;
		this.lst = lst;
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCalendarStart = Calendar.getInstance(Locale.getDefault());
		mCalendarEnd = Calendar.getInstance(Locale.getDefault());

		ConfigsDataHelper mConfigDataHelper = ConfigsDataHelper
				.getInstance(cxt);
		String colorText = mConfigDataHelper.getConfig("color_text");
		if (colorText != null) {
			// Hex digits without '#' in the config, so "FF8800" becomes "#FF8800"; when the config
			// value is absent, color_blue is used.
			mTextColor = Color.parseColor("#" + colorText);
		} else {
			mTextColor = cxt.getResources().getColor(R.color.color_blue);
		}
		// Needs cxt, which is assigned above, to reach the translations and the session.
		initMonthData();
        ImageLoader.getInstance().clearMemoryCache();
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, while getItem indexes the list directly.
		return (lst != null ? lst.size() : 0);
	}

	@Override
	public Event getItem(int position) {
		return lst.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// With a null parent the root's layout_ attributes from the XML are not applied to the
			// row.
			v = inflater.inflate(R.layout.item_place_ac, null);
		}
		Event event = getItem(position);
		TextView txtTitle = (TextView) v.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
		TextView txtDescription = (TextView) v.findViewById(R.id.tv_description);
		TextView txtTime = (TextView) v.findViewById(com.sikiwis.CREPSReims.R.id.tv_date);
        txtTitle.setText(event.getTitle());
        txtDescription.setText(event.getDescription());
        mCalendarStart.setTimeInMillis(event.getStartDate());
        mCalendarEnd.setTimeInMillis(event.getEndDate());
        // Only identical start and end instants give the single-date form; English orders "<month>
        // <day> <year>" and others "<day> <month> <year>".
        if (mCalendarStart.compareTo(mCalendarEnd) == 0) {
            txtTime.setText("en".equals(mSLanguage)?
                    mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                            + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                            + mCalendarStart.get(Calendar.YEAR)
                    : mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                            + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)]
                            + " " + mCalendarStart.get(Calendar.YEAR));
        } else {
            // The range form puts the "from" label before the start date and the "to" label before
            // the end date, keeping each language's day/month order.
            txtTime.setText("en".equals(mSLanguage) ?
                    mStringFrom + " "
                            + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                            + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                            + mCalendarStart.get(Calendar.YEAR)
                            + " " + mStringTo + " "
                            + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " "
                            + mCalendarEnd.get(Calendar.DAY_OF_MONTH) + " "
                            + mCalendarEnd.get(Calendar.YEAR)
                    :
                    mStringFrom + " " + mCalendarStart.get(Calendar.DAY_OF_MONTH) + " "
                            + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                            + mCalendarStart.get(Calendar.YEAR)
                            + " " + mStringTo + " "
                            + mCalendarEnd.get(Calendar.DAY_OF_MONTH) + " "
                            + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " "
                            + mCalendarEnd.get(Calendar.YEAR));
		}
		txtTitle.setSelected(true);
		txtTime.setSelected(true);
		txtTitle.setTextColor(mTextColor);
		txtTime.setTextColor(mTextColor);
		txtDescription.setTextColor(mTextColor);
		
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, EventDetailActivity.class);
				// The list is handed over through the static field rather than as an intent extra;
				// only the position and title go in the intent.
				EventsFragment.EVENTS = lst;
				intent.putExtra("position", position);
				intent.putExtra("title", title);
				cxt.startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * Get translation of month
	 */
	private void initMonthData() {
		TranslationsDataHelper dataHelper = TranslationsDataHelper
				.getInstance(cxt);
		// Entry i is the translation with key "mois" followed by i+1, using the given default when
		// untranslated.
		mSArrayMonthData = new String[12];
		mSArrayMonthData[0] = dataHelper.getTranslation("mois1", "January")
				.getValue();
		mSArrayMonthData[1] = dataHelper.getTranslation("mois2", "February")
				.getValue();
		mSArrayMonthData[2] = dataHelper.getTranslation("mois3", "March")
				.getValue();
		mSArrayMonthData[3] = dataHelper.getTranslation("mois4", "April")
				.getValue();
		mSArrayMonthData[4] = dataHelper.getTranslation("mois5", "May")
				.getValue();
		mSArrayMonthData[5] = dataHelper.getTranslation("mois6", "Jun")
				.getValue();
		mSArrayMonthData[6] = dataHelper.getTranslation("mois7", "Junly")
				.getValue();
		mSArrayMonthData[7] = dataHelper.getTranslation("mois8", "August")
				.getValue();
		mSArrayMonthData[8] = dataHelper.getTranslation("mois9", "September")
				.getValue();
		mSArrayMonthData[9] = dataHelper.getTranslation("mois10", "October")
				.getValue();
		mSArrayMonthData[10] = dataHelper.getTranslation("mois11", "November")
				.getValue();
		mSArrayMonthData[11] = dataHelper.getTranslation("mois12", "December")
				.getValue();
		// These labels are empty strings when untranslated.
		mStringFrom = dataHelper.getTranslation("from", "").getValue();
		mStringTo = dataHelper.getTranslation("to", "").getValue();

		SessionManager mSession = new SessionManager(cxt);
		mSLanguage = mSession.getLanguage("fr");
		// Lowercased with its own locale so "EN" still matches the "en" checks in getView.
		mSLanguage = mSLanguage.toLowerCase(new Locale(mSLanguage));
	}

    /**
     * Disabled rows are not clickable list items; taps are handled only by each row's own
     * listener.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
