/*
 * Lists SubTheme items as a title and a logo. The text colour comes from the configs, and the
 * logos are loaded asynchronously by the Universal Image Loader. The same class serves a theme
 * list (no parent) and a sub-theme list (with a parent), and the only difference is which id picks
 * the logo folder.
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
import com.brirelor.objects.SubTheme;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * The themes of the classified ads, or the sub-themes of one theme, with title and logo (the
 * logos of sub-themes are stored under their theme).
 */
public class AdsThemeAdapter extends BaseAdapter {
	/**
	 * Non-null only for a sub-theme list. It is used just to choose the id in the logo URL.
	 */
	private Context mContext;
	private List<SubTheme> mData;
	private SubTheme mParentTheme;
	private DisplayImageOptions options;
	private int mTextColor = Color.BLACK;

	public AdsThemeAdapter(Context context, List<SubTheme> data, SubTheme parentTheme) {
		mContext = context;
		mData = data;
		mParentTheme = parentTheme;
		// Logos are cached in memory and on disk, and downsampled by a power of two. The default
		// image is shown while loading, on failure and for an empty URL.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnLoading(R.drawable.bg_img_default)
				.showImageOnFail(R.drawable.bg_img_default)
				.showImageForEmptyUri(R.drawable.bg_img_default)
				.displayer(new SimpleBitmapDisplayer()).build();
		// The config holds a hex colour without "#". For example, "FF0000" becomes "#FF0000". If
		// the key is absent, black is kept. A value that is not valid hex makes parseColor throw.
		String colorText = ConfigsDataHelper.getInstance(context).getConfig("color_text");
		if (colorText != null) {
			mTextColor = Color.parseColor("#" + colorText);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is never reached for it.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public SubTheme getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_cat, parent, false);
		}
		SubTheme theme = getItem(position);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
		ImageView imv = (ImageView) convertView.findViewById(R.id.imv);
		txtTitle.setText(theme.getTitle());
		txtTitle.setTextColor(mTextColor);
		// Reset before any load, so a recycled row never keeps the previous theme's logo.
		imv.setImageResource(R.drawable.bg_img_default);
		if (!TextUtils.isEmpty(theme.getLogo())) {
			// Built as urlpicture + "/upload/typeannonce/" + id + "/" + logo. For example, a
			// sub-theme with themeID 5 and logo "a.png" gives .../typeannonce/5/a.png.
			String url = ConfigsDataHelper.getInstance(mContext).getConfig("urlpicture") + "/upload/typeannonce/"
					+ (mParentTheme != null ? theme.getThemeID() : theme.getID()) + "/" + theme.getLogo();
			ImageLoader.getInstance().displayImage(url, imv, options);
		}
		return convertView;
	}
}
