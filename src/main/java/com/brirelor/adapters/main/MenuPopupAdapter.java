/*
 * Supplies one image view per icon resource id in the array given at construction. A view is built
 * as a 48dp square with 10dp padding only when no recycled view is passed in; otherwise only the
 * drawable is swapped. Items are the resource ids themselves, and item ids are the positions.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirelor.utils.Utils;

/**
 * The entries of a popup menu, one icon (a drawable id) per row.
 */
public class MenuPopupAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mIcons;

	public MenuPopupAdapter(Context context, Integer[] icons) {
		mContext = context;
		mIcons = icons;
	}

	@Override
	public int getCount() {
		return mIcons.length;
	}

	@Override
	public Integer getItem(int position) {
		return mIcons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes the parent only hands back views that this adapter created.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// Size and padding are set only on creation, so a recycled view keeps them and only
			// its image changes below.
			int size = (int) Utils.convertDpToPixel(48f, mContext);
			int padding = (int) Utils.convertDpToPixel(10f, mContext);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setPadding(padding, padding, padding, padding);
		}
		imageView.setImageResource(mIcons[position]);
		return imageView;
	}
}
