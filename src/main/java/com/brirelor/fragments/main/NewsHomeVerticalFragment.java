/*
 * Shows the home news list under a header row of social-network icons and a language button. News
 * is read first from the local news table; only when that cache is empty is a request sent to the
 * news web service. The web-service callbacks then replace the cached rows and rebind the list.
 * Taps on list rows open a details screen, and taps on header icons open the configured link in an
 * in-app browser. `mNewsList` is shared by loading, binding and click handling, so its row indexes
 * must stay in step with what the adapter shows.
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
import com.brirelor.activities.NewsVerticalDetailsActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.NewsVerticalAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.NewsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetNewsWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.News;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.List;

public class NewsHomeVerticalFragment extends BaseFragment implements AdapterView.OnItemClickListener,
																		WebServiceCommunicatorListener,View.OnClickListener 
{
	private ListView mListView;
	private View mLayoutProgressBar;
	private TextView mTvNodata;
	private GetNewsWSControl mWSGetNews;
	/**
	 * Holds the rows currently bound to the list, and click handlers index into it. A null value
	 * means nothing is loaded yet; `onDestroyView` resets it to null.
	 */
	private List<News> mNewsList;
	private ConfigsDataHelper mTAConfigs;
	private NewsTableAdapter mTableAdapter;
	private SessionManager mSessionManager;
	private TranslationsDataHelper mTATranslations;
	//social
	private View mHeaderView;
	private ImageView mImvFacebook,mImvDailyMotion,mImvYoutube,
					  mImvTwitter,mImvLinked,mImvGooglePlus,mImvInstagram,mImvVine,mImvSettingLanguage;
	private String mSFacebookURL,mSDailyMotionURL,mSYoutubeURL,
					mSTwitterURL,mSLinkedURL,mSGooglePlusURL,mSInstagramURL,mSVineURL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list2, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A list passed in through `setNewsList` before this point is shown as is, without reading
		// the cache. Otherwise `loadData` picks between the cache and the network.
		if(mNewsList == null) loadData();
		else setAdapter(mNewsList);
	}
	
	@Override
	protected void initComponents() 
	{
		mListView = (ListView)getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
		mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
		mTvNodata = (TextView)getView().findViewById(R.id.tv_nodata);
		
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		mTableAdapter = new NewsTableAdapter(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());	
		
		// The translation lookup falls back to "No data available" when no "no_news" entry exists.
		mTvNodata.setText(mTATranslations.getTranslation("no_news", "No data available").getValue());
		
		
		addSocialMenu();
		
		// The pixel value is cast to int, which drops any fraction. The list then gets equal top
		// and bottom padding of that size.
		int dp = (int)Utils.convertDpToPixel(10, getActivity());
		mListView.setPadding(0, dp, 0,dp);
	}
	
	@Override
	protected void addListener() 
	{
		mListView.setOnItemClickListener(this);
	}

	public void setNewsList(List<News> sNewsList)
	{
		this.mNewsList = sNewsList;
	}
	
	@Override
	public void loadData() 
	{
		// `getNews(true)` reads the rows stored with the same `true` flag that `onConnectionDone`
		// uses for `GET_NEWS_HOME` results.
		mNewsList = mTableAdapter.getNews(true);
		if(mNewsList == null || mNewsList.isEmpty()){
			// The control is created lazily and reused on later reloads. `onDestroyView` cancels
			// any request still running through this same instance.
			if(mWSGetNews == null) mWSGetNews = new GetNewsWSControl(getActivity(), this);
			// The request asks for 40 items. When no "articleid" config exists, "0" is sent; when
			// no session language exists, "fr" is sent. The result comes back through
			// `onConnectionDone`.
			mWSGetNews.getNewsHome(mTAConfigs.getConfig("articleid", "0"),mSessionManager.getLanguage("fr"), 40);
		}else{
			setAdapter(mNewsList);
		}
	}
	
	private void setAdapter(List<News> sNewsList)
	{
		this.mNewsList = sNewsList;
		// An empty result only shows the no-data text and returns early. Whatever adapter was set
		// before stays on the list.
		if(mNewsList.size() == 0){
			mTvNodata.setVisibility(View.VISIBLE);
			return;
		}else mTvNodata.setVisibility(View.GONE);
		// The adapter's own click callback gets a position within `mNewsList` itself, so it needs
		// no header offset, unlike the `ListView` listener below.
		mListView.setAdapter(new NewsVerticalAdapter(getActivity(), mNewsList, new NewsVerticalAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(final int sPosition) {
				Intent intent = new Intent(getActivity(),NewsVerticalDetailsActivity.class);
				intent.putExtra("item",mNewsList.get(sPosition));
				intent.putExtra("title", ((BaseActivity)getActivity()).getNavTitle());
				getActivity().startActivity(intent);				
				getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
        // List positions count the social header as row 0. For example, with one header, tapping
        // position 3 opens `mNewsList.get(2)`. Tapping the header gives a negative offset and does
        // nothing.
        int offset = position - mListView.getHeaderViewsCount();
        if(offset >= 0)
        {        	
			Intent intent = new Intent(getActivity(),NewsVerticalDetailsActivity.class);
			intent.putExtra("item",mNewsList.get(offset));
			intent.putExtra("title", ((BaseActivity)getActivity()).getNavTitle());
			getActivity().startActivity(intent);				
			getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }
	}

	@Override
	public void onConnectionOpen(BaseWSControl sType, WebServiceCommunicator.WebServiceFlag sFlag) 
	{
		mLayoutProgressBar.setVisibility(View.VISIBLE);	
	}

	@Override
	public void onConnectionError(BaseWSControl sType, WebServiceCommunicator.WebServiceFlag sFlag,
								  final String sError) 
	{
		mLayoutProgressBar.setVisibility(View.GONE);	
		// After a failed request, the no-data text is shown and the list keeps its previous
		// content.
		mTvNodata.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionDone(BaseWSControl sType, WebServiceCommunicator.WebServiceFlag sFlag,
								 final String sContent) 
	{
		mLayoutProgressBar.setVisibility(View.GONE);

		// Plain news results are stored under the `false` flag and become `mNewsList` before
		// binding. Home news results are stored under `true` and passed to `setAdapter`, which
		// then assigns them to `mNewsList`.
		if(sFlag == WebServiceCommunicator.WebServiceFlag.GET_NEWS){
			mNewsList = mWSGetNews.parseNews(sContent);
			// The stored rows for that flag are cleared before the new ones are inserted. Each row
			// is saved with its list index, so the stored order follows the order the service
			// returned.
			mTableAdapter.clearNews(false);
			for (int i = 0; i < mNewsList.size(); i++) 
				mTableAdapter.addNew(mNewsList.get(i), i, false);
			setAdapter(mNewsList);
		}else if(sFlag == WebServiceCommunicator.WebServiceFlag.GET_NEWS_HOME){
			List<News> sNewsHomeList = mWSGetNews.parseNews(sContent);
			mTableAdapter.clearNews(true);
			for (int i = 0; i < sNewsHomeList.size(); i++) 
				mTableAdapter.addNew(sNewsHomeList.get(i), i, true);
			setAdapter(sNewsHomeList);
		}
	}

	@Override
	public void onDestroyView() 
	{
		// Cancelling stops a late callback from touching views that are being torn down. Clearing
		// the list makes the next `onActivityCreated` reload from the cache or the network.
		if(mWSGetNews != null) mWSGetNews.cancel();
		mNewsList = null;
		super.onDestroyView();
	}
	
	private void addSocialMenu()
	 {
	  // Inflating with the list as parent but not attaching it gives the header layout params
	  // suited to a `ListView`. The view is then attached through `addHeaderView`.
	  mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.layout_social_menu, mListView, false);

	  mImvDailyMotion = (ImageView)mHeaderView.findViewById(R.id.imv_dailymotion);
	  mImvFacebook = (ImageView)mHeaderView.findViewById(R.id.imv_facebook); 
	  mImvGooglePlus = (ImageView)mHeaderView.findViewById(R.id.imv_googleplus);
	  mImvLinked = (ImageView)mHeaderView.findViewById(R.id.imv_linked); 
	  mImvTwitter = (ImageView)mHeaderView.findViewById(R.id.imv_twitter);
	  mImvYoutube = (ImageView)mHeaderView.findViewById(R.id.imv_youtube);
	  mImvInstagram = (ImageView)mHeaderView.findViewById(R.id.imv_instagram);
	  mImvVine = (ImageView)mHeaderView.findViewById(R.id.imv_vine);
	  mImvSettingLanguage = (ImageView)mHeaderView.findViewById(R.id.imv_setting_language);
	  mImvSettingLanguage.setOnClickListener(this);
	  
	  // On older platform versions, `ListView` rejects `addHeaderView` once an adapter is set, so
	  // this must run before `setAdapter`.
	  mListView.addHeaderView(mHeaderView);
	  
	  mSFacebookURL = mTAConfigs.getConfig("PlaceAppFB", null);
	  mSDailyMotionURL = mTAConfigs.getConfig("PlaceAppDM", null);
	  mSGooglePlusURL = mTAConfigs.getConfig("PlaceAppGP", null);
	  mSLinkedURL = mTAConfigs.getConfig("PlaceAppLK", null);
	  mSTwitterURL = mTAConfigs.getConfig("PlaceAppTW", null);
	  mSYoutubeURL = mTAConfigs.getConfig("PlaceAppYT", null);
	  mSInstagramURL = mTAConfigs.getConfig("PlaceAppIG", null);
	  mSVineURL = mTAConfigs.getConfig("PlaceAppVI", null);
	  
	  // A missing config entry hides that icon and gives it no click listener. A present entry
	  // shows the icon and stores its translated label in the tag, and `onClick` later uses that
	  // label as the browser title.
	  if(mSFacebookURL == null)  mImvFacebook.setVisibility(View.GONE);
	  else{
	   mImvFacebook.setVisibility(View.VISIBLE);
	   mImvFacebook.setTag(mTATranslations.getTranslation("menu_fb","Facebook").getValue());
	   mImvFacebook.setOnClickListener(this);
	  }
	  
	  if(mSDailyMotionURL == null)  mImvDailyMotion.setVisibility(View.GONE);
	  else 
	  {
	   mImvDailyMotion.setVisibility(View.VISIBLE);
	   mImvDailyMotion.setTag(mTATranslations.getTranslation("menu_dm","DailyMotion").getValue());
	   mImvDailyMotion.setOnClickListener(this);
	  }
	  
	  if(mSYoutubeURL == null)  mImvYoutube.setVisibility(View.GONE);
	  else
	  {
	   mImvYoutube.setVisibility(View.VISIBLE);
	   mImvYoutube.setTag(mTATranslations.getTranslation("menu_yt","Youtube").getValue());
	   mImvYoutube.setOnClickListener(this);
	  }
	  
	  if(mSTwitterURL == null)  mImvTwitter.setVisibility(View.GONE);
	  else 
	  {
	   mImvTwitter.setVisibility(View.VISIBLE);
	   mImvTwitter.setTag(mTATranslations.getTranslation("menu_tw","Twitter").getValue());
	   mImvTwitter.setOnClickListener(this);
	  }
	  
	  if(mSLinkedURL == null) mImvLinked.setVisibility(View.GONE);
	  else
	  {
	   mImvLinked.setVisibility(View.VISIBLE);
	   mImvLinked.setTag(mTATranslations.getTranslation("menu_lk","Linkedin").getValue());
	   mImvLinked.setOnClickListener(this);
	  }
	  
	  if(mSGooglePlusURL == null)  mImvGooglePlus.setVisibility(View.GONE);
	  else
	  {
	   mImvGooglePlus.setVisibility(View.VISIBLE);
	   mImvGooglePlus.setTag(mTATranslations.getTranslation("menu_gp","Google +").getValue());
	   mImvGooglePlus.setOnClickListener(this);
	  }
	  
	  if(mSInstagramURL == null)   mImvInstagram.setVisibility(View.GONE);
	  else
	  {
	   mImvInstagram.setVisibility(View.VISIBLE);
	   mImvInstagram.setTag(mTATranslations.getTranslation("menu_ig","Instagram").getValue());
	   mImvInstagram.setOnClickListener(this);
	  }
	  
	  if(mSVineURL == null)   mImvVine.setVisibility(View.GONE);
	  else
	  {
	   mImvVine.setVisibility(View.VISIBLE);
	   mImvVine.setTag(mTATranslations.getTranslation("menu_vine","Vine").getValue());
	   mImvVine.setOnClickListener(this);
	  }
	  
	 }
	 
	 private void openBrowser(String sTitle, String sURL)
	 {
	  Intent intent = new Intent(getActivity(), BrowserActivity.class);
	  // `BrowserActivity` receives the title under "_title" and the address under "_url".
	  intent.putExtra("_title", sTitle);
	  intent.putExtra("_url", sURL);
	  getActivity().startActivity(intent);
	 }

	@Override
	public void onClick(View v) {
		// Each icon is matched by identity against the header fields. A missing tag yields an
		// empty title.
		if(v == mImvFacebook) openBrowser(v.getTag() != null ? v.getTag().toString() : "", mSFacebookURL);		
		else if(v == mImvDailyMotion) openBrowser(v.getTag() != null ? v.getTag().toString() : "", mSDailyMotionURL);
  		else if(v == mImvGooglePlus) openBrowser(v.getTag() != null ? v.getTag().toString() : "", mSGooglePlusURL);		
  		else if(v == mImvLinked) openBrowser(v.getTag() != null ? v.getTag().toString() : "", mSLinkedURL);
  		else if(v == mImvTwitter) openBrowser(v.getTag() != null ? v.getTag().toString() : "", mSTwitterURL);		
  		else if(v == mImvYoutube) openBrowser(v.getTag() != null ? v.getTag().toString() : "", mSYoutubeURL);
  		else if(v == mImvInstagram) openBrowser(v.getTag() != null ? v.getTag().toString() : "", mSInstagramURL);		
  		else if(v == mImvVine) openBrowser(v.getTag() != null ? v.getTag().toString() : "", mSVineURL);
  		else if(v == mImvSettingLanguage)
  		{
  			Intent intent = new Intent(getActivity(),LanguageActivity.class);
			// The language screen is started with request code 1.
			startActivityForResult(intent,1);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  		}
	}
}
