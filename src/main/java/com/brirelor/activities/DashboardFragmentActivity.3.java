package com.brirelor.activities;

import android.content.DialogInterface;
import android.nfc.NfcAdapter;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.adapters.main.NavigationMenuAdapter;
import com.brirelor.controls.ws.main.GetVersionWSControl;
import com.brirelor.dialogs.MenuDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.MenuItem;
import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;

/**
 * Dashboard activity that owns the navigation drawer and the search field. It builds the drawer
 * entries from the place configuration and shows the home screen at startup.
 */
public class DashboardFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener, DrawerLayout.DrawerListener, LocationListener, View.OnClickListener, DialogInterface.OnClickListener, MenuDialog.Delegate {

    private boolean isChooseTheme;
    private EditText mEdtSearch;
    private GetVersionWSControl mWSGetVersions;

    /**
     * Fills the drawer and starts the first screen. mTAConfigs, mTATranslations, mLvMenu,
     * mSessionManager and mWSGetVersions are all used here but not assigned here, so they must be
     * set before this runs. If any of them is still null, this method throws.
     */
    private void initMenu() {
        // The view id comes from com.sikiwis.CREPSReims.R, not from the imported com.brirelor.R. The
        // layout in use must contain that id, or the next line throws on a null view.
        mEdtSearch = (EditText) findViewById(com.sikiwis.CREPSReims.R.id.edt_search);
        // The hint text falls back to "Search" when no "search" translation exists.
        mEdtSearch.setHint(mTATranslations.getTranslation("search", "Search").getValue());
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed before the checks below, so input made only of spaces counts
                // as empty for the search action. The trimmed text is also what reaches onSearch.
                String search = mEdtSearch.getText().toString().trim();

                // Two cases run the search. IME_ACTION_UNSPECIFIED covers a plain Enter key or an
                // action with no declared type, and it searches even when the trimmed text is
                // empty. IME_ACTION_SEARCH searches only when there is at least one non-blank
                // character. Returning false for every other action, or for an empty search
                // action, leaves the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || (actionId == EditorInfo.IME_ACTION_SEARCH && search.length() > 0)) {
                    onSearch(search);
                    return true;
                }
                return false;
            }
        });
        // Set up navigation drawer
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        // Home is the only entry added without a config check, so it is always at position 0 of
        // the list. setCurrentPos(0) further down depends on this to highlight Home. Adding
        // anything before this line would move Home off position 0.
        menuItems.add(new MenuItem(0, R.drawable.ic_nav_home, mTAConfigs.getConfig("HomeTitle", mTATranslations.getTranslation("menu_home", "Home").getValue()), mTAConfigs.getConfig("TabHomeLogo")));
        // Every optional entry below follows the same pattern. It is shown only when the config
        // value is exactly the string "true". A missing (null) value, "TRUE", "1" or any other
        // text hides it, and putting the literal first keeps a null from throwing. The order of
        // these blocks is the order of the drawer rows.
        if ("true".equals(mTAConfigs.getConfig("PlaceIsFavoris"))) {
            // The first MenuItem argument is a number that differs for every entry in this method,
            // and it does not follow the row order. For example, 27 here sits at row 1 when
            // favourites are on. Click handling should go by this number, not by position, because
            // hidden entries shift every later row.
            menuItems.add(new MenuItem(27, R.drawable.menu_favorite, mTAConfigs.getConfig("TabFavori", mTATranslations.getTranslation("menu_favori", "menu_favori").getValue()), mTAConfigs.getConfig("TabLogoFavori")));
        }
        if ("true".equals(mTAConfigs.getConfig("PlaceIsHome1"))) {
            // Home1 to Home5 all use the "Menu_home" translation key with "Accueil" as fallback.
            // Each one can be given its own label through TabHome1 to TabHome5.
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
        // The store entries (Mag, Mag2 to Mag10) all share the same default label. Set TabStoreN
        // to tell them apart in the drawer.
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag"))) {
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
        // The XML entries 1 to 5 use ids 91 to 95, in step with their suffix.
        if ("true".equals(mTAConfigs.getConfig("PlaceIsXML1"))) {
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
        // The Near Me entries reuse the contacts icon. They are told apart only by their label and
        // their id, 80 to 82.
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
        // The site entries use 12 to 14 for the first three and 55 to 71 for Site4 to Site20. The
        // id cannot be derived from the suffix with a single offset.
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite"))) {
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
        // The RSS feed entries use ids 19 to 21 and share the "menu_rss" label as fallback.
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
        // The RF reader entry needs both the config flag and an NFC adapter on the device. When
        // NfcAdapter.getDefaultAdapter returns null, the entry stays hidden even if the config
        // says "true".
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
        // Read once while the menu is built. A later change to PlaceAppIsChooseTheme is not picked
        // up until this method runs again.
        isChooseTheme = "true".equals(mTAConfigs.getConfig("PlaceAppIsChooseTheme"));
        // The adapter receives the finished list. Entries are decided only at this point, so a
        // config change needs the menu to be rebuilt to show up.
        mNMAdapter = new NavigationMenuAdapter(this, menuItems);

        // The highlight is set before the adapter is attached, so the first draw already marks row
        // 0, which is always Home.
        mNMAdapter.setCurrentPos(0);
        mLvMenu.setAdapter(mNMAdapter);

        // no fragment shown yet: fetch the application versions
        if (getSupportFragmentManager().findFragmentById(R.id.frame_main) == null) {
            // When the activity is recreated and frame_main already holds a restored fragment, no
            // version request is sent. The language argument is always "fr" here, whatever the
            // translations in use.
            mWSGetVersions.getVersions(mSessionManager.getAppCode(), "fr");
        }

        // show home fragment
        showHome();
    }

}
