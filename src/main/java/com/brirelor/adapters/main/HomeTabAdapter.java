/*
 * Builds the square tiles of a home GridView from HomeTabItem entries. Each getView sizes the row
 * to one column's width, then either blanks the tile or paints its background with the item's
 * colour and opacity, its logo and its label. A tap calls openSection on the hosting
 * DashboardFragmentActivity when the item has a section ID, otherwise opens the item's address in
 * a viewing activity. HomeTabAdapter2 sets mColumns to fix the column count instead of reading it
 * from the grid.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.objects.HomeTabItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Square tiles of a home grid: background colour (with its opacity in percent), logo or the
 * section's default icon, and label on a band. A tile opens its section, or its web address;
 * ghost and filler tiles stay empty.
 */
public class HomeTabAdapter extends BaseAdapter {

	protected Context mContext;
	private List<HomeTabItem> mItems;
	/**
	 * Columns of the grid; 0 reads them from the GridView.
	 */
	protected int mColumns;
	/**
	 * No placeholders are set, so a tile shows no image until its logo has loaded.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public HomeTabAdapter(Context context, List<HomeTabItem> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public HomeTabItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_tab, parent, false);
		}
		// A positive mColumns wins; otherwise the GridView's own count is used, at least 1 so the
		// division below is never by zero. The cast requires the parent to be a GridView.
		int columns = mColumns > 0 ? mColumns : Math.max(1, ((GridView) parent).getNumColumns());
		// The row height equals one column's width, making tiles square: a 1080-pixel grid with 3
		// columns gives 360-pixel rows. Before the parent is laid out its width is 0, and so is
		// the height.
		int size = parent.getWidth() / columns;
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));

		final HomeTabItem item = getItem(position);
		ImageView imvLogo = (ImageView) convertView.findViewById(R.id.imv_logo);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		// Cleared first so a recycled tile never keeps the previous item's logo, including when
		// this tile is empty or has no logo.
		imvLogo.setImageDrawable(null);
		// A tile is empty when it has neither a section ID nor an address, or when either ghost
		// flag is set.
		boolean isEmpty = (TextUtils.isEmpty(item.getId()) && TextUtils.isEmpty(item.getUrl()))
				|| item.getIsGhost1() || item.getIsGhost2();
		if (isEmpty) {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			tvTitle.setVisibility(View.GONE);
			// Both listener and clickability are dropped because a recycled view may still carry
			// an earlier tile's click handler.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			return convertView;
		}

		if (item.getIsColor()) {
			// Opacity is a percentage in 1..100 scaled to 0..255 with integer arithmetic; any
			// other value, including 0, means fully opaque. For 50 the alpha is 50 * 255 / 100 =
			// 127.
			int alpha = item.getOpacity() > 0 && item.getOpacity() <= 100 ? item.getOpacity() * 255 / 100 : 255;
			// Keeps only the red, green and blue bytes of colour 1 and puts the alpha in the top
			// byte: 0xFF336699 with alpha 127 becomes 0x7F336699.
			convertView.setBackgroundColor((item.getColor1() & 0x00FFFFFF) | (alpha << 24));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		if (item.getIsLogo()) {
			// Order of preference: the item's logo address, then the default icon's address, then
			// its drawable resource; with none, the image stays cleared.
			Pair<Integer, String> defaultIcon = item.getDefaultIcon();
			if (!TextUtils.isEmpty(item.getLogo())) {
				ImageLoader.getInstance().displayImage(item.getLogo(), imvLogo, mOptions);
			} else if (defaultIcon != null && !TextUtils.isEmpty(defaultIcon.second)) {
				ImageLoader.getInstance().displayImage(defaultIcon.second, imvLogo, mOptions);
			} else if (defaultIcon != null && defaultIcon.first != null) {
				imvLogo.setImageResource(defaultIcon.first);
			}
		}

		if (item.getIsText()) {
			tvTitle.setVisibility(View.VISIBLE);
			// The default label stands in when the item's own label is empty.
			tvTitle.setText(TextUtils.isEmpty(item.getLabel()) ? item.getDefaultLabel() : item.getLabel());
			tvTitle.setTextColor(item.getColor3());
			tvTitle.setBackgroundColor(item.getColor2());
		} else {
			tvTitle.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A section ID takes precedence over the address; the cast needs the adapter's
				// context to be a DashboardFragmentActivity.
				if (!TextUtils.isEmpty(item.getId())) {
					((DashboardFragmentActivity) mContext).openSection(item.getId());
				} else {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
				}
			}
		});
		return convertView;
	}
}
