package com.brirelor.activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.EventCategoryTableAdapter;
import com.brirelor.controls.db.main.EventsTableAdapter;
import com.brirelor.controls.db.main.HomeItemTableAdapter;
import com.brirelor.controls.db.main.NewsTableAdapter;
import com.brirelor.controls.db.main.PicturesTableAdapter;
import com.brirelor.controls.db.main.StoreCategoriesTableAdapter;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.controls.db.main.StoreSubCategoriesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.controls.ws.main.GetHomeMessageWSControl;
import com.brirelor.controls.ws.main.GetVersionWSControl;
import com.brirelor.controls.ws.main.PicturesWSControl;
import com.brirelor.controls.ws.main.RegisterDeviceWSControl;
import com.brirelor.controls.ws.main.StoreWSControl;
import com.brirelor.controls.ws.xml.GetDataTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.MenuDialog;
import com.brirelor.fragments.howto.HowToQuestionResponseFragment;
import com.brirelor.fragments.stores.StoreItemFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.MenuItem;
import com.brirelor.objects.Picture;
import com.brirelor.objects.StoreCategory;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.viewmodels.dashboard.DashBoardViewModel;
import com.google.android.gms.location.LocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hosts the dashboard: the slide menu, the main fragment frame, back navigation and the results of
 * the web-service calls started from here. Callbacks are ignored once the activity is finishing.
 */
