/*
 * Offers the five stroke widths in SIZE_DP as rows. Each row is a 48dp-tall frame holding one
 * black bar whose height is that width in pixels, inset 16dp on each side and centred vertically.
 * The row at the selected position, fixed at construction, gets a light grey background; the
 * others are white.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.brirelor.utils.Utils;

/**
 * The drawing line sizes, each drawn as a line of that thickness; the current size is
 * highlighted.
 */
public class SizeAdapter extends BaseAdapter {

	/**
	 * Widths in dp, indexed by row position. getItem returns these values, so a caller maps the
	 * chosen position back to a width here.
	 */
	public static final float[] SIZE_DP = {2f, 4f, 8f, 12f, 16f};

	private Context mContext;
	private int mSelectedPosition;

	public SizeAdapter(Context context, int selectedPosition) {
		mContext = context;
		mSelectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return SIZE_DP.length;
	}

	@Override
	public Float getItem(int position) {
		return SIZE_DP[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout row = (FrameLayout) convertView;
		if (row == null) {
			row = new FrameLayout(mContext);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) Utils.convertDpToPixel(48f, mContext)));
			// The bar is the frame's only child; getChildAt(0) below relies on that.
			row.addView(new View(mContext));
		}
		View line = row.getChildAt(0);
		int margin = (int) Utils.convertDpToPixel(16f, mContext);
		// The cast truncates, so a width under one pixel would become 0 and vanish; Math.max keeps
		// the bar at least 1 pixel tall.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Math.max(1, (int) Utils.convertDpToPixel(SIZE_DP[position], mContext)), Gravity.CENTER_VERTICAL);
		params.setMargins(margin, 0, margin, 0);
		line.setLayoutParams(params);
		line.setBackgroundColor(Color.BLACK);
		// The background is set on every bind, because a recycled row may previously have been the
		// highlighted one.
		row.setBackgroundColor(position == mSelectedPosition ? 0xFFDDDDDD : Color.WHITE);
		return row;
	}
}
