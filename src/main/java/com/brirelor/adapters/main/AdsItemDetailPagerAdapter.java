/*
 * Shows full ad details, one ad per page of a swipeable pager. The constructor loads every
 * translated label, colour and the date pattern once, then each page is inflated and filled by
 * initViews. Action buttons are hidden when the ad has no matching email, phone, file, video,
 * sound or image, and the visible ones launch intents built from the ad re-read by position at
 * click time. The adapter is also the image loader's listener: the main picture first gets a box
 * two thirds of the screen width tall, which onLoadingComplete replaces with the picture's own
 * aspect ratio.
 */
package com.brirelor.adapters.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.AdsImagesActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.AdsItem;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AdsItemDetailPagerAdapter extends PagerAdapter implements ImageLoadingListener{

	private Context mContext;
	private List<AdsItem> items;

	private ConfigsDataHelper mTAConfigs;
	private TranslationsDataHelper mTranslationsDataHelper;

	
	/**
	 * Nullable: stays null when "color_nav" is missing, and the buttons then keep the backgrounds
	 * from the layout.
	 */
	private Integer mButtonColor;

	private String mSParticular;
	private String mSProfessional;
	
	private String mSAdsContact;
	private String mSContactEmail;
	private String mSCall;
	private String mSFile;
	private String mSVideo;
	private String mSSound;
	private String mSPicture;
	/**
	 * Holds a "[DATE]" marker that initViews replaces with the formatted creation date.
	 */
	private String mSPublishDate;
	
	private DisplayImageOptions mOntions;
	/**
	 * Screen width by two thirds of it, e.g. 1080 by 720, used before the real image size is
	 * known.
	 */
	private LinearLayout.LayoutParams mDefaultImageLayout;
	
	private int mTextColor;
	private int mButtonTextColor;
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormater;

	public AdsItemDetailPagerAdapter(Context context, List<AdsItem> items) {
		this.mContext = context;
		this.items = items;

		mTAConfigs = ConfigsDataHelper.getInstance(context);

		mOntions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.showImageOnLoading(R.drawable.bg_img_default)
		.showImageOnFail(R.drawable.bg_img_default)
		.showImageForEmptyUri(R.drawable.bg_img_default)
		.displayer(new SimpleBitmapDisplayer()).build();
		
		mTranslationsDataHelper = TranslationsDataHelper.getInstance(context);
		// Each label falls back to an empty string when no translation exists.
		mSParticular = mTranslationsDataHelper.getTranslation("particulier", "").getValue();
		mSProfessional = mTranslationsDataHelper.getTranslation("professionnal", "").getValue();
		
		mSAdsContact = mTranslationsDataHelper.getTranslation("ads_contact_card", "").getValue();
		mSContactEmail = mTranslationsDataHelper.getTranslation("contact_mail", "").getValue();
		mSCall = mTranslationsDataHelper.getTranslation("call", "").getValue();
		mSFile = mTranslationsDataHelper.getTranslation("item_file", "").getValue();
		mSVideo = mTranslationsDataHelper.getTranslation("view_video", "").getValue();
		mSSound = mTranslationsDataHelper.getTranslation("launch_sound", "").getValue();
		mSPicture = mTranslationsDataHelper.getTranslation("more_picture", "").getValue();
		// The fallback keeps the "[DATE]" marker, and a trailing space is appended to whichever
		// text is used.
		mSPublishDate = mTranslationsDataHelper.getTranslation("publish_date", "Published on [DATE]").getValue()+ " ";
		
		String mainColor = mTAConfigs.getConfig("color_nav");
		if (mainColor!=null) {
			mButtonColor = Color.parseColor("#" + mainColor);
		}
		String textColor = mTAConfigs.getConfig("color_text");
		if (textColor != null) {
			mTextColor = Color.parseColor("#" + textColor);
		} else {
			// Black is used when no text colour is configured; the same applies to button text
			// below.
			mTextColor = 0xff000000;
		}
		textColor = mTAConfigs.getConfig("color_nav_text");
		if (textColor != null) {
			mButtonTextColor = Color.parseColor("#" + textColor);
		} else {
			mButtonTextColor = 0xff000000;
		}
		
		String lang = new SessionManager(context).getLanguage("fr");
		// Only "en" puts the month first; other languages get day first with month names in that
		// language.
		if ("en".equals(lang)) {
			mDateFormater = new SimpleDateFormat("MMMM dd yyyy", new Locale(new SessionManager(context).getLanguage("fr")));//January 12 2012
		} else {
			mDateFormater = new SimpleDateFormat("dd MMMM yyyy", new Locale(lang));//12 Janvier 2012
		}
		
		// The multiplication runs before the integer division, so a width of 1000 gives 2000/3 =
		// 666.
		mDefaultImageLayout = new LinearLayout.LayoutParams(IApplication.Companion.getSCREEN_WIDTH(), IApplication.Companion.getSCREEN_WIDTH()*2/3);
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The container is expected to be a ViewPager; the cast throws otherwise.
		View itemView = inflater.inflate(R.layout.item_ads_detail, (ViewPager) container, false);

		initViews(itemView, position);

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	private void initViews(View rootView, final int position) {
		// Bound once when the page is created; click handlers below look the ad up again by
		// position.
		final AdsItem item = items.get(position);
		
		TextView tvTitle = (TextView)rootView.findViewById(R.id.tv_title);
		TextView tvType = (TextView)rootView.findViewById(R.id.tv_type);
		TextView tvDate = (TextView)rootView.findViewById(R.id.tv_date_created);
		TextView tvDesc = (TextView)rootView.findViewById(R.id.tv_description);
		TextView tvContactName = (TextView)rootView.findViewById(R.id.tv_contact_name);
		
		tvTitle.setTextColor(mTextColor);
		tvType.setTextColor(mTextColor);
		tvDate.setTextColor(mTextColor);
		tvDesc.setTextColor(mTextColor);
		tvContactName.setTextColor(mTextColor);
		
		
		// Type "PRO" shows the professional label; any other value shows the private-seller label.
		tvType.setText(item.getType().equals("PRO")?mSProfessional:mSParticular);
		
		// SimpleDateFormat.format accepts a Date or a Number of milliseconds; with "fr" the text
		// becomes e.g. "… 12 janvier 2012 ".
		tvDate.setText(mSPublishDate.replace("[DATE]", mDateFormater.format((item.getDateCreated()))));

		tvDesc.setText(item.getDescription());
		tvTitle.setText(item.getTitle());

		// The translated contact label and the contact name are joined with one space.
		tvContactName.setText(mSAdsContact + " " +item.getNameContact());

		//image
		ImageView imv = (ImageView) rootView.findViewById(R.id.imv);
		// Reset on every bind so the fixed 2/3 box is reserved until onLoadingComplete resizes the
		// view.
		imv.setLayoutParams(mDefaultImageLayout);
		if (item.getImage()!=null && item.getImage().length()!=0) {
			imv.setVisibility(View.VISIBLE);

			String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture")+"/upload/annonce/"+item.getId()+"/"+item.getImage();
			// Passing this as listener routes the finished bitmap to onLoadingComplete for
			// resizing.
			ImageLoader.getInstance().displayImage(url, imv, mOntions, this);
		} else {
			imv.setVisibility(View.GONE);
		}

		//buttons
		Button btnContactEmail = (Button) rootView.findViewById(R.id.btn_contact_email);
		Button btnContactTel = (Button) rootView.findViewById(R.id.btn_contact_tel);
		Button btnFile = (Button) rootView.findViewById(R.id.btn_file);
		Button btnVideo = (Button) rootView.findViewById(R.id.btn_video);
		Button btnSound = (Button) rootView.findViewById(R.id.btn_sound);
		Button btnImages = (Button) rootView.findViewById(R.id.btn_images);
		
		btnContactEmail.setTextColor(mButtonTextColor);
		btnContactTel.setTextColor(mButtonTextColor);
		btnFile.setTextColor(mButtonTextColor);
		btnVideo.setTextColor(mButtonTextColor);
		btnSound.setTextColor(mButtonTextColor);
		btnImages.setTextColor(mButtonTextColor);
		
		btnContactEmail.setText(mSContactEmail);
		btnContactTel.setText(mSCall);
		btnFile.setText(mSFile);
		btnVideo.setText(mSVideo);
		btnSound.setText(mSSound);
		btnImages.setText(mSPicture);
		

		// Each button gets its own drawable from the helper, built from the configured nav colour.
		if (mButtonColor != null) {
			btnContactEmail.setBackgroundDrawable(Utils.generateStalistButton(mButtonColor));
			btnContactTel.setBackgroundDrawable(Utils.generateStalistButton(mButtonColor));
			btnFile.setBackgroundDrawable(Utils.generateStalistButton(mButtonColor));
			btnVideo.setBackgroundDrawable(Utils.generateStalistButton(mButtonColor));
			btnSound.setBackgroundDrawable(Utils.generateStalistButton(mButtonColor));
			btnImages.setBackgroundDrawable(Utils.generateStalistButton(mButtonColor));
		}


		View v = rootView.findViewById(R.id.seperate);
		// The separator is shown first and hidden below if either email or phone is missing, so it
		// appears only when both contact buttons do.
		v.setVisibility(View.VISIBLE);
		if (item.getEmailContact()==null || item.getEmailContact().length()==0) {
			btnContactEmail.setVisibility(View.GONE);
			rootView.findViewById(R.id.seperate).setVisibility(View.GONE);
		}
		if (item.getTelContact()==null || item.getTelContact().length()==0) {
			btnContactTel.setVisibility(View.GONE);
			rootView.findViewById(R.id.seperate).setVisibility(View.GONE);
		}
		if (item.getFile()==null || item.getFile().length()==0) {
			btnFile.setVisibility(View.GONE);
		}
		if (item.getVideo()==null || item.getVideo().length()==0) {
			btnVideo.setVisibility(View.GONE);
		}
		if (item.getSound()==null || item.getSound().length()==0) {
			btnSound.setVisibility(View.GONE);
		}
		// Same condition as the main image above, so the gallery button appears only when a
		// picture exists.
		if (item.getImage()==null || item.getImage().length()==0) {
			btnImages.setVisibility(View.GONE);
		}
		//click contact email
		btnContactEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setType("plain/text");
					// ACTION_SENDTO with a mailto URI; any failure, such as no app to handle it,
					// is swallowed.
					intent.setData(Uri.parse("mailto:"+getItem(position).getEmailContact())); 
					mContext.startActivity(Intent.createChooser(intent, "Send email"));
				} catch (Exception e){}
			}
		});
		//click contact tel
		btnContactTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_DIAL only opens the dialer with the number filled in; the user places
					// the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getItem(position).getTelContact()));
					mContext.startActivity(callIntent);
				} catch (Exception e){}
			}
		});
		//click file
		btnFile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Same base pattern as images: config base, "/upload/annonce/", ad id, then
					// the file name.
					Uri uri = Uri.parse(ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture")+"/upload/annonce/"+getItem(position).getId()+"/"+getItem(position).getFile());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				} catch(Exception e) {}
			}
		});
		//click video
		btnVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					final String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture")+"/upload/annonce/"+getItem(position).getId()+"/"+getItem(position).getVideo();
					Intent vi = new Intent();
					vi.setAction(android.content.Intent.ACTION_VIEW);
					vi.setDataAndType(Uri.parse(url), "video/*");
					mContext.startActivity(vi);
				} catch(Exception e) {}
			}
		});
		//click sound
		btnSound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					final AdsItem adsDetail = getItem(position);
					final String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture")+"/upload/annonce/"+adsDetail.getId()+"/"+adsDetail.getSound();
					Intent so = new Intent();
					so.setAction(android.content.Intent.ACTION_VIEW);
					so.setDataAndType(Uri.parse(url), "audio/*");
					mContext.startActivity(so);
				} catch (Exception e) {
				}
			}
		});
		//click images
		btnImages.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not wrapped in try, so a failure here propagates; the context must be an
				// Activity for the transition cast below.
				final AdsItem adsDetail = getItem(position);
				Intent intent = new Intent(mContext, AdsImagesActivity.class);
				intent.putExtra("ads", adsDetail);
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	
	public AdsItem getItem(int position) {
		// Returns null for positions outside the list instead of throwing.
		if (position < 0 || position >= items.size()) return null;
		return items.get(position);
	}
	
	public void addItem(AdsItem item) {
		// Does not notify, so the caller must call notifyDataSetChanged before the pager sees the
		// new page.
		items.add(item);
	}
	
	// ImageLoadingListener
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView imv = (ImageView) view;
		// Keeps the aspect ratio at full screen width: a screen 1080 wide and an 800 by 600 bitmap
		// give 1080*600/800 = 810.
		int height = IApplication.Companion.getSCREEN_WIDTH()*loadedImage.getHeight()/loadedImage.getWidth();
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(IApplication.Companion.getSCREEN_WIDTH(), height);
		view.setLayoutParams(l);
		view.requestLayout();
		imv.setImageBitmap(loadedImage);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	@Override
	public Parcelable saveState() {
		// No pager state is saved, matching the empty restoreState.
		return null;
	}
	@Override
	public void startUpdate(View container) {
	}
	@Override
	public void finishUpdate(View container) {
	}
}
