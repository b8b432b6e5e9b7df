package com.brirelor.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.db.main.PicturesTableAdapter;
import com.brirelor.controls.db.main.StoreCategoriesTableAdapter;
import com.brirelor.controls.ws.main.DownloadDataTask;
import com.brirelor.controls.ws.main.GetHomeMessageWSControl;
import com.brirelor.controls.ws.main.PicturesWSControl;
import com.brirelor.controls.ws.main.StoreWSControl;
import com.brirelor.dialogs.MenuDialog;
import com.brirelor.fragments.carts.CartsFragment;
import com.brirelor.fragments.events.EventCategoriesFragment;
import com.brirelor.fragments.events.EventHomeVerticalFragment;
import com.brirelor.fragments.events.EventsFragment;
import com.brirelor.fragments.events.MapFragment;
import com.brirelor.fragments.main.ContactFragment;
import com.brirelor.fragments.main.CouponsFragment;
import com.brirelor.fragments.main.GalleryCategoryFragment;
import com.brirelor.fragments.main.GalleryFragment;
import com.brirelor.fragments.main.HomeFragment;
import com.brirelor.fragments.main.NewsFragment;
import com.brirelor.fragments.main.NewsHomeVerticalFragment;
import com.brirelor.fragments.main.PlaceGroupsFragment;
import com.brirelor.fragments.main.SettingFragment;
import com.brirelor.fragments.main.SiteFragment;
import com.brirelor.fragments.main.SliderFragment;
import com.brirelor.fragments.main.SliderVerticalFragment;
import com.brirelor.fragments.main.VideosFragment;
import com.brirelor.fragments.profiles.DashboardFragment;
import com.brirelor.fragments.profiles.NotConnectFragment;
import com.brirelor.fragments.stores.StoreCategoryFragment;
import com.brirelor.fragments.stores.StoreSubCategoryFragment;
import com.brirelor.fragments.themes.ThemeCategoriesFragment;
import com.brirelor.fragments.themes.ThemesFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Picture;
import com.brirelor.objects.StoreCategory;
import com.brirelor.utils.CRMFournisseurSharedPrefs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.google.android.gms.location.LocationListener;
import com.urbanairship.UAirship;

import java.util.ArrayList;

/**
 * Main screen shell. It routes the drawer, home and settings actions into the single
 * R.id.frame_main container, and each show* method decides whether to swap in a new fragment or
 * refresh the one already shown.
 */
public class DashboardFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener, DrawerLayout.DrawerListener, LocationListener, View.OnClickListener, DialogInterface.OnClickListener, MenuDialog.Delegate {
    /**
     * Static fields are shared by every instance and survive this activity being recreated.
     */
    public static boolean isHome = false;
    public static int CURRENT_STORE_ID;
    public String homeTitle;
    /**
     * 0 shows store items, 1 shows sub-categories and 2 shows top categories, as dispatched in
     * showStore.
     */
    public int mCurrentStoreLevel = 0; //flag to check which level to load

    private PicturesWSControl mWSPictures;
    private StoreWSControl mWSStores;
    private StoreCategoriesTableAdapter mTAStoreCategories;
    private PicturesTableAdapter mTAPictures;
    private GetHomeMessageWSControl mWSHomeMessage;

    private ImageView mImageBackground;
    private ImageView mImgBackToMain;
    private View mLayoutSocial;
    private String homeType = null;
    private boolean isChooseTheme;
    private ProgressDialog mDownloadDialog;
    SharedPreferences mPrefs;


    /**
     * Uses cached categories when there are any. Otherwise it fetches them from the web service,
     * whose callback is expected to call showStore. A null or empty cache both trigger the fetch.
     */
    public void onStore() {
        ArrayList<StoreCategory> storeCategories = mTAStoreCategories.getStoreCategory(CURRENT_STORE_ID);
        if (storeCategories == null || storeCategories.isEmpty()) {
            mWSStores.getStoreCategory(CURRENT_STORE_ID, mSessionManager.getLanguage("fr"), "fr");
        } else {
            showStore(storeCategories);
        }
    }


