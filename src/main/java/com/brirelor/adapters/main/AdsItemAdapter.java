/*
 * Binds a list of ads into reusable list rows showing title, theme title, price with a currency
 * suffix, creation date and a thumbnail. The constructor reads the text colour and currency from
 * the config store and picks a date pattern from the session language, all once, before any row is
 * drawn. getView reuses recycled rows, so every field and visibility is written on every call, and
 * a pending image load is cancelled when a row has no picture.
 */
package com.brirelor.adapters.main;

import android.annotation.SuppressLint;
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
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.AdsItem;
import com.brirelor.objects.SubTheme;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdsItemAdapter extends BaseAdapter{

	private List<AdsItem> lst;
	private SubTheme mTheme;
	protected Context context;
	
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Placeholder only: initConfigs always overwrites it in the constructor.
	 */
	private int mTextColor = 0xffffffff;
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormater;

	/**
	 * Suffix appended straight after the price text, with no space.
	 */
	private String mSCurrency;

	public AdsItemAdapter(Context context, List<AdsItem> lst, SubTheme theme) {
		this.context = context;
		this.lst = lst;
		mTheme = theme;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder()
        .cacheOnDisc(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.showImageOnLoading(R.drawable.bg_img_default)
		.showImageOnFail(R.drawable.bg_img_default)
		.showImageForEmptyUri(R.drawable.bg_img_default)
		.displayer(new SimpleBitmapDisplayer()).build();
		
		// Must run before any getView so the colour and currency are set.
		initConfigs();
		// Language defaults to "fr"; only "en" puts the month first, every other language gets day
		// first with month names in that language.
		String lang = new SessionManager(context).getLanguage("fr");
		if ("en".equals(lang)) {
			mDateFormater = new SimpleDateFormat("MMMM dd yyyy", new Locale(lang));//January 12 2012
		} else {
			mDateFormater = new SimpleDateFormat("dd MMMM yyyy", new Locale(lang));//12 Janvier 2012
		}
		// Clears the shared loader's memory cache, which affects every screen that uses it.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public int getCount() {
		if (lst!=null) return lst.size();
		else return 0;
	}

	@Override
	public AdsItem getItem(int position) {
		// Throws on a position outside the list; the list widget only asks for positions below
		// getCount.
		return lst.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous ad's values, which is why each branch below sets
		// both text and visibility.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_store_item, parent, false);
		}
		
		final AdsItem item = getItem(position);
		
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView category = (TextView) convertView.findViewById(R.id.tv_introduce);
		TextView price = (TextView) convertView.findViewById(R.id.tv_price);
		TextView date = (TextView) convertView.findViewById(R.id.tv_shipping);
		ImageView image = (ImageView) convertView.findViewById(R.id.imv);
		
		title.setText(item.getTitle());
		title.setTextColor(mTextColor);

		// The category line is the theme's title, the same for every row.
		category.setText(mTheme.getTitle());
		category.setTextColor(mTextColor);
		
		// Price shows only when non-empty and above zero; a non-numeric price is hidden.
		if (item.getPrice()!=null && item.getPrice().length()>0 && isPositivePrice(item.getPrice())) {
			// The original text is shown, not the parsed number: "12,5" with suffix "$" displays
			// as "12,5$".
			price.setText(item.getPrice()+mSCurrency);
			price.setVisibility(View.VISIBLE);
			price.setTextColor(mTextColor);
		} else {
			price.setVisibility(View.GONE);
		}
		// A TextView only runs marquee scrolling while it is selected.
		title.setSelected(true);

		// The creation date is used as milliseconds since the epoch and rendered with the
		// language-specific pattern.
		date.setText(mDateFormater.format(new Date(item.getDateCreated())));
		
		if (item.getImage()!=null && item.getImage().length()>0) {
			
			final String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture")+"/upload/annonce/"+item.getId()+"/"+item.getImage();
			ImageLoader.getInstance().displayImage(url, image, options);

		} else {
			// Cancelling stops an earlier load started for this recycled view from later replacing
			// the default image.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(R.drawable.bg_img_default);
		}
		return convertView;
	}

	/**
	 * get new list and notify change
	 */
	public void setData(ArrayList<AdsItem> lst) {
		this.lst = lst;
		notifyDataSetChanged();	
	}

	private static boolean isPositivePrice(String p) {
		try {
			// Commas become dots before parsing, so "12,50" gives 12.5 and passes, "0" fails and
			// "abc" throws and returns false.
			return Double.parseDouble(p.trim().replace(',', '.'))>0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void initConfigs() {
		ConfigsDataHelper ta = ConfigsDataHelper.getInstance(context);
		String color = ta.getConfig("color_text");
		if (color!=null) {
			mTextColor = Color.parseColor("#"+color);
		} else {
			// A missing "color_text" config falls back to the blue colour resource.
			mTextColor = context.getResources().getColor(R.color.color_blue);
		}
		
		// Uses "$" when no "DeviseSigle" config exists.
		mSCurrency = ta.getConfig("DeviseSigle", "$");
	}
}
