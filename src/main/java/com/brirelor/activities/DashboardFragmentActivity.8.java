package com.brirelor.activities;

import android.content.DialogInterface;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.dialogs.MenuDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.HomeTabItem;
import com.google.android.gms.location.LocationListener;

/**
 * Implements many listener interfaces so this one activity can receive item clicks, web service
 * results, drawer events, location updates, view clicks, dialog button clicks and menu dialog
 * callbacks.
 */
public class DashboardFragmentActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, WebServiceCommunicatorListener, DrawerLayout.DrawerListener,
        LocationListener, View.OnClickListener,
        DialogInterface.OnClickListener, MenuDialog.Delegate {

    /**
     * Sets the default icon and default label of the given tab item according to its id.
     */
    public HomeTabItem getLogo(HomeTabItem size) {
        // The id is matched with equals against exact, case-sensitive strings, so "h1" or an id
        // with surrounding spaces falls through to the final else. A null id throws
        // NullPointerException at this first comparison.
        if (size.getId().equals("H1")) {
            size.setDefaultIcon(new Pair<>(R.drawable.menu_favorite, mTAConfigs.getConfig("TabLogoHome1")));
            // The translation key doubles as its own default. If "menu_home" has no translation,
            // the label becomes the literal string "menu_home" unless "TabHome1" is configured.
            size.setDefaultLabel(mTAConfigs.getConfig("TabHome1", mTATranslations.getTranslation("menu_home", "menu_home").getValue()));
        }
        else if (size.getId().equals("H2")) {
            // Numbered variants of one feature share the drawable and translation key and differ
            // only in the numeric suffix of their config keys. For example, H2 reads
            // "TabLogoHome2" and "TabHome2", so two home tabs show the same label unless each has
            // its own config entry.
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
            // The favourite tab reuses the same drawable as the home tabs. Only its config keys
            // and translation key differ.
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
            // Each single-instance feature has its own drawable, config pair and translation key.
            // Adding a tab of a new kind means adding a branch here, or it lands in the final
            // else.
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
            // This branch reads the label from config key "menu_cart", which is also the
            // translation key, not a "Tab"-prefixed key like the other branches.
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
            // These tabs all fall back to the intranet drawable. Each has its own config logo key
            // and translation key.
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
            // The member tab uses a drawable named for choosing, not the one the CH branch uses,
            // so the two tabs look different by default.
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
            // The CG tab gets a fixed drawable paired with an empty string instead of a config
            // value, and its default label is never set here, so it keeps whatever label it
            // already had.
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
            // The near-me, planning and later branches reuse a drawable from another feature as
            // their fallback, so the configured logo is the only thing that gives them a distinct
            // icon.
            size.setDefaultIcon(new Pair<>(R.drawable.ic_social_youtube, mTAConfigs.getConfig("TabLogoNearMe1")));
            // From here on the translation default is readable text such as "Near Me" rather than
            // the key itself. With a missing translation the user sees that text, not a raw key.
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
        else if (size.getId().equals("CM")) {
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
            // The XML tabs reuse the RSS drawable and share the "menu_xml" translation, falling
            // back to the text "XML". They differ only by the numbered config keys.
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
            // The translation default here is "Horus Send", the same default the HS branch uses.
            // It only shows when "menu_horus_contract" has no translation.
            size.setDefaultLabel(mTAConfigs.getConfig("TabHorusContract", mTATranslations.getTranslation("menu_horus_contract", "Horus Send").getValue()));
        }
        else if (size.getId().equals("HWT")) {
            // Here the icon reads config key "TabHowto" and the label reads "TabLogoHowto", the
            // reverse of the naming the other branches follow.
            size.setDefaultIcon(new Pair<>(R.drawable.ic_howto, mTAConfigs.getConfig("TabHowto")));
            size.setDefaultLabel(mTAConfigs.getConfig("TabLogoHowto", mTATranslations.getTranslation("menu_howto", "menu_howto").getValue()));
        }
        else {
            // Any id not matched above clears the default icon and leaves the default label as it
            // was, so callers must handle a null icon for unknown ids.
            size.setDefaultIcon(null);
        }
        // The same object that was passed in is changed in place and returned, so callers may
        // ignore the return value or chain on it.
        return size;
    }
}
