/*
 * Shows store categories with their title and logo. The logo is loaded through Universal Image
 * Loader from the store's upload folder under the "urlpicture" config. setViewType switches
 * between the list and grid modes and redraws. In either grid mode inside a GridView, each cell's
 * height is set to the grid width divided by its column count, so cells come out square. Item ids
 * are the category ids rather than positions.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.brirelor.objects.StoreCategory;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * The categories of a store by their title and logo, as list rows or, in the grid modes, as square tiles.
 */
public class StoreCategoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<StoreCategory> mData;
	/**
	 * Starts in list mode, so rows keep their layout height until setViewType picks a grid mode.
	 */
	private StoreSubCategoryAdapter.ViewType mViewType = StoreSubCategoryAdapter.ViewType.LIST;
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
			.showImageOnLoading(R.drawable.bg_img_default).showImageOnFail(R.drawable.bg_img_default)
			.showImageForEmptyUri(R.drawable.bg_img_default).displayer(new SimpleBitmapDisplayer()).build();

	public StoreCategoryAdapter(Context context, List<StoreCategory> data) {
		mContext = context;
		mData = data;
	}

	public void setViewType(StoreSubCategoryAdapter.ViewType viewType) {
		mViewType = viewType;
		// Rebinds the visible items so the new cell height takes effect at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public StoreCategory getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mData.get(position).getID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_cat, parent, false);
		}
		// For example, a grid 720 px wide with 3 columns gets cells 240 px tall, matching the 240
		// px column width.
		if (mViewType != StoreSubCategoryAdapter.ViewType.LIST && parent instanceof GridView) {
			// Clamped to at least 1, so a column count below 1 never divides by zero or yields a
			// negative height.
			int columns = Math.max(1, ((GridView) parent).getNumColumns());
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					parent.getWidth() / columns));
		}
		StoreCategory category = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(category.getTitle());
		ImageView imv = (ImageView) convertView.findViewById(R.id.imv);
		if (TextUtils.isEmpty(category.getLogo())) {
			// Set on every bind, so a recycled cell does not keep another category's logo.
			imv.setImageResource(R.drawable.bg_img_default);
		} else {
			// Built from the urlpicture value, /upload/itemstore/, the store id and the logo file
			// name; for example, store 5 with logo "cat.png" ends in /upload/itemstore/5/cat.png.
			ImageLoader.getInstance().displayImage(ConfigsDataHelper.getInstance(mContext).getConfig("urlpicture")
					+ "/upload/itemstore/" + category.getStoreID() + "/" + category.getLogo(), imv, mOptions);
		}
		return convertView;
	}
}
