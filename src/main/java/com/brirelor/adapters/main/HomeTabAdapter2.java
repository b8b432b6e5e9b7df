package com.brirelor.adapters.main;

import android.content.Context;

import com.brirelor.objects.HomeTabItem;

import java.util.List;

/**
 * The tiles of the main home grid, sized for the configured number of columns.
 */
public class HomeTabAdapter2 extends HomeTabAdapter {

	/**
	 * A columns value of 0 or less makes tiles read the count from the GridView.
	 */
	public HomeTabAdapter2(Context context, List<HomeTabItem> items, int columns) {
		super(context, items);
		mColumns = columns;
	}
}
