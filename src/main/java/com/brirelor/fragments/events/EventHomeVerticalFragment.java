/*
 * Shows the home list of events, with a header row of social-network icons, and opens an event's
 * details or a browser page on tap. loadData fills the list from the in-memory list first, then
 * the local events table, and only when both are empty asks the web service. The result arrives in
 * onConnectionDone, which replaces the stored table rows and rebuilds the adapter. On a connection
 * error the "no data" text shows the error and becomes a tap-to-retry button that calls loadData
 * again. The header icons are shown or hidden from config values read once in addSocialMenu.
 */
package com.brirelor.fragments.events;

import android.annotation.SuppressLint;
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
import com.brirelor.activities.EventVerticalDetailsActivity;
import com.brirelor.activities.LanguageActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.EventVerticalAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.EventsHomeTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetEventsHomeWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Event;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.io.Serializable;
import java.util.List;

public class EventHomeVerticalFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        WebServiceCommunicatorListener, View.OnClickListener {

    private TextView mTvNodata;
    private ImageView mImvFacebook, mImvDailyMotion, mImvYoutube, mImvTwitter, mImvLinked,
            mImvGooglePlus, mImvInstagram, mImvVine, mImvSettingLanguage;
    private String mSFacebookURL, mSDailyMotionURL, mSYoutubeURL, mSTwitterURL, mSLinkedURL,
            mSGooglePlusURL, mSInstagramURL, mSVineURL;

    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;

    private ListView mListEvent;
    private View mLayoutProgressBar;

    private View mHeaderView;
    private SessionManager mSessionManager;

    private EventsHomeTableAdapter mTAEventsHome;
    private List<Event> mEvents;

