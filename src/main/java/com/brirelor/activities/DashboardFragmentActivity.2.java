package com.brirelor.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.db.main.PicturesTableAdapter;
import com.brirelor.controls.db.main.StoreCategoriesTableAdapter;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.controls.db.main.StoreSubCategoriesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.controls.ws.main.GetHomeMessageWSControl;
import com.brirelor.controls.ws.main.GetVersionWSControl;
import com.brirelor.controls.ws.main.PicturesWSControl;
import com.brirelor.controls.ws.main.StoreWSControl;
import com.brirelor.dialogs.MenuDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.Commons;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.SquareImageView;
import com.google.android.gms.location.LocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import java.util.Calendar;
import java.util.Locale;

public class DashboardFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener,
		DrawerLayout.DrawerListener, LocationListener, View.OnClickListener, DialogInterface.OnClickListener, MenuDialog.Delegate {
	public String homeTitle;

	ImageView mBtnMenu;
	String mMenuPosition;
	protected DrawerLayout mDrawerLayout;
	private View mLayoutSlideMenu;
	private View mLayoutSocial;

	private StoreCategoriesTableAdapter mTAStoreCategories;
	private StoreSubCategoriesTableAdapter mTAStoreSubCategories;
	private StoreItemsTableAdapter mTAStoreItems;
	private PicturesTableAdapter mTAPictures;

	private StoreWSControl mWSStores;
	private GetVersionWSControl mWSGetVersions;
	private PicturesWSControl mWSPictures;
	private GetHomeMessageWSControl mWSHomeMessage;

	private boolean ready = false;
	private boolean isPub = false;
	private String homeType = null;

	private CountDownTimer mCDTDoubleBack;
	private ProgressDialog mUpdatingDialog;

	SharedPreferences mPrefs;

	private ImageView mImageBackground;
	private TextView mTvSettings;
	private ImageView mImvFacebook, mImvDailyMotion, mImvTwitter, mImvGooglePlus, mImvYoutube, mImvInstagram, mImvVine, mImvSettingLanguage, mImvLinked;
	private ImageView mImvMenu;
	private EditText mEdtSearch;
	private View mLayoutContent;
	private String mSFacebookURL, mSLinkedURL, mSGooglePlusURL, mSTwitterURL, mSYoutubeURL, mSDailyMotionURL, mSInstagramURL, mSVineURL;
	private ImageView mImgBackToMain;
	private LinearLayout mLlMainContent;
	private FrameLayout mFlRightMenu;
	private SquareImageView mImgAddForm;
	private TextView mTvAddForm;

	@Override
	protected void initComponents() {
		mImgAddForm = (SquareImageView) findViewById(R.id.mImgAddForm);
		mTvAddForm = (TextView) findViewById(R.id.mTvAddForm);

		TextView tvTitleRightMenu = (TextView) this.findViewById(R.id.tv_right_menu_header);
		tvTitleRightMenu.setText(TranslationsDataHelper.getInstance(this).getTranslation("add", "Que souhaitez vous ajouter?").getValue());
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		mImageBackground = (ImageView) this.findViewById(R.id.imv_background);
		mBtnMenu = (ImageView) findViewById(R.id.btn_menu);
		mLayoutContent = findViewById(R.id.frame_main);
		mImgBackToMain = (ImageView) findViewById(R.id.mImgBackToMain);
		mLlMainContent = (LinearLayout) findViewById(R.id.main_content_layout);
		mFlRightMenu = (FrameLayout) findViewById(R.id.mFlRightMenu);

		mUpdatingDialog = new ProgressDialog(this);
		mUpdatingDialog.setCancelable(false);
		mUpdatingDialog.setMessage(mTATranslations.getTranslation("waiting_during_download", "Downloading").getValue() + "...");
		// The location is requested only once per process, while the shared current location is
		// still null.
		if (Commons.currentLocation == null)
			Utils.getCurrentLocation(this);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.sliding);
		mLayoutSlideMenu = findViewById(R.id.layout_left_menu);
		mDrawerLayout.addDrawerListener(this);
		// The right drawer starts locked and stays so unless it is unlocked elsewhere.
		lockRightMenu();

		mLayoutSocial = findViewById(R.id.layout_social);
		int alpha = 100;
		// A missing or non-numeric opacity value leaves alpha at 100, which means a fully opaque
		// menu.
		try {
			alpha = Integer.parseInt(mTAConfigs.getConfig("PlaceAppTabOpacity"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Opacity is configured as a percentage and scaled to an 8-bit alpha. For example, 100
		// gives 255 and 50 gives 127 (12750 / 100 = 127.5, truncated by the int cast). The colour
		// channels come from getColorNav().
		findViewById(R.id.layout_left_menu).setBackgroundColor(
				Color.argb((int) ((alpha * 255) / 100.00f), Color.red(getColorNav()), Color.green(getColorNav()), Color.blue(getColorNav())));

		mMenuPosition = mTAConfigs.getConfig("PlaceAppPositionTab", "D");
		mLvMenu = (ListView) findViewById(R.id.lstv_menu);
		mLvMenu.setOnItemClickListener(this);
		mTvSettings = (TextView) findViewById(R.id.tv_left_menu_bottom);
		mTvSettings.setText(mTATranslations.getTranslation("setting", "Settings").getValue());

		// initAction() must run before initMenu(), which may read isPub, homeTitle or homeType set
		// there.
		initAction();
		initMenu();

		// The keyboard is hidden after 300 ms, once the window is attached. An immediate call
		// could run before the window token exists. mEdtSearch must already be assigned by
		// initMenu() at this point, or this line fails.
		mEdtSearch.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEdtSearch.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}, 300);
		mImvDailyMotion = (ImageView) findViewById(R.id.imv_dailymotion);
		mImvFacebook = (ImageView) findViewById(R.id.imv_facebook);
		mImvGooglePlus = (ImageView) findViewById(R.id.imv_googleplus);
		mImvLinked = (ImageView) findViewById(R.id.imv_linked);
		mImvTwitter = (ImageView) findViewById(R.id.imv_twitter);
		mImvYoutube = (ImageView) findViewById(R.id.imv_youtube);
		mImvInstagram = (ImageView) findViewById(R.id.imv_instagram);
		mImvVine = (ImageView) findViewById(R.id.imv_vine);

		mImvSettingLanguage = (ImageView) findViewById(R.id.imv_setting_language);
		mImvSettingLanguage.setVisibility(View.GONE);

		mImvMenu = (ImageView) findViewById(R.id.imv_menu);
		mImvMenu.setOnClickListener(this);

		mSFacebookURL = mTAConfigs.getConfig("PlaceAppFB", null);
		mSDailyMotionURL = mTAConfigs.getConfig("PlaceAppDM", null);
		mSGooglePlusURL = mTAConfigs.getConfig("PlaceAppGP", null);
		mSLinkedURL = mTAConfigs.getConfig("PlaceAppLK", null);
		mSTwitterURL = mTAConfigs.getConfig("PlaceAppTW", null);
		mSYoutubeURL = mTAConfigs.getConfig("PlaceAppYT", null);
		mSInstagramURL = mTAConfigs.getConfig("PlaceAppIG", null);
		mSVineURL = mTAConfigs.getConfig("PlaceAppVI", null);
		// A null config hides the social icon and leaves it without a listener. The tag holds the
		// translated label that the click handler can read. The same rule applies to every network
		// below.
		if (mSFacebookURL == null)
			mImvFacebook.setVisibility(View.GONE);
		else {
			mImvFacebook.setVisibility(View.VISIBLE);
			mImvFacebook.setTag(mTATranslations.getTranslation("menu_fb", "Facebook").getValue());
			mImvFacebook.setOnClickListener(this);
		}

		if (mSDailyMotionURL == null)
			mImvDailyMotion.setVisibility(View.GONE);
		else {
			mImvDailyMotion.setVisibility(View.VISIBLE);
			mImvDailyMotion.setTag(mTATranslations.getTranslation("menu_dm", "DailyMotion").getValue());
			mImvDailyMotion.setOnClickListener(this);
		}

		if (mSYoutubeURL == null)
			mImvYoutube.setVisibility(View.GONE);
		else {
			mImvYoutube.setVisibility(View.VISIBLE);
			mImvYoutube.setTag(mTATranslations.getTranslation("menu_yt", "Youtube").getValue());
			mImvYoutube.setOnClickListener(this);
		}

		if (mSTwitterURL == null)
			mImvTwitter.setVisibility(View.GONE);
		else {
			mImvTwitter.setVisibility(View.VISIBLE);
			mImvTwitter.setTag(mTATranslations.getTranslation("menu_tw", "Twitter").getValue());
			mImvTwitter.setOnClickListener(this);
		}

		if (mSLinkedURL == null)
			mImvLinked.setVisibility(View.GONE);
		else {
			mImvLinked.setVisibility(View.VISIBLE);
			mImvLinked.setTag(mTATranslations.getTranslation("menu_lk", "Linkedin").getValue());
			mImvLinked.setOnClickListener(this);
		}

		if (mSGooglePlusURL == null)
			mImvGooglePlus.setVisibility(View.GONE);
		else {
			mImvGooglePlus.setVisibility(View.VISIBLE);
			mImvGooglePlus.setTag(mTATranslations.getTranslation("menu_gp", "Google +").getValue());
			mImvGooglePlus.setOnClickListener(this);
		}

		if (mSInstagramURL == null)
			mImvInstagram.setVisibility(View.GONE);
		else {
			mImvInstagram.setVisibility(View.VISIBLE);
			mImvInstagram.setTag(mTATranslations.getTranslation("menu_ig", "Instagram").getValue());
			mImvInstagram.setOnClickListener(this);
		}

		if (mSVineURL == null)
			mImvVine.setVisibility(View.GONE);
		else {
			mImvVine.setVisibility(View.VISIBLE);
			mImvVine.setTag(mTATranslations.getTranslation("menu_vine", "Vine").getValue());
			mImvVine.setOnClickListener(this);
		}

		String LANG_LOGO = mTAConfigs.getConfig("TabLogoLangue");
		// The language logo is loaded only when one is configured, yet the icon itself was set to
		// GONE above.
		if (!TextUtils.isEmpty(LANG_LOGO)) {
			ImageLoader.getInstance().displayImage(LANG_LOGO, mImvSettingLanguage,
					new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build());
		}

		String LOGO_PATH = mTAConfigs.getConfig("PlaceTabLogo");

		// The same logo drives both the drawer icon and the floating button. Loading and failure
		// both fall back to the three-line drawable.
		if (LOGO_PATH != null && LOGO_PATH.length() > 0) {

			DisplayImageOptions opt = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.ic_three_line).showImageOnFail(R.drawable.ic_three_line)
					.showImageForEmptyUri(R.drawable.ic_three_line).displayer(new SimpleBitmapDisplayer()).build();
			ImageLoader.getInstance().displayImage(LOGO_PATH, mImvMenu, opt);
			ImageLoader.getInstance().displayImage(LOGO_PATH, mBtnMenu, opt);

		}
		// "D" (or no value) keeps the sliding drawer; any other position shows a floating menu button instead
		if (mMenuPosition.equals("D") || TextUtils.isEmpty(mMenuPosition)) {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			mBtnMenu.setVisibility(View.GONE);
			showNavBtnLeft(LOGO_PATH, R.drawable.ic_three_line, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openOrCloseMenu();
				}
			});
		} else {
			hideNavBtnLeft();
			mBtnMenu.setVisibility(View.VISIBLE);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			// Each branch sets all six rules explicitly, because RelativeLayout rules from the XML
			// or an earlier pass would otherwise stay in effect. An unknown position value falls
			// back to left-centred.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnMenu.getLayoutParams();
			if (mMenuPosition.equals("T")) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 0);

			} else if (mMenuPosition.equals("R")) {
				// The right-side button is rotated 180 degrees so that it mirrors the left-side
				// graphic.
				mBtnMenu.setRotation(180);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 1);

			} else if (mMenuPosition.equals("B")) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			}
			// The params are reassigned and a layout is requested so that the changed rules take
			// effect.
			mBtnMenu.setLayoutParams(params);
			mBtnMenu.requestLayout();
		}
		mBtnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog style follows the same position codes as the button placement. Any
				// other value uses the left style.
				if (mMenuPosition.equals("T")) {
					new MenuDialog(DashboardFragmentActivity.this, mNMAdapter.getData(), DashboardFragmentActivity.this, mNMAdapter.getCurrentItem(),
							R.style.MenuDialogTop).show();
				} else if (mMenuPosition.equals("B")) {
					new MenuDialog(DashboardFragmentActivity.this, mNMAdapter.getData(), DashboardFragmentActivity.this, mNMAdapter.getCurrentItem(),
							R.style.MenuDialogBottom).show();
				} else if (mMenuPosition.equals("R")) {
					new MenuDialog(DashboardFragmentActivity.this, mNMAdapter.getData(), DashboardFragmentActivity.this, mNMAdapter.getCurrentItem(),
							R.style.MenuDialogRight).show();
				} else
					new MenuDialog(DashboardFragmentActivity.this, mNMAdapter.getData(), DashboardFragmentActivity.this, mNMAdapter.getCurrentItem(),
							R.style.MenuDialogLeft).show();

			}
		});

		mImvMenu.setOnClickListener(this);

		// The back-to-main button shows only when the stored app code differs from the value the
		// reset below writes back. After a reset the button stays hidden.
		if (!mSessionManager.getAppCode().equals("00000000-0000-0000-0000-000000000000")) {
			mImgBackToMain.setVisibility(View.VISIBLE);
			mImgBackToMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final AlertDialog dialog = new AlertDialog.Builder(DashboardFragmentActivity.this).create();
					dialog.setMessage(mTATranslations.getTranslation("confirm_return_main", "confirm_return_main").getValue());
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, mTATranslations.getTranslation("continue", "Continue").getValue(),
							new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Reset all cached versions and data, then restart on the main app
									SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DashboardFragmentActivity.this);
									// Every per-module version is zeroed so that the next load
									// does not treat any cached data as current. Store versions
									// use slots 1 to 10, and each one has to be listed here.
									prefs.edit().putBoolean("PlaceIsUnlocked", false).commit();
									mSessionManager.setStoreVersion(1, 0);
									mSessionManager.setStoreVersion(2, 0);
									mSessionManager.setStoreVersion(3, 0);
									mSessionManager.setStoreVersion(4, 0);
									mSessionManager.setStoreVersion(5, 0);
									mSessionManager.setStoreVersion(6, 0);
									mSessionManager.setStoreVersion(7, 0);
									mSessionManager.setStoreVersion(8, 0);
									mSessionManager.setStoreVersion(9, 0);
									mSessionManager.setStoreVersion(10, 0);
									mSessionManager.setAlertVersion(0);
									mSessionManager.setAnnonceVersion(0);
									mSessionManager.setAppVersion(0);
									mSessionManager.setCouponVersion(0);
									mSessionManager.setEventVersion(0);
									mSessionManager.setGalleryVersion(0);
									mSessionManager.setMyContactVersion(0);
									mSessionManager.setNewVersion(0);
									mSessionManager.setPlaceVersion(0);
									mSessionManager.setVideoVersion(0);
									mSessionManager.setItinaryVersion(0);
									mSessionManager.setOnCallVersion(0);
									mSessionManager.setUnlockUserId(0L);
									mSessionManager.setIntranetMemberID(0L);
									mSessionManager.setMaintenanceManagerID(0L);
									// The app code, language and loaded flag are reset before the
									// database is cleared and the splash screen starts. This lets
									// the splash screen start from the default state.
									mSessionManager.setAppCode("00000000-0000-0000-0000-000000000000");
									mSessionManager.setLanguage("fr");
									mSessionManager.setLoaded(false);
									ContentProviderDB.clearAllData(DashboardFragmentActivity.this);

									Intent intent = new Intent(DashboardFragmentActivity.this, SplashActivity.class);
									startActivity(intent);
									// RESULT_OK is set before finish() so that the caller sees the
									// reset as completed.
									setResult(RESULT_OK);
									finish();
								}
							});
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE, mTATranslations.getTranslation("cancel", "Cancel").getValue(),
							new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							});
					dialog.show();

				}
			});
		} else
			mImgBackToMain.setVisibility(View.GONE);
	}

	/**
	 * This toggles only the left slide menu, checking its current open state first.
	 */
	public void openOrCloseMenu() {
		if (mDrawerLayout.isDrawerOpen(mLayoutSlideMenu))
			mDrawerLayout.closeDrawer(mLayoutSlideMenu);
		else
			mDrawerLayout.openDrawer(mLayoutSlideMenu);
	}

	private void initAction() {
		mTAStoreCategories = new StoreCategoriesTableAdapter(this);
		mTAStoreSubCategories = new StoreSubCategoriesTableAdapter(this);
		mTAStoreItems = new StoreItemsTableAdapter(this);
		mTAPictures = new PicturesTableAdapter(this);
		mWSStores = new StoreWSControl(this, this);
		mWSGetVersions = new GetVersionWSControl(this, this);

		mWSPictures = new PicturesWSControl(this, this);
		mWSHomeMessage = new GetHomeMessageWSControl(this, this);

		// The timer only matters through onFinish, which clears ready one second after start.
		// onTick is left empty, so the 3000 ms interval has no visible effect here.
		mCDTDoubleBack = new CountDownTimer(1000L, 3000L) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// The double-back flag lapses here, so a second press must come within the
				// one-second window to count.
				ready = false;
			}
		};
		// Ad mode is active when now lies after the begin date and before the end date (an end date below 1 means open-ended)
		if ("true".equals(mTAConfigs.getConfig("PlaceIsPub"))) {
			// The current time in milliseconds is compared directly with the parsed SOAP dates.
			long dateNow = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
			long dateBegin = BaseWSControlImpl.getSOAPDateLong(mTAConfigs.getConfig("PlacePubDateBegin", "0"));
			long dateEnd = BaseWSControlImpl.getSOAPDateLong(mTAConfigs.getConfig("PlacePubDateEnd", "0"));
			// A begin date of 0 or less never turns ad mode on. The end check accepts either no
			// end date (below 1) or a positive end date not yet passed. For example, begin 1000,
			// end 0 and now 5000 gives true.
			if ((dateBegin > 0) && (dateNow >= dateBegin) && (dateEnd < 1 || ((dateEnd > 0) && (dateNow <= dateEnd))))
				isPub = true;
		}

		homeType = mTAConfigs.getConfig("PlaceHomeTypeId");
		homeTitle = mTAConfigs.getConfig("PlaceAppMessage", null);
		// The fallback title applies only when no app message is configured, the title flag is
		// "true" and ad mode is off. isPub must therefore be settled before this line runs.
		if ((homeTitle == null) && ("true".equals(mTAConfigs.getConfig("PlaceIsTitle")) && !isPub)) {
			homeTitle = mTAConfigs.getConfig("article_titre", "Home");
		}

	}

}
