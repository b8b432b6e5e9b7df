package com.brirelor.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.GlideApp;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.db.main.HowToTableAdapter;
import com.brirelor.controls.db.main.LanguagesTableAdapter;
import com.brirelor.controls.db.main.PicturesTableAdapter;
import com.brirelor.controls.db.main.StoreCategoriesTableAdapter;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.controls.db.main.StoreSubCategoriesTableAdapter;
import com.brirelor.controls.ws.main.GetHomeMessageWSControl;
import com.brirelor.controls.ws.main.GetVersionWSControl;
import com.brirelor.controls.ws.main.PicturesWSControl;
import com.brirelor.controls.ws.main.RegisterDeviceWSControl;
import com.brirelor.controls.ws.main.StoreWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.MenuDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Language;
import com.brirelor.receivers.IntentReceiver;
import com.brirelor.services.UpdateService;
import com.brirelor.utils.Commons;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.viewmodels.dashboard.DashBoardViewModel;
import com.brirelor.views.SquareImageView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DashboardFragmentActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener,
        DrawerLayout.DrawerListener, LocationListener, View.OnClickListener, DialogInterface.OnClickListener, MenuDialog.Delegate {

    public static String CURRENT_STORE_VIEW_TYPE = "LI";

    public static String CURRENT_STORE_DISPLAY = "LI";

    public static int CURRENT_MAGASIN_TYPE_ID;

    public int mCurrentStoreLevel = 0;

    public static boolean isHome = false;

    public String homeTitle;

    public static int CURRENT_STORE_ID;

    protected DrawerLayout mDrawerLayout;

    private GetHomeMessageWSControl mWSHomeMessage;

    private GetVersionWSControl mWSGetVersions;

    private PicturesWSControl mWSPictures;

    private AlertDialog mShowingDialog;

    private ArrayList<Pair<String, DialogInterface.OnClickListener>> nextMessages;

    public static boolean isFav = false;

    public static boolean isCard = false;

    private StoreWSControl mWSStores;

    private LoadingDialog mLoadingDialog;

    private PicturesTableAdapter mTAPictures;

    private LinearLayout mLlMainContent;

    public static boolean IS_SHOW_GALLERY = false;

    private boolean isChooseTheme;

    private StoreCategoriesTableAdapter mTAStoreCategories;

    private StoreSubCategoriesTableAdapter mTAStoreSubCategories;

    private StoreItemsTableAdapter mTAStoreItems;

    private View mLayoutSlideMenu;

    private View mLayoutContent;

    private EditText mEdtSearch;

    ImageView mBtnMenu;

    private FrameLayout mFlRightMenu;

    private SquareImageView mImgAddForm;

    private ImageView mImgLogo;

    private ImageView mImvInstagram;

    private ImageView mImvDailyMotion;

    private ImageView mImvMenu;

    private ImageView mImgBackToMain;

    private ImageView mImvSettingLanguage;

    private View mLayoutSocial;

    private ImageView mImvLinked;

    private ImageView mImvVine;

    private ImageView mImvTwitter;

    private ImageView mImvYoutube;

    private TextView mTvReturn;

    private ImageView mImageBackground;

    private TextView mTvSettings;

    private String mSInstagramURL;

    private String mSDailyMotionURL;

    private String mSLinkedURL;

    private String mSVineURL;

    private String mSTwitterURL;

    private String mSYoutubeURL;

    private TextView mTvAddForm;

    private ImageView mImvGooglePlus;

    private String mSGooglePlusURL;

    private String mSFacebookURL;

    private ImageView mImvFacebook;

    private ProgressDialog mUpdatingDialog;

    public CallbackManager callbackManager;

    private ProgressDialog mDownloadDialog;

    private CountDownTimer mCDTDoubleBack;

    SharedPreferences mPrefs;

    private BroadcastReceiver openPaymentBroastCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orderNumber = intent.getStringExtra("order_number");
            long orderID = intent.getLongExtra("order_id", 0);
            String payment = intent.getStringExtra("payment");
            boolean result = intent.getBooleanExtra("result", true);
            openPayment(orderNumber, orderID, payment, result);
        }
    };;

    private BroadcastReceiver openCardBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showCarts();
        }
    };;

    private boolean ready = false;

    private boolean isPub = false;

    private String homeType = null;

    String mMenuPosition;

    private int currentMenuID = 0;

    private boolean isMenuSelected = false;

    public int getCurrentMenuId() {
        return currentMenuID;
    }

    private BroadcastReceiver updateConfigsTranslationsCompleted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initConfigs();
            initAction();
            initMenu();

            navBar = findViewById(com.sikiwis.CREPSReims.R.id.rl_title_bar);
            String colorBackground = mTAConfigs.getConfig("color_bg");

            try {
                findViewById(R.id.frame_main)
                        .setBackgroundColor(Color.parseColor("#" + colorBackground));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (colorBackground != null) {
                setNavTitleTextColor(mColorNavText);
            }

            navBar.setBackgroundColor(mColorNav);

            String languageIcon = mTAConfigs.getConfig("TabLogoLangue");

            if (!TextUtils.isEmpty(languageIcon)) {
                ImageLoader.getInstance().displayImage(languageIcon, mImvSettingLanguage,
                        new DisplayImageOptions.Builder()
                                .cacheOnDisc(true)
                                .cacheInMemory(true)
                                .build());
            }

            String menuUrl = mTAConfigs.getConfig("PlaceTabLogo");

            if (menuUrl != null && menuUrl.length() > 0) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .showImageOnLoading(R.drawable.ic_three_line)
                        .showImageOnFail(R.drawable.ic_three_line)
                        .showImageForEmptyUri(R.drawable.ic_three_line)
                        .displayer(new SimpleBitmapDisplayer()).build();
                ImageLoader.getInstance().displayImage(menuUrl, mImvMenu, options);
            }

            String homeTypeId = mTAConfigs.getConfig("PlaceHomeTypeId");

            if ("IM".equals(homeTypeId)) {
                String imageURL = mTAConfigs.getConfig("VerticalMainPhoto");
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageOnLoading(R.mipmap.bg_splash)
                        .showImageOnFail(R.mipmap.bg_splash)
                        .showImageForEmptyUri(R.mipmap.bg_splash)
                        .displayer(new SimpleBitmapDisplayer()).build();
                ImageLoader.getInstance().displayImage(imageURL, mImageBackground, options);
            }
        }
    };

    public void setBackground(int id) {
        if (findViewById(R.id.frame_main) != null) {
            findViewById(R.id.frame_main).setBackgroundColor(0);
        }
        if (mLlMainContent != null) {
            mLlMainContent.setBackgroundResource(id);
        }
    }

    public void setDefaultBackgroundColor() {
        try {
            String colorBackground = mTAConfigs.getConfig("color_bg");
            if (mLlMainContent != null) {
                mLlMainContent.setBackgroundColor(Color.parseColor("#" + colorBackground));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackground(String path) {
        if (findViewById(R.id.frame_main) != null) {
            findViewById(R.id.frame_main).setBackgroundColor(0);
        }
        if (mLlMainContent != null) {
            GlideApp.with(this).asDrawable().load(path).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                        @Nullable Transition<? super Drawable> transition) {
                    mLlMainContent.setBackground(resource);
                }
            });
        }
    }

    private BroadcastReceiver updateCompleted = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mUpdatingDialog != null && mUpdatingDialog.isShowing()) {
                mUpdatingDialog.dismiss();
            }
            boolean isSuccess = intent.getBooleanExtra("is_success", true);
            if (isSuccess && !intent.hasExtra("start")) {
                showMessage(mTATranslations.getTranslation("update_all", "Your app was updated!")
                        .getValue(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent =
                                new Intent(DashboardFragmentActivity.this,
                                        DashboardFragmentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        finish();
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                });
            } else {
                boolean start = intent.getBooleanExtra("start", true);
                if (start) {
                    showNavProgressBar(true);
                    return;
                }
            }
            showNavProgressBar(false);
        }
    };

    private DashBoardViewModel mViewModel;

    protected synchronized void buildGoogleApiClient() {
        if (ActivityCompat
                .checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Logic to handle location object

            mViewModel.fucesLocation.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                Commons.currentLocation =
                                        new LatLng(location.getLatitude(), location.getLongitude());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModel = ViewModelProviders.of(this).get(DashBoardViewModel.class);

        mViewModel.mHowToTableAdapter = new HowToTableAdapter(this);
        mImgLogo = findViewById(R.id.mImgLogo);
        mTvReturn = findViewById(R.id.mTvReturn);
        mLoadingDialog = new LoadingDialog(this);
        mTvReturn.setTextColor(getColorNav());
        mTvReturn.setText(TranslationsDataHelper.getInstance(this).
                getTranslation("back", "back").getValue());
        if (!TextUtils.isEmpty(mTAConfigs.getConfig("ArticleLogo"))) {
            GlideApp.with(this)
                    .load(mTAConfigs.getConfig("ArticleLogo"))
                    .onlyRetrieveFromCache(true)
                    .into(mImgLogo);
        }
        callbackManager = CallbackManager.Factory.create();
        IntentReceiver.resetBadgeCount(this);

        mViewModel.fucesLocation = LocationServices.getFusedLocationProviderClient(this);
        buildGoogleApiClient();
        startService(new Intent(this, UpdateService.class));
        registerReceiver(openPaymentBroastCast, new IntentFilter("com.bisengo.placeapp.payment"));
        registerReceiver(openCardBroadcastReceiver, new IntentFilter(
                "com.bisengo.placeapp.viewCards"));
        registerReceiver(updateCompleted, new IntentFilter(
                "com.sikiwis.CREPSReims.sevices.UpdateService.UpdateAllCompleted"));
        registerReceiver(updateConfigsTranslationsCompleted, new IntentFilter(
                "com.sikiwis.CREPSReims.sevices.UpdateConfigsTranslationComplete"));
        nextMessages = new ArrayList<>();
        if (savedInstanceState != null) {
            setNavTitle(savedInstanceState.getString("nav_title"));
        }

        mDownloadDialog = new ProgressDialog(this);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setMessage(mTATranslations.getTranslation("waiting_during_download", "Downloading...").getValue());

        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.NFC,
                        android.Manifest.permission.RECEIVE_BOOT_COMPLETED,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, 101);

        String imageURL = mTAConfigs.getConfig("VerticalMainPhoto");
        String homeTypeId = mTAConfigs.getConfig("PlaceHomeTypeId");

        if ("IM".equals(homeTypeId)) {
            if (TextUtils.isEmpty(imageURL)) {
                mImageBackground.setBackgroundResource(R.mipmap.bg_splash);
            } else {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageOnLoading(R.mipmap.bg_splash)
                        .showImageOnFail(R.mipmap.bg_splash)
                        .showImageForEmptyUri(R.mipmap.bg_splash)
                        .displayer(new SimpleBitmapDisplayer()).build();

                ImageLoader.getInstance().displayImage(imageURL, mImageBackground, options);
            }
        } else {
            mImageBackground.setBackgroundResource(R.mipmap.bg_splash);
        }

        String pushId = UAirship.shared().getPushManager().getChannelId();

        // Enable push notifications
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

        if (!UAirship.shared().getPushManager().isPushEnabled() || pushId == null) {
            UAirship.shared().getPushManager().setPushEnabled(true);
            pushId = UAirship.shared().getPushManager().getChannelId();
        }

        mSessionManager.setDeviceID(pushId);

        String deviceid = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        //check if network is connected
        if (pushId != null && pushId.length() > 0 && Utils.isNetworkConnected(this)) {
            RegisterDeviceWSControl mRegisterDevice = new RegisterDeviceWSControl(this, this);
            mRegisterDevice.registerDevice(mSessionManager.getAppCode(),
                    mSessionManager.getDeviceID(), "AD", "fr", deviceid);
        }

        if (mPrefs.getInt("COUNT_LAUNCH_APP", 1) == 1) {
            SessionManager sessionManager = new SessionManager(this);

            LanguagesTableAdapter taLang = new LanguagesTableAdapter(this);
            List<Language> languageList = taLang.getLanguages();

            if (languageList.size() == 1) {
                String langId = mTAConfigs.getConfig("langueid");
                if (!sessionManager.getLanguage().equalsIgnoreCase(langId)) {
                    sessionManager.setLanguage(langId);
                    sessionManager.setLoaded(false);
                    ContentProviderDB.clearAllData(this);
                    Intent intent = new Intent(this, SplashActivity.class);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (!languageList.isEmpty()) {
                String currentLangId = Locale.getDefault().getLanguage();
                Log.d("devicelanguage", currentLangId);
                for (Language language : languageList) {
                    Log.d("languageInList", language.getID());
                    if ((language.getID()).equalsIgnoreCase(currentLangId)) {
                        sessionManager.setLanguage(language.getID());
                        sessionManager.setLoaded(false);
                        ContentProviderDB.clearAllData(this);
                        Intent intent = new Intent(this, SplashActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                }

                Intent intent = new Intent(this, LanguageActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }

        if (mNMAdapter.getCount() == 2) {
            onItemClick(null, null, 1, 0);
            onDrawerClosed(mDrawerLayout);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mViewModel.fucesLocation
                    .requestLocationUpdates(mViewModel.getMLocationRequest(),
                            mViewModel.getLocationCallback(),
                            null /* Looper */);

        }
        if (getIntent().getBooleanExtra("EXTRA_HOMEPAGE", false)) {
            onHome();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewModel.fucesLocation.removeLocationUpdates(mViewModel.getLocationCallback());
    }

    public void showMessage(String message, DialogInterface.OnClickListener listener) {
        try {
            if (mShowingDialog != null && mShowingDialog.isShowing()) {
                nextMessages.add(new Pair<>(message, listener));
            } else {
                if (listener == this) {
                    mShowingDialog =
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(
                                            mTATranslations.getTranslation("ok", "OK").getValue(),
                                            listener).setCancelable(false).create();
                    mShowingDialog.show();
                } else {
                    listener.onClick(null, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("nav_title", getNavTitle());
        super.onSaveInstanceState(outState);
    }

    public void showCRMClientAddForm(View.OnClickListener onClickListener) {
        mImgAddForm.setImageResource(R.drawable.crm_ic_affaire);
        mTvAddForm.setText(
                mTATranslations.getTranslation("add_form", "add_form").getValue());
        unlockRightMenu();
        mDrawerLayout.openDrawer(mFlRightMenu);
        mImgAddForm.setOnClickListener(onClickListener);
    }

    public void unlockRightMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mFlRightMenu);
    }

    public void lockRightMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mFlRightMenu);
    }
}
