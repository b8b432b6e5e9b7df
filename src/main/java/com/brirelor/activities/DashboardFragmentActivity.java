/*
 * Runs the app's main screen: it builds a side menu from switch-like config keys, turns a chosen
 * entry into one page inside R.id.frame_main, and keeps the shared store context in static fields
 * that the opened pages read. A pick is recorded in currentMenuID and isMenuSelected first, and
 * onDrawerClosed acts on it later, so drawer taps, the floating MenuDialog, openSection and
 * settings all end in the same switch. At creation it registers four broadcast receivers, asks for
 * permissions, registers the push channel with the server and requests content versions. Every
 * web-service reply comes back through onConnectionOpen, onConnectionError or onConnectionDone and
 * is told apart by its WebServiceFlag. A version that differs from the stored one starts a refresh
 * broadcast or clears a local cache.
 */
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
import android.support.v4.content.LocalBroadcastManager;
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
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import java.util.Calendar;
import android.nfc.NfcAdapter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.brirelor.adapters.main.NavigationMenuAdapter;
import com.brirelor.objects.MenuItem;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.brirelor.controls.ws.main.DownloadDataTask;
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
import com.brirelor.objects.Picture;
import com.brirelor.objects.StoreCategory;
import com.brirelor.utils.CRMFournisseurSharedPrefs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import android.widget.Toast;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.main.EventCategoryTableAdapter;
import com.brirelor.controls.db.main.EventsTableAdapter;
import com.brirelor.controls.db.main.HomeItemTableAdapter;
import com.brirelor.controls.db.main.NewsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.xml.GetDataTask;
import com.brirelor.fragments.howto.HowToQuestionResponseFragment;
import com.brirelor.fragments.stores.StoreItemFragment;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.brirelor.fragments.carts.PaymentFragment;
import com.brirelor.fragments.main.AddNotifyFragment;
import com.brirelor.fragments.main.AdsThemesFragment;
import com.brirelor.fragments.main.BeaconScanFragment;
import com.brirelor.fragments.main.FavoriteFragment2;
import com.brirelor.fragments.main.FormFragment;
import com.brirelor.fragments.main.HorusContractFragment;
import com.brirelor.fragments.main.HorusSendFragment;
import com.brirelor.fragments.main.MyContacts2Fragment;
import com.brirelor.fragments.main.MyContacts3Fragment;
import com.brirelor.fragments.main.MyContacts4Fragment;
import com.brirelor.fragments.main.MyContacts5Fragment;
import com.brirelor.fragments.main.MyContactsFragment;
import com.brirelor.fragments.main.NearMeFragment;
import com.brirelor.fragments.main.OnCallFragment;
import com.brirelor.fragments.main.PostCardFragment;
import com.brirelor.fragments.main.QRCodeFragment;
import com.brirelor.fragments.main.RSS1Fragment;
import com.brirelor.fragments.main.RSS1VerticalFragment;
import com.brirelor.fragments.main.RSS2Fragment;
import com.brirelor.fragments.main.RSS2VerticalFragment;
import com.brirelor.fragments.main.RSS3Fragment;
import com.brirelor.fragments.main.RSS3VerticalFragment;
import com.brirelor.fragments.main.RSS4Fragment;
import com.brirelor.fragments.main.RSS4VerticalFragment;
import com.brirelor.fragments.main.RSS5Fragment;
import com.brirelor.fragments.main.RSS6Fragment;
import com.brirelor.fragments.main.RSS7Fragment;
import com.brirelor.fragments.main.RSS8Fragment;
import com.brirelor.fragments.main.RSS9Fragment;
import com.brirelor.fragments.main.SurveyFragment;
import com.brirelor.fragments.main.XMLFragment;
import com.brirelor.fragments.profiles.ProfileLoyaltyFragment;
import com.brirelor.fragments.profiles.ProfileMembershipFragment;
import com.brirelor.fragments.valeo.ValeoFragment;
import com.brirelor.fragments.valeo.ValeoLoginFragment;
import android.content.res.Configuration;
import com.brirelor.fragments.crm.LoginFragmentV2;
import com.brirelor.fragments.crmintel.AccessFragment;
import com.brirelor.fragments.inventory.MainFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.fragments.main.DemoFragment;
import com.brirelor.fragments.main.FacebookFragment;
import com.brirelor.fragments.main.HomeTabFragment;
import com.brirelor.fragments.main.ItinaryFragment;
import com.brirelor.fragments.main.PlanningFragment;
import com.brirelor.fragments.main.ScanContactFragment;
import com.brirelor.fragments.main.TwitterFragment;
import com.brirelor.fragments.main.YouTubeFragment;
import com.brirelor.fragments.stores.StoreUnlockFragment;
import com.brirelor.utils.CRMClientConfigsHelper;
import com.brirelor.objects.HomeTabItem;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import com.brirelor.fragments.emat.login.LoggedFragment;
import com.brirelor.fragments.howto.HowToFragment;
import com.brirelor.fragments.main.SearchFragment;
import com.brirelor.helper.Navigator;
import com.brirelor.objects.howto.HowTo;
import com.devs.vectorchildfinder.VectorDrawableCompat;

/**
 * Dashboard activity that owns the navigation drawer and the search field. It builds the drawer
 * entries from the place configuration and shows the home screen at startup.
 *
 * Main screen shell. It routes the drawer, home and settings actions into the single
 * R.id.frame_main container, and each show* method decides whether to swap in a new fragment or
 * refresh the one already shown.
 *
 * Hosts the dashboard: the slide menu, the main fragment frame, back navigation and the results of
 * the web-service calls started from here. Callbacks are ignored once the activity is finishing.
 *
 * Dashboard host that swaps the main page through setNewPage; each show method picks the fragment
 * for one menu entry and, where a module needs a session, shows its home page when a stored user
 * or authentication exists and its login page otherwise.
 *
 * Implements many listener interfaces so this one activity can receive item clicks, web service
 * results, drawer events, location updates, view clicks, dialog button clicks and menu dialog
 * callbacks.
 *
 * Dashboard activity that hosts the side menu and opens the screen for the entry chosen in it. It
 * also acts as the dialog, drawer, location and menu callback for itself.
 */
