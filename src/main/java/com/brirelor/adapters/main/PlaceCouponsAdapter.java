/*
 * Lists a place's coupons as rows with a title, a text and a localized validity date or date
 * range, all tinted with a configured text colour. The constructor resolves the colour, twelve
 * translated month names, the "from"/"to" labels and the session language once. getView reuses two
 * shared Calendar fields to split each coupon's start and end millis into day, month and year.
 * Tapping a row opens CouponDetailActivity with the whole list, the tapped position and the title
 * last given to setTitle, which is null if setTitle was never called.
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
import com.brirelor.activities.CouponDetailActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.Coupon;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PlaceCouponsAdapter extends BaseAdapter {
	private Context cxt;
	private ArrayList<Coupon> lst;
	private LayoutInflater inflater;
	private String title;

	private int mTextColor;
	/**
	 * Reused for every row instead of allocated per bind; each bind overwrites both with the
	 * coupon's millis before reading them.
	 */
	private Calendar mCalendarStart;
	private Calendar mCalendarEnd;
	/**
	 * Twelve translated month names indexed by Calendar.MONTH (0 to 11).
	 */
	private String[] mSArrayMonthData;
	private String mStringFrom;
	private String mStringTo;
	private String mSLanguage;

	public PlaceCouponsAdapter(Context cxt, ArrayList<Coupon> lst) {
		this.cxt = cxt;
		this.lst = lst;
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ConfigsDataHelper mConfigDataHelper = ConfigsDataHelper
				.getInstance(cxt);
		String colorText = mConfigDataHelper.getConfig("color_text");
		// The config holds hex digits without '#', so "1A2B3C" becomes "#1A2B3C"; with no config
		// value the color_blue resource is used.
		if (colorText != null) {
			mTextColor = Color.parseColor("#" + colorText);
		} else {
			mTextColor = cxt.getResources().getColor(R.color.color_blue);
		}
		mCalendarStart = Calendar.getInstance(Locale.getDefault());
		mCalendarEnd = Calendar.getInstance(Locale.getDefault());
		// Runs after cxt is assigned because it reads translations and the session through it.
		initMonthData();
        ImageLoader.getInstance().clearMemoryCache();
	}

	public ArrayList<Coupon> getData() {
		return lst;
	}

	/**
	 * Keeps the caller's list reference, without copying it, and redraws the rows.
	 */
	public void setData(ArrayList<Coupon> lst) {
		this.lst= lst;
        this.notifyDataSetChanged();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem has no such guard.
		return (lst != null ? lst.size() : 0);
	}

	@Override
	public Coupon getItem(int position) {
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
			v = inflater.inflate(R.layout.item_place_ac, parent, false);
		}
		Coupon coupon = getItem(position);
		TextView txtTitle = (TextView) v.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
		TextView txtDescription = (TextView) v.findViewById(R.id.tv_description);
		TextView txtTime = (TextView) v.findViewById(com.sikiwis.CREPSReims.R.id.tv_date);
        txtTitle.setText(coupon.getTitle());
        txtDescription.setText(coupon.getText());
        mCalendarStart.setTimeInMillis(coupon.getStartDate());
        mCalendarEnd.setTimeInMillis(coupon.getEndDate());

        // Calendar.compareTo compares instants, so a single date appears only when start and end
        // millis are identical; two different times on the same day still show the from/to form.
        if (mCalendarStart.compareTo(mCalendarEnd) == 0) {
            // English gives "<month> <day> <year>" and other languages give "<day> <month>
            // <year>". The doubled plus is a unary plus on an int and changes nothing.
            txtTime.setText("en".equals(mSLanguage)?
                    mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                            + +mCalendarStart.get(Calendar.DAY_OF_MONTH)
                            + " " + mCalendarStart.get(Calendar.YEAR)
                    : mCalendarStart.get(Calendar.DATE) + " "
                    + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                    + mCalendarStart.get(Calendar.YEAR));
        } else {
            // The range form puts the "from" label before the start date and the "to" label before
            // the end date, with the same month or day ordering as the single-date form.
            txtTime.setText("en".equals(mSLanguage)?
                    mStringFrom + " "
                            + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                            + +mCalendarStart.get(Calendar.DAY_OF_MONTH)
                            + " " + mCalendarStart.get(Calendar.YEAR) + " "
                            + mStringTo + " "
                            + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " "
                            + +mCalendarEnd.get(Calendar.DAY_OF_MONTH) + " "
                            + mCalendarEnd.get(Calendar.YEAR)
                    : mStringFrom + " " +mCalendarStart.get(Calendar.DATE) + " "
                    + mSArrayMonthData[mCalendarStart.get(Calendar.MONTH)] + " "
                    + +mCalendarStart.get(Calendar.YEAR)
                    + " "
                    + mStringTo
                    + " "
                    + mCalendarEnd.get(Calendar.DATE)
                    + " "
                    + mSArrayMonthData[mCalendarEnd.get(Calendar.MONTH)] + " "
                    + mCalendarEnd.get(Calendar.YEAR)
            );
		}
		txtTitle.setSelected(true);
		txtTime.setSelected(true);
		txtTitle.setTextColor(mTextColor);
		txtTime.setTextColor(mTextColor);
		txtDescription.setTextColor(mTextColor);
		
		// The whole list goes as a Serializable extra, since ArrayList selects that putExtra
		// overload, so every Coupon in it must be serializable at runtime.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, CouponDetailActivity.class);
				intent.putExtra("items", lst);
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
		// Entry i holds the translation with key "mois" followed by i+1, with the given default
		// when no translation exists.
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
		// Both labels default to empty strings when untranslated.
		mStringFrom = dataHelper.getTranslation("from", "").getValue();
		mStringTo = dataHelper.getTranslation("to", "").getValue();

		SessionManager mSession = new SessionManager(cxt);
		mSLanguage = mSession.getLanguage("fr");
		// The code is lowercased with its own locale so a stored "EN" still matches the "en"
		// checks in getView.
		mSLanguage = mSLanguage.toLowerCase(new Locale(mSLanguage));
	}

    /**
     * Rows report disabled, so the ListView does not treat them as clickable items; taps reach
     * only the per-row listener set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
