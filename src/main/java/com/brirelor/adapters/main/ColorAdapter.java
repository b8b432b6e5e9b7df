/*
 * Backs a colour picker with a fixed palette. Each cell is a plain View filled with one colour,
 * and getItem returns the ARGB int of that colour.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.brirelor.utils.Utils;

/**
 * Swatches of the drawing colours, one square cell per colour.
 */
public class ColorAdapter extends BaseAdapter {

	/**
	 * Eight ARGB colours. A cell's position is its index here, so changing the order changes what
	 * each position returns.
	 */
	public static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
			Color.BLUE, Color.YELLOW, 0xFFFF9800, 0xFF9C27B0};

	private Context mContext;

	public ColorAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return COLORS.length;
	}

	@Override
	public Integer getItem(int position) {
		return COLORS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// New cells fill the full width at a height of 48dp converted to pixels. Recycled
			// cells are only given a new colour.
			v = new View(mContext);
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) Utils.convertDpToPixel(48f, mContext)));
		}
		v.setBackgroundColor(COLORS[position]);
		return v;
	}
}
