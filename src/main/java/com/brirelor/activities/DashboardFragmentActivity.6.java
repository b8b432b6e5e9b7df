package com.brirelor.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.dialogs.MenuDialog;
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
import com.brirelor.fragments.profiles.NotConnectFragment;
import com.brirelor.fragments.profiles.ProfileLoyaltyFragment;
import com.brirelor.fragments.profiles.ProfileMembershipFragment;
import com.brirelor.fragments.valeo.ValeoFragment;
import com.brirelor.fragments.valeo.ValeoLoginFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.MenuItem;
import com.brirelor.utils.Commons;
import com.facebook.CallbackManager;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.LatLng;

public class DashboardFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        WebServiceCommunicatorListener, DrawerLayout.DrawerListener, LocationListener,
        View.OnClickListener, DialogInterface.OnClickListener, MenuDialog.Delegate {

    public CallbackManager callbackManager;
    // When false, RSS pages hide the social bar
    public static boolean isHome = false;

    SharedPreferences mPrefs;

    protected DrawerLayout mDrawerLayout;
    private View mLayoutSocial;
    private View mLayoutSlideMenu;

    private ImageView mImvMenu;
    private ImageView mImvSettingLanguage;
    private ImageView mImvFacebook;
    private ImageView mImvTwitter;
    private ImageView mImvYoutube;
    private ImageView mImvInstagram;
    private ImageView mImvLinked;
    private ImageView mImvGooglePlus;
    private ImageView mImvDailyMotion;
    private ImageView mImvVine;

    private String mSFacebookURL;
    private String mSTwitterURL;
    private String mSYoutubeURL;
    private String mSInstagramURL;
    private String mSLinkedURL;
    private String mSGooglePlusURL;
    private String mSDailyMotionURL;
    private String mSVineURL;

    private int currentMenuID = 0;
    private boolean isMenuSelected = false;


    //region Events

    public void openSection(String key){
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
            id = 15;
        } else if (key.equals("DM")){
            id = 38;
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
        // Only section keys listed above resolve to a menu ID; any other key leaves id at 0 and
        // the call does nothing. The key "CG" is handled before this point and opens settings
        // instead of a menu entry.
        if (id != 0){
            int position = 0;
            MenuItem menu = null;
            // Linear scan for the first adapter entry whose ID matches; if two entries share an
            // ID, the earlier position wins. If the section is not in the current menu, menu stays
            // null and nothing opens.
            for (int i = 0; i < mNMAdapter.getCount(); i++){
                if (mNMAdapter.getItem(i).getID() == id){
                    position = i;
                    menu = mNMAdapter.getItem(i);
                    break;
                }
            }
            if (menu == null) return;

            // Menu ID 35 (key "RF") opens a separate activity instead of a page in the main frame,
            // so the title, selection state and current position are left unchanged.
            if (menu.getID() == 35){
                startActivity(new Intent(this, RFIDReaderActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                mDrawerLayout.closeDrawer(mLayoutSlideMenu);
                return;
            }

            // These steps must run before onDrawerClosed, which reads isMenuSelected and
            // currentMenuID to load the page. Setting the adapter position keeps the highlighted
            // row in step with the opened section.
            setNavTitle(menu.getTitle());
            isMenuSelected = true;
            currentMenuID = menu.getID();
            mNMAdapter.setCurrentPos(position);
            onDrawerClosed(mLayoutSlideMenu);
        }
    }

    public void openPayment(String cartOrderNumber, long orderID, String paypalReturn, boolean status){
        // If a PaymentFragment is already showing, it is updated in place and reloaded instead of
        // a new page being pushed, so the back stack gets no duplicate payment page.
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
            // newFragment was just created and is never null here, so the page is always set.
            if (newFragment != null) setNewPage(newFragment);
        }
    }

    public void showFidelity(){
        // A user counts as signed in only with a positive user ID and a non-empty user name.
        // Otherwise the not-connected page is shown instead.
        if(mSessionManager.getUserID() > 0 && mSessionManager.getUserName() != null && mSessionManager.getUserName().length() > 0) {
            ProfileLoyaltyFragment f = new ProfileLoyaltyFragment();
            setNewPage(f);
        } else {
            NotConnectFragment f = new NotConnectFragment();
            setNewPage(f);
        }
    }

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
        SurveyFragment f = new SurveyFragment();
        setNewPage(f);
    }

    public void showValeo(){
        // The Valeo page opens only when a Valeo user ID is stored. A null or empty ID leads to
        // the Valeo login page.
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
        PostCardFragment f = new PostCardFragment();
        setNewPage(f);
    }

    // Annonceo
    public void showAnnonceo(){
        AdsThemesFragment f = new AdsThemesFragment();
        setNewPage(f);
    }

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

        // When not on the home screen, any RSS page hides the social bar. An unknown type adds no
        // page but still hides the bar.
        if (!isHome)
            mLayoutSocial.setVisibility(View.GONE);
    }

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
        super.onActivityResult(requestCode, resultCode, data);

        // A result consumed by the Facebook callback manager stops here and is not forwarded to
        // the current page.
        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // The result is forwarded to whatever fragment occupies the main frame; this assumes one
        // is always attached there.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        f.onActivityResult(requestCode, resultCode, data);

        // Request 8888 comes back from OptionActivity, launched after the permission prompt. When
        // accepted and the menu has exactly two entries, the second one (position 1) is opened
        // directly, as if tapped.
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            // With only two menu entries, open the second one
            if (mNMAdapter.getCount() == 2) {
                onItemClick(null, null, 1, 0);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the latest fix in a shared static field that other screens read. Each update
        // replaces the previous value.
        Commons.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 101 carries the location permissions. Denials are only logged, and the Google
        // API client is built whatever the user chose.
        if (requestCode == 101) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.d("permissionsDenied: ", permissions[i] + " denied.");
                }
            }
            buildGoogleApiClient();

            // The launch counter is read with a default of 0, so on a first run with nothing
            // stored the one-time condition check below does not fire.
            int count = mPrefs.getInt("COUNT_LAUNCH_APP", 0);

            boolean isConditionUseAlway = mTAConfigs.getConfig("PlaceCondiUseAlway", "false").equals("true");
            boolean isConditionUse = mTAConfigs.getConfig("PlaceIsConditionUse", "false").equals("true");
            String conditionTitle = mTAConfigs.getConfig("PlaceConditionTitle");
            String conditionContent = mTAConfigs.getConfig("PlaceConditionContent");

            // The conditions screen needs both a title and a content; if either is empty it never
            // shows, even with the "always" flag set.
            if (!TextUtils.isEmpty(conditionTitle) && !TextUtils.isEmpty(conditionContent)) {
                // Without the "always" flag the screen shows only when the stored count is exactly
                // 1. Bumping the count here then moves it to 2, so it is shown once. With the
                // flag, the count keeps rising on every prompt.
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
        // Locking keeps the drawer closed and blocks the swipe gesture. Unlocking allows both
        // opening and closing again.
        mDrawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    //region MyContacts

    public void showMyContact() {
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
        NearMeFragment f = new NearMeFragment();
        f.setContactListId(contactListID);

        setNewPage(f);
    }

    //region OnCall

    public void showOnCall(){
        // The title comes from the "TabOnCall" config. If that is missing, it falls back to the
        // translation of "menu_oncall", and then to the key itself.
        setNavTitle(mTAConfigs.getConfig("TabOnCall", mTATranslations.getTranslation("menu_oncall", "menu_oncall").getValue()));
        setNewPage(new OnCallFragment());
    }

    //endregion

    private void showFavourite(){
        setNewPage(new FavoriteFragment2());
    }

    private void showXML(int id) {
        setNewPage(XMLFragment.Companion.newInstance(id));
    }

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
     * The version and type travel as extras on a broadcast, and a receiver registered for this
     * exact action string handles them.
     */
    private void callUpdateService(int id, int type) {
        Intent i = new Intent("com.sikiwis.CREPSReims.sevices.UpdateService");
        i.putExtra("version", id);
        i.putExtra("type", type);
        sendBroadcast(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the drawer and consumes the event. All other keys go to
        // the default handling.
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

    @Override
    public void onClick(View view) {
        if (view == mImvFacebook) {
            // A view's tag is used as the browser title, or an empty string when no tag is set.
            // The URL is the one stored for that network.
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
            // The language screen is started with request code 1. Its result passes through
            // onActivityResult to the current page like any other result.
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

    private void openBrowser(String title, String url){
        Intent i = new Intent(this, BrowserActivity.class);
        i.putExtra("_title", title);
        i.putExtra("_url", url);
        startActivity(i);
    }
}