    private GetEventsHomeWSControl mWSGetEventsHome;
    /**
     * Parsed from the "articleid" config in initComponents and sent with each web-service request;
     * it stays 0 when the config is absent.
     */
    private long articleID = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so that the views and helpers are already set up.
        loadData();
    }

    @Override
    protected void initComponents() {
        mListEvent = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mTAEventsHome = new EventsHomeTableAdapter(getActivity());
        mSessionManager = new SessionManager(getActivity());
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        // Uses the translation for "no_event", falling back to the English text when none is
        // stored.
        mTvNodata.setText(mTATranslations.getTranslation("no_event", "No data available").getValue());

        // A config value that is not a decimal long makes parseLong throw NumberFormatException
        // here.
        articleID = Long.parseLong(mTAConfigs.getConfig("articleid", "0"));

        // Pads only the top and bottom of the list by 10 dp, converted to pixels for the current
        // screen.
        int padding = (int) Utils.convertDpToPixel(10, getActivity());
        mListEvent.setPadding(0, padding, 0, padding);
        // Must stay after the helper setup above, because addSocialMenu reads both mTAConfigs and
        // mTATranslations.
        addSocialMenu();
    }

    @Override
    protected void addListener() {
        mListEvent.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {

        // Data is looked up cheapest first: a list already held (e.g. after the view is rebuilt)
        // is reused without touching the database or network.
        if (mEvents != null && mEvents.size() != 0) {
            setAdapter(mEvents);
        } else {
            // Removes the retry listener set by setError so the text cannot start a second load
            // while this one is running.
            mTvNodata.setOnClickListener(null);
            mEvents = mTAEventsHome.getEvents();
            if (mEvents != null && !mEvents.isEmpty()) {
                setAdapter(mEvents);
            } else {
                // The control is created lazily and kept, so later retries reuse it; onDestroyView
                // cancels it and sets it back to null.
                if (mWSGetEventsHome == null) {
                    mWSGetEventsHome = new GetEventsHomeWSControl(getActivity(), this);
                }

                // The language falls back to "fr" when the session has none stored.
                mWSGetEventsHome.getEvents(articleID,
                        mSessionManager.getLanguage("fr"), 40);
            }
        }
    }

    private void setAdapter(List<Event> _mList) {
        this.mEvents = _mList;
        // An empty or null list shows only the "no data" text and leaves the list's previous
        // visibility and adapter untouched.
        if (mEvents == null || mEvents.size() == 0) {
            mTvNodata.setVisibility(View.VISIBLE);
        } else {
            mTvNodata.setVisibility(View.GONE);
            mListEvent.setVisibility(View.VISIBLE);
            // The adapter gets its own click callback, which indexes mEvents directly by the
            // position it reports.
            mListEvent.setAdapter(new EventVerticalAdapter(getActivity(), mEvents, new EventVerticalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int _iPosition) {
                    Intent intent = new Intent(getActivity(), EventVerticalDetailsActivity.class);
                    intent.putExtra("item", (Serializable) mEvents.get(_iPosition));
                    intent.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            }));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int _iPostion, long l) {
        // Positions from the ListView count the social header row, so they are shifted back to
        // event indexes; with one header, tapping row 1 opens event 0.
        _iPostion -= mListEvent.getHeaderViewsCount();

        // A tap on the header itself gives -1 after the shift and is ignored.
        if (_iPostion >= 0) {
            Intent intent = new Intent(getActivity(), EventVerticalDetailsActivity.class);
            intent.putExtra("item", mEvents.get(_iPostion));
            intent.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    @Override
    public void onConnectionOpen(BaseWSControl _sender,
                                 WebServiceCommunicator.WebServiceFlag _eWebServiceFlag) {
        // The progress layout is shown for the whole request and hidden again in both
        // onConnectionError and onConnectionDone.
        mLayoutProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError(BaseWSControl _sender,
                                  WebServiceCommunicator.WebServiceFlag _eWebServiceFlag, String _sErrorMsg) {
        mLayoutProgressBar.setVisibility(View.GONE);
        setError(_sErrorMsg);
    }

    private void setError(String _sErrorMsg) {
        // Hides the list so only the error text is visible, and makes that text clickable so
        // onClick can retry through loadData.
        mListEvent.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
        mTvNodata.setError(_sErrorMsg);
        mTvNodata.setOnClickListener(this);
    }

    @Override
    public void onConnectionDone(BaseWSControl _sender,
                                 WebServiceCommunicator.WebServiceFlag _eWebServiceFlag, String _sResponse) {
        mLayoutProgressBar.setVisibility(View.GONE);

        // Only GET_EVENT_HOME responses are handled; any other flag just hides the progress
        // layout.
        if (_eWebServiceFlag == WebServiceCommunicator.WebServiceFlag.GET_EVENT_HOME) {
            mEvents = mWSGetEventsHome.parseEvents(_sResponse, true);
            // Old rows are cleared before the new events are written, so the table holds only the
            // latest response; each event is stored with its list index as the second argument.
            mTAEventsHome.clearEvents();
            for (int i = 0; i < mEvents.size(); i++) {
                mTAEventsHome.addEvent(mEvents.get(i), i);
            }
            setAdapter(mEvents);
        }
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).hideNavBtnRight();
        // Cancels any request still running so its callbacks stop arriving for views that are
        // going away, and clears the field so the next loadData makes a new control.
        if (mWSGetEventsHome != null) {
            mWSGetEventsHome.cancel();
            mWSGetEventsHome = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The "no data" text only has this listener after an error, so a tap here is a retry.
        if (v == mTvNodata) {
            loadData();
        } else if (v == mImvFacebook) {
            // Each icon's tag holds its translated label, used as the browser title; a missing tag
            // gives an empty title. The icons only get this listener when their URL config is
            // non-null, so the URL passed is never null.
            openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
                    mSFacebookURL);
        } else if (v == mImvDailyMotion) {
            // DailyMotion is the only network whose configured URL gets "/#/" appended before
            // opening.
            openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
                    mSDailyMotionURL + "/#/");
        } else if (v == mImvGooglePlus) {
            openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
                    mSGooglePlusURL);
        } else if (v == mImvLinked) {
            openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
                    mSLinkedURL);
        } else if (v == mImvTwitter) {
            openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
                    mSTwitterURL);
        } else if (v == mImvYoutube) {
            openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
                    mSYoutubeURL);
        } else if (v == mImvInstagram) {
            openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
                    mSInstagramURL);
        } else if (v == mImvVine) {
            openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
                    mSVineURL);
        } else if (v == mImvSettingLanguage) {
            // Request code 1 is passed with the language screen; the icon is hidden in
            // addSocialMenu and gets no listener there.
            Intent intent = new Intent(getActivity(), LanguageActivity.class);
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    @SuppressLint("InflateParams")
    private void addSocialMenu() {
        // Inflated without a parent because the ListView attaches it as a header; addHeaderView
        // runs here, before any adapter is set in setAdapter.
        mHeaderView = getActivity().getLayoutInflater().inflate(
                R.layout.layout_social_menu, null);

        mImvDailyMotion = (ImageView) mHeaderView.findViewById(R.id.imv_dailymotion);
        mImvFacebook = (ImageView) mHeaderView.findViewById(R.id.imv_facebook);
        mImvGooglePlus = (ImageView) mHeaderView.findViewById(R.id.imv_googleplus);
        mImvLinked = (ImageView) mHeaderView.findViewById(R.id.imv_linked);
        mImvTwitter = (ImageView) mHeaderView.findViewById(R.id.imv_twitter);
        mImvYoutube = (ImageView) mHeaderView.findViewById(R.id.imv_youtube);
        mImvInstagram = (ImageView) mHeaderView.findViewById(R.id.imv_instagram);
        mImvVine = (ImageView) mHeaderView.findViewById(R.id.imv_vine);
        mImvSettingLanguage = (ImageView) mHeaderView.findViewById(R.id.imv_setting_language);

        mListEvent.addHeaderView(mHeaderView);

        // A missing config returns null, and a null URL hides that network's icon below without
        // giving it a click listener.
        mSFacebookURL = mTAConfigs.getConfig("PlaceAppFB", null);
        mSDailyMotionURL = mTAConfigs.getConfig("PlaceAppDM", null);
        mSGooglePlusURL = mTAConfigs.getConfig("PlaceAppGP", null);
        mSLinkedURL = mTAConfigs.getConfig("PlaceAppLK", null);
        mSTwitterURL = mTAConfigs.getConfig("PlaceAppTW", null);
        mSYoutubeURL = mTAConfigs.getConfig("PlaceAppYT", null);
        mSInstagramURL = mTAConfigs.getConfig("PlaceAppIG", null);
        mSVineURL = mTAConfigs.getConfig("PlaceAppVI", null);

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

        // Repeats the Google+ block above with the same value, so the result is the same either
        // way.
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
        // The language icon is always hidden, whatever the config holds.
        mImvSettingLanguage.setVisibility(View.GONE);
    }

    /**
     * Passes the title and URL to BrowserActivity under the extra keys "_title" and "_url".
     */
    private void openBrowser(String _title, String _url) {
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        intent.putExtra("_title", _title);
        intent.putExtra("_url", _url);
        getActivity().startActivity(intent);
    }

}