    public void onSite(String url, int currentSite) {
        SiteFragment siteFragment = new SiteFragment();
        siteFragment.setUrl(url);
        siteFragment.setSiteNumber(currentSite);
        setNewPage(siteFragment);
    }


    /**
     * The back-to-main button appears only while a sub-app code is active.
     */
    public void onHome() {
        String mainApp = mSessionManager.getAppCode();

        if (!mainApp.equals("YOUR_MAIN_APP_CODE"))
            mImgBackToMain.setVisibility(View.VISIBLE);
        else
            mImgBackToMain.setVisibility(View.GONE);

        isHome = true;
        hideKeyBoard();
        if (mNMAdapter != null) {
            // Position 0 of the nav menu is the home entry, and its title is shown until showHome
            // sets its own.
            mNMAdapter.setCurrentPos(0);
            setNavTitle(mNMAdapter.getItem(0).getTitle());
        }
        // The push channel id may still be null before registration completes. Failures are only
        // logged, so home still opens.
        try {
            String alias = UAirship.shared().getPushManager().getChannelId();
            if (alias != null) mSessionManager.setDeviceID(alias);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        showHome();
    }

    public void showTransparentNavigation() {
        int color = getColorNav();
        String strOpacity = mTAConfigs.getConfig("PlaceOpacityHome", "100");

        // Scales a 0–100 percentage to an alpha byte with integer math, e.g. "50" gives 50*255/100
        // = 127 and "100" gives 255. A non-numeric config value throws NumberFormatException, and
        // values above 100 give an alpha past 255.
        int opacity = Integer.parseInt(strOpacity) * 255 / 100;
        // Only the alpha changes, so the nav bar keeps the configured hue and lets the background
        // image show through.
        int newColor = Color.argb(opacity, Color.red(color), Color.green(color), Color.blue(color));
        setNavBackgroundColor(newColor);
        findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        mImageBackground.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty homeTitle takes precedence over the "article_titre" config. homeType selects the
     * home layout, and any unknown or null code falls back to the default home screen with the
     * social bar.
     */
    public void showHome() {
        if (homeTitle != null && homeTitle.length() >= 1)
            setNavTitle(homeTitle);
        else {
            String pageTitle = mTAConfigs.getConfig("article_titre", "Home");
            setNavTitle(pageTitle);
        }

        // Layouts that call showTransparentNavigation also rely on mImageBackground showing behind
        // a transparent frame. The vertical and web variants keep the nav bar opaque.
        if ("NW".equals(homeType)) {
            showNews(true);
        } else if ("SL".equals(homeType)) {
            showSliderHome();
            showTransparentNavigation();
        } else if ("EV".equals(homeType)) {
            showEventsHome();
        } else if ("RS".equals(homeType)) {
            showRSS(mTAConfigs.getConfig("PlaceHomeRssType"), mTAConfigs.getConfig("PlaceHomeRssFeed"));
        } else if ("SP".equals(homeType)) {
            showTransparentNavigation();
            mLayoutSocial.setVisibility(View.VISIBLE);
            mImageBackground.setImageResource(R.mipmap.bg_splash);
            showHomeScreen();
        } else if ("S2".equals(homeType)) {
            showSliderVerticalHome();
        } else if ("E2".equals(homeType)) {
            showEventsVerticalHome();
        } else if ("N2".equals(homeType)) {
            showNewsVerticalHome();
        } else if ("R2".equals(homeType)) {
            showRSSVertical(mTAConfigs.getConfig("PlaceHomeRssType"), mTAConfigs.getConfig("PlaceHomeRssFeed"));
        } else if ("WE".equals(homeType)) {
            onSite(mTAConfigs.getConfig("PlaceAppUrlHome", null), 0);
        } else {
            showTransparentNavigation();
            mLayoutSocial.setVisibility(View.VISIBLE);
            showHomeScreen();
        }

        // The home message is requested on every visit to home, not once per session.
        mWSHomeMessage.getHomeMessage(mSessionManager.getAppCode());

        // The settings button is installed 100 ms later, after the home fragment set up above has
        // been placed, so that a nav-bar reset during the page change does not remove it.
        mLayoutSocial.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNavBtnRight(null, R.drawable.ic_setting_nav_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(DashboardFragmentActivity.this, v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.popup_settings, popup.getMenu());

                        MenuItem itemReboot = popup.getMenu().findItem(R.id.menu_reboot);
                        MenuItem itemAlert = popup.getMenu().findItem(R.id.menu_alert);
                        MenuItem itemLanguage = popup.getMenu().findItem(R.id.menu_language);
                        MenuItem itemDownload = popup.getMenu().findItem(R.id.menu_download);
                        MenuItem itemDisconnect = popup.getMenu().findItem(R.id.menu_disconnect);

                        itemReboot.setTitle(mTATranslations.getTranslation("reboot", "Reboot").getValue());
                        itemAlert.setTitle(mTATranslations.getTranslation("manage_alert", "Alert Config").getValue());
                        itemLanguage.setTitle(mTATranslations.getTranslation("language_tab", "Languages").getValue());
                        itemDownload.setTitle(mTATranslations.getTranslation("download_all", "Download all datas").getValue());
                        itemDisconnect.setTitle(mTATranslations.getTranslation("disconnect", "Disconnect").getValue());

                        itemAlert.setVisible(true);
                        if ("true".equals(mTAConfigs.getConfig("PlaceIsLangue"))) {
                            itemLanguage.setVisible(true);
                        } else {
                            itemLanguage.setVisible(false);
                        }

                        // Disconnect is shown either for the unlocked main app, which needs all
                        // four conditions, or when any CRM, inventory, tournee or supplier session
                        // is stored. Otherwise there is nothing to log out of and the item stays
                        // hidden.
                        String isLock = ConfigsDataHelper.getInstance(getApplicationContext()).getConfig("PlaceIslock");
                        if ("true".equals(isLock) && mPrefs.getBoolean("PlaceIsUnlocked", false)
                                && "YOUR_MAIN_APP_CODE".equals(mSessionManager.getAppCode())
                                && mSessionManager.isUnlockedMainApp()) {
                            itemDisconnect.setVisible(true);
                        } else if (!TextUtils.isEmpty(SharedPreferenceHelper.getInstance(getApplication()).getCRMUserId()) ||
                                !TextUtils.isEmpty(SharedPreferenceHelper.getInstance(getApplication()).getInventoryAuthentication()) ||
                                !TextUtils.isEmpty(SharedPreferenceHelper.getInstance(getApplication()).getTourneeAuthentication()) ||
                                CRMFournisseurSharedPrefs.getInstance().getUserId() != 0) {
                            itemDisconnect.setVisible(true);
                        } else {
                            itemDisconnect.setVisible(false);
                        }

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(final MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menu_reboot:
                                        AlertDialog alertRestart = new AlertDialog.Builder(DashboardFragmentActivity.this).create();
                                        alertRestart.setMessage(mTATranslations.getTranslation("reboot", "Reboot").getValue());
                                        alertRestart.setCancelable(false);
                                        alertRestart.setButton(AlertDialog.BUTTON_POSITIVE,
                                                mTATranslations.getTranslation("continue", "Continue").getValue(),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Marking the session as not loaded and wiping the
                                                        // database makes SplashActivity download everything
                                                        // again. finish() removes this activity so Back
                                                        // cannot return to stale data.
                                                        mSessionManager.setLoaded(false);
                                                        ContentProviderDB.clearAllData(DashboardFragmentActivity.this);
                                                        Intent i = new Intent(DashboardFragmentActivity.this, SplashActivity.class);
                                                        startActivity(i);
                                                        finish();
                                                    }
                                                });
                                        alertRestart.setButton(AlertDialog.BUTTON_NEGATIVE,
                                                mTATranslations.getTranslation("cancel", "Cancel").getValue(),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                        alertRestart.show();
                                        break;

                                    case R.id.menu_download:
                                        // The dialog is dismissed on both finish and error, so a
                                        // failed download never leaves it stuck on screen.
                                        mDownloadDialog.show();

                                        (new DownloadDataTask(DashboardFragmentActivity.this, new DownloadDataTask.DowloadDataListener() {
                                            @Override
                                            public void onFinish() {
                                                mDownloadDialog.dismiss();
                                            }

                                            @Override
                                            public void onError(String error) {
                                                mDownloadDialog.dismiss();
                                            }
                                        })).execute();
                                        break;

                                    case R.id.menu_alert:
                                        Intent intent = new Intent(DashboardFragmentActivity.this, AlertActivity.class);
                                        startActivity(intent);
                                        break;

                                    case R.id.menu_language:
                                        Intent i = new Intent(DashboardFragmentActivity.this, LanguageActivity.class);
                                        // Request code 1 identifies the language screen's result
                                        // when it returns to this activity.
                                        startActivityForResult(i, 1);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        break;

                                    case R.id.menu_disconnect:
                                        // The lock flag is cleared first so the splash screen
                                        // started below does not treat the app as unlocked.
                                        mPrefs.edit().putBoolean("PlaceIsUnlocked", false).apply();

                                        if ("YOUR_MAIN_APP_CODE".equals(mSessionManager.getAppCode()))
                                            mSessionManager.setAppCode("YOUR_MAIN_APP_CODE");

                                        // removeSessionCookie and CookieSyncManager.getInstance
                                        // can throw IllegalStateException when the WebView cookie
                                        // machinery is not ready. The logout continues in that
                                        // case.
                                        try {
                                            CookieManager cookieManager = CookieManager.getInstance();
                                            cookieManager.removeSessionCookie();
                                            CookieSyncManager.getInstance().sync();
                                        } catch (IllegalStateException e) {
                                        }


                                        // The logout order is cookies, then session flags, then
                                        // stored credentials, then the content database. Every
                                        // session kind checked when building the menu is cleared
                                        // here, so after restarting through SplashActivity the
                                        // disconnect item is hidden again.
                                        mSessionManager.setUnlockedMainApp(false);

                                        SharedPreferenceHelper.getInstance(getApplication()).clearCRMUserInfo();
                                        CRMFournisseurSharedPrefs.getInstance().clear();
                                        SharedPreferenceHelper.getInstance(getApplicationContext()).setInventoryAuthentication(null);
                                        SharedPreferenceHelper.getInstance(getApplicationContext()).setTourneeAuthentication(null);

                                        ContentProviderDB.clearAllData(DashboardFragmentActivity.this);

                                        Intent intent1 = new Intent(DashboardFragmentActivity.this, SplashActivity.class);
                                        startActivity(intent1);
                                        finish();
                                        break;

                                    default:
                                        break;
                                }
                                // Returning false leaves the click unconsumed, and each case
                                // handles its own action.
                                return false;
                            }
                        });

