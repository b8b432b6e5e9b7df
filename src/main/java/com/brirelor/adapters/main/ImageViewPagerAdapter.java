/*
 * Shows ImageObject entries as zoomable full-size pages in an AViewPager, reusing the gallery page
 * layout with its title hidden. Each image is either a local file or a remote address, both handed
 * to Universal Image Loader. The adapter listens to the scale of every page and lets the shared
 * pager swipe only while the image is at normal size or smaller.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.objects.ImageObject;
import com.brirelor.views.AViewPager;
import com.brirelor.views.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * Full-screen pager of images, local files or web addresses; zooming an image locks paging until
 * it is back at normal size.
 */
public class ImageViewPagerAdapter extends PagerAdapter implements TouchImageView.OnScaleListener {

	private Context mContext;
	private List<ImageObject> mItems;
	private AViewPager mViewPager;
	/**
	 * Memory and disk caching, power-of-two downsampling, ARGB_8888, and the default drawable
	 * while loading, on failure and for an empty address.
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

	public ImageViewPagerAdapter(Context context, List<ImageObject> items, AViewPager viewPager) {
		mContext = context;
		mItems = items;
		mViewPager = viewPager;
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
		ImageObject item = mItems.get(position);
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_ads_image, container, false);
		// ImageObject pages have no caption, so the layout's title view is hidden.
		rootView.findViewById(R.id.tv_title).setVisibility(View.GONE);
		TouchImageView imv = (TouchImageView) rootView.findViewById(R.id.imv);
		imv.setScaleChangeListener(this);
		String uri = item.isLocal() ? "file://" + item.getPath() : item.getPath();
		ImageLoader.getInstance().displayImage(uri, imv, mOptions);
		container.addView(rootView);
		return rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onScale(float scaleFactor) {
		// A factor above 1, such as 2 after a pinch, disables swiping so a drag pans the zoomed
		// image.
		mViewPager.setPagingEnabled(scaleFactor <= 1f);
	}
}
