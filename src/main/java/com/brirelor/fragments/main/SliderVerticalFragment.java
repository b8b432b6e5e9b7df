/*
 * Shows a list of event and news items under a header row of social-network icons and a
 * language-settings icon. loadData reads items cached in a local table and calls the web service
 * only when that cache is empty. The request uses the configured article ID and the session
 * language. onConnectionDone parses the reply, rewrites the cache in the reply's order and binds
 * the list. Tapping an item opens its details screen; tapping a social icon opens the in-app
 * browser with that network's configured URL. A failed request hides the list and turns the
 * no-data text into a retry button. The web-service control is cancelled and released when the
 * view is destroyed.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.BrowserActivity;
import com.brirelor.activities.LanguageActivity;
import com.brirelor.activities.SliderVerticalDetailsActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.SliderVerticalAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.EventsNewsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.HomeEventNewsWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.EventNews;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.io.Serializable;
import java.util.List;

public class SliderVerticalFragment extends BaseFragment implements WebServiceCommunicatorListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Social-menu header built in addSocialMenu and added to the list, so list positions are
     * shifted by one.
     */
    private View mHeaderView;
    /**
     * Request control with this fragment as its listener; it is set to null in onDestroyView.
     */
    private HomeEventNewsWSControl mWSGetEventsNewsHome;
    /**
     * Local cache of items: loadData reads it first and onConnectionDone rewrites it.
     */
    private EventsNewsTableAdapter mTableAdapter;
    private ListView mListView;
    private View mLayoutProgressBar;
    private TextView mTvNodata;
    private ImageView mImvSettingLanguage, mImvFacebook, mImvDailyMotion,
            mImvGooglePlus, mImvLinked, mImvTwitter, mImvYoutube,
            mImvInstagram, mImvVine;
    /**
     * Configured profile URLs; a null value means the matching icon stays hidden and gets no click
     * listener.
     */
    private String mSFacebookURL, mSDailyMotionURL, mSGooglePlusURL, mSLinkedURL,
            mSTwitterURL, mSYoutubeURL, mSInstagramURL, mSVineURL;
    /**
     * Items currently bound to the list; both click handlers index into it.
     */
    private List<EventNews> mItems;
    private ConfigsDataHelper mTAConfigs;
    private SessionManager mSessionManager;
    private TranslationsDataHelper mTATranslations;
    /**
     * Sent with the request; keeps "0" until initComponents reads the "articleid" config, which
     * has the same fallback.
     */
    private String articleID = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list2, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadData dereferences mTableAdapter and the views, so it needs initComponents to have
        // set them first.
        loadData();
    }

    @Override
    protected void initComponents() {
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mWSGetEventsNewsHome = new HomeEventNewsWSControl(getActivity(), this);
        mTableAdapter = new EventsNewsTableAdapter(getActivity());
        mSessionManager = new SessionManager(getActivity());
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        // getView() is only non-null after onCreateView has returned the inflated layout.
        mListView = (ListView) getView().findViewById(
                com.sikiwis.CREPSReims.R.id.list);
        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTvNodata.setText(mTATranslations.getTranslation("no_news", "No data available").getValue());
        articleID = mTAConfigs.getConfig("articleid", "0");

        int padding10 = (int) Utils.convertDpToPixel(10, getActivity());
        // Only top and bottom get the 10 dp padding; left and right stay at zero.
        mListView.setPadding(0, padding10, 0, padding10);
        // Must come after mTAConfigs, mTATranslations and mListView are set, because addSocialMenu
        // reads all three.
        addSocialMenu();
    }

    @Override
    protected void addListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        // Cache first: once the table holds rows, the list is built without any network call.
        mItems = mTableAdapter.getAll();
        if (mItems == null || mItems.isEmpty()) {
            // Session language with "fr" as its fallback; the last argument is always "fr".
            mWSGetEventsNewsHome.getEventNews(articleID, mSessionManager.getLanguage("fr"), "fr");
        } else {
            setAdapter(mItems);
        }
    }

    /**
     * A null or empty list only shows the no-data text and leaves the list and mItems as they
     * were. Otherwise it stores the items, swaps the no-data text for the list and binds a fresh
     * adapter.
     */
    private void setAdapter(List<EventNews> items) {
        if (items == null || items.size() == 0) {
            mTvNodata.setVisibility(View.VISIBLE);
        } else {
            mItems = items;
            if (mItems.size() == 0) {
                mTvNodata.setVisibility(View.VISIBLE);
            } else {
                mTvNodata.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mListView.setAdapter(new SliderVerticalAdapter(getActivity(),
                        mItems, new SliderVerticalAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        // The adapter's own callback indexes mItems directly with the position it
                        // reports.
                        Intent i = new Intent(getActivity(),
                                SliderVerticalDetailsActivity.class);
                        // Cast to Serializable so the putExtra(String, Serializable) overload
                        // carries the item.
                        i.putExtra("item", (Serializable) mItems.get(position));
                        // Title comes from the host, so this cast assumes the fragment sits in a
                        // BaseActivity.
                        i.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
                        getActivity().startActivity(i);
                        // Called right after startActivity so the slide animation applies to this
                        // transition.
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }));
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // list positions include the social menu header
        int pos = position - mListView.getHeaderViewsCount();
        // With one header, tapping list position 3 gives pos 2, the third item; tapping the header
        // gives -1 and is ignored.
        if (pos >= 0) {
            Intent i = new Intent(getActivity(), SliderVerticalDetailsActivity.class);
            i.putExtra("item", mItems.get(pos));
            i.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }

    }

    @Override
    public void onConnectionOpen(BaseWSControl wsControler,
                                 WebServiceCommunicator.WebServiceFlag serviceFlag) {
        // Shown while the request runs; both onConnectionError and onConnectionDone hide it again.
        mLayoutProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError(BaseWSControl wsControler,
                                  WebServiceCommunicator.WebServiceFlag serviceFlag, String error) {
        mLayoutProgressBar.setVisibility(View.GONE);
        setError(error);
    }

    /**
     * The no-data text keeps its translated label and gets the error indicator from
     * TextView.setError. Registering the fragment as its click listener makes a tap on it call
     * loadData again.
     */
    private void setError(String error) {
        mListView.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
        mTvNodata.setError(error);
        mTvNodata.setOnClickListener(this);
    }

    @Override
    public void onConnectionDone(BaseWSControl wsControler,
                                 WebServiceCommunicator.WebServiceFlag serviceFlag, String response) {
        mLayoutProgressBar.setVisibility(View.GONE);
        // Only the home events/news reply is handled; any other flag just hides the progress bar.
        if (serviceFlag == WebServiceCommunicator.WebServiceFlag.GET_EVENT_NEWS_HOME) {
            mItems = mWSGetEventsNewsHome.parseEventNews(response);
            // The table is emptied and then refilled with each item's index as its order, so the
            // third item is stored with 2. The cache then mirrors the latest reply.
            mTableAdapter.clear();
            for (int i = 0; i < mItems.size(); i++) {
                mTableAdapter.addEvent(mItems.get(i), i);
            }
            // setAdapter shows the no-data text when the parsed list is empty.
            setAdapter(mItems);
        }
    }

    @Override
    public void onDestroyView() {
        // The null check keeps a repeated onDestroyView from cancelling a control that was already
        // released.
        if (mWSGetEventsNewsHome != null) {
            mWSGetEventsNewsHome.cancel();
            mWSGetEventsNewsHome = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. Each icon's tag holds its translated label, and an empty
        // string is used when no tag is set.
        if (v == mTvNodata) {
            loadData();
        } else if (v == mImvFacebook) {
            openBrowser(v.getTag() == null ? ""
                    : v.getTag().toString(), mSFacebookURL);
        } else if (v == mImvDailyMotion) {
            // Only DailyMotion gets "/#/" appended, so a configured "x" opens "x/#/"; the other
            // networks pass their URL unchanged.
            openBrowser(v.getTag() == null ? ""
                    : v.getTag().toString(), mSDailyMotionURL + "/#/");
        } else if (v == mImvGooglePlus) {
            openBrowser(v.getTag() == null ? ""
                    : v.getTag().toString(), mSGooglePlusURL);
        } else if (v == mImvLinked) {
            openBrowser(v.getTag() == null ? ""
                    : v.getTag().toString(), mSLinkedURL);
        } else if (v == mImvTwitter) {
            openBrowser(v.getTag() == null ? ""
                    : v.getTag().toString(), mSTwitterURL);
        } else if (v == mImvYoutube) {
            openBrowser(v.getTag() == null ? ""
                    : v.getTag().toString(), mSYoutubeURL);
        } else if (v == mImvInstagram) {
            openBrowser(v.getTag() == null ? ""
                    : v.getTag().toString(), mSInstagramURL);
        } else if (v == mImvVine) {
            openBrowser(v.getTag() == null ? ""
                    : v.getTag().toString(), mSVineURL);
        } else if (v == mImvSettingLanguage) {
            Intent i = new Intent(getActivity(), LanguageActivity.class);
            // Started from the fragment with request code 1, so its result is delivered to this
            // fragment.
            startActivityForResult(i, 1);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    private void addSocialMenu() {
        // The list is passed only for layout parameters; addHeaderView attaches the header.
        mHeaderView = getActivity().getLayoutInflater().inflate(
                R.layout.layout_social_menu, mListView, false);
        mImvDailyMotion = (ImageView) mHeaderView
                .findViewById(R.id.imv_dailymotion);
        mImvFacebook = (ImageView) mHeaderView.findViewById(R.id.imv_facebook);
        mImvGooglePlus = (ImageView) mHeaderView
                .findViewById(R.id.imv_googleplus);
        mImvLinked = (ImageView) mHeaderView.findViewById(R.id.imv_linked);
        mImvTwitter = (ImageView) mHeaderView.findViewById(R.id.imv_twitter);
        mImvYoutube = (ImageView) mHeaderView.findViewById(R.id.imv_youtube);
        mImvInstagram = (ImageView) mHeaderView.findViewById(R.id.imv_instagram);
        mImvVine = (ImageView) mHeaderView.findViewById(R.id.imv_vine);
        mImvSettingLanguage = (ImageView) mHeaderView
                .findViewById(R.id.imv_setting_language);
        mImvSettingLanguage.setOnClickListener(this);
        // Adds one to getHeaderViewsCount, which onItemClick subtracts from every position.
        mListView.addHeaderView(mHeaderView);

        // A null default means a missing config key leaves the URL null.
        mSFacebookURL = mTAConfigs.getConfig("PlaceAppFB", null);
        mSDailyMotionURL = mTAConfigs.getConfig("PlaceAppDM", null);
        mSGooglePlusURL = mTAConfigs.getConfig("PlaceAppGP", null);
        mSLinkedURL = mTAConfigs.getConfig("PlaceAppLK", null);
        mSTwitterURL = mTAConfigs.getConfig("PlaceAppTW", null);
        mSYoutubeURL = mTAConfigs.getConfig("PlaceAppYT", null);
        mSInstagramURL = mTAConfigs.getConfig("PlaceAppIG", null);
        mSVineURL = mTAConfigs.getConfig("PlaceAppVI", null);

        // Each icon follows the same rule. A null URL hides it and leaves it without a listener.
        // Otherwise it is shown, tagged with its translated label (English fallback) and wired to
        // onClick.
        if (mSFacebookURL == null) {
            mImvFacebook.setVisibility(View.GONE);
        } else {
            mImvFacebook.setVisibility(View.VISIBLE);
            mImvFacebook.setTag(mTATranslations.getTranslation("menu_fb", "Facebook").getValue());
            mImvFacebook.setOnClickListener(this);
        }

        if (mSDailyMotionURL == null) {
            mImvDailyMotion.setVisibility(View.GONE);
        } else {
            mImvDailyMotion.setVisibility(View.VISIBLE);
            mImvDailyMotion.setTag(mTATranslations.getTranslation("menu_dm", "DailyMotion").getValue());
            mImvDailyMotion.setOnClickListener(this);
        }

        if (mSYoutubeURL == null) {
            mImvYoutube.setVisibility(View.GONE);
        } else {
            mImvYoutube.setVisibility(View.VISIBLE);
            mImvYoutube.setTag(mTATranslations.getTranslation("menu_yt", "Youtube").getValue());
            mImvYoutube.setOnClickListener(this);
        }

        if (mSTwitterURL == null) {
            mImvTwitter.setVisibility(View.GONE);
        } else {
            mImvTwitter.setVisibility(View.VISIBLE);
            mImvTwitter.setTag(mTATranslations.getTranslation("menu_tw", "Twitter").getValue());
            mImvTwitter.setOnClickListener(this);
        }

        if (mSLinkedURL == null) {
            mImvLinked.setVisibility(View.GONE);
        } else {
            mImvLinked.setVisibility(View.VISIBLE);
            mImvLinked.setTag(mTATranslations.getTranslation("menu_lk", "Linkedin").getValue());
            mImvLinked.setOnClickListener(this);
        }

        if (mSGooglePlusURL == null) {
            mImvGooglePlus.setVisibility(View.GONE);
        } else {
            mImvGooglePlus.setVisibility(View.VISIBLE);
            mImvGooglePlus.setTag(mTATranslations.getTranslation("menu_gp", "Google +").getValue());
            mImvGooglePlus.setOnClickListener(this);
        }

        if (mSInstagramURL == null) {
            mImvInstagram.setVisibility(View.GONE);
        } else {
            mImvInstagram.setVisibility(View.VISIBLE);
            mImvInstagram.setTag(mTATranslations.getTranslation("menu_ig", "Instagram").getValue());
            mImvInstagram.setOnClickListener(this);
        }

        if (mSVineURL == null) {
            mImvVine.setVisibility(View.GONE);
        } else {
            mImvVine.setVisibility(View.VISIBLE);
            mImvVine.setTag(mTATranslations.getTranslation("menu_vine", "Vine").getValue());
            mImvVine.setOnClickListener(this);
        }
    }

    /**
     * The title and URL travel as the "_title" and "_url" extras.
     */
    private void openBrowser(String title, String url) {
        Intent openBrowser = new Intent(getActivity(), BrowserActivity.class);
        openBrowser.putExtra("_title", title);
        openBrowser.putExtra("_url", url);
        getActivity().startActivity(openBrowser);
    }
}
