/*
 * Shows news items in a ListView, either the home set or the full set, chosen by the isHome flag.
 * onActivityCreated calls loadData unless a list is already held. loadData reads cached items from
 * NewsTableAdapter and, when that cache is empty, requests them through GetNewsWSControl. Its
 * callbacks toggle the progress view, rewrite the table in received order and bind the result.
 * setAdapter publishes each bound list in the static NEWS field, and onDestroyView clears it and
 * cancels any request. Home mode adds a header of social icons that open configured URLs in
 * BrowserActivity, and tapping a news row opens NewsDetailActivity with that row's index.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.BrowserActivity;
import com.brirelor.activities.LanguageActivity;
import com.brirelor.activities.NewsDetailActivity;
import com.brirelor.adapters.main.NewsAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.NewsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetNewsWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.News;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.List;

public class NewsFragment extends BaseFragment
		implements OnItemClickListener, WebServiceCommunicatorListener,
		OnClickListener {

	private List<News> mNewsList;

	/**
	 * Static and so shared by every instance: holds the list most recently passed to setAdapter.
	 * The index sent by onItemClick counts rows of this list, with headers excluded.
	 */
	public static List<News> NEWS;
	private GetNewsWSControl mWSGetNews;

	private ListView mListEvent;
	private View mLayoutProgressBar;
	private TextView mTvNodata;
	private NewsTableAdapter mTableAdapter;
	private SessionManager mSessionManager;
	private TranslationsDataHelper mTATranslations;
	private ConfigsDataHelper mTAConfigs;
	/**
	 * Defaults to false, so setHome(true) must run before loadData for the home set and social
	 * header to be used.
	 */
	private boolean isHome = false;

	private String mSYoutubeURL, mSTwitterURL, mSLinkedURL, mSDailyMotionURL,
			mSInstagramURL, mSVineURL, mSFacebookURL, mSGooglePlusURL;
	private ImageView mImvDailyMotion;
	private ImageView mImvFacebook;
	private ImageView mImvGooglePlus;
	private ImageView mImvLinked;
	private ImageView mImvTwitter;
	private ImageView mImvYoutube;
	private ImageView mImvInstagram;
	private ImageView mImvVine;
	private ImageView mImvSettingLanguage;
	private View mHeaderView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mNewsList is non-null only after setNewsList or an earlier load, because onDestroyView
		// nulls it. A recreated view therefore reloads from the table or network.
		if (mNewsList == null) {
			loadData();
		} else {
			setAdapter(mNewsList);
		}
	}

	@Override
	protected void initComponents() {
		mListEvent = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
		mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		mTableAdapter = new NewsTableAdapter(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTvNodata.setText(mTATranslations.getTranslation("no_news",
				"No data available").getValue());
	}

	public boolean isHome() {
		return isHome;
	}

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	@Override
	protected void addListener() {
		mListEvent.setOnItemClickListener(this);
	}

	public void setNewsList(List<News> newsList) {
		this.mNewsList = newsList;
	}

	@Override
	public void loadData() {
		// The flag picks which cached set the table returns, and the same flag is used when
		// onConnectionDone rewrites the table.
		mNewsList = mTableAdapter.getNews(isHome);
		if (isHome()) {
			addSocialMenu();
			// Home mode requests data whenever the cache is null or empty, without checking
			// connectivity. It reuses one control across calls and falls back to "0" for the
			// article id and "fr" for the language when none is configured.
			if (mNewsList != null && !mNewsList.isEmpty()) {
				setAdapter(mNewsList);
			} else {
				if (mWSGetNews == null) {
					mWSGetNews = new GetNewsWSControl(getActivity(), this);
				}
				mWSGetNews.getNewsHome(mTAConfigs.getConfig("articleid", "0"),
						mSessionManager.getLanguage("fr"), 40);
			}
		} else {
			removeSocialMenu();
			// This branch calls size() without a null check, so it relies on getNews returning a
			// list here. It fetches only when the list is empty and a network is connected. If
			// "articleid" is not configured, nothing is requested and nothing is bound.
			if (mNewsList.size() == 0
					&& Utils.isNetworkConnected(getActivity())) {
				mWSGetNews = new GetNewsWSControl(getActivity(), this);
				String articleID = mTAConfigs.getConfig("articleid");
				if (articleID != null) {
					mWSGetNews.getNews(articleID, "fr",
							mSessionManager.getLanguage("fr"));
				}
			} else {
				setAdapter(mNewsList);
			}

		}
	}

	private void setAdapter(List<News> lstNews) {
		NEWS = lstNews;
		// On an empty list only the no-data text is shown, and any adapter already set on the
		// ListView stays in place.
		if (lstNews.size() == 0) {
			mTvNodata.setVisibility(View.VISIBLE);
		} else {
			mTvNodata.setVisibility(View.GONE);
			mListEvent.setAdapter(new NewsAdapter(getActivity(), NEWS));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Header rows (social menu) are not news items
		if (position - mListEvent.getHeaderViewsCount() >= 0) {
			// With the social header attached, getHeaderViewsCount() is 1, so a tap at list
			// position 3 sends position 2. The title extra is copied from the activity's nav_title
			// view, which must exist there.
			Intent detail = new Intent(getActivity(),
					NewsDetailActivity.class);
			detail.putExtra("title",
					((TextView) getActivity().findViewById(com.sikiwis.CREPSReims.R.id.nav_title))
							.getText().toString());
			detail.putExtra("position",
					position - mListEvent.getHeaderViewsCount());
			getActivity().startActivity(detail);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl,
			WebServiceFlag webServiceFlag) {
		mLayoutProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * On failure the list is left as it was and the no-data text is shown over it.
	 */
	@Override
	public void onConnectionError(BaseWSControl wsControl,
			WebServiceFlag webServiceFlag, String message) {
		mLayoutProgressBar.setVisibility(View.GONE);
		mTvNodata.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl,
			WebServiceFlag webServiceFlag, String data) {
		mLayoutProgressBar.setVisibility(View.GONE);
		// Full-set results replace mNewsList, and the table's non-home rows are cleared and
		// refilled with each item's index as its order. For example, three parsed items are stored
		// at 0, 1 and 2.
		if (webServiceFlag == WebServiceFlag.GET_NEWS) {
			mNewsList = mWSGetNews.parseNews(data);
			mTableAdapter.clearNews(false);
			for (int i = 0; i < mNewsList.size(); i++) {
				mTableAdapter.addNew(mNewsList.get(i), i,false);
			}
			setAdapter(mNewsList);
		} else if (webServiceFlag == WebServiceFlag.GET_NEWS_HOME) {
			// Home results are bound directly but not kept in mNewsList, so a later
			// onActivityCreated with a null list reloads them from the table.
			List<News> homeList = mWSGetNews.parseNews(data);
			mTableAdapter.clearNews(true);
			for (int i = 0; i < homeList.size(); i++) {
				mTableAdapter.addNew(homeList.get(i), i,true);
			}
			setAdapter(homeList);
		}
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops callbacks that would touch views after they are gone. Nulling both
		// lists makes the next onActivityCreated load again.
		if (mWSGetNews != null) {
			mWSGetNews.cancel();
		}
		mNewsList = null;
		NEWS = null;
		super.onDestroyView();
	}

	private void addSocialMenu() {
		// The header is inflated and attached once per fragment instance, and later calls only
		// make it visible again. The config URLs are also read only at that first call.
		if (mHeaderView == null) {
			mHeaderView = getActivity().getLayoutInflater().inflate(
					R.layout.layout_social_menu, mListEvent, false);
			mImvDailyMotion = (ImageView) mHeaderView
					.findViewById(R.id.imv_dailymotion);
			mImvFacebook = (ImageView) mHeaderView
					.findViewById(R.id.imv_facebook);
			mImvGooglePlus = (ImageView) mHeaderView
					.findViewById(R.id.imv_googleplus);
			mImvLinked = (ImageView) mHeaderView.findViewById(R.id.imv_linked);
			mImvTwitter = (ImageView) mHeaderView
					.findViewById(R.id.imv_twitter);
			mImvYoutube = (ImageView) mHeaderView
					.findViewById(R.id.imv_youtube);
			mImvInstagram = (ImageView) mHeaderView
					.findViewById(R.id.imv_instagram);
			mImvVine = (ImageView) mHeaderView.findViewById(R.id.imv_vine);
			mImvSettingLanguage = (ImageView) mHeaderView
					.findViewById(R.id.imv_setting_language);
			mListEvent.addHeaderView(mHeaderView);
			
			mSFacebookURL = mTAConfigs.getConfig("PlaceAppFB",
					null);
			mSDailyMotionURL = mTAConfigs.getConfig(
					"PlaceAppDM", null);
			mSGooglePlusURL = mTAConfigs.getConfig(
					"PlaceAppGP", null);
			mSLinkedURL = mTAConfigs.getConfig("PlaceAppLK",
					null);
			mSTwitterURL = mTAConfigs.getConfig("PlaceAppTW",
					null);
			mSYoutubeURL = mTAConfigs.getConfig("PlaceAppYT",
					null);
			mSInstagramURL = mTAConfigs.getConfig(
					"PlaceAppIG", null);
			mSVineURL = mTAConfigs.getConfig("PlaceAppVI",
					null);
			
			// Each icon is hidden when its config value is null. Otherwise its tag holds the
			// translated label that onClick passes to the browser as the title.
			if (mSFacebookURL == null) {
				mImvFacebook.setVisibility(View.GONE);
			} else {
				mImvFacebook.setVisibility(View.VISIBLE);
				mImvFacebook.setTag(mTATranslations.getTranslation("menu_fb",
						"Facebook").getValue());
				mImvFacebook.setOnClickListener(this);
			}
			if (mSDailyMotionURL == null) {
				mImvDailyMotion.setVisibility(View.GONE);
			} else {
				mImvDailyMotion.setVisibility(View.VISIBLE);
				mImvDailyMotion.setTag(mTATranslations.getTranslation(
						"menu_dm", "DailyMotion").getValue());
				mImvDailyMotion.setOnClickListener(this);
			}
			if (mSYoutubeURL == null) {
				mImvYoutube.setVisibility(View.GONE);
			} else {
				mImvYoutube.setVisibility(View.VISIBLE);
				mImvYoutube.setTag(mTATranslations.getTranslation("menu_yt",
						"Youtube").getValue());
				mImvYoutube.setOnClickListener(this);
			}
			if (mSTwitterURL == null) {
				mImvTwitter.setVisibility(View.GONE);
			} else {
				mImvTwitter.setVisibility(View.VISIBLE);
				mImvTwitter.setTag(mTATranslations.getTranslation("menu_tw",
						"Twitter").getValue());
				mImvTwitter.setOnClickListener(this);
			}
			if (mSLinkedURL == null) {
				mImvLinked.setVisibility(View.GONE);
			} else {
				mImvLinked.setVisibility(View.VISIBLE);
				mImvLinked.setTag(mTATranslations.getTranslation("menu_lk",
						"Linkedin").getValue());
				mImvLinked.setOnClickListener(this);
			}
			if (mSGooglePlusURL == null) {
				mImvGooglePlus.setVisibility(View.GONE);
			} else {
				mImvGooglePlus.setVisibility(View.VISIBLE);
				mImvGooglePlus.setTag(mTATranslations.getTranslation("menu_gp",
						"Google +").getValue());
				mImvGooglePlus.setOnClickListener(this);
			}
			if (mSInstagramURL == null) {
				mImvInstagram.setVisibility(View.GONE);
			} else {
				mImvInstagram.setVisibility(View.VISIBLE);
				mImvInstagram.setTag(mTATranslations.getTranslation("menu_ig",
						"Instagram").getValue());
				mImvInstagram.setOnClickListener(this);
			}
			if (mSVineURL == null) {
				mImvVine.setVisibility(View.GONE);
			} else {
				mImvVine.setVisibility(View.VISIBLE);
				mImvVine.setTag(mTATranslations.getTranslation("menu_vine",
						"Vine").getValue());
				mImvVine.setOnClickListener(this);
			}
			// The language icon is always hidden here and is given no click listener in this
			// method.
			mImvSettingLanguage.setVisibility(View.GONE);
		} else {
			mHeaderView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The header is only hidden, not removed, so getHeaderViewsCount() still counts it and
	 * onItemClick keeps subtracting it from the position.
	 */
	private void removeSocialMenu(){
		if (mHeaderView != null) {
			mHeaderView.setVisibility(View.GONE);
		}
	}

	/**
	 * BrowserActivity receives the title under "_title" and the URL under "_url".
	 */
	private void openBrowser(String title, String url) {
		Intent i = new Intent(getActivity(), BrowserActivity.class);
		i.putExtra("_title", title);
		i.putExtra("_url", url);
		getActivity().startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the header's stored icons, and a null tag gives an
		// empty title.
		if (v == mImvFacebook) {
			openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
					mSFacebookURL);
		} else if (v == mImvDailyMotion) {
			openBrowser(v.getTag() == null ? "" : v.getTag().toString(),
					mSDailyMotionURL);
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
			// Opens the language screen with request code 1.
			startActivityForResult(new Intent(getActivity(),
					LanguageActivity.class), 1);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}
}
