/*
 * Pages through a list of Picture items in a ViewPager. Each page is an inflated layout with the
 * picture's title and a zoomable TouchImageView, whose image Universal Image Loader fetches from
 * the media upload location built from the picture's article ID and file name. The adapter
 * registers itself as the scale listener of every page, so zooming on any page turns paging of the
 * shared AViewPager on or off. setData swaps the list, and because getItemPosition answers
 * POSITION_NONE, the live pages are rebuilt on the next data change.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Picture;
import com.brirelor.views.AViewPager;
import com.brirelor.views.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

/**
 * Pager of the gallery pictures with their title; zooming a picture locks paging until it is
 * back at normal size.
 */
public class GalleryAdapter extends PagerAdapter implements TouchImageView.OnScaleListener {

	private Context mContext;
	private ArrayList<Picture> mItems;
	private AViewPager mViewPager;
	/**
	 * Shared by all pages: memory and disk caching, power-of-two downsampling, full ARGB_8888
	 * colour, and the default drawable while loading, on failure and for an empty address.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.showImageOnLoading(R.drawable.bg_img_default)
			.showImageOnFail(R.drawable.bg_img_default)
			.showImageForEmptyUri(R.drawable.bg_img_default)
			.displayer(new SimpleBitmapDisplayer()).build();

	public GalleryAdapter(Context context, ArrayList<Picture> items, AViewPager viewPager) {
		mContext = context;
		mItems = items;
		mViewPager = viewPager;
	}

	public void setData(ArrayList<Picture> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	/**
	 * An out-of-range position yields null instead of an exception.
	 */
	public Picture getItem(int position) {
		if (position < 0 || position >= mItems.size()) return null;
		return mItems.get(position);
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Picture item = getItem(position);
		// Inflated with attachToRoot false so the page is added to the container once, by the
		// addView below; the same view is returned as the page key that isViewFromObject compares.
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_ads_image, container, false);
		((TextView) rootView.findViewById(R.id.tv_title)).setText(item.getTitle());
		TouchImageView imv = (TouchImageView) rootView.findViewById(R.id.imv);
		imv.setScaleChangeListener(this);
		// The address is the upload location, then the article ID and the picture's file name,
		// joined by slashes.
		ImageLoader.getInstance().displayImage("http://media.example/upload/location/" + item.getArticleID() + "/" + item.getUrl(), imv, mOptions);
		container.addView(rootView);
		return rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-instantiate every page after
		// notifyDataSetChanged, so setData shows the new pictures even when the count is
		// unchanged.
		return POSITION_NONE;
	}

	@Override
	public void onScale(float scaleFactor) {
		// A factor of 1 or less lets the user swipe; after a pinch to 1.5 paging is disabled, so a
		// drag pans the image instead.
		mViewPager.setPagingEnabled(scaleFactor <= 1f);
	}
}