public class DashboardFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        WebServiceCommunicatorListener, DrawerLayout.DrawerListener, LocationListener, View.OnClickListener,
        DialogInterface.OnClickListener, MenuDialog.Delegate {

    /**
     * Static, so the value outlives this instance and is shared. The store-category result clears
     * and refills rows for this id, so it must be set before that request is sent.
     */
    public static int CURRENT_STORE_ID;
    /**
     * Static flag read by onBackPressed: when true, back goes to the double-press exit instead of
     * returning home.
     */
    public static boolean isHome;

    private GetVersionWSControl mWSGetVersions;
    private GetHomeMessageWSControl mWSHomeMessage;
    protected DrawerLayout mDrawerLayout;
    private View mLayoutSlideMenu;
    private ImageView mImageBackground;

    /**
     * Lets other components ask this activity to show the carts. It is unregistered in onDestroy,
     * so it must have been registered before then.
     */
    private BroadcastReceiver openCardBroadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            DashboardFragmentActivity.this.showCarts();
        }
    };

    private PicturesWSControl mWSPictures;
    private PicturesTableAdapter mTAPictures;
    private StoreCategoriesTableAdapter mTAStoreCategories;
    private StoreSubCategoriesTableAdapter mTAStoreSubCategories;
    private StoreItemsTableAdapter mTAStoreItems;
    private StoreWSControl mWSStores;


    // SETTING MENU
    private TextView mTvSettings;
    /**
     * Started on the first back press at home. A second press made while ready is still true
     * finishes the activity.
     */
    private CountDownTimer mCDTDoubleBack;
    private boolean ready = false;

    // BACKGROUND PHOTO
    private String homeType = null;
    private LoadingDialog mLoadingDialog;
    private DashBoardViewModel mViewModel;

    private int currentMenuID = 0;
    private boolean isMenuSelected = false;

    /**
     * Shows the home message at most once per end date, and only while that end date has not
     * passed. For example, with a stored time of 1000, an end of 2000 and a current time of 1500,
     * the message is shown and 2000 is stored. A later call with the same end fails the "stored <
     * end" test and shows nothing. Nothing happens if either argument is empty.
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
                    // Saved only after the message is shown, so an expired message never moves the
                    // stored time forward.
                    sesionManager.setShowedAlertTime(cDate.getTimeInMillis());
                }
            }
        }
    }

    /**
     * Reuses the store fragment already in the frame rather than stacking a second one. Only the
     * new-fragment path adds a page.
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
     * Pending version and store requests are cancelled first, so no callbacks reach a destroyed
     * activity. unregisterReceiver throws if a receiver was never registered, so all four must be
     * registered on every path that reaches here.
     */
    @Override
    protected void onDestroy() {
        if (mWSGetVersions != null) {
            mWSGetVersions.cancel();
        }
        if (mWSStores != null) {
            mWSStores.cancel();
        }
        unregisterReceiver(openPaymentBroastCast);
        unregisterReceiver(openCardBroadcastReceiver);
        unregisterReceiver(updateCompleted);
        unregisterReceiver(updateConfigsTranslationsCompleted);
        super.onDestroy();
    }

    /**
     * Double back press to exit. The first press only arms the flag, shows a toast and starts the
     * countdown.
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
     * Pops every how-to response fragment sitting on top of the frame. The loop stops at the first
     * other fragment, or when the frame is empty, because instanceof is false for null.
     */
    public void popBackStackToHowTo() {
        while (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof HowToQuestionResponseFragment) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Like popBackStackToHowTo, but it keeps the first how-to response whose trigger id is 0. That
     * fragment stays on screen.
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
     * Back is handled in priority order. An open drawer is closed. Otherwise the current
     * fragment's child back stack is popped, then the activity back stack. A root how-to page
     * opens the menu. Any other non-home page refreshes versions and returns home. Only at home
     * does back lead to exit.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mLayoutSlideMenu)) {
            mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment homeFrag = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            // Nested fragments are popped before the outer stack, so back steps out of the inner
            // navigation first.
            if (homeFrag != null && homeFrag.getChildFragmentManager().getBackStackEntryCount() > 0) {
                homeFrag.getChildFragmentManager().popBackStackImmediate();
            } else {
                super.onBackPressed();
            }
        } else if (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof HowToQuestionResponseFragment) {
            openOrCloseMenu();
        } else if (!isHome) {
            // Returning home also rechecks content versions, so any update is picked up when the
            // user comes back.
            mWSGetVersions.getVersions(mSessionManager.getAppCode(),
                    "fr");
            onHome();
        } else {
            exit();
        }
    }

    /**
     * Opening settings goes through onDrawerClosed in both cases. When the drawer is open, closing
     * it triggers that listener. When it is already closed, the listener is called directly so the
     * same navigation runs.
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
     * Both flags show the same "waiting_update" text.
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
     * If the home message request fails, a pending push message is still shown, joined to the last
     * saved place message. It is then cleared so it appears only once.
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
     * The GET_VERSION result is checked key by key. A missing key is skipped. A value that differs
     * from the stored one in either direction counts as a change. The (int) cast unboxes the
     * Integer, which is safe only because null was ruled out first.
     */
    @Override
    public void onConnectionDone(BaseWSControl source, WebServiceFlag flag, String result) {
        if (isFinishing()) {
            return;
        }
        if (flag == WebServiceFlag.GET_VERSION) {
            HashMap<String, Integer> models = mWSGetVersions.parseStoreVersion(result);

            Integer currentVersion = null;

            // The main app version is announced by broadcast instead of by callUpdateService.
            if ((currentVersion = models.get("PlaceMainVersion")) != null) {
                if ((int) currentVersion != mSessionManager.getAppVersion()) {
                    Intent intent = new Intent("com.sikiwis.CREPSReims.sevices.UpdateService");
                    intent.putExtra("version", currentVersion);
                    intent.putExtra("type", 0);
                    sendBroadcast(intent);
                }
            }

            // A changed store version also locks that store again through setUnlockedStore(n,
            // false). Stores 1 to 10 follow the same pattern.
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

            // Local news rows are cleared before the update is requested, so stale entries are not
            // shown alongside new ones.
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

            // Event categories and events are both cleared before the event update.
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

            // XML versions are handled locally: the cached data is cleared and the new version is
            // saved right away.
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
                // The version is saved before the home items are cleared, so a failure in the
                // image reload below does not trigger the clear again on the next check.
                if ((int) currentVersion != mSessionManager.getHomeScreenVersion()) {
                    mSessionManager.setHomeScreenVersion(currentVersion);
                    new HomeItemTableAdapter(DashboardFragmentActivity.this).clear();

                    if (homeType != null && homeType.equals("IM")) {
                        try {
                            // Deleting the cached file makes displayImage fetch the photo again
                            // instead of showing the old copy. Any failure here, including a
                            // missing cache entry, is swallowed so the reload below still runs.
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

            // Read even when the key is absent, so a null version can be passed to howToList.
            currentVersion = models.get("PlaceHowtoVersion");
            if ("true".equals(mTAConfigs.getConfig("PlaceIsHowto"))) {
                mViewModel.howToList(mSessionManager.getAppCode(), currentVersion, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        mLoadingDialog.dismiss();
                        // The loading dialog is dismissed when the how-to list finishes.
                        // showHowTo(100) runs only when the menu adapter holds exactly two items.
                        if (mNMAdapter.getCount() == 2) {
                            showHowTo(100);
                        }
                        return null;
                    }
                });
            }

        } else if (flag == WebServiceFlag.GET_STORE_CATEGORY) {
            // The current store's categories, subcategories and items are all cleared, and only
            // the categories are refilled from the result.
            ArrayList<StoreCategory> lstCategory = mWSStores.parseStoreCategories(result);
            mTAStoreCategories.clearStoreCategory(CURRENT_STORE_ID);
            mTAStoreSubCategories.clearStoreSubCategory(CURRENT_STORE_ID);
            mTAStoreItems.clearStoreItem(CURRENT_STORE_ID);
            for (StoreCategory storeCategory : lstCategory) {
                mTAStoreCategories.addStoreCategory(storeCategory);
            }
            showStore(lstCategory);
        } else if (flag == WebServiceFlag.GET_PICTURE) {
            ArrayList<Picture> lstPictures = mWSPictures.parsePictures(result);
            // Every stored picture is replaced by the parsed list, not merged with it.
            mTAPictures.clearPictures();
            for (Picture pictures : lstPictures) {
                mTAPictures.addPicture(pictures);
            }
            showGallery(lstPictures);
        } else if (flag == WebServiceFlag.HOME_MESSAGE) {
            Map<String, String> homeMessageMap = mWSHomeMessage.parseHomeMessage(result);
            if (homeMessageMap != null) {
                String message = homeMessageMap.get("PlaceAppMessage");
                String messageEnd = homeMessageMap.get("PlaceAppMessageEnd");

                // Saved before the push message is composed, so the push text includes the message
                // just received. It is saved even when null.
                mSessionManager.setPlaceAppMessage(message);
                // Both the message and its end date are needed. showHomeMessage checks again for
                // empty strings.
                if (message != null && messageEnd != null) {
                    showHomeMessage(message, messageEnd);
                }

                if (IApplication.Companion.getPUSH_MESSAGE() != null) {
                    String pushMessage = IApplication.Companion.getPUSH_MESSAGE();
                    showMessage(TextUtils.isEmpty(mSessionManager.getPlaceAppMessage()) ? pushMessage
                            : pushMessage + "\n" + mSessionManager.getPlaceAppMessage(), this);
                    IApplication.Companion.setPUSH_MESSAGE(null);
                }
            }
        }
        // A separate if outside the chain above, checked for every flag.
        if (flag == WebServiceFlag.REGISTER_DEVICE) {
            boolean isRegistered = RegisterDeviceWSControl.parseTranslations(result);
            mSessionManager.setRegister(isRegistered);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = mNMAdapter.getItem(position);
        int itemId = item.getID();
        // Item 35 opens another activity and leaves the current selection, title and menu position
        // unchanged.
        if (itemId == 35) {
            startActivity(new Intent(this, RFIDReaderActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        } else {
            hideHowToToolbar();
            setNavTitle(item.getTitle());
            // The page switch itself is driven by these fields once the drawer finishes closing.
            isMenuSelected = true;
            currentMenuID = itemId;
            mNMAdapter.setCurrentPos(position);
            mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        }
    }
}
