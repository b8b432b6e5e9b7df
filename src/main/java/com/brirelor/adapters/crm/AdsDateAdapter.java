package com.brirelor.adapters.crm;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Month grid of the ads search: days holding ads (keyed by day of month) are circled in the ads
 * colour (the orange of the ads tabs).
 */
public class AdsDateAdapter extends TaskCalendarAdapter {

	public AdsDateAdapter(Context context, int month, int year, Map<Integer, ? extends List<?>> ads) {
		super(context, month, year, ads, false);
		// The colour is set after super, so it replaces the parent's main colour. The 0xFF alpha
		// makes it opaque.
		colorMain = 0xFFEC775C;
	}
}
