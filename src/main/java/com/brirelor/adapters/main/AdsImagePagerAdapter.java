/*
 * Shows the pictures of a single ad as pages in a swipeable pager, each with a caption and a
 * zoomable image. Each image URL is built from the "urlpicture" config, the ad's id and the
 * picture's file name, then handed to the shared image loader. The adapter listens for zoom
 * changes on every page's image view and turns paging on the pager off or on to match, so a zoomed
 * picture can be dragged without changing page.
 */
package com.brirelor.adapters.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.objects.AdsImage;
import com.brirelor.objects.AdsItem;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.views.AViewPager;
import com.brirelor.views.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AdsImagePagerAdapter extends PagerAdapter implements TouchImageView.OnScaleListener {

	protected Activity activity;

	private List<AdsImage> items;
	/**
	 * Pager whose paging onScale switches; it must be the same pager that shows this adapter.
	 */
	private AViewPager mViewPager;


	private LayoutInflater inflater;
	private DisplayImageOptions options;

	/**
	 * Ad that owns the pictures; only its id is used, as the folder part of every image URL.
	 */
	private AdsItem mAds;
	private int mTextColor;
	/**
	 * Guards mTextColor: without it the int default 0, a fully transparent colour, would be
	 * applied to captions.
	 */
	private boolean mHasTextColor;

	public AdsImagePagerAdapter(Activity context, List<AdsImage> items, AdsItem ads, AViewPager viewPager) {
		this.activity = context;
		mAds = ads;
		this.items = items;
		mViewPager = viewPager;

		// Options: cache in memory and on disk, downsample by powers of two, and show the same
		// default drawable while loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.showImageOnLoading(R.drawable.bg_img_default)
			.showImageOnFail(R.drawable.bg_img_default)
			.showImageForEmptyUri(R.drawable.bg_img_default)
			.displayer(new SimpleBitmapDisplayer()).build();
		// Clears the memory cache of the loader singleton, so bitmaps cached for other screens are
		// dropped as well.
		ImageLoader.getInstance().clearMemoryCache();

		// If "color_text" is missing or not a hex colour, "#" plus a null or bad value does not
		// parse and the layout's own title colour is kept.
		try {
			mTextColor = Color.parseColor("#"+ConfigsDataHelper.getInstance(context).getConfig("color_text"));
			mHasTextColor = true;
		} catch (IllegalArgumentException e) {
			mHasTextColor = false;
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager shows nothing.
		if (items==null) return 0;
		return items.size();
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AdsImage item = getItem(position);

		View rootView = inflater.inflate(R.layout.item_ads_image, container, false);
		TextView tvTitle = (TextView)rootView.findViewById(R.id.tv_title);
		tvTitle.setText(item.getTitle());
		if (mHasTextColor) tvTitle.setTextColor(mTextColor);

		TouchImageView imv = (TouchImageView) rootView.findViewById(R.id.imv);
		imv.setScaleChangeListener(this);
		// Example: a base of B, ad id 7 and name a.jpg give B/upload/annonce/7/a.jpg; an empty or
		// null name shows the default drawable and nothing is loaded.
		if (item.getName()!=null && item.getName().length()>0) {
			String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture")+"/upload/annonce/"+mAds.getId()+"/"+item.getName();
			ImageLoader.getInstance().displayImage(url, imv, options);
		} else {
			imv.setImageResource(R.drawable.bg_img_default);
		}
		// The returned key is the view itself, which is what isViewFromObject compares by identity
		// and what destroyItem removes.
		container.addView(rootView);
		return rootView;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public AdsImage getItem(int position) {
		// Returns null instead of throwing when the position is outside the list.
		if (position<0 || position>=items.size()) return null;
		return items.get(position);
	}

	@Override
	public void onScale(float scaleFactor) {

		// Above 1 means zoomed in, so drags must pan the picture; at 1 or below the pager takes
		// swipes again.
		if(scaleFactor > 1f){
			mViewPager.setPagingEnabled(false);
		}else{
			mViewPager.setPagingEnabled(true);
		}
		
	}

	/**
	 * get new list and notify change
	 */
	public void setData(ArrayList<AdsImage> items) {
		// The pager calls getCount again after the notify, so the new list must be set first.
		this.items = items;
		notifyDataSetChanged();	
	}
}
