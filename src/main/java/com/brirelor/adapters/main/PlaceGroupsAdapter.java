/*
 * Shows place groups as rows of a title and a logo loaded through ImageLoader, with titles tinted
 * by a configured colour. The constructor builds the image options, resolves the colour and clears
 * ImageLoader's memory cache. getView then builds each logo URL from the "urlpicture" config. No
 * click handling is set here.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.objects.Place;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class PlaceGroupsAdapter extends BaseAdapter {
	private ArrayList<Place> lst;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	private int mTextColor;

	public PlaceGroupsAdapter(Context cxt, ArrayList<Place> lst) {
		this.lst = lst;

		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Disc and memory caching with power-of-two down-sampling; bg_img_default is shown while
		// loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnLoading(R.drawable.bg_img_default)
				.showImageOnFail(R.drawable.bg_img_default)
				.showImageForEmptyUri(R.drawable.bg_img_default)
				.displayer(new SimpleBitmapDisplayer()).build();

		ConfigsDataHelper mConfigDataHelper = ConfigsDataHelper
				.getInstance(cxt);
		String colorText = mConfigDataHelper.getConfig("color_text");
		// The config stores hex digits without '#', e.g. "1A2B3C" becomes "#1A2B3C"; with no
		// value, color_blue is used.
		if (colorText != null) {
			mTextColor = Color.parseColor("#" + colorText);
		} else {
			mTextColor = cxt.getResources().getColor(R.color.color_blue);
		}
        // Creating an adapter empties ImageLoader's memory cache, so logos are reloaded from the
        // disc cache or the network.
        ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public int getCount() {
		// A null list means zero rows; getItem does not check for it.
		return (lst != null ? lst.size() : 0);
	}

	@Override
	public Place getItem(int position) {
		return lst.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.item_store_cat, parent, false);
		}
		Place place = getItem(position);
		TextView txtTitle = (TextView) v.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
		ImageView imv = (ImageView) v.findViewById(R.id.imv);
		txtTitle.setText(place.getGroupTitle());
		txtTitle.setTextColor(mTextColor);
		txtTitle.setSelected(true);
		// Resetting to the default image keeps a recycled row from showing the previous group's
		// logo while the new one loads.
		imv.setImageResource(R.drawable.bg_img_default);
		String pictureUrl = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig(
				"urlpicture");
		// For example, base B, catalogue ID 7 and logo l.png give B/upload/placeactivity/7/l.png.
		pictureUrl += "/upload/placeactivity/"
				+ place.getPlaceCatelogyID() + "/"
				+ place.getGroupLogo();
		ImageLoader.getInstance().displayImage(pictureUrl, imv, options);
		return v;
	}

}
