package com.brirelor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.dialogs.MenuDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.Utils;
import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;

/**
 * Dashboard activity that hosts the side menu and opens the screen for the entry chosen in it. It
 * also acts as the dialog, drawer, location and menu callback for itself.
 */
public class DashboardFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        WebServiceCommunicatorListener, DrawerLayout.DrawerListener, LocationListener, View.OnClickListener, DialogInterface.OnClickListener, MenuDialog.Delegate {

    /**
     * These static fields are shared by every instance and read by the screens opened from the
     * menu. Each store entry overwrites them just before onStore or showUnlockStore, so they
     * always describe the most recently chosen store. The defaults are 0 and "LI", which match the
     * config fallbacks used below.
     */
    public static int CURRENT_STORE_ID = 0;
    public static int CURRENT_MAGASIN_TYPE_ID = 0;
    public static String CURRENT_STORE_VIEW_TYPE = "LI";
    public static String CURRENT_STORE_DISPLAY = "LI";
    public static boolean IS_SHOW_GALLERY = false;
    public static boolean isCard;
    public static boolean isFav;
    public static boolean isHome;

    /**
     * Holds the last dialog created from the message queue, so it stays reachable after being
     * shown.
     */
    private AlertDialog mShowingDialog;

    private TextView mTvReturn;
    private ImageView mImgLogo;
    private ImageView mImgBackToMain;
    private EditText mEdtSearch;

    private View mLayoutContent;
    private View mLayoutSocial;
    private ImageView mImageBackground;

    /**
     * This is set only for store entries, from the "StoreLevel…" config key. The first store reads
     * "StoreLevel" with no number, while the others read "StoreLevel2" to "StoreLevel10".
     */
    public int mCurrentStoreLevel = 0;

    /**
     * Menu id recorded when the user picks an entry. It is acted on only after the drawer has
     * finished closing.
     */
    private int currentMenuID = 0;
    /**
     * Set when an entry is picked and cleared in onDrawerClosed, so each selection is handled
     * exactly once.
     */
    private boolean isMenuSelected = false;

    /**
     * Queue of pending messages, head first. Each entry pairs a message text with the listener
     * that handles it. When the listener is this activity, the text is shown in a dialog whose OK
     * button calls back here, which steps through the queue one dialog at a time.
     */
    private ArrayList<Pair<String, DialogInterface.OnClickListener>> nextMessages;

    // Handles the next queued message: runs its own listener, or shows it in a dialog.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty queue ends the chain quietly. This also covers the final OK press after the
        // last message has been shown.
        if (nextMessages.size() == 0) return;
        // A foreign listener is called directly with a null dialog and a 0 button, so it must not
        // rely on either argument. This branch does not remove the head entry.
        if (nextMessages.get(0).second != this) {
            nextMessages.get(0).second.onClick(null, 0);
        } else {
            // The dialog cannot be cancelled, so the queue only advances through the OK button,
            // which routes back into this method.
            mShowingDialog = new AlertDialog.Builder(this).setMessage(nextMessages.get(0).first)
                    .setPositiveButton(mTATranslations.getTranslation("ok", "OK").getValue(), nextMessages.get(0).second)
                    .setCancelable(false).create();
            mShowingDialog.show();
            // The head is removed only after its dialog is shown. The next OK press then handles
            // the following entry.
            nextMessages.remove(0);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Hides the keyboard as soon as the drawer opens, so it does not cover the menu.
        hideKeyBoard();
    }

