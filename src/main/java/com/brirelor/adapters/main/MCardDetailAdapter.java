/*
 * Shows one ViewPager page per MCard, with the card title, the session user's name, an expiry
 * date, a remaining count, an awaiting-validation notice and an image loaded through Universal
 * Image Loader. The constructor reads the values shared by all pages once: text color, translated
 * labels, user name and id, a date format chosen by language, and a default image size.
 * instantiateItem then reads only the card at the requested position. The adapter is also the
 * image loading listener, so onLoadingComplete resizes each image view to the loaded bitmap's
 * aspect ratio.
 */
package com.brirelor.adapters.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.MCard;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MCardDetailAdapter extends PagerAdapter implements
		ImageLoadingListener {
	/**
	 * Backing list; a null list makes getCount report zero pages.
	 */
	private ArrayList<MCard> lst;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Size given to every image before it loads: full screen width and two thirds of it in height,
	 * e.g. a width of 1080 gives 1080 × 720.
	 */
	private LinearLayout.LayoutParams mDefaultImageLayout;
	private Context cxt;
	private String name;
	private SimpleDateFormat mDateFormater = null;
	private long userId;
	private String sExpired;
	private String sRemains;
	private String sAwaitingValidation;
	private int mTextColor;

	public MCardDetailAdapter(Context cxt, ArrayList<MCard> lst) {
		super();
		this.cxt = cxt;
		this.lst = lst;
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loading, failure and empty URI all show the same default drawable; images are cached in
		// memory and on disc and downsampled by powers of two.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnLoading(R.drawable.bg_img_default)
				.showImageOnFail(R.drawable.bg_img_default)
				.showImageForEmptyUri(R.drawable.bg_img_default)
				.displayer(new SimpleBitmapDisplayer()).build();

		// Both run after cxt is assigned because they look up their helpers through it;
		// initTranslations fills the labels that instantiateItem puts before each value.
		initConfigs();
		initTranslations();
		SessionManager sm = new SessionManager(cxt);
		name = sm.getUserName();
		// Language defaults to "fr"; only "en" gets month-first dates, so "en" gives MM/dd/yyyy
		// and "fr" or any other language gives dd/MM/yyyy.
		String lang = sm.getLanguage("fr");
		if ("en".equals(lang)) {
			mDateFormater = new SimpleDateFormat("MM/dd/yyyy", new Locale(lang));
		} else {
			mDateFormater = new SimpleDateFormat("dd/MM/yyyy", new Locale(lang));
		}

		mDefaultImageLayout = new LinearLayout.LayoutParams(IApplication.Companion.getSCREEN_WIDTH(),
				IApplication.Companion.getSCREEN_WIDTH() * 2 / 3);

		// Kept for the image URL path built in instantiateItem.
		userId = new SessionManager(cxt).getUserID();
	}

	@Override
	public int getCount() {
		return lst != null ? lst.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so an identity check is
		// enough.
		return arg0 == ((View) arg1);
	}

	public MCard getItem(int pos) {
		return lst.get(pos);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		View v = (View) object;
		((ViewPager) container).removeView(v);
	}

	@SuppressLint("NewApi")
	@Override
	public View instantiateItem(ViewGroup container, int position) {
		MCard card = getItem(position);

		// Inflated without a parent; the view is attached to the pager at the end of this method.
		View v = inflater.inflate(R.layout.item_mcard_detail, null);

		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		TextView tvName = (TextView) v.findViewById(R.id.tv_name);
		TextView tvExpire = (TextView) v.findViewById(R.id.tv_expire);
		TextView tvRemain = (TextView) v.findViewById(R.id.tv_remain);
		TextView tvAwaitingValidation = (TextView) v.findViewById(R.id.tv_awaiting_validation);
		ImageView imv = (ImageView) v.findViewById(R.id.imv);

		tvTitle.setText(card.getTitle());
		tvTitle.setTextColor(mTextColor);
		tvTitle.setSelected(true);
		// The name row is hidden when the session user name is null or empty.
		if (name != null && name.length() > 0) {
			tvName.setText(name);
			tvName.setVisibility(View.VISIBLE);
			tvName.setTextColor(mTextColor);
		} else {
			tvName.setVisibility(View.GONE);
		}

		tvExpire.setTextColor(mTextColor);
		// getDateExpire goes to Date(long), so it is read as milliseconds since the epoch;
		// sExpired already ends with a space.
		tvExpire.setText(sExpired + mDateFormater.format(new Date(card.getDateExpire())));

		// Only a positive count shows the row: 3 shows the label followed by 3, while 0 or less
		// hides it.
		if (card.getRemain() > 0) {
			tvRemain.setText(sRemains + card.getRemain());
			tvRemain.setVisibility(View.VISIBLE);
			tvRemain.setTextColor(mTextColor);
		} else {
			tvRemain.setVisibility(View.GONE);
		}
		
		// Inactive cards show the awaiting-validation notice and active cards hide it.
		if (card.isActive()) {
			tvAwaitingValidation.setVisibility(View.GONE);
		} else {
			tvAwaitingValidation.setText(sAwaitingValidation);
			tvAwaitingValidation.setVisibility(View.VISIBLE);
			tvAwaitingValidation.setTextColor(mTextColor);
		}

		// Every page starts at the default 3:2 size, so the placeholder gets a fixed box until
		// onLoadingComplete sets the real one.
		imv.setLayoutParams(mDefaultImageLayout);
		// The URL is the configured picture base, then /upload/user/, the session user id and the
		// card's code; with no code the image is hidden and reset to the placeholder.
		if (card.getQCode() != null && card.getQCode().length() > 0) {
			String url = ConfigsDataHelper.getInstance(
					IApplication.Companion.getMInstance()).getConfig("urlpicture")
					+ "/upload/user/" + userId + "/" + card.getQCode();
			ImageLoader.getInstance().displayImage(url, imv, options, this);
			imv.setVisibility(View.VISIBLE);
		} else {
			imv.setVisibility(View.GONE);
			imv.setImageResource(R.drawable.bg_img_default);
		}
		((ViewPager) container).addView(v);
		return v;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View v, Bitmap arg2) {
		// fit the height to the image's aspect ratio at screen width
		int imageWidth = IApplication.Companion.getSCREEN_WIDTH();
		int weight = arg2.getHeight();
		// Multiplying before dividing keeps integer precision: a screen width of 1080 and a 600 ×
		// 400 bitmap give 1080 × 400 / 600 = 720.
		int height = (imageWidth * weight) / arg2.getWidth();
		v.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, height));
		// Makes the new size take effect before the bitmap is set.
		v.requestLayout();

		((ImageView) v).setImageBitmap(arg2);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

	/**
	 * The "color_text" config holds hex digits without the leading '#', which is added here before
	 * Color.parseColor; if the config is missing, the app's blue color is used.
	 */
	private void initConfigs() {
		String c = ConfigsDataHelper.getInstance(cxt).getConfig("color_text");
		if (c != null) {
			mTextColor = Color.parseColor("#" + c);
		} else {
			mTextColor = cxt.getResources().getColor(R.color.color_blue);
		}
	}
	
	/**
	 * Each label is looked up by key with an English default as the second argument, and gets a
	 * trailing space so it can be joined straight to its value.
	 */
	private void initTranslations() {
		TranslationsDataHelper dh = TranslationsDataHelper.getInstance(cxt);
		sExpired = dh.getTranslation("expired", "Expired").getValue() + " ";
		sRemains = dh.getTranslation("remains", "Remains").getValue() + " ";
		sAwaitingValidation = dh.getTranslation("awaiting_validation", "Awaiting Validation").getValue() + " ";
	}
}