public class DashboardFragmentActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener,
        DrawerLayout.DrawerListener, LocationListener, View.OnClickListener, DialogInterface.OnClickListener, MenuDialog.Delegate {

    /**
     * Set from "PlaceStoreDisplayN" for the chosen store entry in onDrawerClosed, where N is the
     * store slot from 1 to 10. "LI" is the fallback used when the key is absent. Because the field
     * is static, store pages can read it without a reference to this activity.
     */
    public static String CURRENT_STORE_VIEW_TYPE = "LI";

    /**
     * Set from "MagasinDisplayN" for the chosen store entry, with "LI" as the fallback. It is
     * written in the same switch case as CURRENT_STORE_VIEW_TYPE, so the two always describe the
     * same store.
     */
    public static String CURRENT_STORE_DISPLAY = "LI";

    /**
     * Parsed from "MagasinTypeIdN" with Integer.parseInt when a store entry is chosen, with "0" as
     * the fallback. A value that is not a number throws NumberFormatException out of
     * onDrawerClosed.
     */
    public static int CURRENT_MAGASIN_TYPE_ID = 0;

    /**
     * 0 shows store items, 1 shows sub-categories and 2 shows top categories, as dispatched in
     * showStore.
     *
     * This is set only for store entries, from the "StoreLevel…" config key. The first store reads
     * "StoreLevel" with no number, while the others read "StoreLevel2" to "StoreLevel10".
     */
    public int mCurrentStoreLevel = 0; //flag to check which level to load

    // When false, RSS pages hide the social bar
    /**
     * Static fields are shared by every instance and survive this activity being recreated.
     *
     * Static flag read by onBackPressed: when true, back goes to the double-press exit instead of
     * returning home.
     */
    public static boolean isHome = false;

    /**
     * Filled by initAction from "PlaceAppMessage". It falls back to "article_titre" (default
     * "Home") only when that key is missing, the "PlaceIsTitle" flag is "true" and ad mode is off.
     * showHome uses it as the nav title whenever it has at least one character.
     */
    public String homeTitle;

    /**
     * Static, so the value outlives this instance and is shared. The store-category result clears
     * and refills rows for this id, so it must be set before that request is sent.
     *
     * These static fields are shared by every instance and read by the screens opened from the
     * menu. Each store entry overwrites them just before onStore or showUnlockStore, so they
     * always describe the most recently chosen store. The defaults are 0 and "LI", which match the
     * config fallbacks used below.
     */
    public static int CURRENT_STORE_ID = 0;

    /**
     * Holds two drawers: the left slide menu (mLayoutSlideMenu) and the right add-form menu
     * (mFlRightMenu). Most calls pass one of these views so that only that drawer is opened,
     * closed or locked.
     */
    protected DrawerLayout mDrawerLayout;

    /**
     * Created in initAction with this activity as listener. showHome uses it to ask for the home
     * message, and the reply arrives under the HOME_MESSAGE flag.
     */
    private GetHomeMessageWSControl mWSHomeMessage;

    /**
     * Asks for the content version map. initMenu calls it only when frame_main is still empty, and
     * onBackPressed calls it before returning home. onDestroy cancels it.
     */
    private GetVersionWSControl mWSGetVersions;

    /**
     * Fetches gallery pictures when the local picture table is empty. The reply under GET_PICTURE
     * refills that table and shows the gallery.
     */
    private PicturesWSControl mWSPictures;

    /**
     * The alert dialog that showMessage or the queue handler put on screen last. While it is
     * showing, any new message is queued in nextMessages instead of being shown on top of it.
     */
    private AlertDialog mShowingDialog;

    /**
     * A first-in, first-out queue of message and listener pairs. The dialog-button onClick takes
     * the head of this queue when the OK button of the shown dialog is pressed.
     */
    private ArrayList<Pair<String, DialogInterface.OnClickListener>> nextMessages;

    /**
     * Static flag that onDrawerClosed and onSearch reset to false on every selection. Only the
     * favourites entry (ID 27) sets it back to true, after that reset.
     */
    public static boolean isFav = false;

    /**
     * True when Utils.getStoreId returns a non-zero value for the chosen store slot. Every menu
     * selection and every search clears it first.
     */
    public static boolean isCard = false;

    /**
     * Loads store categories for CURRENT_STORE_ID when the local table has none for that id.
     * onDestroy cancels it so that a late reply does not reach a destroyed activity.
     */
    private StoreWSControl mWSStores;

    /**
     * Created in onCreate. The how-to list callback, triggered after the version check, dismisses
     * it.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Local cache of gallery pictures. onGallery reads it before going to the network, and each
     * GET_PICTURE reply replaces its whole content.
     */
    private PicturesTableAdapter mTAPictures;

    /**
     * Target of the setBackground overloads and of setDefaultBackgroundColor. Each of them checks
     * for null, so a call made before initComponents assigns this field does nothing.
     */
    private LinearLayout mLlMainContent;

    /**
     * Static; set from "PlaceStoreIsGaleryN" for store entries only. It is cleared to false on
     * every menu selection before the switch runs.
     */
    public static boolean IS_SHOW_GALLERY = false;

    /**
     * Read from "PlaceAppIsChooseTheme" in initMenu. It decides whether showThemes opens the theme
     * categories or the list of all themes.
     */
    private boolean isChooseTheme;

    /**
     * Store categories, sub-categories and items are cached per store id. A fresh
     * GET_STORE_CATEGORY reply clears all three tables for CURRENT_STORE_ID before inserting the
     * new categories.
     */
    private StoreCategoriesTableAdapter mTAStoreCategories;

    private StoreSubCategoriesTableAdapter mTAStoreSubCategories;

    private StoreItemsTableAdapter mTAStoreItems;

    /**
     * The left drawer view. Open and close calls pass this view so that the right add-form drawer
     * stays as it is.
     */
    private View mLayoutSlideMenu;

    /**
     * The frame_main view. Each menu selection makes it visible again in onDrawerClosed.
     */
    private View mLayoutContent;

    /**
     * Assigned in initMenu, not in initComponents. Any code that touches it, such as the delayed
     * keyboard hide, must run after initMenu.
     */
    private EditText mEdtSearch;

    /**
     * Floating menu button, used when "PlaceAppPositionTab" is anything other than "D" or empty.
     * In drawer mode it is hidden.
     */
    ImageView mBtnMenu;

    /**
     * Locked closed in initComponents. Only showCRMClientAddForm unlocks it and opens it.
     */
    private FrameLayout mFlRightMenu;

    /**
     * Its click listener is replaced on every showCRMClientAddForm call, so the latest caller
     * decides what a tap does.
     */
    private SquareImageView mImgAddForm;

    /**
     * Visible only while the how-to toolbar is shown. In onCreate it is filled from Glide's cache
     * only.
     */
    private ImageView mImgLogo;

    /**
     * Like the other social buttons, this one is shown only when its URL key ("PlaceAppIG") is
     * present. Its tag holds the translated title that onClick passes to the browser.
     */
    private ImageView mImvInstagram;

    private ImageView mImvDailyMotion;

    /**
     * Shows "PlaceTabLogo", with ic_three_line as the fallback. Tapping it toggles the left drawer
     * in onClick.
     */
    private ImageView mImvMenu;

    /**
     * Shown when the app code is not the all-zero id. Tapping it asks for confirmation, then
     * resets the session to the main app.
     */
    private ImageView mImgBackToMain;

    /**
     * Hidden in initComponents even when a language logo is loaded into it. A click on it, if it
     * is ever shown, opens LanguageActivity with request code 1.
     */
    private ImageView mImvSettingLanguage;

    /**
     * Social icon bar. The "SP" home type and the default home type show it. Menu selections and
     * RSS pages opened off the home screen hide it.
     */
    private View mLayoutSocial;

    private ImageView mImvLinked;

    private ImageView mImvVine;

    private ImageView mImvTwitter;

    private ImageView mImvYoutube;

    /**
     * Back label for the how-to toolbar. Its text comes from the "back" translation and its color
     * from the nav color.
     */
    private TextView mTvReturn;

    /**
     * Full-screen background image. The home and CRM screens make it visible, and a menu selection
     * hides it.
     */
    private ImageView mImageBackground;

    // SETTING MENU
    private TextView mTvSettings;

    /**
     * Each social URL comes from a "PlaceAppXX" config key with a null default. A null value hides
     * the matching button in initComponents.
     */
    private String mSInstagramURL;

    private String mSDailyMotionURL;

    private String mSLinkedURL;

    private String mSVineURL;

    private String mSTwitterURL;

    private String mSYoutubeURL;

    /**
     * Label beside mImgAddForm in the right drawer. Its text is reset to the "add_form"
     * translation on each showCRMClientAddForm call.
     */
    private TextView mTvAddForm;

    private ImageView mImvGooglePlus;

    private String mSGooglePlusURL;

    private String mSFacebookURL;

    private ImageView mImvFacebook;

    /**
     * Non-cancelable progress dialog. The updateCompleted receiver dismisses it if it is showing.
     */
    private ProgressDialog mUpdatingDialog;

    /**
     * Facebook callback manager. onActivityResult offers every result to it first and stops there
     * if it consumes the result.
     */
    public CallbackManager callbackManager;

    /**
     * Non-cancelable dialog shown while the "download all" task runs. The task's finish and error
     * callbacks both dismiss it.
     */
    private ProgressDialog mDownloadDialog;

    /**
     * The window for the double back-press exit. It is created in initAction, and its onFinish
     * clears ready after one second.
     */
    private CountDownTimer mCDTDoubleBack;

    /**
     * The app's default SharedPreferences. It is assigned in initComponents, which must run before
     * onCreate reads "COUNT_LAUNCH_APP" from it.
     */
    SharedPreferences mPrefs;

    /**
     * Receives the local broadcast "com.bisengo.placeapp.payment". Missing extras fall back to
     * order id 0 and result true, and the values are passed to openPayment to show or refresh the
     * payment page.
     */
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

    /**
     * Registered with the global registerReceiver, not the local manager. Any
     * "com.bisengo.placeapp.viewCards" broadcast opens the cart page.
     */
    private BroadcastReceiver openCardBroadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            DashboardFragmentActivity.this.showCarts();
        }
    };

    /**
     * Set to true by the first back press on the home screen. It is cleared when mCDTDoubleBack
     * finishes, so only a second press within that window exits.
     */
    private boolean ready = false;

    /**
     * Becomes true in initAction when "PlaceIsPub" is "true" and the current time is inside the
     * configured ad date range. No code in this class sets it back to false.
     */
    private boolean isPub = false;

    // BACKGROUND PHOTO
    private String homeType = null;

    /**
     * Menu position code from "PlaceAppPositionTab", with "D" as the fallback. "D" or an empty
     * value keeps the sliding drawer. "T", "R" and "B" place the floating button at the top, right
     * or bottom, and any other value places it on the left.
     */
    String mMenuPosition;

    /**
     * ID of the chosen menu entry, as used in the onDrawerClosed switch. 0 is home, 18 is settings
     * and -1 is search.
     */
    private int currentMenuID = 0;

    /**
     * Set by every selection path. onDrawerClosed acts only when it is true and then clears it, so
     * closing the drawer without picking anything changes no page.
     */
    private boolean isMenuSelected = false;

    /**
     * Returns the last selected menu ID. It is -1 after a search and 18 after settings.
     */
    public int getCurrentMenuId() {
        return currentMenuID;
    }

    /**
     * Runs when the update service reports that configs and translations are refreshed. It
     * rebuilds the actions and menu, then reapplies colors, logos and the background. initMenu
     * ends with showHome, so this also returns the screen to the home page.
     */
    private BroadcastReceiver updateConfigsTranslationsCompleted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initConfigs();
            initAction();
            initMenu();

            // The id comes from com.sikiwis.CREPSReims.R, the same class initMenu uses for the
            // search field.
            navBar = findViewById(com.sikiwis.CREPSReims.R.id.rl_title_bar);
            String colorBackground = mTAConfigs.getConfig("color_bg");

            // Color.parseColor throws for a missing or malformed value. The catch leaves
            // frame_main with its previous color. For example, "FF0000" becomes "#FF0000", which
            // is red.
            try {
                findViewById(R.id.frame_main)
                        .setBackgroundColor(Color.parseColor("#" + colorBackground));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The nav title color is reapplied only when "color_bg" is present. The nav bar
            // background on the next line is set in every case.
            if (colorBackground != null) {
                setNavTitleTextColor(mColorNavText);
            }

            navBar.setBackgroundColor(mColorNav);

            String languageIcon = mTAConfigs.getConfig("TabLogoLangue");

            // TextUtils.isEmpty covers both null and "", so no image load starts without a URL.
            if (!TextUtils.isEmpty(languageIcon)) {
                ImageLoader.getInstance().displayImage(languageIcon, mImvSettingLanguage,
                        new DisplayImageOptions.Builder()
                                .cacheOnDisc(true)
                                .cacheInMemory(true)
                                .build());
            }

            String menuUrl = mTAConfigs.getConfig("PlaceTabLogo");

            // The menu logo uses ic_three_line while loading, on failure and for an empty URI, so
            // the menu button is never blank.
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

            // Only the "IM" home type has a photo background. RGB_565 uses two bytes per pixel
            // instead of four, which halves the memory for a full-screen image.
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

    /**
     * frame_main is made transparent first, otherwise its own color would cover the resource set
     * on mLlMainContent underneath.
     */
    public void setBackground(int id) {
        if (findViewById(R.id.frame_main) != null) {
            findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        }
        if (mLlMainContent != null) {
            mLlMainContent.setBackgroundResource(id);
        }
    }

    /**
     * Any parse failure of "color_bg" is caught, and mLlMainContent keeps its current background.
     */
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

    /**
     * Glide loads the path asynchronously. The background changes only when onResourceReady runs,
     * and nothing changes if the load fails.
     */
    public void setBackground(String path) {
        if (findViewById(R.id.frame_main) != null) {
            findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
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

    /**
     * Reacts to the update service's "UpdateAllCompleted" broadcast. The updating dialog is
     * dismissed first in every case, and then the nav progress bar is turned on or off.
     */
    private BroadcastReceiver updateCompleted = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mUpdatingDialog != null && mUpdatingDialog.isShowing()) {
                mUpdatingDialog.dismiss();
            }
            // Trace: is_success true with no "start" extra shows the "updated" message. An intent
            // carrying "start" true, or a failure without "start", reaches the else branch; there
            // the default true turns the progress bar on and returns. Only an explicit "start"
            // false falls through to turning the progress bar off.
            boolean isSuccess = intent.getBooleanExtra("is_success", true);
            if (isSuccess && !intent.hasExtra("start")) {
                showMessage(mTATranslations.getTranslation("update_all", "Your app was updated!")
                        .getValue(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarts this activity with CLEAR_TOP and NEW_TASK so that it is rebuilt
                        // on the refreshed data. The zero-animation override hides the swap.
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

    /**
     * Reads only the last known location, and only when both fine and coarse location are granted.
     * A null location leaves Commons.currentLocation unchanged. mViewModel.fucesLocation must be
     * assigned before this runs, which onCreate does just before its call.
     */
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

        // ViewModelProviders keeps one DashBoardViewModel per activity scope, so it survives
        // configuration changes while this activity instance is rebuilt.
        mViewModel = ViewModelProviders.of(this).get(DashBoardViewModel.class);

        // A fresh how-to table adapter is placed in the view model for this activity instance.
        mViewModel.mHowToTableAdapter = new HowToTableAdapter(this);
        mImgLogo = findViewById(R.id.mImgLogo);
        mTvReturn = findViewById(R.id.mTvReturn);
        mLoadingDialog = new LoadingDialog(this);
        // mImgLogo and mTvReturn belong to the how-to toolbar. The label takes the nav color and
        // the "back" translation.
        mTvReturn.setTextColor(getColorNav());
        mTvReturn.setText(TranslationsDataHelper.getInstance(this).
                getTranslation("back", "back").getValue());
        // onlyRetrieveFromCache makes Glide skip the network here, so the logo appears only if it
        // was cached earlier.
        if (!TextUtils.isEmpty(mTAConfigs.getConfig("ArticleLogo"))) {
            GlideApp.with(this)
                    .load(mTAConfigs.getConfig("ArticleLogo"))
                    .onlyRetrieveFromCache(true)
                    .into(mImgLogo);
        }
        // Created before any login flow so that onActivityResult can hand results to it.
        callbackManager = CallbackManager.Factory.create();
        IntentReceiver.resetBadgeCount(this);

        // Must run before buildGoogleApiClient, onResume and onPause, which all use this client.
        mViewModel.fucesLocation = LocationServices.getFusedLocationProviderClient(this);
        buildGoogleApiClient();
        // Starts UpdateService. Its completion broadcasts reach the two receivers registered
        // below.
        startService(new Intent(this, UpdateService.class));
        // The payment receiver uses LocalBroadcastManager and the other three use global
        // registerReceiver. onDestroy unregisters each one through the same mechanism it was
        // registered with.
        LocalBroadcastManager.getInstance(this).registerReceiver(openPaymentBroastCast, new IntentFilter("com.bisengo.placeapp.payment"));
        registerReceiver(openCardBroadcastReceiver, new IntentFilter(
                "com.bisengo.placeapp.viewCards"));
        registerReceiver(updateCompleted, new IntentFilter(
                "com.sikiwis.CREPSReims.sevices.UpdateService.UpdateAllCompleted"));
        registerReceiver(updateConfigsTranslationsCompleted, new IntentFilter(
                "com.sikiwis.CREPSReims.sevices.UpdateConfigsTranslationComplete"));
        // The message queue has to exist before showMessage can be called, for example from the
        // home-message reply.
        nextMessages = new ArrayList<>();
        // Restores the nav title saved by onSaveInstanceState when the activity is recreated.
        if (savedInstanceState != null) {
            setNavTitle(savedInstanceState.getString("nav_title"));
        }

        // Non-cancelable, so the user cannot dismiss it while the download task is still running.
        mDownloadDialog = new ProgressDialog(this);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setMessage(mTATranslations.getTranslation("waiting_during_download", "Downloading...").getValue());

        // Request code 101 is matched in onRequestPermissionsResult. That method retries the
        // location read and may open the conditions screen.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.NFC,
                        android.Manifest.permission.RECEIVE_BOOT_COMPLETED,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, 101);

        // The "IM" home type with a URL loads the photo with bg_splash as placeholder and
        // fallback. Every other home type, and "IM" without a URL, uses bg_splash directly.
        // mImageBackground must already be assigned by initComponents at this point.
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

        // The channel id can be null before push registration completes. It is read again after
        // push is enabled, and it may still be null then.
        String pushId = UAirship.shared().getPushManager().getChannelId();

        // Enable push notifications
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

        if (!UAirship.shared().getPushManager().isPushEnabled() || pushId == null) {
            UAirship.shared().getPushManager().setPushEnabled(true);
            pushId = UAirship.shared().getPushManager().getChannelId();
        }

        // The session stores the push channel id, possibly null, as the device id. onHome
        // refreshes it later when a channel id is available.
        mSessionManager.setDeviceID(pushId);

        // ANDROID_ID is sent together with the push id. Registration starts only when a non-empty
        // push id exists and the network is up.
        String deviceid = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        //check if network is connected
        if (pushId != null && pushId.length() > 0 && Utils.isNetworkConnected(this)) {
            // The reply arrives under REGISTER_DEVICE and sets the session's registered flag.
            RegisterDeviceWSControl mRegisterDevice = new RegisterDeviceWSControl(this, this);
            mRegisterDevice.registerDevice(mSessionManager.getAppCode(),
                    mSessionManager.getDeviceID(), "AD", "fr", deviceid);
        }

        // The stored count defaults to 1 here, so a first launch with no stored value runs the
        // language check.
        if (mPrefs.getInt("COUNT_LAUNCH_APP", 1) == 1) {
            SessionManager sessionManager = new SessionManager(this);

            LanguagesTableAdapter taLang = new LanguagesTableAdapter(this);
            List<Language> languageList = taLang.getLanguages();

            // With exactly one language, a session language that differs from "langueid" is
            // replaced. All data is then cleared and the app restarts from SplashActivity, so no
            // content in the old language stays.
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
                // With several languages, the device language code, for example "fr", is compared
                // case-insensitively with each language id. The first match restarts the app in
                // that language, even if it equals the stored language.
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

                // No language matched the device, so the picker opens with request code 1.
                Intent intent = new Intent(this, LanguageActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }

        // With only two entries, home and one other, that second entry is opened directly.
        // onDrawerClosed is called right away instead of waiting for a drawer callback.
        if (mNMAdapter.getCount() == 2) {
            onItemClick(null, null, 1, 0);
            onDrawerClosed(mDrawerLayout);
        }
    }


    /**
     * Location updates run only while the activity is resumed and both location permissions are
     * granted. The null looper makes the client use the calling thread's looper.
     */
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
        // getIntent returns the intent that launched this activity, so while it carries
        // "EXTRA_HOMEPAGE" true, every resume goes back to home.
        if (getIntent().getBooleanExtra("EXTRA_HOMEPAGE", false)) {
            onHome();
        }
    }

    /**
     * Stops the updates requested in onResume by passing the same callback object from the view
     * model.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mViewModel.fucesLocation.removeLocationUpdates(mViewModel.getLocationCallback());
    }

    /**
     * Shows one dialog at a time, and queues new messages while one is visible. A listener other
     * than this activity is called directly with a null dialog and which 0, and no dialog is
     * shown. Any exception is dropped, so a failure to show a message is silent.
     */
    public void showMessage(String message, DialogInterface.OnClickListener listener) {
        try {
            if (mShowingDialog != null && mShowingDialog.isShowing()) {
                nextMessages.add(new Pair<>(message, listener));
            } else {
                // Only when this activity is the listener does the OK button route back into the
                // queue handler, which then shows the next queued message.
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

    /**
     * The title is saved before the super call and read back in onCreate through "nav_title".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("nav_title", getNavTitle());
        super.onSaveInstanceState(outState);
    }

    /**
     * The right drawer stays locked closed until this call. The call unlocks it, opens it and
     * replaces the add button's click action.
     */
    public void showCRMClientAddForm(View.OnClickListener onClickListener) {
        mImgAddForm.setImageResource(R.drawable.crm_ic_affaire);
        mTvAddForm.setText(
                mTATranslations.getTranslation("add_form", "add_form").getValue());
        unlockRightMenu();
        mDrawerLayout.openDrawer(mFlRightMenu);
        mImgAddForm.setOnClickListener(onClickListener);
    }

    /**
     * Lock and unlock affect only mFlRightMenu. setSlidingEnable and the menu-position code change
     * the lock of every drawer at once.
     */
    public void unlockRightMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mFlRightMenu);
    }

    public void lockRightMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mFlRightMenu);
    }

	/**
	 * Finds the views, applies config colors and places the menu button. It calls initAction and
	 * then initMenu, in that order, because initMenu ends in showHome, which needs the web
	 * controls and the home type set up by initAction.
	 */
	@Override
	protected void initComponents() {
		mImgAddForm = (SquareImageView) findViewById(R.id.mImgAddForm);
		mTvAddForm = (TextView) findViewById(R.id.mTvAddForm);

		TextView tvTitleRightMenu = (TextView) this.findViewById(R.id.tv_right_menu_header);
		tvTitleRightMenu.setText(TranslationsDataHelper.getInstance(this).getTranslation("add", "Que souhaitez vous ajouter?").getValue());
		// The preferences are set here, before onCreate reads "COUNT_LAUNCH_APP" and before the
		// settings menu reads "PlaceIsUnlocked".
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		mImageBackground = (ImageView) this.findViewById(R.id.imv_background);
		mBtnMenu = (ImageView) findViewById(R.id.btn_menu);
		mLayoutContent = findViewById(R.id.frame_main);
		mImgBackToMain = (ImageView) findViewById(R.id.mImgBackToMain);
		mLlMainContent = (LinearLayout) findViewById(R.id.main_content_layout);
		mFlRightMenu = (FrameLayout) findViewById(R.id.mFlRightMenu);

		// The "Downloading..." text comes from a translation with "..." appended. The dialog
		// cannot be cancelled by the user.
		mUpdatingDialog = new ProgressDialog(this);
		mUpdatingDialog.setCancelable(false);
		mUpdatingDialog.setMessage(mTATranslations.getTranslation("waiting_during_download", "Downloading").getValue() + "...");
		// A location lookup is started only when no shared location is stored yet.
		if (Commons.currentLocation == null)
			Utils.getCurrentLocation(this);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.sliding);
		mLayoutSlideMenu = findViewById(R.id.layout_left_menu);
		// This activity is the drawer listener, so onDrawerClosed fires after every real drawer
		// close and handles any pending menu selection.
		mDrawerLayout.addDrawerListener(this);
		// The right add-form drawer starts locked closed, so it cannot be swiped open.
		lockRightMenu();

		mLayoutSocial = findViewById(R.id.layout_social);
		// The opacity is a percentage with a default of 100. A value that does not parse keeps
		// 100. For example, "80" gives 80 * 255 / 100.0 = 204 alpha on the nav color.
		int alpha = 100;
		try {
			alpha = Integer.parseInt(mTAConfigs.getConfig("PlaceAppTabOpacity"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		findViewById(R.id.layout_left_menu).setBackgroundColor(
				Color.argb((int) ((alpha * 255) / 100.00f), Color.red(getColorNav()), Color.green(getColorNav()), Color.blue(getColorNav())));

		// "D" is the fallback, so a missing key keeps the sliding drawer.
		mMenuPosition = mTAConfigs.getConfig("PlaceAppPositionTab", "D");
		mLvMenu = (ListView) findViewById(R.id.lstv_menu);
		mLvMenu.setOnItemClickListener(this);
		mTvSettings = (TextView) findViewById(R.id.tv_left_menu_bottom);
		mTvSettings.setText(mTATranslations.getTranslation("setting", "Settings").getValue());

		// initAction must come first because initMenu calls showHome. showHome uses
		// mWSHomeMessage, homeType and homeTitle, which initAction sets.
		initAction();
		initMenu();

		// Hiding the keyboard is delayed 300 ms so that it runs after the search field may have
		// taken focus. This only works once initMenu has assigned mEdtSearch.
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

		// Each URL defaults to null. The blocks below hide a button whose URL is null, and
		// otherwise tag it with its translated title and route its click to onClick.
		mSFacebookURL = mTAConfigs.getConfig("PlaceAppFB", null);
		mSDailyMotionURL = mTAConfigs.getConfig("PlaceAppDM", null);
		mSGooglePlusURL = mTAConfigs.getConfig("PlaceAppGP", null);
		mSLinkedURL = mTAConfigs.getConfig("PlaceAppLK", null);
		mSTwitterURL = mTAConfigs.getConfig("PlaceAppTW", null);
		mSYoutubeURL = mTAConfigs.getConfig("PlaceAppYT", null);
		mSInstagramURL = mTAConfigs.getConfig("PlaceAppIG", null);
		mSVineURL = mTAConfigs.getConfig("PlaceAppVI", null);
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

		// The language logo is loaded even though mImvSettingLanguage was hidden above, so it is
		// ready if the view is shown later.
		String LANG_LOGO = mTAConfigs.getConfig("TabLogoLangue");
		if (!TextUtils.isEmpty(LANG_LOGO)) {
			ImageLoader.getInstance().displayImage(LANG_LOGO, mImvSettingLanguage,
					new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build());
		}

		// The same logo goes on both the drawer icon and the floating button, so whichever one the
		// position mode shows has the image.
		String LOGO_PATH = mTAConfigs.getConfig("PlaceTabLogo");

		if (LOGO_PATH != null && LOGO_PATH.length() > 0) {

			DisplayImageOptions opt = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.ic_three_line).showImageOnFail(R.drawable.ic_three_line)
					.showImageForEmptyUri(R.drawable.ic_three_line).displayer(new SimpleBitmapDisplayer()).build();
			ImageLoader.getInstance().displayImage(LOGO_PATH, mImvMenu, opt);
			ImageLoader.getInstance().displayImage(LOGO_PATH, mBtnMenu, opt);

		}
		// "D" (or no value) keeps the sliding drawer; any other position shows a floating menu button instead
		if (mMenuPosition.equals("D") || TextUtils.isEmpty(mMenuPosition)) {
			// Drawer mode unlocks every drawer, hides the floating button and puts a menu toggle
			// on the nav bar's left button.
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			mBtnMenu.setVisibility(View.GONE);
			showNavBtnLeft(LOGO_PATH, R.drawable.ic_three_line, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openOrCloseMenu();
				}
			});
		} else {
			// Floating mode locks the drawers closed, so the menu opens only through MenuDialog
			// from mBtnMenu.
			hideNavBtnLeft();
			mBtnMenu.setVisibility(View.VISIBLE);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			// In RelativeLayout.addRule, 1 turns a rule on and 0 turns it off. Every branch sets
			// all six rules, so no alignment from an earlier layout is left over.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnMenu.getLayoutParams();
			// "T": the button sits at the top, centred horizontally.
			if (mMenuPosition.equals("T")) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 0);

			} else if (mMenuPosition.equals("R")) {
				mBtnMenu.setRotation(180);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 1);

			} else if (mMenuPosition.equals("B")) {
				// "B": the button sits at the bottom, centred horizontally.
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			} else {
				// Any other code places the button at the left edge, centred vertically.
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			}
			mBtnMenu.setLayoutParams(params);
			mBtnMenu.requestLayout();
		}
		// The dialog's style follows the button position, so the menu slides in from the same
		// edge. The dialog gets the adapter's data and current item, with this activity as
		// delegate, so a pick ends in onMenuSelected.
		mBtnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		// Sets the same listener that was already set after mImvMenu was found, so the click
		// handling is unchanged.
		mImvMenu.setOnClickListener(this);

		// The back-to-main button appears only when the stored app code differs from the all-zero
		// id.
		if (!mSessionManager.getAppCode().equals("00000000-0000-0000-0000-000000000000")) {
			mImgBackToMain.setVisibility(View.VISIBLE);
			mImgBackToMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog asks for confirmation. Continue resets the session, and Cancel
					// just dismisses it.
					final AlertDialog dialog = new AlertDialog.Builder(DashboardFragmentActivity.this).create();
					dialog.setMessage(mTATranslations.getTranslation("confirm_return_main", "confirm_return_main").getValue());
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, mTATranslations.getTranslation("continue", "Continue").getValue(),
							new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Reset all cached versions and data, then restart on the main app
									SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DashboardFragmentActivity.this);
									// commit() writes synchronously, so the unlock flag is cleared
									// before the restart begins.
									prefs.edit().putBoolean("PlaceIsUnlocked", false).commit();
									// Every stored version is reset to 0, so the next version
									// check treats any server version other than 0 as new and
									// refreshes that content.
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
									// The unlock, intranet and maintenance ids are reset to 0,
									// which drops those logins.
									mSessionManager.setUnlockUserId(0L);
									mSessionManager.setIntranetMemberID(0L);
									mSessionManager.setMaintenanceManagerID(0L);
									// The app code goes back to the all-zero id, and the language
									// goes to "fr" with the loaded flag cleared. After the data
									// wipe, SplashActivity starts over.
									mSessionManager.setAppCode("00000000-0000-0000-0000-000000000000");
									mSessionManager.setLanguage("fr");
									mSessionManager.setLoaded(false);
									ContentProviderDB.clearAllData(DashboardFragmentActivity.this);

									Intent intent = new Intent(DashboardFragmentActivity.this, SplashActivity.class);
									startActivity(intent);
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
	 * Toggles only the left drawer and leaves the right add-form drawer unchanged.
	 */
	public void openOrCloseMenu() {
		if (mDrawerLayout.isDrawerOpen(mLayoutSlideMenu))
			mDrawerLayout.closeDrawer(mLayoutSlideMenu);
		else
			mDrawerLayout.openDrawer(mLayoutSlideMenu);
	}

	/**
	 * Creates the table adapters and web controls with this activity as listener, the double-back
	 * timer, the ad flag and the home title. The config receiver runs it again, which replaces all
	 * of these objects.
	 */
	private void initAction() {
		mTAStoreCategories = new StoreCategoriesTableAdapter(this);
		mTAStoreSubCategories = new StoreSubCategoriesTableAdapter(this);
		mTAStoreItems = new StoreItemsTableAdapter(this);
		mTAPictures = new PicturesTableAdapter(this);
		mWSStores = new StoreWSControl(this, this);
		mWSGetVersions = new GetVersionWSControl(this, this);

		mWSPictures = new PicturesWSControl(this, this);
		mWSHomeMessage = new GetHomeMessageWSControl(this, this);

		// The first argument is the total duration, 1000 ms, so onFinish runs about one second
		// after start. The 3000 ms interval is longer than that, so onTick plays no part.
		mCDTDoubleBack = new CountDownTimer(1000L, 3000L) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				ready = false;
			}
		};
		// Ad mode is active when now lies after the begin date and before the end date (an end date below 1 means open-ended)
		if ("true".equals(mTAConfigs.getConfig("PlaceIsPub"))) {
			// The current time in milliseconds is compared with the begin and end dates parsed by
			// getSOAPDateLong. Both dates default to "0" when their keys are missing.
			long dateNow = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
			long dateBegin = BaseWSControlImpl.getSOAPDateLong(mTAConfigs.getConfig("PlacePubDateBegin", "0"));
			long dateEnd = BaseWSControlImpl.getSOAPDateLong(mTAConfigs.getConfig("PlacePubDateEnd", "0"));
			// Example: begin 1000, now 5000, end 0 turns ad mode on, since an end below 1 means
			// there is no end. With end 3000 instead, now is past the end and ad mode stays off. A
			// begin of 0 never turns it on.
			if ((dateBegin > 0) && (dateNow >= dateBegin) && (dateEnd < 1 || ((dateEnd > 0) && (dateNow <= dateEnd))))
				isPub = true;
		}

		// The home type code picks the branch in showHome, and the onDrawerClosed receiver and the
		// version check also read it for "IM".
		homeType = mTAConfigs.getConfig("PlaceHomeTypeId");
		homeTitle = mTAConfigs.getConfig("PlaceAppMessage", null);
		// The title falls back to "article_titre" only when "PlaceAppMessage" is absent, the title
		// flag is "true" and ad mode is off.
		if ((homeTitle == null) && ("true".equals(mTAConfigs.getConfig("PlaceIsTitle")) && !isPub)) {
			homeTitle = mTAConfigs.getConfig("article_titre", "Home");
		}

	}

    /**
     * Sets up the search field, builds the drawer entries from the config flags, installs a new
     * adapter and shows the home page. Each entry carries a fixed numeric ID that the
     * onDrawerClosed switch and openSection depend on. Changing an ID here without changing it
     * there breaks that entry.
     */
    private void initMenu() {
        // The view id comes from com.sikiwis.CREPSReims.R, not from the imported com.brirelor.R. The
        // layout in use must contain that id, or the next line throws on a null view.
        mEdtSearch = (EditText) findViewById(com.sikiwis.CREPSReims.R.id.edt_search);
        // The hint comes from the "search" translation, with "Search" as the fallback.
        mEdtSearch.setHint(mTATranslations.getTranslation("search", "Search").getValue());
        // The listener returns true when it handles the action, which keeps the keyboard's own
        // handling from running as well.
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String search = mEdtSearch.getText().toString().trim();

                // An unspecified action searches even with an empty string. The search action
                // needs trimmed text that is not empty.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || (actionId == EditorInfo.IME_ACTION_SEARCH && search.length() > 0)) {
                    onSearch(search);
                    return true;
                }
                return false;
            }
        });
        // Set up navigation drawer
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        // Home, ID 0, is always the first entry. onHome and setCurrentPos(0) rely on position 0
        // being home.
        menuItems.add(new MenuItem(0, R.drawable.ic_nav_home, mTAConfigs.getConfig("HomeTitle", mTATranslations.getTranslation("menu_home", "Home").getValue()), mTAConfigs.getConfig("TabHomeLogo")));
        // Each optional entry is added only when its flag is exactly "true". Its title comes from
        // a config key and falls back to a translation, and its icon URL comes from a "TabLogo..."
        // key.
        if ("true".equals(mTAConfigs.getConfig("PlaceIsFavoris"))) {
            menuItems.add(new MenuItem(27, R.drawable.menu_favorite, mTAConfigs.getConfig("TabFavori", mTATranslations.getTranslation("menu_favori", "menu_favori").getValue()), mTAConfigs.getConfig("TabLogoFavori")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHome1"))) {
            // The five home-tab entries, IDs 72 to 76, open HomeTabFragment with tab numbers 1 to
            // 5.
            menuItems.add(new MenuItem(72, R.drawable.ic_nav_home, mTAConfigs.getConfig("TabHome1", mTATranslations.getTranslation("Menu_home", "Accueil").getValue()), mTAConfigs.getConfig("TabLogoHome1")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHome2"))) {
            menuItems.add(new MenuItem(73, R.drawable.ic_nav_home, mTAConfigs.getConfig("TabHome2", mTATranslations.getTranslation("Menu_home", "Accueil").getValue()), mTAConfigs.getConfig("TabLogoHome2")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHome3"))) {
            menuItems.add(new MenuItem(74, R.drawable.ic_nav_home, mTAConfigs.getConfig("TabHome3", mTATranslations.getTranslation("Menu_home", "Accueil").getValue()), mTAConfigs.getConfig("TabLogoHome3")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHome4"))) {
            menuItems.add(new MenuItem(75, R.drawable.ic_nav_home, mTAConfigs.getConfig("TabHome4", mTATranslations.getTranslation("Menu_home", "Accueil").getValue()), mTAConfigs.getConfig("TabLogoHome4")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHome5"))) {
            menuItems.add(new MenuItem(76, R.drawable.ic_nav_home, mTAConfigs.getConfig("TabHome5", mTATranslations.getTranslation("Menu_home", "Accueil").getValue()), mTAConfigs.getConfig("TabLogoHome5")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag"))) {
            // Store slots 1 to 3 use IDs 1 to 3, and slots 4 to 10 use IDs 48 to 54.
            // onDrawerClosed reads the matching numbered config keys for each slot.
            menuItems.add(new MenuItem(1, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag2"))) {
            menuItems.add(new MenuItem(2, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore2", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore2")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag3"))) {
            menuItems.add(new MenuItem(3, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore3", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore3")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag4"))) {
            menuItems.add(new MenuItem(48, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore4", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore4")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag5"))) {
            menuItems.add(new MenuItem(49, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore5", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore5")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag6"))) {
            menuItems.add(new MenuItem(50, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore6", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore6")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag7"))) {
            menuItems.add(new MenuItem(51, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore7", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore7")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag8"))) {
            menuItems.add(new MenuItem(52, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore8", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore8")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag9"))) {
            menuItems.add(new MenuItem(53, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore9", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore9")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag10"))) {
            menuItems.add(new MenuItem(54, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore10", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), mTAConfigs.getConfig("TabLogoStore10")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsXML1"))) {
            // XML entries use IDs 91 to 95, which showXML receives as 1 to 5.
            menuItems.add(new MenuItem(91, R.drawable.rss_feed, mTAConfigs.getConfig("TabXML1", mTATranslations.getTranslation("menu_xml", "menu_xml").getValue()), mTAConfigs.getConfig("TabLogoXML1")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsXML2"))) {
            menuItems.add(new MenuItem(92, R.drawable.rss_feed, mTAConfigs.getConfig("TabXML2", mTATranslations.getTranslation("menu_xml", "menu_xml").getValue()), mTAConfigs.getConfig("TabLogoXML2")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsXML3"))) {
            menuItems.add(new MenuItem(93, R.drawable.rss_feed, mTAConfigs.getConfig("TabXML3", mTATranslations.getTranslation("menu_xml", "menu_xml").getValue()), mTAConfigs.getConfig("TabLogoXML3")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsXML4"))) {
            menuItems.add(new MenuItem(94, R.drawable.rss_feed, mTAConfigs.getConfig("TabXML4", mTATranslations.getTranslation("menu_xml", "menu_xml").getValue()), mTAConfigs.getConfig("TabLogoXML4")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsXML5"))) {
            menuItems.add(new MenuItem(95, R.drawable.rss_feed, mTAConfigs.getConfig("TabXML5", mTATranslations.getTranslation("menu_xml", "menu_xml").getValue()), mTAConfigs.getConfig("TabLogoXML5")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMap"))) {
            menuItems.add(new MenuItem(4, R.drawable.ic_nav_location, mTAConfigs.getConfig("TabLocation", mTATranslations.getTranslation("menu_location", "menu_location").getValue()), mTAConfigs.getConfig("TabLogoLocation")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsGallery"))) {
            menuItems.add(new MenuItem(5, R.drawable.ic_nav_gallery, mTAConfigs.getConfig("TabGallery", mTATranslations.getTranslation("menu_galery", "menu_galery").getValue()), mTAConfigs.getConfig("TabLogoGallery")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowEvent"))) {
            menuItems.add(new MenuItem(6, R.drawable.ic_nav_event, mTAConfigs.getConfig("TabEvent", mTATranslations.getTranslation("menu_event", "menu_event").getValue()), mTAConfigs.getConfig("TabLogoEvent")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowNews"))) {
            menuItems.add(new MenuItem(7, R.drawable.menu_news, mTAConfigs.getConfig("TabNews", mTATranslations.getTranslation("menu_news", "menu_news").getValue()), mTAConfigs.getConfig("TabLogoNews")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsContact"))) {
            menuItems.add(new MenuItem(8, R.drawable.ic_nav_contact, mTAConfigs.getConfig("TabContact", mTATranslations.getTranslation("menu_contact", "menu_contact").getValue()), mTAConfigs.getConfig("TabLogoContact")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsOnCall"))) {
            menuItems.add(new MenuItem(89, R.drawable.ic_nav_contact, mTAConfigs.getConfig("TabOnCall", mTATranslations.getTranslation("menu_oncall", "menu_oncall").getValue()), mTAConfigs.getConfig("TabLogoOnCall")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMyContact"))) {
            menuItems.add(new MenuItem(28, R.drawable.menu_mes_contacts, mTAConfigs.getConfig("TabMyContact", mTATranslations.getTranslation("menu_my_contact", "menu_my_contact").getValue()), mTAConfigs.getConfig("TabLogoMyContact")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMyContact2"))) {
            menuItems.add(new MenuItem(42, R.drawable.menu_mes_contacts, mTAConfigs.getConfig("TabMyContact2", mTATranslations.getTranslation("menu_my_contact", "menu_my_contact").getValue()), mTAConfigs.getConfig("TabLogoMyContact2")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMyContact3"))) {
            menuItems.add(new MenuItem(43, R.drawable.menu_mes_contacts, mTAConfigs.getConfig("TabMyContact3", mTATranslations.getTranslation("menu_my_contact", "menu_my_contact").getValue()), mTAConfigs.getConfig("TabLogoMyContact3")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMyContact4"))) {
            menuItems.add(new MenuItem(77, R.drawable.menu_mes_contacts, mTAConfigs.getConfig("TabMyContact4", mTATranslations.getTranslation("menu_my_contact", "menu_my_contact").getValue()), mTAConfigs.getConfig("TabLogoMyContact4")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMyContact5"))) {
            menuItems.add(new MenuItem(78, R.drawable.menu_mes_contacts, mTAConfigs.getConfig("TabMyContact5", mTATranslations.getTranslation("menu_my_contact", "menu_my_contact").getValue()), mTAConfigs.getConfig("TabLogoMyContact5")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsNearMe1"))) {
            menuItems.add(new MenuItem(80, R.drawable.menu_mes_contacts, mTAConfigs.getConfig("TabNearMe1", mTATranslations.getTranslation("menu_nearme", "Near Me").getValue()), mTAConfigs.getConfig("TabLogoNearMe1")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsNearMe2"))) {
            menuItems.add(new MenuItem(81, R.drawable.menu_mes_contacts, mTAConfigs.getConfig("TabNearMe2", mTATranslations.getTranslation("menu_nearme", "Near Me").getValue()), mTAConfigs.getConfig("TabLogoNearMe2")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsNearMe3"))) {
            menuItems.add(new MenuItem(82, R.drawable.menu_mes_contacts, mTAConfigs.getConfig("TabNearMe3", mTATranslations.getTranslation("menu_nearme", "Near Me").getValue()), mTAConfigs.getConfig("TabLogoNearMe3")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowCoupon"))) {
            menuItems.add(new MenuItem(9, R.drawable.ic_nav_coupon, mTAConfigs.getConfig("TabCoupon", mTATranslations.getTranslation("menu_discount_coupon", "menu_discount_coupon").getValue()), mTAConfigs.getConfig("TabLogoCoupon")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowPlace"))) {
            menuItems.add(new MenuItem(10, R.drawable.menu_place, mTAConfigs.getConfig("TabPlace", mTATranslations.getTranslation("menu_place", "menu_place").getValue()), mTAConfigs.getConfig("TabLogoPlace")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowVideo"))) {
            menuItems.add(new MenuItem(11, R.drawable.ic_nav_video, mTAConfigs.getConfig("TabVideo", mTATranslations.getTranslation("menu_video", "menu_video").getValue()), mTAConfigs.getConfig("TabLogoVideo")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite"))) {
            // Site slot 1 uses ID 12, slots 2 and 3 use 13 and 14, and slots 4 to 20 use 55 to 71.
            menuItems.add(new MenuItem(12, R.drawable.menu_web, mTAConfigs.getConfig("TabSite", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite2"))) {
            menuItems.add(new MenuItem(13, R.drawable.menu_web, mTAConfigs.getConfig("TabSite2", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite2")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite3"))) {
            menuItems.add(new MenuItem(14, R.drawable.menu_web, mTAConfigs.getConfig("TabSite3", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite3")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite4"))) {
            menuItems.add(new MenuItem(55, R.drawable.menu_web, mTAConfigs.getConfig("TabSite4", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite4")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite5"))) {
            menuItems.add(new MenuItem(56, R.drawable.menu_web, mTAConfigs.getConfig("TabSite5", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite5")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite6"))) {
            menuItems.add(new MenuItem(57, R.drawable.menu_web, mTAConfigs.getConfig("TabSite6", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite6")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite7"))) {
            menuItems.add(new MenuItem(58, R.drawable.menu_web, mTAConfigs.getConfig("TabSite7", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite7")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite8"))) {
            menuItems.add(new MenuItem(59, R.drawable.menu_web, mTAConfigs.getConfig("TabSite8", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite8")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite9"))) {
            menuItems.add(new MenuItem(60, R.drawable.menu_web, mTAConfigs.getConfig("TabSite9", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite9")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite10"))) {
            menuItems.add(new MenuItem(61, R.drawable.menu_web, mTAConfigs.getConfig("TabSite10", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite10")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite11"))) {
            menuItems.add(new MenuItem(62, R.drawable.menu_web, mTAConfigs.getConfig("TabSite11", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite11")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite12"))) {
            menuItems.add(new MenuItem(63, R.drawable.menu_web, mTAConfigs.getConfig("TabSite12", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite12")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite13"))) {
            menuItems.add(new MenuItem(64, R.drawable.menu_web, mTAConfigs.getConfig("TabSite13", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite13")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite14"))) {
            menuItems.add(new MenuItem(65, R.drawable.menu_web, mTAConfigs.getConfig("TabSite14", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite14")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite15"))) {
            menuItems.add(new MenuItem(66, R.drawable.menu_web, mTAConfigs.getConfig("TabSite15", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite15")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite16"))) {
            menuItems.add(new MenuItem(67, R.drawable.menu_web, mTAConfigs.getConfig("TabSite16", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite16")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite17"))) {
            menuItems.add(new MenuItem(68, R.drawable.menu_web, mTAConfigs.getConfig("TabSite17", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite17")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite18"))) {
            menuItems.add(new MenuItem(69, R.drawable.menu_web, mTAConfigs.getConfig("TabSite18", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite18")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite19"))) {
            menuItems.add(new MenuItem(70, R.drawable.menu_web, mTAConfigs.getConfig("TabSite19", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite19")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite20"))) {
            menuItems.add(new MenuItem(71, R.drawable.menu_web, mTAConfigs.getConfig("TabSite20", mTATranslations.getTranslation("menu_site", "menu_site").getValue()), mTAConfigs.getConfig("TabLogoSite20")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsRss1"))) {
            menuItems.add(new MenuItem(19, R.drawable.rss_feed, mTAConfigs.getConfig("TabRssFeed1", mTATranslations.getTranslation("menu_rss", "menu_rss").getValue()), mTAConfigs.getConfig("TabLogoRssFeed1")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsRss2"))) {
            menuItems.add(new MenuItem(20, R.drawable.rss_feed, mTAConfigs.getConfig("TabRssFeed2", mTATranslations.getTranslation("menu_rss", "menu_rss").getValue()), mTAConfigs.getConfig("TabLogoRssFeed2")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsRss3"))) {
            menuItems.add(new MenuItem(21, R.drawable.rss_feed, mTAConfigs.getConfig("TabRssFeed3", mTATranslations.getTranslation("menu_rss", "menu_rss").getValue()), mTAConfigs.getConfig("TabLogoRssFeed3")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowAnnonce"))) {
            menuItems.add(new MenuItem(22, R.drawable.menu_annonce, mTAConfigs.getConfig("TabAnnonce", mTATranslations.getTranslation("menu_annonce", "menu_annonce").getValue()), mTAConfigs.getConfig("TabLogoAnnonce")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsQuestion"))) {
            menuItems.add(new MenuItem(23, R.drawable.menu_question, mTAConfigs.getConfig("TabQuestion", mTATranslations.getTranslation("menu_question", "menu_question").getValue()), mTAConfigs.getConfig("TabLogoQuestion")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsPostCard"))) {
            menuItems.add(new MenuItem(31, R.drawable.postcard, mTAConfigs.getConfig("TabPostCard", mTATranslations.getTranslation("menu_postcard", "menu_postcard").getValue()), mTAConfigs.getConfig("TabLogoPostCard")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsForm"))) {
            menuItems.add(new MenuItem(37, R.drawable.ic_formsection, mTAConfigs.getConfig("TabForm", mTATranslations.getTranslation("menu_form", "menu_form").getValue()), mTAConfigs.getConfig("TabLogoForm")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsSpecific"))) {
            menuItems.add(new MenuItem(32, R.drawable.fidelity_program, mTAConfigs.getConfig("TabSpecific", mTATranslations.getTranslation("menu_specific", "menu_specific").getValue()), mTAConfigs.getConfig("TabLogoSpecific")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMCom"))) {
            menuItems.add(new MenuItem(16, R.drawable.menu_cart, mTAConfigs.getConfig("menu_cart", mTATranslations.getTranslation("menu_cart", "menu_cart").getValue()), mTAConfigs.getConfig("TabLogoCart")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsProfile"))) {
            menuItems.add(new MenuItem(17, R.drawable.menu_profile, mTAConfigs.getConfig("TabProfile", mTATranslations.getTranslation("menu_profile", "menu_profile").getValue()), mTAConfigs.getConfig("TabLogoProfile")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsIntranet"))) {
            menuItems.add(new MenuItem(39, R.drawable.menu_intranet, mTAConfigs.getConfig("TabIntranet", mTATranslations.getTranslation("menu_intranet", "menu_intranet").getValue()), mTAConfigs.getConfig("TabLogoIntranet")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsCRM"))) {
            menuItems.add(new MenuItem(85, R.drawable.menu_incident, mTAConfigs.getConfig("TabCRM", mTATranslations.getTranslation("menu_crm", "CRM").getValue()), mTAConfigs.getConfig("TabLogoCRM")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsCRMClientS"))) {
            menuItems.add(new MenuItem(88, R.drawable.menu_incident, mTAConfigs.getConfig("TabCRMClientS", mTATranslations.getTranslation("menu_crmlient", "CRM Client").getValue()), mTAConfigs.getConfig("TabLogoCRMClientS")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsCRMFournisseur"))) {
            menuItems.add(new MenuItem(90, R.drawable.menu_incident, mTAConfigs.getConfig("TabCRMFournisseur", mTATranslations.getTranslation("menu_crmfournisseur", "CRM Fournisseur").getValue()), mTAConfigs.getConfig("TabLogoCRMFournisseur")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsCRMIntel"))) {
            menuItems.add(new MenuItem(99, R.drawable.ic_crm_intel, mTAConfigs.getConfig("TabCRMIntel", mTATranslations.getTranslation("menu_crmintel","CRM Intel").getValue()), mTAConfigs.getConfig("TabLogoCRMIntel")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHowto"))) {
            menuItems.add(new MenuItem(100, R.drawable.ic_howto, mTAConfigs.getConfig("TabHowto", mTATranslations.getTranslation("menu_howto", "menu_howto").getValue()), mTAConfigs.getConfig("TabLogoHowto")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsChatBot"))) {
            menuItems.add(new MenuItem(101, R.drawable.ic_chatbot, mTAConfigs.getConfig("TabChatBot", mTATranslations.getTranslation("menu_chatbot", "menu_chatbot").getValue()), mTAConfigs.getConfig("TabLogoChatBot")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsEmat"))) {
            menuItems.add(new MenuItem(102, R.drawable.ic_emat, mTAConfigs.getConfig("TabEmat", mTATranslations.getTranslation("menu_emat", "menu_emat").getValue()), mTAConfigs.getConfig("TabLogoEmat")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsIA"))) {
            menuItems.add(new MenuItem(103, R.drawable.ic_ia, mTAConfigs.getConfig("TabIA", mTATranslations.getTranslation("menu_ia", "menu_ia").getValue()), mTAConfigs.getConfig("TabLogoIA")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsIncidentS"))) {
            menuItems.add(new MenuItem(83, R.drawable.menu_incident, mTAConfigs.getConfig("TabIncidentS", mTATranslations.getTranslation("menu_incidentS", "menu_incidentS").getValue()), mTAConfigs.getConfig("TabLogoIncidentS")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsScanContact"))) {
            menuItems.add(new MenuItem(41, R.drawable.menu_intranet, mTAConfigs.getConfig("TabScanContact", mTATranslations.getTranslation("menu_scancontact", "menu_scancontact").getValue()), mTAConfigs.getConfig("TabScanContactLogo")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsPlanning"))) {
            menuItems.add(new MenuItem(79, R.drawable.menu_intranet, mTAConfigs.getConfig("TabPlanning", mTATranslations.getTranslation("menu_Planning", "Planning").getValue()), mTAConfigs.getConfig("TabLogoPlanning")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMaintenance"))) {
            menuItems.add(new MenuItem(40, R.drawable.menu_intranet, mTAConfigs.getConfig("TabMaintenance", mTATranslations.getTranslation("menu_maintenance", "menu_maintenance").getValue()), mTAConfigs.getConfig("TabLogoMaintenance")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMaximoInventory"))) {
            menuItems.add(new MenuItem(86, R.drawable.menu_incident, mTAConfigs.getConfig("TabMaximoInventory", mTATranslations.getTranslation("menu_maximoinventory", "Inventory").getValue()), mTAConfigs.getConfig("TabLogoMaximoInventory")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHorusSend"))) {
            menuItems.add(new MenuItem(96, R.drawable.rss_feed, mTAConfigs.getConfig("TabHorusSend", mTATranslations.getTranslation("menu_horus_send", "menu_horus_send").getValue()), mTAConfigs.getConfig("TabLogoHorusSend")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHorusInfo"))) {
            menuItems.add(new MenuItem(97, R.drawable.rss_feed, mTAConfigs.getConfig("TabHorusInfo", mTATranslations.getTranslation("menu_horus_info", "menu_horus_info").getValue()), mTAConfigs.getConfig("TabLogoHorusInfo")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHorusContract"))) {
            menuItems.add(new MenuItem(98, R.drawable.rss_feed, mTAConfigs.getConfig("TabHorusContract", mTATranslations.getTranslation("menu_horus_contract", "menu_horus_contract").getValue()), mTAConfigs.getConfig("TabLogoHorusContract")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMaximoMaintenance"))) {
            menuItems.add(new MenuItem(87, R.drawable.menu_incident, mTAConfigs.getConfig("TabMaximoMaintenance", mTATranslations.getTranslation("menu_maximomaintenance", "menu_maximomaintenance").getValue()), mTAConfigs.getConfig("TabLogoMaximoMaintenance")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsFidel"))) {
            menuItems.add(new MenuItem(24, R.drawable.fidelity_program, mTAConfigs.getConfig("TabFidel", mTATranslations.getTranslation("menu_loyalty", "menu_loyalty").getValue()), mTAConfigs.getConfig("TabLogoFidel")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMember"))) {
            menuItems.add(new MenuItem(25, R.drawable.ic_nav_choose, mTAConfigs.getConfig("TabMember", mTATranslations.getTranslation("menu_membership", "menu_membership").getValue()), mTAConfigs.getConfig("TabLogoMember")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsQR"))) {
            menuItems.add(new MenuItem(26, R.drawable.menu_qrreader, mTAConfigs.getConfig("TabQRReader", mTATranslations.getTranslation("menu_qrreader", "menu_qrreader").getValue()), mTAConfigs.getConfig("TabLogoQRReader")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsBR"))) {
            menuItems.add(new MenuItem(34, R.drawable.barcodreader, mTAConfigs.getConfig("TabBRReader", mTATranslations.getTranslation("menu_brreader", "menu_brreader").getValue()), mTAConfigs.getConfig("TabLogoBRReader")));
        }
        // The RFID entry is added only when the device has an NFC adapter. Choosing it starts
        // RFIDReaderActivity instead of switching the page.
        if ("true".equals(mTAConfigs.getConfig("PlaceIsRF")) && (NfcAdapter.getDefaultAdapter(this) != null)) {
            menuItems.add(new MenuItem(35, R.drawable.ic_rfidreader, mTAConfigs.getConfig("TabRFReader", mTATranslations.getTranslation("menu_rfidreader", "menu_rfidreader").getValue()), mTAConfigs.getConfig("TabLogoRFReader")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsIB"))) {
            menuItems.add(new MenuItem(36, R.drawable.ic_beaconreader, mTAConfigs.getConfig("TabIBReader", mTATranslations.getTranslation("menu_ibecomreader", "menu_ibecomreader").getValue()), mTAConfigs.getConfig("TabLogoIBReader")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsNotify"))) {
            menuItems.add(new MenuItem(29, R.drawable.menu_notify, mTAConfigs.getConfig("TabNotify", mTATranslations.getTranslation("menu_notify", "menu_notify").getValue()), mTAConfigs.getConfig("TabLogoNotify")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsNotify2"))) {
            menuItems.add(new MenuItem(33, R.drawable.menu_notify, mTAConfigs.getConfig("TabNotify2", mTATranslations.getTranslation("menu_notify", "menu_notify").getValue()), mTAConfigs.getConfig("TabLogoNotify2")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsNotify3"))) {
            menuItems.add(new MenuItem(84, R.drawable.menu_notify, mTAConfigs.getConfig("TabNotify3", mTATranslations.getTranslation("menu_notify", "menu_notify").getValue()), mTAConfigs.getConfig("TabLogoNotify3")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsItinary"))) {
            menuItems.add(new MenuItem(47, R.drawable.menu_place, mTAConfigs.getConfig("TabItinary", mTATranslations.getTranslation("menu_itinary", "menu_itinary").getValue()), mTAConfigs.getConfig("TabLogoItinary")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsFBtab"))) {
            menuItems.add(new MenuItem(44, R.drawable.ic_social_facebook, mTAConfigs.getConfig("TabFbTab", mTATranslations.getTranslation("menu_fb", "menu_fb").getValue()), mTAConfigs.getConfig("TabLogoFbTab")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsTWtab"))) {
            menuItems.add(new MenuItem(45, R.drawable.ic_social_twitter, mTAConfigs.getConfig("TabTwTab", mTATranslations.getTranslation("menu_tw", "menu_tw").getValue()), mTAConfigs.getConfig("TabLogoTwTab")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsYTtab"))) {
            menuItems.add(new MenuItem(46, R.drawable.ic_social_youtube, mTAConfigs.getConfig("TabYTTab", mTATranslations.getTranslation("menu_yt", "menu_fb").getValue()), mTAConfigs.getConfig("TabLogoYTTab")));
        }
        isChooseTheme = "true".equals(mTAConfigs.getConfig("PlaceAppIsChooseTheme"));
        // A new adapter replaces the old one on every rebuild. Position 0, home, is marked as the
        // current item.
        mNMAdapter = new NavigationMenuAdapter(this, menuItems);

        mNMAdapter.setCurrentPos(0);
        mLvMenu.setAdapter(mNMAdapter);

        // no fragment shown yet: fetch the application versions
        if (getSupportFragmentManager().findFragmentById(R.id.frame_main) == null) {
            // When the config receiver rebuilds the menu, a fragment is already in frame_main, so
            // the version request is not sent again.
            mWSGetVersions.getVersions(mSessionManager.getAppCode(), "fr");
        }

        // show home fragment
        showHome();
    }


    /**
     * Uses the category rows cached for CURRENT_STORE_ID when there are any. Otherwise it asks the
     * server, and the GET_STORE_CATEGORY reply stores the rows and calls showStore.
     * CURRENT_STORE_ID must be set before this call.
     */
    public void onStore() {
        ArrayList<StoreCategory> storeCategories = mTAStoreCategories.getStoreCategory(CURRENT_STORE_ID);
        if (storeCategories == null || storeCategories.isEmpty()) {
            mWSStores.getStoreCategory(CURRENT_STORE_ID, mSessionManager.getLanguage("fr"), "fr");
        } else {
            showStore(storeCategories);
        }
    }


    /**
     * Always builds a new SiteFragment. The site number lets the page tell the configured sites
     * apart, with 0 for the home page.
     */
    public void onSite(String url, int currentSite) {
        SiteFragment siteFragment = new SiteFragment();
        siteFragment.setUrl(url);
        siteFragment.setSiteNumber(currentSite);
        setNewPage(siteFragment);
    }


    /**
     * Marks the home state, selects the first menu entry and shows its title, refreshes the stored
     * device id from the push channel, then shows the home page.
     */
    public void onHome() {
        String mainApp = mSessionManager.getAppCode();

        // The back-to-main button is visible unless the app code equals the literal
        // "YOUR_MAIN_APP_CODE".
        if (!mainApp.equals("YOUR_MAIN_APP_CODE"))
            mImgBackToMain.setVisibility(View.VISIBLE);
        else
            mImgBackToMain.setVisibility(View.GONE);

        // isHome true makes the next back press start the double-press exit instead of returning
        // home.
        isHome = true;
        hideKeyBoard();
        if (mNMAdapter != null) {
            mNMAdapter.setCurrentPos(0);
            setNavTitle(mNMAdapter.getItem(0).getTitle());
        }
        // Push lookups can throw before the push library is ready. The catch keeps that from
        // stopping the navigation to home.
        try {
            String alias = UAirship.shared().getPushManager().getChannelId();
            if (alias != null) mSessionManager.setDeviceID(alias);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        showHome();
    }

    /**
     * Applies the home opacity to the nav color and shows the background photo through a
     * transparent frame_main.
     */
    public void showTransparentNavigation() {
        int color = getColorNav();
        String strOpacity = mTAConfigs.getConfig("PlaceOpacityHome", "100");

        // The percentage is scaled to 0 to 255 with integer math. For example, "60" gives 60 * 255
        // / 100 = 153. A value that does not parse throws NumberFormatException.
        int opacity = Integer.parseInt(strOpacity) * 255 / 100;
        int newColor = Color.argb(opacity, Color.red(color), Color.green(color), Color.blue(color));
        setNavBackgroundColor(newColor);
        findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        mImageBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the title, chooses the home page by homeType, asks for the home message, and after 100
     * ms installs the settings button on the nav bar.
     */
    public void showHome() {
        if (homeTitle != null && homeTitle.length() >= 1)
            setNavTitle(homeTitle);
        else {
            String pageTitle = mTAConfigs.getConfig("article_titre", "Home");
            setNavTitle(pageTitle);
        }

        // Home type codes: "NW" news, "SL" slider, "EV" events, "RS" an RSS feed, "SP" splash
        // background, "S2", "E2", "N2" and "R2" vertical variants, "WE" a web page. Any other code
        // shows the default home screen with the social bar.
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
            // "WE" opens "PlaceAppUrlHome" as site number 0. A missing key passes null as the URL.
            onSite(mTAConfigs.getConfig("PlaceAppUrlHome", null), 0);
        } else {
            showTransparentNavigation();
            mLayoutSocial.setVisibility(View.VISIBLE);
            showHomeScreen();
        }

        // The reply under HOME_MESSAGE may show a dated message and any pending push message.
        mWSHomeMessage.getHomeMessage(mSessionManager.getAppCode());

        // The button is posted 100 ms later, so it is installed after the page switch above. Each
        // call to showHome installs a new popup handler.
        mLayoutSocial.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNavBtnRight(null, R.drawable.ic_setting_nav_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(DashboardFragmentActivity.this, v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.popup_settings, popup.getMenu());

                        android.view.MenuItem itemReboot = popup.getMenu().findItem(R.id.menu_reboot);
                        android.view.MenuItem itemAlert = popup.getMenu().findItem(R.id.menu_alert);
                        android.view.MenuItem itemLanguage = popup.getMenu().findItem(R.id.menu_language);
                        android.view.MenuItem itemDownload = popup.getMenu().findItem(R.id.menu_download);
                        android.view.MenuItem itemDisconnect = popup.getMenu().findItem(R.id.menu_disconnect);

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

                        // Disconnect is shown for an unlocked, locked-mode main app, or when any
                        // CRM, inventory, tournee or supplier login is stored. Otherwise it is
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

                        // The popup handler dispatches on the menu item id. Each branch below
                        // either confirms, launches another activity, or clears state and
                        // restarts.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(final android.view.MenuItem item) {
                                switch (item.getItemId()) {
                                    // Reboot asks for confirmation. Continue clears the loaded
                                    // flag and all data, then starts SplashActivity and finishes
                                    // this activity.
                                    case R.id.menu_reboot:
                                        AlertDialog alertRestart = new AlertDialog.Builder(DashboardFragmentActivity.this).create();
                                        alertRestart.setMessage(mTATranslations.getTranslation("reboot", "Reboot").getValue());
                                        alertRestart.setCancelable(false);
                                        alertRestart.setButton(AlertDialog.BUTTON_POSITIVE,
                                                mTATranslations.getTranslation("continue", "Continue").getValue(),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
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

                                    // The dialog is shown before the task starts. Both the success
                                    // and the error callback dismiss it, so it never stays up.
                                    case R.id.menu_download:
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

                                    // Request code 1 is the same code used by the other
                                    // language-picker launches.
                                    case R.id.menu_language:
                                        Intent i = new Intent(DashboardFragmentActivity.this, LanguageActivity.class);
                                        startActivityForResult(i, 1);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        break;

                                    // Disconnect clears the unlock flag, the web session cookies,
                                    // the main-app unlock and the stored logins of every module.
                                    // Then it wipes the data and restarts from SplashActivity.
                                    case R.id.menu_disconnect:
                                        mPrefs.edit().putBoolean("PlaceIsUnlocked", false).apply();

                                        if ("YOUR_MAIN_APP_CODE".equals(mSessionManager.getAppCode()))
                                            mSessionManager.setAppCode("YOUR_MAIN_APP_CODE");

                                        // CookieSyncManager.getInstance throws
                                        // IllegalStateException when no instance was created. The
                                        // catch ignores it, so the rest of the disconnect still
                                        // runs.
                                        try {
                                            CookieManager cookieManager = CookieManager.getInstance();
                                            cookieManager.removeSessionCookie();
                                            CookieSyncManager.getInstance().sync();
                                        } catch (IllegalStateException e) {
                                        }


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
                                // Returning false reports the click as not consumed. Every action
                                // is already started by that point.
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
     * Always places a new HomeFragment. It then shows the background photo through a transparent
     * frame and makes the nav bar visible.
     */
    private void showHomeScreen() {
        Fragment fragment = new HomeFragment();
        setNewPage(fragment);
        findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        mImageBackground.setVisibility(View.VISIBLE);
        navBar.setVisibility(View.VISIBLE);
    }


    /**
     * Theme mode always opens the category page. Otherwise cached pictures are shown, or a request
     * is sent and the GET_PICTURE reply shows them.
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
     * A settings page already on screen is kept as it is. Position -1 clears the menu highlight,
     * since settings is not a menu entry.
     */
    public void showSettings() {
        Fragment settingFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (!(settingFragment instanceof SettingFragment)) {
            settingFragment = new SettingFragment();
            if (mNMAdapter != null)
                mNMAdapter.setCurrentPos(-1);
            setNewPage(settingFragment);
        }
    }


    /**
     * A user counts as logged in when the user id is above 0 and the user name is not empty. Each
     * case keeps a matching page that is already shown and replaces any other.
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
     * An existing gallery page is given the new list, starting at index 0, and reloaded. Otherwise
     * a new page is built with the list.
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


    /**
     * The map page is created only when it is not already on screen, so choosing the entry again
     * keeps the map as it is.
     */
    public void showMap() {
        Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (!(mapFragment instanceof MapFragment)) {
            mapFragment = new MapFragment();
            setNewPage(mapFragment);
        }
    }


    /**
     * An existing contact page is reloaded instead of replaced.
     */
    public void showContact() {
        Fragment contactFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (contactFragment instanceof ContactFragment) {
            ((ContactFragment) contactFragment).reload();
        } else {
            contactFragment = new ContactFragment();
            setNewPage(contactFragment);
        }
    }


    /**
     * The event categories page is created only when it is not already on screen.
     */
    public void showEventCategory() {
        Fragment eventCategoryFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (!(eventCategoryFragment instanceof EventCategoriesFragment)) {
            eventCategoryFragment = new EventCategoriesFragment();
            setNewPage(eventCategoryFragment);
        }
    }

    /**
     * The event list takes the current nav title and is marked as the home page.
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


    /**
     * A new news page is built every time. newsMain true marks it as the home page, which showHome
     * uses, and the menu entry passes false.
     */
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
     * Theme-category mode keeps an existing category page. Otherwise the themes page is set to
     * load all themes, either on a new page or by reloading the one shown.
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
                ((ThemesFragment) mFragment).setMode(ThemesFragment.MODE_LOAD_ALL);
                setNewPage(mFragment);
            } else {
                ((ThemesFragment) mFragment).setMode(ThemesFragment.MODE_LOAD_ALL);
                ((ThemesFragment) mFragment).reload();
            }
        }
    }

    /**
     * The title comes from the "menu_cart" config key, falling back to its translation. An
     * existing cart page reloads its data instead of being replaced.
     */
    public void showCarts() {
        Fragment mFragment;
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
     * Level 2 with exactly one category skips to that category's sub-categories in mode 1. Level 2
     * with more categories shows the category list, level 1 the sub-categories and level 0 the
     * items. Any other level shows nothing new.
     */
    public void showStore(ArrayList<StoreCategory> lstCats) {
        if (mCurrentStoreLevel == 2) {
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


    /**
     * An existing category page gets the new list and reloads. Otherwise a new page is built with
     * the list.
     */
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

    /**
     * Both paths set mode 0 and the category list. Only the order of the two setters differs
     * between the new and the reused page.
     */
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

    /**
     * Shows a dated message once, and only until its end date. Example: end date D with a stored
     * shown-time below D and the current time at or before D shows it and stores D. The next call
     * finds D stored and skips it.
     */
    private void showHomeMessage(String message, String dateString) {
        if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(message)) {
            long longDate = BaseWSControlImpl.getSOAPDateLong(dateString);
            Calendar cDate = Calendar.getInstance();
            cDate.setTimeInMillis(longDate);

            SessionManager sesionManager = new SessionManager(DashboardFragmentActivity.this);
            if (sesionManager.getShowedAlertTime() < cDate.getTimeInMillis()) {
                if (Calendar.getInstance().getTimeInMillis() <= cDate.getTimeInMillis() && !TextUtils.isEmpty(message)) {
                    showMessage(message, DashboardFragmentActivity.this);
                    sesionManager.setShowedAlertTime(cDate.getTimeInMillis());
                }
            }
        }
    }

    /**
     * An existing item page gets the new categories, mode 0, and reloads. Otherwise a new page is
     * built in mode 0.
     */
    public void showStoreItem(ArrayList<StoreCategory> lstCategory) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (fragment instanceof StoreItemFragment) {
            StoreItemFragment fragmentStoreItem = ((StoreItemFragment) fragment);
            fragmentStoreItem.setLstCategory(lstCategory);
            fragmentStoreItem.setMode(0);
            fragmentStoreItem.reload();
        } else {
            StoreItemFragment fragmentStoreItem = new StoreItemFragment();
            fragmentStoreItem.setMode(0);
            fragmentStoreItem.setLstCategory(lstCategory);
            setNewPage(fragmentStoreItem);
        }
    }

    /**
     * Cancelling the two web controls keeps late replies from running here. Each receiver is
     * unregistered through the same manager it was registered with in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (mWSGetVersions != null) {
            mWSGetVersions.cancel();
        }
        if (mWSStores != null) {
            mWSStores.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(openPaymentBroastCast);
        unregisterReceiver(openCardBroadcastReceiver);
        unregisterReceiver(updateCompleted);
        unregisterReceiver(updateConfigsTranslationsCompleted);
        super.onDestroy();
    }

    /**
     * The first press arms ready, shows a toast and starts the one-second timer. A second press
     * before the timer clears ready finishes the activity.
     */
    private void exit() {
        if (ready) {
            finish();
        } else {
            ready = true;
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_LONG).show();
            mCDTDoubleBack.start();
        }
    }

    /**
     * Pops the back stack until the page on top is no longer a how-to question page.
     */
    public void popBackStackToHowTo() {
        while (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof HowToQuestionResponseFragment) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Pops question pages until one whose response trigger id is 0 is on top. That page stays,
     * because the loop breaks before popping it.
     */
    public void popBackStackToFirstHowTo() {
        while (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof HowToQuestionResponseFragment) {
            HowToQuestionResponseFragment fragMain = (HowToQuestionResponseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_main);
            System.out.println("resonseId: " + fragMain.mViewModel.getResponseTriggerId());
            if (fragMain.mViewModel.getResponseTriggerId() == 0) {
                break;
            }
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Order of checks: an open drawer closes first. A back stack pops the current page's child
     * stack if it has entries, or the activity stack otherwise. A root how-to question page
     * toggles the menu. Any other page checks versions and goes home, and on the home screen back
     * starts the double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mLayoutSlideMenu)) {
            mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment homeFrag = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            if (homeFrag != null && homeFrag.getChildFragmentManager().getBackStackEntryCount() > 0) {
                homeFrag.getChildFragmentManager().popBackStackImmediate();
            } else {
                super.onBackPressed();
            }
        } else if (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof HowToQuestionResponseFragment) {
            openOrCloseMenu();
        } else if (!isHome) {
            mWSGetVersions.getVersions(mSessionManager.getAppCode(),
                    "fr");
            onHome();
        } else {
            exit();
        }
    }

    /**
     * Records settings (ID 18) as the selection. If the drawer is closed, onDrawerClosed is called
     * directly, because closing it again would not fire the callback.
     */
    public void onSettings(View v) {
        hideHowToToolbar();
        setNavTitle(mTvSettings.getText().toString());
        isMenuSelected = true;
        currentMenuID = 18;
        if (mDrawerLayout.isDrawerOpen(mLayoutSlideMenu)) {
            mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        } else {
            onDrawerClosed(mLayoutSlideMenu);
        }
    }

    /**
     * Store-category and picture requests show a progress bar, and both use the "waiting_update"
     * text. Nothing is shown once the activity is finishing.
     */
    @Override
    public void onConnectionOpen(BaseWSControl source, WebServiceFlag flag) {
        if (isFinishing()) {
            return;
        }
        if (flag == WebServiceFlag.GET_STORE_CATEGORY) {
            openProgressBar(mTATranslations.getTranslation("waiting_update", "Loading Store...").getValue());
        } else if (flag == WebServiceFlag.GET_PICTURE) {
            openProgressBar(mTATranslations.getTranslation("waiting_update", "Loading Store...").getValue());
        }
    }

    /**
     * Only a failed home-message request is handled. It still shows a pending push message, with
     * the saved home message appended on a new line when there is one, and then clears the push
     * message so it appears once.
     */
    @Override
    public void onConnectionError(BaseWSControl source, WebServiceFlag flag, String error) {
        if (isFinishing()) {
            return;
        }
        if (flag == WebServiceFlag.HOME_MESSAGE) {
            if (IApplication.Companion.getPUSH_MESSAGE() != null) {
                String message = IApplication.Companion.getPUSH_MESSAGE();
                showMessage(TextUtils.isEmpty(mSessionManager.getPlaceAppMessage()) ? message
                        : message + "\n" + mSessionManager.getPlaceAppMessage(), this);
                IApplication.Companion.setPUSH_MESSAGE(null);
            }
        }
    }

    /**
     * Every reply is ignored after finish starts. The flag picks the parser, and only
     * REGISTER_DEVICE is checked outside the if-else chain.
     */
    @Override
    public void onConnectionDone(BaseWSControl source, WebServiceFlag flag, String result) {
        if (isFinishing()) {
            return;
        }
        if (flag == WebServiceFlag.GET_VERSION) {
            // The parsed map goes from version key to server version. A missing key leaves that
            // content type untouched.
            HashMap<String, Integer> models = mWSGetVersions.parseStoreVersion(result);

            Integer currentVersion = null;

            // The main version is broadcast to the update service with type 0, the same way
            // callUpdateService sends the other types.
            if ((currentVersion = models.get("PlaceMainVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getAppVersion()) {
                    Intent intent = new Intent("com.sikiwis.CREPSReims.sevices.UpdateService");
                    intent.putExtra("version", currentVersion);
                    intent.putExtra("type", 0);
                    sendBroadcast(intent);
                }
            }

            // A changed store version asks the update service to refresh that store and clears its
            // unlocked state, so a locked store asks for unlocking again.
            if ((currentVersion = models.get("PlaceStoreVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(1)) {
                    callUpdateService(currentVersion, 1);
                    mSessionManager.setUnlockedStore(1, false);
                }
            }


            if ((currentVersion = models.get("PlaceStore2Version")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(2)) {
                    callUpdateService(currentVersion, 2);
                    mSessionManager.setUnlockedStore(2, false);
                }
            }

            if ((currentVersion = models.get("PlaceStore3Version")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(3)) {
                    callUpdateService(currentVersion, 3);
                    mSessionManager.setUnlockedStore(3, false);
                }
            }

            // Stores 4 to 10 send types 21 to 27 to the update service, while stores 1 to 3 send
            // types 1 to 3.
            if ((currentVersion = models.get("PlaceStore4Version")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(4)) {
                    callUpdateService(currentVersion, 21);
                    mSessionManager.setUnlockedStore(4, false);
                }
            }

            if ((currentVersion = models.get("PlaceStore5Version")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(5)) {
                    callUpdateService(currentVersion, 22);
                    mSessionManager.setUnlockedStore(5, false);
                }
            }

            if ((currentVersion = models.get("PlaceStore6Version")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(6)) {
                    callUpdateService(currentVersion, 23);
                    mSessionManager.setUnlockedStore(6, false);
                }
            }

            if ((currentVersion = models.get("PlaceStore7Version")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(7)) {
                    callUpdateService(currentVersion, 24);
                    mSessionManager.setUnlockedStore(7, false);
                }
            }

            if ((currentVersion = models.get("PlaceStore8Version")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(8)) {
                    callUpdateService(currentVersion, 25);
                    mSessionManager.setUnlockedStore(8, false);
                }
            }

            if ((currentVersion = models.get("PlaceStore9Version")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(9)) {
                    callUpdateService(currentVersion, 26);
                    mSessionManager.setUnlockedStore(9, false);
                }
            }

            if ((currentVersion = models.get("PlaceStore10Version")) != null) {
                if ((int) currentVersion != mSessionManager.getStoreVersion(10)) {
                    callUpdateService(currentVersion, 27);
                    mSessionManager.setUnlockedStore(10, false);
                }
            }

            // The news table is cleared before the refresh is requested, so no stale news stays
            // while the update runs.
            if ((currentVersion = models.get("PlaceNewsVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getNewVersion()) {
                    new NewsTableAdapter(DashboardFragmentActivity.this).clearNews(true);
                    callUpdateService(currentVersion, 6);
                }
            }

            if ((currentVersion = models.get("PlaceAnnonceVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getAnnonceVersion()) {
                    callUpdateService(currentVersion, 12);
                }
            }

            // Event categories and events are cleared before the refresh is requested.
            if ((currentVersion = models.get("PlaceEventVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getEventVersion()) {
                    new EventCategoryTableAdapter(DashboardFragmentActivity.this).clearEventCategories();
                    new EventsTableAdapter(DashboardFragmentActivity.this).clearEvents();
                    callUpdateService(currentVersion, 5);
                }
            }

            if ((currentVersion = models.get("PlaceGalleryVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getGalleryVersion()) {
                    callUpdateService(currentVersion, 7);
                }
            }

            if ((currentVersion = models.get("PlaceCouponVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getCouponVersion()) {
                    callUpdateService(currentVersion, 11);
                }
            }

            if ((currentVersion = models.get("PlacePlaceVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getPlaceVersion()) {
                    callUpdateService(currentVersion, 10);
                }
            }

            if ((currentVersion = models.get("PlaceVideoVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getVideoVersion()) {
                    callUpdateService(currentVersion, 9);
                }
            }

            if ((currentVersion = models.get("PlaceAlertVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getAlertVersion()) {
                    callUpdateService(currentVersion, 17);
                }
            }

            if ((currentVersion = models.get("PlaceMyContactVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getMyContactVersion()) {
                    callUpdateService(currentVersion, 8);
                }
            }

            if ((currentVersion = models.get("PlaceMyContact2Version")) != null) {
                if ((int) currentVersion != mSessionManager.getMyContact2Version()) {
                    callUpdateService(currentVersion, 18);
                }
            }

            if ((currentVersion = models.get("PlaceMyContact3Version")) != null) {
                if ((int) currentVersion != mSessionManager.getMyContact3Version()) {
                    callUpdateService(currentVersion, 19);
                }
            }

            // XML feed versions do not go through the update service. The cache for that feed
            // number is dropped and the new version is stored at once.
            if ((currentVersion = models.get("PlaceXMLVersion1")) != null) {
                if ((int) currentVersion != mSessionManager.getXML1Version()) {
                    GetDataTask.clearCacheData(1);
                    mSessionManager.setXML1Version(currentVersion);
                }
            }
            if ((currentVersion = models.get("PlaceXMLVersion2")) != null) {
                if ((int) currentVersion != mSessionManager.getXML2Version()) {
                    GetDataTask.clearCacheData(2);
                    mSessionManager.setXML2Version(currentVersion);
                }
            }
            if ((currentVersion = models.get("PlaceXMLVersion3")) != null) {
                if ((int) currentVersion != mSessionManager.getXML3Version()) {
                    GetDataTask.clearCacheData(3);
                    mSessionManager.setXML3Version(currentVersion);
                }
            }
            if ((currentVersion = models.get("PlaceXMLVersion4")) != null) {
                if ((int) currentVersion != mSessionManager.getXML4Version()) {
                    GetDataTask.clearCacheData(4);
                    mSessionManager.setXML4Version(currentVersion);
                }
            }
            if ((currentVersion = models.get("PlaceXMLVersion5")) != null) {
                if ((int) currentVersion != mSessionManager.getXML5Version()) {
                    GetDataTask.clearCacheData(5);
                    mSessionManager.setXML5Version(currentVersion);
                }
            }

            // handle the clearing of the home screen and reloading it as needed
            if ((currentVersion = models.get("PlaceAppHomeScreenVersion")) != null) {
                // The new home-screen version is stored first, then the home items are cleared.
                // For the "IM" type, the cached photo file is deleted and the photo is loaded
                // again.
                if ((int) currentVersion != mSessionManager.getHomeScreenVersion()) {
                    mSessionManager.setHomeScreenVersion(currentVersion);
                    new HomeItemTableAdapter(DashboardFragmentActivity.this).clear();

                    if (homeType != null && homeType.equals("IM")) {
                        try {
                            // Deleting the disk-cache file forces the next load to fetch the photo
                            // again. Any error, such as a missing cache entry, is only printed.
                            File file = ImageLoader.getInstance().getDiscCache().get(mTAConfigs.getConfig("VerticalMainPhoto"));
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheOnDisc(true).cacheInMemory(true)
                                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.mipmap.bg_splash)
                                .showImageOnFail(R.mipmap.bg_splash)
                                .showImageForEmptyUri(R.mipmap.bg_splash)
                                .displayer(new SimpleBitmapDisplayer()).build();
                        ImageLoader.getInstance().displayImage(mTAConfigs.getConfig("VerticalMainPhoto"), mImageBackground, options);
                    }
                }
            }

            if ((currentVersion = models.get("PlaceItinaryVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getItinaryVersion()) {
                    callUpdateService(currentVersion, 20);
                }
            }

            if ((currentVersion = models.get("PlaceOnCallVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getOnCallVersion()) {
                    callUpdateService(currentVersion, 30);
                }
            }

            // The how-to version can be null when the key is absent. The list is loaded only when
            // how-to is enabled. The callback dismisses the loading dialog and, with just two menu
            // entries, opens the how-to page.
            currentVersion = models.get("PlaceHowtoVersion");
            if ("true".equals(mTAConfigs.getConfig("PlaceIsHowto"))) {
                mViewModel.howToList(mSessionManager.getAppCode(), currentVersion, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        mLoadingDialog.dismiss();
                        if (mNMAdapter.getCount() == 2) {
                            showHowTo(100);
                        }
                        return null;
                    }
                });
            }

        } else if (flag == WebServiceFlag.GET_STORE_CATEGORY) {
            // Rows for CURRENT_STORE_ID are cleared in all three store tables before the new
            // categories are inserted. Items and sub-categories of that store are dropped too.
            ArrayList<StoreCategory> lstCategory = mWSStores.parseStoreCategories(result);
            mTAStoreCategories.clearStoreCategory(CURRENT_STORE_ID);
            mTAStoreSubCategories.clearStoreSubCategory(CURRENT_STORE_ID);
            mTAStoreItems.clearStoreItem(CURRENT_STORE_ID);
            for (StoreCategory storeCategory : lstCategory) {
                mTAStoreCategories.addStoreCategory(storeCategory);
            }
            showStore(lstCategory);
        } else if (flag == WebServiceFlag.GET_PICTURE) {
            // The whole picture table is replaced by the new list, which is then shown.
            ArrayList<Picture> lstPictures = mWSPictures.parsePictures(result);
            mTAPictures.clearPictures();
            for (Picture pictures : lstPictures) {
                mTAPictures.addPicture(pictures);
            }
            showGallery(lstPictures);
        } else if (flag == WebServiceFlag.HOME_MESSAGE) {
            // The message is saved to the session even when it is null. A dated message is shown
            // only when both the text and its end date are present.
            Map<String, String> homeMessageMap = mWSHomeMessage.parseHomeMessage(result);
            if (homeMessageMap != null) {
                String message = homeMessageMap.get("PlaceAppMessage");
                String messageEnd = homeMessageMap.get("PlaceAppMessageEnd");

                mSessionManager.setPlaceAppMessage(message);
                if (message != null && messageEnd != null) {
                    showHomeMessage(message, messageEnd);
                }

                // A pending push message is shown with the saved home message appended after a
                // newline, then cleared so that it shows once.
                if (IApplication.Companion.getPUSH_MESSAGE() != null) {
                    String pushMessage = IApplication.Companion.getPUSH_MESSAGE();
                    showMessage(TextUtils.isEmpty(mSessionManager.getPlaceAppMessage()) ? pushMessage
                            : pushMessage + "\n" + mSessionManager.getPlaceAppMessage(), this);
                    IApplication.Companion.setPUSH_MESSAGE(null);
                }
            }
        }
        // Stores whether the server accepted the device registration.
        if (flag == WebServiceFlag.REGISTER_DEVICE) {
            boolean isRegistered = RegisterDeviceWSControl.parseTranslations(result);
            mSessionManager.setRegister(isRegistered);
        }
    }

    /**
     * The RFID entry, ID 35, starts its own activity and leaves the selection untouched. Any other
     * entry records the selection and closes the drawer, and onDrawerClosed then opens the page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = mNMAdapter.getItem(position);
        int itemId = item.getID();
        if (itemId == 35) {
            startActivity(new Intent(this, RFIDReaderActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        } else {
            hideHowToToolbar();
            setNavTitle(item.getTitle());
            isMenuSelected = true;
            currentMenuID = itemId;
            mNMAdapter.setCurrentPos(position);
            mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        }
    }


    //region Events

    public void openSection(String key){
        // Maps a section key to its menu ID, for example "SI4" to 48. "CG", "CH" and "DM" open
        // their pages right away. An unknown key leaves the ID at 0 and does nothing.
        int id = 0;
        if (key.equals("CG")){
            showSettings();
            return;
        }else if (key.equals("FA")){
            id = 27;
        }else if (key.equals("H1")) {
            id = 72;
        }else if (key.equals("H2")) {
            id = 73;
        }else if (key.equals("H3")){
            id = 74;
        }else if (key.equals("H4")){
            id = 75;
        }else if (key.equals("H5")){
            id = 76;
        }else if (key.equals("SI")){
            id = 1;
        }else if (key.equals("SI2")){
            id = 2;
        }else if (key.equals("SI3")){
            id = 3;
        }else if (key.equals("SI4")){
            id = 48;
        }else if (key.equals("SI5")){
            id = 49;
        }else if (key.equals("SI6")){
            id = 50;
        }else if (key.equals("SI7")){
            id = 51;
        }else if (key.equals("SI8")){
            id = 52;
        }else if (key.equals("SI9")){
            id = 53;
        }else if (key.equals("S10")){
            id = 54;
        } else if (key.equals("LO")){
            id = 4;
        } else if (key.equals("GA")){
            id = 5;
        } else if (key.equals("CU")){
            id = 8;
        } else if (key.equals("MC")){
            id = 28;
        } else if (key.equals("MC2")){
            id = 42;
        } else if (key.equals("MC3")){
            id = 43;
        }else if (key.equals("MC4")){
            id = 77;
        }else if (key.equals("MC5")){
            id = 78;
        } else if (key.equals("EV")){
            id = 6;
        } else if (key.equals("NW")){
            id = 7;
        } else if (key.equals("DC")){
            id = 9;
        } else if (key.equals("PL")){
            id = 10;
        } else if (key.equals("VI")){
            id = 11;
        } else if (key.equals("WE")){
            id = 12;
        } else if (key.equals("WE2")){
            id = 13;
        } else if (key.equals("WE3")){
            id = 14;
        } else if (key.equals("WE4")){
            id = 55;
        } else if (key.equals("WE5")){
            id = 56;
        } else if (key.equals("WE6")){
            id = 57;
        } else if (key.equals("WE7")){
            id = 58;
        } else if (key.equals("WE8")){
            id = 59;
        } else if (key.equals("WE9")){
            id = 60;
        } else if (key.equals("W10")){
            id = 61;
        } else if (key.equals("W11")){
            id = 62;
        } else if (key.equals("W12")){
            id = 63;
        } else if (key.equals("W13")){
            id = 64;
        } else if (key.equals("W14")){
            id = 65;
        } else if (key.equals("W15")){
            id = 66;
        } else if (key.equals("W16")){
            id = 67;
        } else if (key.equals("W17")){
            id = 68;
        } else if (key.equals("W18")){
            id = 69;
        } else if (key.equals("W19")){
            id = 70;
        } else if (key.equals("W20")){
            id = 71;
        } else if (key.equals("RS1")){
            id = 19;
        } else if (key.equals("RS2")){
            id = 20;
        } else if (key.equals("RS3")){
            id = 21;
        } else if (key.equals("AN")){
            id = 22;
        } else if (key.equals("EQ")){
            id = 23;
        } else if (key.equals("PC")){
            id = 31;
        } else if (key.equals("FR")){
            id = 37;
        } else if (key.equals("SP")){
            id = 32;
        } else if (key.equals("CH")){
            // The themes have no drawer entry (ID 15): like "CG", the key opens them directly.
            showThemes();
            return;
        } else if (key.equals("DM")){
            // The demo page has no drawer entry (ID 38) either: the key opens it directly.
            showDemo();
            return;
        } else if (key.equals("CA")){
            id = 16;
        } else if (key.equals("PR")){
            id = 17;
        } else if (key.equals("IT")){
            id = 39;
        } else if (key.equals("IC")){
            id = 83;
        } else if (key.equals("CM")){
            id = 85;
        } else if (key.equals("CME")){
            id = 88;
        } else if (key.equals("CMI")){
            id = 90;
        } else if (key.equals("CMF")){
            id = 99;
        } else if (key.equals("XM")){
            id = 87;
        } else if (key.equals("XI")){
            id = 86;
        } else if (key.equals("MA")){
            id = 40;
        } else if (key.equals("RC")){
            id = 41;
        } else if (key.equals("FI")){
            id = 24;
        } else if (key.equals("MB")){
            id = 25;
        } else if (key.equals("QR")){
            id = 26;
        } else if (key.equals("BR")){
            id = 34;
        } else if (key.equals("RF")){
            id = 35;
        } else if (key.equals("IB")){
            id = 36;
        } else if (key.equals("NC")){
            id = 29;
        } else if (key.equals("N2")){
            id = 33;
        } else if (key.equals("N3")){
            id = 84;
        } else if (key.equals("IN")){
            id = 47;
        } else if (key.equals("FB")){
            id = 44;
        } else if (key.equals("TW")){
            id = 45;
        } else if (key.equals("YT")){
            id = 46;
        }else if (key.equals("GPC")){
            id = 79;
        }else if (key.equals("NM1")){
            id = 80;
        }else if (key.equals("NM2")){
            id = 81;
        }else if (key.equals("NM3")){
            id = 82;
        }else if (key.equals("XML1")){
            id = 91;
        }else if (key.equals("XML2")){
            id = 92;
        }else if (key.equals("XML3")){
            id = 93;
        }else if (key.equals("XML4")){
            id = 94;
        }else if (key.equals("XML5")){
            id = 95;
        }else if (key.equals("HS")){
            id = 96;
        }else if (key.equals("HI")){
            id = 97;
        }else if (key.equals("HC")){
            id = 98;
        }else if (key.equals("HWT")){
            id = 100;
        }else if (key.equals("CHB")){
            id = 101;
        }else if (key.equals("EMA")){
            id = 102;
        }else if (key.equals("IA")){
            id = 103;
        }
        // The ID must belong to an entry in the current menu. A section whose config flag left it
        // out of the menu is ignored.
        if (id != 0){
            int position = 0;
            MenuItem menu = null;
            for (int i = 0; i < mNMAdapter.getCount(); i++){
                if (mNMAdapter.getItem(i).getID() == id){
                    position = i;
                    menu = mNMAdapter.getItem(i);
                    break;
                }
            }
            if (menu == null) return;

            // RFID starts its own activity, as it does in onItemClick, and sets no page.
            if (menu.getID() == 35){
                startActivity(new Intent(this, RFIDReaderActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                mDrawerLayout.closeDrawer(mLayoutSlideMenu);
                return;
            }

            // Without a drawer close to wait for, onDrawerClosed is called directly to open the
            // page.
            setNavTitle(menu.getTitle());
            isMenuSelected = true;
            currentMenuID = menu.getID();
            mNMAdapter.setCurrentPos(position);
            onDrawerClosed(mLayoutSlideMenu);
        }
    }

    /**
     * An existing payment page gets the new order values and reloads. Otherwise a new page is
     * built with them.
     */
    public void openPayment(String cartOrderNumber, long orderID, String paypalReturn, boolean status){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (fragment instanceof PaymentFragment){
            PaymentFragment current = (PaymentFragment) fragment;
            current.setCartOrderNumber(cartOrderNumber);
            current.setStatus(status);
            current.setPaypalReturn(paypalReturn);
            current.setOrderID(orderID);
            current.loadData();
        }else{
            PaymentFragment newFragment = new PaymentFragment();
            newFragment.setCartOrderNumber(cartOrderNumber);
            newFragment.setStatus(status);
            newFragment.setPaypalReturn(paypalReturn);
            newFragment.setOrderID(orderID);
            if (newFragment != null) setNewPage(newFragment);
        }
    }

    /**
     * Uses the same login test as showProfile: user id above 0 and a non-empty name. Otherwise the
     * not-connected page is shown.
     */
    public void showFidelity(){
        if(mSessionManager.getUserID() > 0 && mSessionManager.getUserName() != null && mSessionManager.getUserName().length() > 0) {
            ProfileLoyaltyFragment f = new ProfileLoyaltyFragment();
            setNewPage(f);
        } else {
            NotConnectFragment f = new NotConnectFragment();
            setNewPage(f);
        }
    }

    /**
     * Same login test as showFidelity. Membership needs a logged-in user.
     */
    public void showMembership(){
        if(mSessionManager.getUserID() > 0 && mSessionManager.getUserName() != null && mSessionManager.getUserName().length() > 0) {
            ProfileMembershipFragment f = new ProfileMembershipFragment();
            setNewPage(f);
        } else {
            NotConnectFragment f = new NotConnectFragment();
            setNewPage(f);
        }
    }

    // Survey
    public void showSurvey(){
        // A new survey page is built on every selection.
        SurveyFragment f = new SurveyFragment();
        setNewPage(f);
    }

    /**
     * A stored, non-empty Valeo user id opens the module. Otherwise its login page is shown.
     */
    public void showValeo(){
        if (!TextUtils.isEmpty(mSessionManager.getValeoUserId())) {
            ValeoFragment f = new ValeoFragment();
            setNewPage(f);
        } else {
            ValeoLoginFragment f = new ValeoLoginFragment();
            setNewPage(f);
        }
    }

    // PostCard
    public void showPostcard(){
        // A new postcard page is built on every selection.
        PostCardFragment f = new PostCardFragment();
        setNewPage(f);
    }

    // Annonceo
    public void showAnnonceo(){
        AdsThemesFragment f = new AdsThemesFragment();
        setNewPage(f);
    }

    /**
     * Type codes pick the page: "ITEMS" 1, "ACTUS" 2, "EVENT" 3, "NEWSL" 4, "TYP05" 5, "TYP15" 6,
     * "TYP08" 7, "TYP07" 8, "TYP09" 9. An unknown code sets no page.
     */
    public void showRSS(String type, String mRSSStr){
        if (type.equals("ITEMS")){
            RSS1Fragment f = new RSS1Fragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        }else if (type.equals("ACTUS")){
            RSS2Fragment f = new RSS2Fragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        }else if (type.equals("EVENT")){
            RSS3Fragment f = new RSS3Fragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        }else if (type.equals("NEWSL")){
            RSS4Fragment f = new RSS4Fragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        }else if (type.equals("TYP05")){
            RSS5Fragment f = new RSS5Fragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        } else if (type.equals("TYP15")){
            RSS6Fragment f = new RSS6Fragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        }else if (type.equals("TYP08")){
            RSS7Fragment f = new RSS7Fragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        }else if (type.equals("TYP07")) {
            RSS8Fragment f = new RSS8Fragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        }else if (type.equals("TYP09")) {
            RSS9Fragment f = new RSS9Fragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        }

        // The social bar stays when the feed is the home page and is hidden for a feed opened from
        // the menu.
        if (!isHome)
            mLayoutSocial.setVisibility(View.GONE);
    }

    /**
     * Four types have vertical pages. Any other type falls back to showRSS, which then handles the
     * social bar.
     */
    public void showRSSVertical(String type, String mRSSStr) {
        if (type.equals("ITEMS")) {
            RSS1VerticalFragment f = new RSS1VerticalFragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        } else if (type.equals("ACTUS")) {
            RSS2VerticalFragment f = new RSS2VerticalFragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        } else if (type.equals("EVENT")) {
            RSS3VerticalFragment f = new RSS3VerticalFragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        } else if (type.equals("TYP05")) {
            RSS4VerticalFragment f = new RSS4VerticalFragment();
            f.setRss(mRSSStr);
            setNewPage(f);
        } else {
            showRSS(type, mRSSStr);
            return;
        }

        if (!isHome)
            mLayoutSocial.setVisibility(View.GONE);
    }

    /**
     * Both scanners use QRCodeFragment. Only the scan type differs: QRCODE here, BAR_CODE below.
     */
    public void showScanQRCode() {
        QRCodeFragment f = new QRCodeFragment();
        f.setScanType(QRCodeFragment.ScanType.QRCODE);
        setNewPage(f);
    }

    public void showScanBarCode() {
        QRCodeFragment f = new QRCodeFragment();
        f.setScanType(QRCodeFragment.ScanType.BAR_CODE);
        setNewPage(f);
    }

    //endregion

    //region Override Events
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook callback manager gets the result first. If it consumes the result, nothing
        // else runs.
        super.onActivityResult(requestCode, resultCode, data);

        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // The result is forwarded to the page in frame_main.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        f.onActivityResult(requestCode, resultCode, data);

        // 8888 is the request code for OptionActivity from onRequestPermissionsResult. When it
        // returns OK with only two menu entries, the second entry is opened.
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            // With only two menu entries, open the second one
            if (mNMAdapter.getCount() == 2) {
                onItemClick(null, null, 1, 0);
            }
        }
    }

    /**
     * Updates the shared location on every fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        Commons.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Denied permissions are only logged. The location read is retried in case access was just
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.d("permissionsDenied: ", permissions[i] + " denied.");
                }
            }
            buildGoogleApiClient();

            // The launch count defaults to 0 here and is increased only when the conditions screen
            // opens.
            int count = mPrefs.getInt("COUNT_LAUNCH_APP", 0);

            boolean isConditionUseAlway = mTAConfigs.getConfig("PlaceCondiUseAlway", "false").equals("true");
            boolean isConditionUse = mTAConfigs.getConfig("PlaceIsConditionUse", "false").equals("true");
            String conditionTitle = mTAConfigs.getConfig("PlaceConditionTitle");
            String conditionContent = mTAConfigs.getConfig("PlaceConditionContent");

            if (!TextUtils.isEmpty(conditionTitle) && !TextUtils.isEmpty(conditionContent)) {
                // The conditions screen needs both a title and content. It opens when the count is
                // exactly 1 with conditions enabled, or on every launch when "always" is set.
                if( (count == 1 && isConditionUse) || isConditionUseAlway) {
                    mPrefs.edit().putInt("COUNT_LAUNCH_APP", count + 1).apply();

                    Intent i = new Intent();
                    i.setClass(this, OptionActivity.class);
                    startActivityForResult(i, 8888);
                }
            }
        }
    }

    //endregion

    public void setSlidingEnable(boolean enable) {
        // The one-argument lock mode applies to every drawer, including mFlRightMenu.
        mDrawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    //region MyContacts

    public void showMyContact() {
        // The five contact lists each open their own fragment class. The page is built new on
        // every selection.
        MyContactsFragment f = new MyContactsFragment();
        setNewPage(f);
    }

    public void showMyContact2() {
        MyContacts2Fragment f = new MyContacts2Fragment();
        setNewPage(f);
    }

    public void showMyContact3() {
        MyContacts3Fragment f = new MyContacts3Fragment();
        setNewPage(f);
    }

    public void showMyContact4() {
        MyContacts4Fragment f = new MyContacts4Fragment();
        setNewPage(f);
    }

    public void showMyContact5() {
        MyContacts5Fragment f = new MyContacts5Fragment();
        setNewPage(f);
    }

    //endregion

    public void showNearMe(String contactListID){
        // The contact list id comes from "PlaceNearMeIdN". A missing key passes null.
        NearMeFragment f = new NearMeFragment();
        f.setContactListId(contactListID);

        setNewPage(f);
    }

    //region OnCall

    public void showOnCall(){
        // The title comes from "TabOnCall", falling back to its translation. A new page is built
        // on every selection.
        setNavTitle(mTAConfigs.getConfig("TabOnCall", mTATranslations.getTranslation("menu_oncall", "menu_oncall").getValue()));
        setNewPage(new OnCallFragment());
    }

    //endregion

    private void showFavourite(){
        setNewPage(new FavoriteFragment2());
    }

    /**
     * The XML number, from 1 to 5, selects the feed and matches the number in
     * GetDataTask.clearCacheData.
     */
    private void showXML(int id) {
        setNewPage(XMLFragment.Companion.newInstance(id));
    }

    /**
     * The notify page number, from 1 to 3, comes from the menu IDs 29, 33 and 84.
     */
    public void showNotify(int id) {
        setNewPage(AddNotifyFragment.newInstance(id));
    }

    private void showHorusSend(){
        setNewPage(new HorusSendFragment());
    }

    private void showHorusContract(){
        setNewPage(new HorusContractFragment());
    }

    /**
     * Broadcasts the content type and its new version on the update service's action string.
     */
    private void callUpdateService(int id, int type) {
        Intent i = new Intent("com.sikiwis.CREPSReims.sevices.UpdateService");
        i.putExtra("version", id);
        i.putExtra("type", type);
        sendBroadcast(i);
    }

    /**
     * The hardware menu key toggles the left drawer and is consumed. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU)) {
            if (mDrawerLayout.isDrawerOpen(mLayoutSlideMenu)) {
                mDrawerLayout.closeDrawer(mLayoutSlideMenu);
            } else {
                mDrawerLayout.openDrawer(mLayoutSlideMenu);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the left drawer.
     */
    public void onNavigation(View view) {
        if (mDrawerLayout.isDrawerOpen(mLayoutSlideMenu)) {
            mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        } else {
            mDrawerLayout.openDrawer(mLayoutSlideMenu);
        }
    }

    public void showIBeacon(){
        BeaconScanFragment f = new BeaconScanFragment();
        setNewPage(f);
    }

    public void showForm() {
        FormFragment f = new FormFragment();
        setNewPage(f);
    }

    /**
     * Each social button opens BrowserActivity with its URL and its tag as title. A null tag gives
     * an empty title.
     */
    @Override
    public void onClick(View view) {
        if (view == mImvFacebook) {
            openBrowser(view.getTag() == null ? "" : view.getTag().toString(), mSFacebookURL);
        } else if (view == mImvDailyMotion) {
            openBrowser(view.getTag() == null ? "" : view.getTag().toString(), mSDailyMotionURL);
        } else if (view == mImvGooglePlus) {
            openBrowser(view.getTag() == null ? "" : view.getTag().toString(), mSGooglePlusURL);
        } else if (view == mImvLinked) {
            openBrowser(view.getTag() == null ? "" : view.getTag().toString(), mSLinkedURL);
        } else if (view == mImvTwitter) {
            openBrowser(view.getTag() == null ? "" : view.getTag().toString(), mSTwitterURL);
        } else if (view == mImvYoutube) {
            openBrowser(view.getTag() == null ? "" : view.getTag().toString(), mSYoutubeURL);
        } else if (view == mImvInstagram) {
            openBrowser(view.getTag() == null ? "" : view.getTag().toString(), mSInstagramURL);
        } else if (view == mImvVine) {
            openBrowser(view.getTag() == null ? "" : view.getTag().toString(), mSVineURL);
        } else if (view == mImvSettingLanguage) {
            Intent i = new Intent(this, LanguageActivity.class);
            startActivityForResult(i, 1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (view == mImvMenu) {
            if (mDrawerLayout.isDrawerOpen(mLayoutSlideMenu)) {
                mDrawerLayout.closeDrawer(mLayoutSlideMenu);
            } else {
                mDrawerLayout.openDrawer(mLayoutSlideMenu);
            }
        }

    }

    /**
     * The page title and address travel as "_title" and "_url" extras.
     */
    private void openBrowser(String title, String url){
        Intent i = new Intent(this, BrowserActivity.class);
        i.putExtra("_title", title);
        i.putExtra("_url", url);
        startActivity(i);
    }

    public void showDemo()
    {
        setNewPage(new DemoFragment());
    }

    /**
     * Passes the store id and slot number to the unlock page. onDrawerClosed calls this for a
     * locked store that the session has not unlocked.
     */
    public void showUnlockStore(long storeID, int type)
    {
        StoreUnlockFragment storeUnlockFragment = new StoreUnlockFragment();
        storeUnlockFragment.setIdAndType(storeID,type);
        setNewPage(storeUnlockFragment);
    }

    public void showIntranet()
    {
        setNewPage(new com.brirelor.fragments.intranet.LoginFragment());
    }

    public void showIncident()
    {
        setNewPage(new com.brirelor.fragments.incident.LoginFragment());
    }

    public void showCRM()
    {

        // The home opacity is scaled to 0 to 255. For example, "100" gives 255, a fully opaque nav
        // bar.
        int color = getColorNav();
        // The configured opacity is a percentage; scale it to an alpha value (0-255)
        int opacity = Integer.parseInt(mTAConfigs.getConfig("PlaceOpacityHome","100")) * 255/100 ;
        setNavBackgroundColor(Color.argb(opacity,Color.red(color),Color.green(color),Color.blue(color)));
        mImageBackground.setBackgroundResource(R.mipmap.bg_splash);
        setBackground(R.mipmap.bg_splash);
        mImageBackground.setVisibility(View.VISIBLE);
        findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        setNavTitle(mTAConfigs.getConfig("TabCRM",mTATranslations.getTranslation("menu_crm","CRM").getValue()));
        BaseFragment page;

        // A stored CRM user id opens the CRM home page. Otherwise the login page is shown.
        if(SharedPreferenceHelper.getInstance(this).getCRMUserId() != null)
            page = new com.brirelor.fragments.crm.HomeFragment();
        else
            page =   new LoginFragmentV2();
        setNewPage(page);

    }

    /**
     * When this page's view is destroyed, the nav color, background, title color, menu button and
     * title are restored.
     */
    public void showHomeCRMClient() {
        com.brirelor.fragments.crmclient.HomeFragment crmHome = com.brirelor.fragments.crmclient.HomeFragment.Companion.newInstance(false);
        crmHome.setmOnDestroyViewListener(new BaseFragment.OnDestroyViewListener() {
            @Override
            public void onClose() {
                setNavBackgroundColor(getColorNav());
                setBackground(R.mipmap.bg_splash);
                setNavTitleTextColor(Color.WHITE);
                String srcImgLogo = mTAConfigs.getConfig("PlaceTabLogo");
                showNavBtnLeft(srcImgLogo,R.drawable.ic_three_line, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openOrCloseMenu();
                    }
                });
                setNavTitle(mTAConfigs.getConfig("TabCRMClientS",mTATranslations.getTranslation("menu_crm","CRM").getValue()));
            }
        });
        setNewPage(crmHome);
    }

    /**
     * A stored client user id opens the home page with the same restore-on-close handler, except
     * that it does not reset the title. Otherwise the client login page is shown.
     */
    public void showCRMClient()
    {
        BaseFragment page;
        setNavTitle(mTAConfigs.getConfig("TabCRMClientS",mTATranslations.getTranslation("menu_crm","CRM").getValue()));

        if(CRMClientConfigsHelper.getInstance().getUserId() != null) {
            com.brirelor.fragments.crmclient.HomeFragment crmHome = new com.brirelor.fragments.crmclient.HomeFragment();
            crmHome.setmOnDestroyViewListener(new BaseFragment.OnDestroyViewListener() {
                @Override
                public void onClose() {
                    setNavBackgroundColor(getColorNav());
                    setBackground(R.mipmap.bg_splash);
                    setNavTitleTextColor(Color.WHITE);
                    String srcImgLogo = mTAConfigs.getConfig("PlaceTabLogo");
                    showNavBtnLeft(srcImgLogo,R.drawable.ic_three_line, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOrCloseMenu();
                        }
                    });
                }
            });
            page = crmHome;
        }
        else
            page =  new com.brirelor.fragments.crmclient.LoginFragment();

        setNewPage(page);

    }

    /**
     * A supplier user id other than 0 opens the supplier home page. Otherwise its login page is
     * shown.
     */
    public void showCRMFournisseur()
    {
        int color = getColorNav();
        // The configured opacity is a percentage; scale it to an alpha value (0-255)
        int opacity = Integer.parseInt(mTAConfigs.getConfig("PlaceOpacityHome","100")) * 255/100 ;
        setNavBackgroundColor(Color.argb(opacity,Color.red(color),Color.green(color),Color.blue(color)));
        mImageBackground.setVisibility(View.VISIBLE);
        findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        setNavTitle(mTAConfigs.getConfig("TabCRMFournisseur",mTATranslations.getTranslation("menu_crmfournisseur","CRM Fournisseur").getValue()));
        BaseFragment page;
        if(CRMFournisseurSharedPrefs.getInstance().getUserId() != 0)
            page =  new com.brirelor.fragments.crmfournisseur.HomeFragment();
        else
            page =  new com.brirelor.fragments.crmfournisseur.LoginFragment();

        setNewPage(page);
    }

    public void showCRMIntel()
    {
        setNavTitle(mTAConfigs.getConfig("TabCRMIntel",mTATranslations.getTranslation("menu_crmintel","CRM Intel").getValue()));
        setNewPage(new AccessFragment());
    }

    /**
     * A stored inventory authentication opens the main inventory page. Otherwise its login page is
     * shown.
     */
    public void showInventory()
    {
        setNavTitle(mTAConfigs.getConfig("TabMaximoInventory",mTATranslations.getTranslation("menu_maximoinventory","Inventory").getValue()));
        BaseFragment page;
        if(SharedPreferenceHelper.getInstance(this).getInventoryAuthentication() != null)
            page =  new MainFragment();
        else
            page =  new com.brirelor.fragments.inventory.LoginFragment();

        setNewPage(page);
    }

    /**
     * A stored tournee authentication opens the tournee main page. Otherwise its login page is
     * shown.
     */
    public void showTournees()
    {
        setNavTitle(mTAConfigs.getConfig("TabMaximoMaintenance",mTATranslations.getTranslation("menu_maximomaintenance","menu_maximomaintenance").getValue()));
        BaseFragment page;
        if(SharedPreferenceHelper.getInstance(this).getTourneeAuthentication() != null)
            page =  new com.brirelor.fragments.tournees.MainFragment();
        else
            page =  new com.brirelor.fragments.tournees.LoginFragment();

        setNewPage(page);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showScanContact()
    {
        setNewPage(new ScanContactFragment());
    }

    public void showPlanning()
    {
        setNewPage(new PlanningFragment());
    }

    public void showMaintenace()
    {
        setNewPage(new com.brirelor.fragments.maintenance.LoginFragment());
    }

    public void showFacebookPage()
    {
        setNewPage(new FacebookFragment());
    }

    public void showTwitterPage()
    {
        setNewPage(new TwitterFragment());
    }

    public void showYouTubePage()
    {
        setNewPage(new YouTubeFragment());
    }

    public void showItinary()
    {
        setNewPage(new ItinaryFragment());
    }


    /**
     * The tab number, from 1 to 5, comes from menu IDs 72 to 76.
     */
    public void showHomeTab(int idStore)
    {
        setNewPage(HomeTabFragment.newInstance(idStore));
    }

    /**
     * Sets the default icon and default label of the given tab item according to its id.
     */
    public HomeTabItem getLogo(HomeTabItem size) {
        // The item's id key picks a fallback icon pair (drawable resource and config logo URL) and
        // a label from config or translation. The same object is changed and returned.
        if (size.getId().equals("H1")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_favorite, mTAConfigs.getConfig("TabLogoHome1")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabHome1", mTATranslations.getTranslation("menu_home", "menu_home").getValue()));
        }
        else if (size.getId().equals("H2")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_favorite, mTAConfigs.getConfig("TabLogoHome2")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabHome2", mTATranslations.getTranslation("menu_home", "menu_home").getValue()));
        }
        else if (size.getId().equals("H3")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_favorite, mTAConfigs.getConfig("TabLogoHome3")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabHome3", mTATranslations.getTranslation("menu_home", "menu_home").getValue()));
        }
        else if (size.getId().equals("H4")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_favorite, mTAConfigs.getConfig("TabLogoHome4")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabHome4", mTATranslations.getTranslation("menu_home", "menu_home").getValue()));
        }
        else if (size.getId().equals("H5")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_favorite, mTAConfigs.getConfig("TabLogoHome5")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabHome5", mTATranslations.getTranslation("menu_home", "menu_home").getValue()));
        }
        else if (size.getId().equals("FA")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_favorite, mTAConfigs.getConfig("TabLogoFavori")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabFavori", mTATranslations.getTranslation("menu_favori", "menu_favori").getValue()));
        }
        else if (size.getId().equals("SI")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("SI2")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore2")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore2", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("SI3")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore3")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore3", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("SI4")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore4")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore4", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("SI5")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore5")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore5", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("SI6")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore6")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore6", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("SI7")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore7")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore7", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("SI8")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore8")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore8", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("SI9")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore9")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore9", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("S10")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoStore10")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabStore10", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
        }
        else if (size.getId().equals("LO")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_location, mTAConfigs.getConfig("TabLogoLocation")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabLocation", mTATranslations.getTranslation("menu_location", "menu_location").getValue()));
        }
        else if (size.getId().equals("GA")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_gallery, mTAConfigs.getConfig("TabLogoGallery")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabGallery", mTATranslations.getTranslation("menu_gallery", "menu_gallery").getValue()));
        }
        else if (size.getId().equals("CU")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_contact,mTAConfigs.getConfig("TabLogoContact")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabContact", mTATranslations.getTranslation("menu_contact", "menu_contact").getValue()));
        }
        else if (size.getId().equals("MC")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_contact, mTAConfigs.getConfig("TabLogoMyContact")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabMyContact", mTATranslations.getTranslation("menu_my_contact", "menu_my_contact").getValue()));
        }
        else if (size.getId().equals("MC2")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_contact, mTAConfigs.getConfig("TabLogoMyContact2")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabMyContact2", mTATranslations.getTranslation("menu_my_contact", "menu_my_contact").getValue()));
        }
        else if (size.getId().equals("MC3")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_contact, mTAConfigs.getConfig("TabLogoMyContact3")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabMyContact3", mTATranslations.getTranslation("menu_my_contact", "menu_my_contact").getValue()));
        }
        else if (size.getId().equals("EV")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_event, mTAConfigs.getConfig("TabLogoEvent")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabEvent", mTATranslations.getTranslation("menu_event", "menu_event").getValue()));
        }
        else if (size.getId().equals("NW")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_news, mTAConfigs.getConfig("TabLogoNews")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabNews", mTATranslations.getTranslation("menu_news", "menu_news").getValue()));
        }
        else if (size.getId().equals("DC")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_coupon, mTAConfigs.getConfig("TabLogoCoupon")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabCoupon", mTATranslations.getTranslation("menu_coupon", "menu_coupon").getValue()));
        }
        else if (size.getId().equals("PL")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_place, mTAConfigs.getConfig("TabLogoPlace")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabPlace", mTATranslations.getTranslation("menu_place", "menu_place").getValue()));
        }
        else if (size.getId().equals("VI")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_video, mTAConfigs.getConfig("TabLogoVideo")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabVideo", mTATranslations.getTranslation("menu_video", "menu_video").getValue()));
        }
        else if (size.getId().equals("WE")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("WE2")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite2")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite2", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("WE3")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite3")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite3", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("WE4")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite4")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite4", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("WE5")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite5")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite5", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("WE6")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite6")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite6", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("WE7")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite7")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite7", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("WE8")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite8")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite8", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("WE9")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite9")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite9", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W10")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite10")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite10", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W11")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite11")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite11", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W12")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite12")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite12", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W13")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite13")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite13", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W14")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite14")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite14", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W15")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite15")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite15", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W16")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite16")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite16", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W17")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite17")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite17", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W18")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite18")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite18", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W19")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite19")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite19", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }
        else if (size.getId().equals("W20")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_site, mTAConfigs.getConfig("TabLogoSite20")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSite20", mTATranslations.getTranslation("menu_site", "menu_site").getValue()));
        }

        else if (size.getId().equals("RS1")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoRssFeed1")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabRssFeed1", mTATranslations.getTranslation("menu_rss", "menu_rss").getValue()));
        }
        else if (size.getId().equals("RS2")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoRssFeed2")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabRssFeed2", mTATranslations.getTranslation("menu_rss", "menu_rss").getValue()));
        }
        else if (size.getId().equals("RS3")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoRssFeed3")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabRssFeed3", mTATranslations.getTranslation("menu_rss", "menu_rss").getValue()));
        }

        else if (size.getId().equals("AN")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_annonce, mTAConfigs.getConfig("TabLogoAnnonce")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabAnnonce", mTATranslations.getTranslation("menu_annonce", "menu_annonce").getValue()));
        }
        else if (size.getId().equals("EQ")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_question, mTAConfigs.getConfig("TabLogoQuestion")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabQuestion", mTATranslations.getTranslation("menu_question", "menu_question").getValue()));
        }
        else if (size.getId().equals("PC")) {
            size.setDefaultIcon(new Pair<>(R.drawable.postcard, mTAConfigs.getConfig("TabLogoPostCard")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabPostCard", mTATranslations.getTranslation("menu_postcard", "menu_postcard").getValue()));
        }
        else if (size.getId().equals("FR")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_formsection, mTAConfigs.getConfig("TabLogoForm")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabForm", mTATranslations.getTranslation("menu_form", "menu_form").getValue()));
        }
        else if (size.getId().equals("SP")) {
            size.setDefaultIcon(new Pair<>(R.drawable.fidelity_program, mTAConfigs.getConfig("TabLogoSpecific")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabSpecific", mTATranslations.getTranslation("menu_specific", "menu_specific").getValue()));
        }
        else if (size.getId().equals("CH")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_applications, mTAConfigs.getConfig("TabLogoChoose")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabChoose", mTATranslations.getTranslation("menu_choose", "menu_choose").getValue()));
        }
        else if (size.getId().equals("DM")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_applications, mTAConfigs.getConfig("TabLogoDemo")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabDemo", mTATranslations.getTranslation("menu_demo", "menu_demo").getValue()));
        }
        else if (size.getId().equals("CA")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_shop, mTAConfigs.getConfig("TabLogoCart")));
            size.setDefaultLabel(mTAConfigs.getConfig("menu_cart", mTATranslations.getTranslation("menu_cart", "menu_cart").getValue()));
        }
        else if (size.getId().equals("PR")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_profile, mTAConfigs.getConfig("TabLogoProfile")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabProfile", mTATranslations.getTranslation("menu_profile", "menu_profile").getValue()));
        }
        else if (size.getId().equals("IT")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_intranet, mTAConfigs.getConfig("TabLogoIntranet")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabIntranet", mTATranslations.getTranslation("menu_intranet", "menu_intranet").getValue()));
        }
        // Start Incident Services Menu
        else if (size.getId().equals("IC")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_intranet, mTAConfigs.getConfig("TabLogoIncidentS")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabIncidentS", mTATranslations.getTranslation("menu_incidentS", "menu_incidentS").getValue()));
        }
        else if (size.getId().equals("XI")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_intranet, mTAConfigs.getConfig("TabLogoMaximoInventory")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabMaximoInventory", mTATranslations.getTranslation("menu_maximoinventory", "menu_maximoinventory").getValue()));
        }
        else if (size.getId().equals("MA")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_intranet, mTAConfigs.getConfig("TabLogoMaintenance")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabMaintenance", mTATranslations.getTranslation("menu_maintenance", "menu_maintenance").getValue()));
        }
        else if (size.getId().equals("RC")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_intranet, mTAConfigs.getConfig("TabLogoScanContact")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabScanContact", mTATranslations.getTranslation("menu_scancontact", "menu_scancontact").getValue()));
        }
        // END Incident Services Menu

        else if (size.getId().equals("FI")) {
            size.setDefaultIcon(new Pair<>(R.drawable.fidelity_program, mTAConfigs.getConfig("TabLogoFidel")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabFidel", mTATranslations.getTranslation("menu_loyalty", "menu_loyalty").getValue()));

        }
        else if (size.getId().equals("MB")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_nav_choose, mTAConfigs.getConfig("TabLogoMember")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabMember", mTATranslations.getTranslation("menu_membership", "menu_membership").getValue()));
        }
        else if (size.getId().equals("QR")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_qrreader, mTAConfigs.getConfig("TabLogoQRReader")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabQRReader", mTATranslations.getTranslation("menu_qrreader", "menu_qrreader").getValue()));
        }
        else if (size.getId().equals("BR")) {
            size.setDefaultIcon(new Pair<>(R.drawable.barcodreader, mTAConfigs.getConfig("TabLogoBRReader")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabBRReader", mTATranslations.getTranslation("menu_brreader", "menu_brreader").getValue()));
        }
        else if (size.getId().equals("RF")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_rfidreader, mTAConfigs.getConfig("TabLogoRFReader")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabRFReader", mTATranslations.getTranslation("menu_rfidreader", "menu_rfidreader").getValue()));
        }
        else if (size.getId().equals("IB")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_beaconreader, mTAConfigs.getConfig("TabLogoIBReader")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabIBReader", mTATranslations.getTranslation("menu_ibecomreader", "menu_ibecomreader").getValue()));
        }
        else if (size.getId().equals("NC")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_notify, mTAConfigs.getConfig("TabLogoNotify")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabNotify", mTATranslations.getTranslation("menu_notify", "menu_notify").getValue()));
        }
        else if (size.getId().equals("N2")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_notify, mTAConfigs.getConfig("TabLogoNotify2")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabNotify2", mTATranslations.getTranslation("menu_notify", "menu_notify").getValue()));
        }
        else if (size.getId().equals("N3")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_notify, mTAConfigs.getConfig("TabLogoNotify3")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabNotify3", mTATranslations.getTranslation("menu_notify", "menu_notify").getValue()));
        }
        else if (size.getId().equals("CG")) {
            // "CG" gets only an icon, with an empty URL, so its label stays as it was.
            size.setDefaultIcon(new Pair<>(R.drawable.ic_setting, ""));
        }
        else if (size.getId().equals("IN")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_place, mTAConfigs.getConfig("TabLogoItinary")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabItinary", mTATranslations.getTranslation("menu_itinary", "menu_itinary").getValue()));
        }
        else if (size.getId().equals("FB")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_social_facebook, mTAConfigs.getConfig("TabLogoFbTab")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabFbTab", mTATranslations.getTranslation("menu_fb", "menu_fb").getValue()));
        }
        else if (size.getId().equals("TW")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_social_twitter, mTAConfigs.getConfig("TabLogoTwTab")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabTwTab", mTATranslations.getTranslation("menu_tw", "menu_tw").getValue()));
        }

        else if (size.getId().equals("YT")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_social_youtube, mTAConfigs.getConfig("TabLogoYTTab")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabYTTab", mTATranslations.getTranslation("menu_yt", "menu_yt").getValue()));
        }
        // START NEAR ME
        else if (size.getId().equals("NM1")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_social_youtube, mTAConfigs.getConfig("TabLogoNearMe1")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabNearMe1",mTATranslations.getTranslation("menu_nearme", "Near Me").getValue()));
        }
        else if (size.getId().equals("NM2")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_social_youtube, mTAConfigs.getConfig("TabLogoNearMe2")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabNearMe2",mTATranslations.getTranslation("menu_nearme", "Near Me").getValue()));
        }
        else if (size.getId().equals("NM3")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_social_youtube, mTAConfigs.getConfig("TabLogoNearMe3")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabNearMe3",mTATranslations.getTranslation("menu_nearme", "Near Me").getValue()));
        }
        // END NEAR ME

        // Planning
        else if (size.getId().equals("GPC")) {
            size.setDefaultIcon(new Pair<>(R.drawable.ic_social_youtube, mTAConfigs.getConfig("TabLogoPlanning")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabPlanning",mTATranslations.getTranslation("menu_planning", "Planning").getValue()));
        }
        else if (size.getId().equals("CM")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_incident, mTAConfigs.getConfig("TabLogoCRM")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabCRM",mTATranslations.getTranslation("menu_crm", "CRM").getValue()));
        }

        // Client CRM
        else if (size.getId().equals("CME")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_incident, mTAConfigs.getConfig("TabLogoCRMClientS")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabCRMClientS",mTATranslations.getTranslation("menu_crm", "CRM").getValue()));
        }
        // On Call
        else if (size.getId().equals("OC")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_incident, mTAConfigs.getConfig("TabLogoOnCall")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabOnCall",mTATranslations.getTranslation("menu_oncall", "On-Call").getValue()));
        }

        // START XML Files
        else if (size.getId().equals("XML1")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoXML1")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabXML1", mTATranslations.getTranslation("menu_xml", "XML").getValue()));
        }
        else if (size.getId().equals("XML2")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoXML2")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabXML2", mTATranslations.getTranslation("menu_xml", "XML").getValue()));
        }
        else if (size.getId().equals("XML3")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoXML3")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabXML3", mTATranslations.getTranslation("menu_xml", "XML").getValue()));
        }
        else if (size.getId().equals("XML4")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoXML4")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabXML4", mTATranslations.getTranslation("menu_xml", "XML").getValue()));
        }
        else if (size.getId().equals("XML5")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoXML5")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabXML5", mTATranslations.getTranslation("menu_xml", "XML").getValue()));
        }
        // END XML Files

        else if (size.getId().equals("HS")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoHorusSend")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabHorusSend", mTATranslations.getTranslation("menu_horus_send", "Horus Send").getValue()));
        }
        else if (size.getId().equals("HI")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoHorusInfo")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabHorusInfo", mTATranslations.getTranslation("menu_horus_info", "Horus Info").getValue()));
        }
        else if (size.getId().equals("HC")) {
            size.setDefaultIcon(new Pair<>(R.drawable.rss_feed, mTAConfigs.getConfig("TabLogoHorusContract")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabHorusContract", mTATranslations.getTranslation("menu_horus_contract", "Horus Send").getValue()));
        }
        else if (size.getId().equals("HWT")) {
            // Here the icon reads config key "TabLogoHowto" and the label reads "TabHowto", the
            // same naming the other branches follow.
            size.setDefaultIcon(new Pair<>(R.drawable.ic_howto, mTAConfigs.getConfig("TabLogoHowto")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabHowto", mTATranslations.getTranslation("menu_howto", "menu_howto").getValue()));
        }
        else {
            // An id that is not listed gets a null icon and keeps its label.
            size.setDefaultIcon(null);
        }
        return size;
    }

    // Handles the next queued message: runs its own listener, or shows it in a dialog.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty queue does nothing. Only the branch that shows a dialog removes the head of the
        // queue.
        if (nextMessages.size() == 0) return;
        if (nextMessages.get(0).second != this) {
            nextMessages.get(0).second.onClick(null, 0);
        } else {
            mShowingDialog = new AlertDialog.Builder(this).setMessage(nextMessages.get(0).first)
                    .setPositiveButton(mTATranslations.getTranslation("ok", "OK").getValue(), nextMessages.get(0).second)
                    .setCancelable(false).create();
            mShowingDialog.show();
            nextMessages.remove(0);
        }
    }

    /**
     * Hides the keyboard whenever a drawer opens.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        hideKeyBoard();
    }

    /**
     * Runs after every drawer close and when called directly by the selection paths. It acts only
     * when a selection is pending.
     */
    @Override
    public void onDrawerClosed(View drawerView) {

        hideKeyBoard(mEdtSearch);

        // The screen chrome is reset before dispatch: nav color, hidden background and social bar,
        // frame color and cleared flags. Each page starts from the same state.
        if (isMenuSelected) {
            mImgBackToMain.setVisibility(View.GONE);
            IS_SHOW_GALLERY = false;
            isHome = false;
            setNavBackgroundColor(getColorNav());
            navBar.setVisibility(View.VISIBLE);
            mLayoutSocial.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
            mImageBackground.setVisibility(View.GONE);
            String colorCode = mTAConfigs.getConfig("color_bg");
            try {
                findViewById(R.id.frame_main).setBackgroundColor(Color.parseColor("#" + colorCode));
            } catch (Exception e) {
                e.printStackTrace();
            }

            isCard = false;
            isFav = false;
            isMenuSelected = false;
            hideNavBtnRight();

            Log.d("MENU", String.valueOf(currentMenuID));
            // Opens the screen matching the selected menu entry.
            switch (currentMenuID) {
                // Each case opens one screen. An ID with no case here, such as -1 from search,
                // leaves only the reset chrome.
                case 0:
                    onHome();
                    break;
                // Store slot 1 reads the keys with suffix 1, or no suffix for "StoreLevel". A
                // locked store that the session has not unlocked shows the unlock page. Otherwise
                // onStore runs with the store context just set.
                case 1:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery1", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId1", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay1", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay1", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId1", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel", "0"));
                    // isCard is true when Utils.getStoreId returns a value other than 0 for this
                    // slot.
                    isCard = Utils.getStoreId(this,1) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag1")) && !mSessionManager.isUnlockedStore(1)) {
                        showUnlockStore(CURRENT_STORE_ID, 1);
                    } else {
                        onStore();
                    }
                    break;
                case 2:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery2", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId2", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay2", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay2", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId2", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel2", "0"));
                    isCard = Utils.getStoreId(this,2) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag2")) && !mSessionManager.isUnlockedStore(2)) {
                        showUnlockStore(CURRENT_STORE_ID, 2);
                    } else {
                        onStore();
                    }
                    break;
                case 3:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery3", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId3", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay3", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay3", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId3", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel3", "0"));
                    isCard = Utils.getStoreId(this,3) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag3")) && !mSessionManager.isUnlockedStore(3)) {
                        showUnlockStore(CURRENT_STORE_ID, 3);
                    } else {
                        onStore();
                    }
                    break;
                case 4:
                    showMap();
                    break;
                case 5:
                    onGallery();
                    break;
                case 6:
                    showEventCategory();
                    break;
                case 7:
                    showNews(false);
                    break;
                case 8:
                    showContact();
                    break;
                case 9:
                    showCoupons();
                    break;
                case 10:
                    showPlaceGroups();
                    break;
                case 11:
                    showVideo();
                    break;
                case 12:
                    onSite(mTAConfigs.getConfig("PlaceAppSite", null), 1);
                    break;
                case 13:
                    onSite(mTAConfigs.getConfig("PlaceAppSite2", null), 2);
                    break;
                case 14:
                    onSite(mTAConfigs.getConfig("PlaceAppSite3", null), 3);
                    break;
                case 15:
                    showThemes();
                    break;
                case 16:
                    showCarts();
                    break;
                case 17:
                    showProfile();
                    break;
                case 18:
                    showSettings();
                    break;
                case 19:
                    showRSS(mTAConfigs.getConfig("PlaceRss1Type"), mTAConfigs.getConfig("PlaceRssFeed1"));
                    break;
                case 20:
                    showRSS(mTAConfigs.getConfig("PlaceRss2Type"), mTAConfigs.getConfig("PlaceRssFeed2"));
                    break;
                case 21:
                    showRSS(mTAConfigs.getConfig("PlaceRss3Type"), mTAConfigs.getConfig("PlaceRssFeed3"));
                    break;
                case 22:
                    showAnnonceo();
                    break;
                case 23:
                    showSurvey();
                    break;
                case 24:
                    showFidelity();
                    break;
                case 25:
                    showMembership();
                    break;
                case 26:
                    showScanQRCode();
                    break;
                // isFav is set after the reset above, so it stays true while the favourites page
                // is shown.
                case 27:
                    isFav = true;
                    showFavourite();
                    break;
                case 28:
                    showMyContact();
                    break;
                case 41:
                    showScanContact();
                    break;
                case 42:
                    showMyContact2();
                    break;
                case 43:
                    showMyContact3();
                    break;
                case 29:
                    showNotify(1);
                    break;
                case 32:
                    showValeo();
                    break;
                case 31:
                    showPostcard();
                    break;
                case 33:
                    showNotify(2);
                    break;
                case 34:
                    showScanBarCode();
                    break;
                case 36:
                    showIBeacon();
                    break;
                case 37:
                    showForm();
                    break;
                case 38:
                    showDemo();
                    break;
                case 39:
                    showIntranet();
                    break;
                case 40:
                    showMaintenace();
                    break;
                case 44:
                    showFacebookPage();
                    break;
                case 45:
                    showTwitterPage();
                    break;
                case 46:
                    showYouTubePage();
                    break;
                case 47:
                    showItinary();
                    break;
                // Slots 4 to 10 follow the slot-1 pattern, with the slot number as the suffix of
                // every key.
                case 48:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery4", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId4", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay4", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay4", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId4", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel4", "0"));
                    isCard = Utils.getStoreId(this, 4) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag4")) && !mSessionManager.isUnlockedStore(4)) {
                        showUnlockStore(CURRENT_STORE_ID, 4);
                    } else {
                        onStore();
                    }
                    break;
                case 49:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery5", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId5", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay5", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay5", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId5", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel5", "0"));
                    isCard = Utils.getStoreId(this, 5) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag5")) && !mSessionManager.isUnlockedStore(5)) {
                        showUnlockStore(CURRENT_STORE_ID, 5);
                    } else {
                        onStore();
                    }
                    break;
                case 50:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery6", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId6", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay6", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay6", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId6", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel6", "0"));
                    isCard = Utils.getStoreId(this, 6) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag6")) && !mSessionManager.isUnlockedStore(6)) {
                        showUnlockStore(CURRENT_STORE_ID, 6);
                    } else {
                        onStore();
                    }
                    break;
                case 51:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery7", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId7", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay7", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay7", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId7", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel7", "0"));
                    isCard = Utils.getStoreId(this, 7) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag7")) && !mSessionManager.isUnlockedStore(7)) {
                        showUnlockStore(CURRENT_STORE_ID, 7);
                    } else {
                        onStore();
                    }
                    break;
                case 52:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery8", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId8", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay8", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay8", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId8", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel8", "0"));
                    isCard = Utils.getStoreId(this, 8) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag8")) && !mSessionManager.isUnlockedStore(8)) {
                        showUnlockStore(CURRENT_STORE_ID, 8);
                    } else {
                        onStore();
                    }
                    break;
                case 53:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery9", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId9", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay9", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay9", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId9", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel9", "0"));
                    isCard = Utils.getStoreId(this, 9) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag9")) && !mSessionManager.isUnlockedStore(9)) {
                        showUnlockStore(CURRENT_STORE_ID, 9);
                    } else {
                        onStore();
                    }
                    break;
                case 54:
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery10", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId10", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay10", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay10", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId10", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel10", "0"));
                    isCard = Utils.getStoreId(this, 10) != 0;
                    if ("true".equalsIgnoreCase(mTAConfigs.getConfig("PlaceIsLockMag10")) && !mSessionManager.isUnlockedStore(10)) {
                        showUnlockStore(CURRENT_STORE_ID, 10);
                    } else {
                        onStore();
                    }
                    break;
                case 55:
                    onSite(mTAConfigs.getConfig("PlaceAppSite4", null), 4);
                    break;
                case 56:
                    onSite(mTAConfigs.getConfig("PlaceAppSite5", null), 5);
                    break;
                case 57:
                    onSite(mTAConfigs.getConfig("PlaceAppSite6", null), 6);
                    break;
                case 58:
                    onSite(mTAConfigs.getConfig("PlaceAppSite7", null), 7);
                    break;
                case 59:
                    onSite(mTAConfigs.getConfig("PlaceAppSite8", null), 8);
                    break;
                case 60:
                    onSite(mTAConfigs.getConfig("PlaceAppSite9", null), 9);
                    break;
                case 61:
                    onSite(mTAConfigs.getConfig("PlaceAppSite10", null), 10);
                    break;
                case 62:
                    onSite(mTAConfigs.getConfig("PlaceAppSite11", null), 11);
                    break;
                case 63:
                    onSite(mTAConfigs.getConfig("PlaceAppSite12", null), 12);
                    break;
                case 64:
                    onSite(mTAConfigs.getConfig("PlaceAppSite13", null), 13);
                    break;
                case 65:
                    onSite(mTAConfigs.getConfig("PlaceAppSite14", null), 14);
                    break;
                case 66:
                    onSite(mTAConfigs.getConfig("PlaceAppSite15", null), 15);
                    break;
                case 67:
                    onSite(mTAConfigs.getConfig("PlaceAppSite16", null), 16);
                    break;
                case 68:
                    onSite(mTAConfigs.getConfig("PlaceAppSite17", null), 17);
                    break;
                case 69:
                    onSite(mTAConfigs.getConfig("PlaceAppSite18", null), 18);
                    break;
                case 70:
                    onSite(mTAConfigs.getConfig("PlaceAppSite19", null), 19);
                    break;
                case 71:
                    onSite(mTAConfigs.getConfig("PlaceAppSite20", null), 20);
                    break;
                case 72:
                    showHomeTab(1);
                    break;
                case 73:
                    showHomeTab(2);
                    break;
                case 74:
                    showHomeTab(3);
                    break;
                case 75:
                    showHomeTab(4);
                    break;
                case 76:
                    showHomeTab(5);
                    break;
                case 77:
                    showMyContact4();
                    break;
                case 78:
                    showMyContact5();
                    break;
                case 79:
                    showPlanning();
                    break;
                case 84:
                    showNotify(3);
                    break;
                case 80:
                    showNearMe(mTAConfigs.getConfig("PlaceNearMeId1"));
                    break;
                case 81:
                    showNearMe(mTAConfigs.getConfig("PlaceNearMeId2"));
                    break;
                case 82:
                    showNearMe(mTAConfigs.getConfig("PlaceNearMeId3"));
                    break;
                case 83:
                    showIncident();
                    break;
                case 85:
                    showCRM();
                    break;
                case 86:
                    showInventory();
                    break;
                case 87:
                    showTournees();
                    break;
                case 88:
                    showCRMClient();
                    break;
                case 89:
                    showOnCall();
                    break;
                case 90:
                    showCRMFournisseur();
                    break;
                case 91:
                    showXML(1);
                    break;
                case 92:
                    showXML(2);
                    break;
                case 93:
                    showXML(3);
                    break;
                case 94:
                    showXML(4);
                    break;
                case 95:
                    showXML(5);
                    break;
                case 96:
                    showHorusSend();
                    break;
                case 97:
                    showHorusInfo();
                    break;
                case 98:
                    showHorusContract();
                    break;
                case 99:
                    showCRMIntel();
                    break;
                // IDs 100 to 103 share one call. Only 100 and 102 have a case in showHowTo, so 101
                // and 103 show nothing new.
                case 100:
                case 101:
                case 102:
                case 103:
                    showHowTo(currentMenuID);
                    break;
            }
        }
    }

    /**
     * Restores the normal nav bar: hides the how-to logo and back label, sets the nav color and
     * title, and puts back the menu toggle.
     */
    public void hideHowToToolbar() {
        mImgLogo.setVisibility(View.GONE);
        mTvReturn.setVisibility(View.GONE);
        setNavBackgroundColor(mColorNav);
        showNavTitle();
        showNavBtnLeft(mTAConfigs.getConfig("PlaceTabLogo"), R.drawable.ic_three_line, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseMenu();
            }
        });
    }

    /**
     * The layout resource that the base activity inflates.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void setChildMove(boolean b) {

    }

    /**
     * Switches the nav bar to a white how-to style with the logo and back label. The left button
     * shows an arrow tinted with the nav color and calls onBackPressed.
     */
    public void showHowToToolbar() {
        mImgLogo.setVisibility(View.VISIBLE);

        mTvReturn.setVisibility(View.VISIBLE);

        setNavBackgroundColor(Color.WHITE);
        hideNavTitle();
        mTAConfigs.getConfig("PlaceBackLogo");
        // The vector path named "path" is recolored. A drawable without that name would give a
        // null path and fail on setFillColor.
        VectorDrawableCompat vd = VectorDrawableCompat.create(getResources(), R.drawable.ic_left_arrow, null);
        vd.setAllowCaching(true);
        VectorDrawableCompat.VFullPath path = (VectorDrawableCompat.VFullPath) vd.getTargetByName("path");
        @ColorInt int color = getColorNav();
        path.setFillColor(color);
        showNavBtnLeft(null, vd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * White nav with black title. The left arrow opens the left drawer instead of going back.
     */
    public void showEmat() {
        mImgLogo.setVisibility(View.GONE);

        mTvReturn.setVisibility(View.GONE);

        setNavBackgroundColor(Color.WHITE);
        setNavTitleTextColor(Color.BLACK);
        @DrawableRes int res = R.drawable.ic_arrow_left_red;
        showNavBtnLeft(null, res, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    // show the how-to page for the given how-to type
    public void showHowTo(int id) {
        // 100 opens the single how-to directly when there is exactly one, and the list otherwise.
        // 102 opens the emat login or the logged-in page, depending on "user_setup".
        switch (id) {
            case 100:
                HowToTableAdapter adapter =  new HowToTableAdapter(this);
                List<HowTo> mainMenuHowTos = adapter.getHowTos();
                // With exactly one how-to, the question page opens with that how-to's title and
                // id, plus 0 and 1 as the last two arguments.
                if(mainMenuHowTos.size()==1) {
                    HowTo mainHowTo = mainMenuHowTos.get(0);
                    Navigator navigator = new Navigator(this);
                    setNewPage(navigator.navigateToHowToQuestionResponseFragment(mainHowTo.getHowToTitle(), mainHowTo.getHowToId(), 0, 1));
                } else {
                    setNewPage(new HowToFragment());
                }
                break;

            // An empty "user_setup" preference means no emat user, so the login page opens.
            case 102:
                showEmat();
                if (mPrefs.getString("user_setup", "").isEmpty()) {
                    setNewPage(new com.brirelor.fragments.emat.login.LoginFragment());
                } else {
                    setNewPage(new LoggedFragment());
                }
                break;
        }
    }

    @Override
    protected void addListener() {
    }

    /**
     * Callback from the floating MenuDialog. The drawer is locked in that mode, so onDrawerClosed
     * is called directly.
     */
    @Override
    public void onMenuSelected(MenuItem item) {
        currentMenuID = item.getID();
        isMenuSelected = true;
        mNMAdapter.setCurrentItem(item);
        onDrawerClosed(mLayoutSlideMenu);
    }

    /**
     * A settings pick from the floating dialog follows the same path as the settings button.
     */
    @Override
    public void onSettingsSelected() {
        onSettings(null);
    }

    private void showHorusInfo() {
    }

    /**
     * Search clears the favourite and cart flags, closes the drawer, marks -1 as the selection and
     * shows the search page at once. The -1 ID matches no switch case, so a later drawer close
     * only resets the chrome.
     */
    @Override
    public void onSearch(String key) {
        // Pass the search key to the Search class
        isCard = false;
        isFav = false;
        mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        isMenuSelected = true;
        currentMenuID = -1;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        SearchFragment sf = new SearchFragment();
        sf.setArguments(bundle);
        setNavTitle(mTATranslations.getTranslation("search", "Search").getValue());
        setNewPage(sf);
        mNMAdapter.setCurrentPos(-1);
    }

    /**
     * Home keeps the base behavior. Any other selection clears the nav animation and returns to
     * home.
     */
    @Override
    protected void onAnimationOutDone() {
        if (currentMenuID == 0) {
            super.onAnimationOutDone();

        } else {
            clearNavAnimation();
            onHome();
        }
    }
}