    @Override
    public void onDrawerClosed(View drawerView) {

        // Hides the keyboard tied to the search field, which may still hold focus when the drawer
        // closes.
        hideKeyBoard(mEdtSearch);

        // Closing the drawer without choosing an entry leaves the current screen unchanged.
        if (isMenuSelected) {
            mImgBackToMain.setVisibility(View.GONE);
            IS_SHOW_GALLERY = false;
            isHome = false;
            setNavBackgroundColor(getColorNav());
            navBar.setVisibility(View.VISIBLE);
            mLayoutSocial.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
            mImageBackground.setVisibility(View.GONE);
            // The config holds the colour without a leading "#", so one is added before parsing.
            String colorCode = mTAConfigs.getConfig("color_bg");
            // If the colour is missing or not valid for Color.parseColor, the exception is caught
            // and the frame keeps its previous background.
            try {
                findViewById(R.id.frame_main).setBackgroundColor(Color.parseColor("#" + colorCode));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These flags are reset for every selection. Only the cases below that need them set
            // them again: store entries set isCard, and entry 27 sets isFav.
            isCard = false;
            isFav = false;
            // The flag is cleared before dispatching, so a screen opened below that closes the
            // drawer again does not trigger a second dispatch.
            isMenuSelected = false;
            hideNavBtnRight();

            Log.d("MENU", String.valueOf(currentMenuID));
            // Opens the screen matching the selected menu entry.
            switch (currentMenuID) {
                case 0:
                    onHome();
                    break;
                // Every store entry follows the same pattern with its own index n: gallery flag,
                // store id, display modes, type id and level are read from config keys ending in
                // n. The index is 1 to 3 here, and 48 to 54 map to 4 to 10 (n = id − 44). The
                // numeric keys go through Integer.parseInt, so a non-numeric value throws
                // NumberFormatException, which is not caught here.
                case 1:
                    // The gallery flag accepts only the exact lowercase "true". The lock flag
                    // below is compared without regard to case.
                    IS_SHOW_GALLERY = "true".equals(mTAConfigs.getConfig("PlaceStoreIsGalery1", "false"));
                    CURRENT_STORE_ID = Integer.parseInt(mTAConfigs.getConfig("StoreId1", "0"));
                    CURRENT_STORE_VIEW_TYPE = mTAConfigs.getConfig("PlaceStoreDisplay1", "LI");
                    CURRENT_STORE_DISPLAY = mTAConfigs.getConfig("MagasinDisplay1", "LI");
                    CURRENT_MAGASIN_TYPE_ID = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId1", "0"));
                    mCurrentStoreLevel = Integer.parseInt(mTAConfigs.getConfig("StoreLevel", "0"));
                    // isCard is true only when Utils.getStoreId returns a non-zero id for this
                    // store index.
                    isCard = Utils.getStoreId(this,1) != 0;
                    // A store that is locked in config and not yet unlocked in the session goes to
                    // the unlock screen instead of the store. Both calls receive the same index n.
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
                    // Site entries pass the config URL and its index to onSite. If the key is
                    // absent, the URL falls back to null. Ids 12 to 14 are sites 1 to 3, and 55 to
                    // 71 are sites 4 to 20 (n = id − 51; for example, 60 gives PlaceAppSite9 and
                    // index 9).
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
                    // Each RSS entry passes both its type and its feed from config. Neither call
                    // has a fallback value.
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
                case 27:
                    // This is the only entry that sets isFav, and it does so before the favourites
                    // screen is opened.
                    isFav = true;
                    showFavourite();
                    break;
                case 28:
                    showMyContact();
                    break;
                // Contact ids are not in numeric order: 28, 41, 42 and 43, then 77 and 78, map to
                // contact screens 1 to 5.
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
                    // Notify variants are 29 to 1, 33 to 2 and 84 to 3.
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
                case 48:
                    // Store 4. Same pattern as store 1, with index 4.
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
                    // Ids 72 to 76 open home tabs 1 to 5 (tab = id − 71).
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
                    // Near-me entries 80 to 82 pass the id stored in config keys PlaceNearMeId1 to
                    // PlaceNearMeId3.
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
                    // Ids 91 to 95 open XML screens 1 to 5 (n = id − 90).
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
                // Ids 100 to 103 share one screen, which receives the raw menu id rather than a
                // 1-based index.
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
     * Returns the toolbar to its normal navigation state. The logo and return label are hidden,
     * the nav colour and title are restored, and the left button toggles the side menu again.
     */
    public void hideHowToToolbar() {
        mImgLogo.setVisibility(View.GONE);
        mTvReturn.setVisibility(View.GONE);
        setNavBackgroundColor(mColorNav);
        showNavTitle();
        // The left button shows the configured tab logo, with the three-line icon passed as the
        // alternative image.
        showNavBtnLeft(mTAConfigs.getConfig("PlaceTabLogo"), R.drawable.ic_three_line, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseMenu();
            }
        });
    }
}
