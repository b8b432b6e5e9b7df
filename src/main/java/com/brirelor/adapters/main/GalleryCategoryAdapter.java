/*
 * Lists GalleryCategory items in rows from item_store_cat, each with its title in the configured
 * text colour and a logo loaded by Universal Image Loader. Both the colour and the article ID come
 * from ConfigsDataHelper: the colour is read once in the constructor, the article ID on each bind
 * of a row that has a logo.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.GalleryCategory;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * The categories of the picture gallery with their title and logo.
 */
public class GalleryCategoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<GalleryCategory> mData;
	/**
	 * Stays black unless the "color_text" config holds a value.
	 */
	private int mTextColor = Color.BLACK;
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
			.showImageOnLoading(R.drawable.bg_img_default).showImageOnFail(R.drawable.bg_img_default)
			.showImageForEmptyUri(R.drawable.bg_img_default).displayer(new SimpleBitmapDisplayer()).build();

	public GalleryCategoryAdapter(Context context, List<GalleryCategory> data) {
		mContext = context;
		mData = data;
		// The config holds the colour without its hash, so one is prefixed: a value of FF0000
		// becomes #FF0000; Color.parseColor throws IllegalArgumentException on text it cannot
		// parse.
		String colorText = ConfigsDataHelper.getInstance(context).getConfig("color_text");
		if (colorText != null) {
			mTextColor = Color.parseColor("#" + colorText);
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public GalleryCategory getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; the title, its colour and the image are all set again
		// below, so nothing from the earlier category stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_cat, parent, false);
		}
		GalleryCategory category = getItem(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		tvTitle.setText(category.getTitle());
		tvTitle.setTextColor(mTextColor);
		ImageView imv = (ImageView) convertView.findViewById(R.id.imv);
		// With no logo the default drawable is set directly, which also replaces any image a
		// recycled row still shows.
		if (TextUtils.isEmpty(category.getLogo())) {
			imv.setImageResource(R.drawable.bg_img_default);
		} else {
			// The logo address is the upload location, the configured article ID and the logo file
			// name, joined by slashes.
			ImageLoader.getInstance().displayImage("http://media.example/upload/location/"
					+ ConfigsDataHelper.getInstance(mContext).getConfig("articleid") + "/" + category.getLogo(), imv, mOptions);
		}
		return convertView;
	}
}
