package com.brirelor.adapters.crm;

import android.content.Context;

import com.brirelor.R;

import java.util.List;
import java.util.Map;

/**
 * Month grid of the ads search: days holding ads (keyed by day of month) are circled in the ads
 * highlight colour.
 */
public class AdsDateAdapter extends TaskCalendarAdapter {

	public AdsDateAdapter(Context context, int month, int year, Map<Integer, ? extends List<?>> ads) {
		super(context, month, year, ads, false);
		colorMain = context.getResources().getColor(R.color.crm_ads_lcl_text_color_highlight);
	}
}