                        popup.show(); //showing popup menu

                    }
                });
            }
        }, 100L);
    }

    /**
     * The frame is made transparent so the background image behind it stays visible.
     */
    private void showHomeScreen() {
        Fragment fragment = new HomeFragment();
        setNewPage(fragment);
        findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        mImageBackground.setVisibility(View.VISIBLE);
        navBar.setVisibility(View.VISIBLE);
    }


    /**
     * With gallery themes on, categories are shown. Otherwise pictures come from the local table,
     * or the web service when the table is empty or null, using article id "0" as the default.
     */
    public void onGallery() {
        String galleryTheme = mTAConfigs.getConfig("PlaceIsGalleryTheme");
        if ("true".equals(galleryTheme)) {
            Fragment fragment = new GalleryCategoryFragment();
            setNewPage(fragment);
        } else {
            ArrayList<Picture> arrPictures = mTAPictures.getPictures();
            if (arrPictures == null || arrPictures.isEmpty()) {
                mWSPictures.getPictures(mTAConfigs.getConfig("articleid", "0"), "fr");
            } else
                showGallery(arrPictures);
        }
    }


    /**
     * Many show* methods share this rule: a new fragment is created only when a different type
     * occupies the frame, so repeated taps do not stack duplicate pages.
     */
    public void showSettings() {
        Fragment settingFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (!(settingFragment instanceof SettingFragment)) {
            settingFragment = new SettingFragment();
            // -1 clears the drawer selection because settings is not a drawer entry.
            if (mNMAdapter != null)
                mNMAdapter.setCurrentPos(-1);
            setNewPage(settingFragment);
        }
    }


    /**
     * A user counts as logged in only with an id above 0 and a non-empty user name. Otherwise the
     * not-connected page is shown.
     */
    public void showProfile() {
        Fragment mProfileFragment;
        if (mSessionManager.getUserID() > 0 && mSessionManager.getUserName() != null
                && mSessionManager.getUserName().length() > 0) {
            mProfileFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);

            if (!(mProfileFragment instanceof DashboardFragment)) {
                mProfileFragment = new DashboardFragment();
                setNewPage(mProfileFragment);
            }
        } else {
            mProfileFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            if (!(mProfileFragment instanceof NotConnectFragment)) {
                mProfileFragment = new NotConnectFragment();
                setNewPage(mProfileFragment);
            }
        }
    }

    /**
     * If a gallery is already shown, its list is replaced and reloaded in place instead of pushing
     * a new page.
     */
    public void showGallery(ArrayList<Picture> arrPictures) {
        Fragment galleryFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);

        if (!(galleryFragment instanceof GalleryFragment)) {
            galleryFragment = new GalleryFragment();
            ((GalleryFragment) galleryFragment).setLstGallery(arrPictures, 0);
            setNewPage(galleryFragment);
        } else {
            ((GalleryFragment) galleryFragment).setLstGallery(arrPictures, 0);
            ((GalleryFragment) galleryFragment).reload();
        }
    }


    public void showMap() {
        Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (!(mapFragment instanceof MapFragment)) {
            mapFragment = new MapFragment();
            setNewPage(mapFragment);
        }
    }


    public void showContact() {
        Fragment contactFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (contactFragment instanceof ContactFragment) {
            ((ContactFragment) contactFragment).reload();
        } else {
            contactFragment = new ContactFragment();
            setNewPage(contactFragment);
        }
    }


    public void showEventCategory() {
        Fragment eventCategoryFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (!(eventCategoryFragment instanceof EventCategoriesFragment)) {
            eventCategoryFragment = new EventCategoriesFragment();
            setNewPage(eventCategoryFragment);
        }
    }

    /**
     * The event page takes the nav title as it stands when it is created, so the title must be set
     * before this call.
     */
    public void showEventsHome() {
        Fragment mEventsFragment = new EventsFragment();
        ((EventsFragment) mEventsFragment).setTitle(navTitle.getText().toString());
        ((EventsFragment) mEventsFragment).setHome(true);
        setNewPage(mEventsFragment);
    }


    public void showEventsVerticalHome() {
        Fragment mEventsFragment = new EventHomeVerticalFragment();
        setNewPage(mEventsFragment);
    }

    public void showNewsVerticalHome() {
        Fragment mNewsFragment = new NewsHomeVerticalFragment();
        setNewPage(mNewsFragment);
    }

    public void showSliderVerticalHome() {
        Fragment mSliderFragment = new SliderVerticalFragment();
        setNewPage(mSliderFragment);
    }

    public void showSliderHome() {
        Fragment mSliderFragment = new SliderFragment();
        setNewPage(mSliderFragment);
    }

    public void showVideo() {
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (!(mFragment instanceof VideosFragment)) {
            mFragment = new VideosFragment();
            setNewPage(mFragment);
        }
    }

    public void showPlaceGroups() {
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (!(mFragment instanceof PlaceGroupsFragment)) {
            mFragment = new PlaceGroupsFragment();
            setNewPage(mFragment);
        }
    }


    public void showNews(boolean newsMain) {
        Fragment mFragment = new NewsFragment();
        ((NewsFragment) mFragment).setHome(newsMain);
        setNewPage(mFragment);
    }


    public void showCoupons() {
        Fragment mFragment = new CouponsFragment();

        setNewPage(mFragment);
    }

    /**
     * isChooseTheme selects the category picker. Otherwise the theme list is shown in mode 0,
     * reusing an existing instance when there is one.
     */
    public void showThemes() {
        Fragment mFragment;
        if (isChooseTheme) {
            mFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);

            if (!(mFragment instanceof ThemeCategoriesFragment)) {
                mFragment = new ThemeCategoriesFragment();
                setNewPage(mFragment);
            }
        } else {
            mFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);

            if (!(mFragment instanceof ThemesFragment)) {
                mFragment = new ThemesFragment();
                ((ThemesFragment) mFragment).setMode(0);
                setNewPage(mFragment);
            } else {
                ((ThemesFragment) mFragment).setMode(0);
                ((ThemesFragment) mFragment).reload();
            }
        }
    }

    public void showCarts() {
        Fragment mFragment;
        // A "menu_cart" config value overrides the translation, and the key itself is the last
        // fallback.
        setNavTitle(mTAConfigs.getConfig("menu_cart", mTATranslations.getTranslation("menu_cart", "menu_cart").getValue()));
        mFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (mFragment instanceof CartsFragment) {
            ((CartsFragment) mFragment).loadData();
        } else {
            mFragment = new CartsFragment();
            setNewPage(mFragment);
        }
    }


    /**
     * At level 2, a single category skips the category list and opens its sub-categories directly
     * in mode 1. Any other level value shows nothing.
     */
    public void showStore(ArrayList<StoreCategory> lstCats) {
        if (mCurrentStoreLevel == 2) {
            // An empty list at level 2 falls through to showStoreCategory with no entries.
            if (lstCats.size() == 1) {
                Fragment mFragment = new StoreSubCategoryFragment();
                ((StoreSubCategoryFragment) mFragment).setCurrentStoreCategory(lstCats.get(0));
                ((StoreSubCategoryFragment) mFragment).setMode(1);
                setNewPage(mFragment);
            } else {
                showStoreCategory(lstCats);
            }
        } else if (mCurrentStoreLevel == 1) {
            showStoreSubCategory(lstCats);
        } else if (mCurrentStoreLevel == 0) {
            showStoreItem(lstCats);
        }
    }


    public void showStoreCategory(ArrayList<StoreCategory> lstCats) {
        Fragment mStoreFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);

        if (!(mStoreFragment instanceof StoreCategoryFragment)) {
            mStoreFragment = new StoreCategoryFragment();
            ((StoreCategoryFragment) mStoreFragment).setLstItem(lstCats);

            setNewPage(mStoreFragment);
        } else {
            ((StoreCategoryFragment) mStoreFragment).setLstItem(lstCats);
            ((StoreCategoryFragment) mStoreFragment).reload();
        }
    }

    public void showStoreSubCategory(ArrayList<StoreCategory> lstCats) {

        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);


        if (!(mFragment instanceof StoreSubCategoryFragment)) {
            mFragment = new StoreSubCategoryFragment();
            ((StoreSubCategoryFragment) mFragment).setMode(0);
            ((StoreSubCategoryFragment) mFragment).setLstStoreCategory(lstCats);
            setNewPage(mFragment);
        } else {
            ((StoreSubCategoryFragment) mFragment).setLstStoreCategory(lstCats);
            ((StoreSubCategoryFragment) mFragment).setMode(0);
            ((StoreSubCategoryFragment) mFragment).reload();
        }
    }

}
