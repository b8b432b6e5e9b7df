/*
 * Runs a local search for the query passed in the "key" argument across up to three configured
 * stores, news and events, and shows one button for each section that has matches. The setup
 * method styles and labels the buttons from configuration and translations, reads which sections
 * are enabled, then runs doSearch once. doSearch fills the result lists that the click handler
 * later hands to the detail screens. Submitting the search field or finishing a full download
 * through getAllData runs doSearch again with the current query, so the lists and button
 * visibility always reflect the last search.
 */
package com.brirelor.fragments.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.EventsActivity;
import com.brirelor.activities.NewsActivity;
import com.brirelor.activities.StoreItemActivity;
import com.brirelor.controls.db.main.EventsTableAdapter;
import com.brirelor.controls.db.main.NewsTableAdapter;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.controls.ws.main.DownloadDataTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.Event;
import com.brirelor.objects.News;
import com.brirelor.objects.StoreItem;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.IStateListDrawable;

import java.io.Serializable;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Each section button is shown only while its result list below is non-empty.
	 */
	private Button mBtnStore1, mBtnStore2, mBtnStore3, mBtnNews, mBtnEvent, mBtnGetAllData;
	private EditText mEdtSearch;
	private View mProgressBar, mLayoutContent;
	private List<StoreItem>	mStore1Items, mStore2Items, mStore3Items;
	private List<News> mNewsList;
	private List<Event> mEvents;
	
	private String mQuery;
	private TranslationsDataHelper			mTATranslations;
	private ConfigsDataHelper		 		mTAConfigs;
	
	private StoreItemsTableAdapter 	mStoreItemTableAdapter;
	private NewsTableAdapter 		mNewsTableAdapter;
	private EventsTableAdapter		mEventTableApdapter;

	private LoadingDialog		   	mLoadingDialog;
	/**
	 * Store ids and show flags are read from configuration in initComponents; a disabled section
	 * is never queried.
	 */
	private int mStore1ID = 0, mStore2ID = 0, mStore3ID = 0;
	private boolean isShowStore1 = false, isShowStore2 = false, isShowStore3 = false, isShowNews = false, isShowEvent = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initComponents()
	{
		// The query is read from the "key" argument and is the first text shown in the field.
		mQuery = getArguments().getString("key");
		
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		
		mStoreItemTableAdapter = new StoreItemsTableAdapter(getActivity());
		mNewsTableAdapter = new NewsTableAdapter(getActivity());
		mEventTableApdapter = new EventsTableAdapter(getActivity());
		
		mLoadingDialog = new LoadingDialog(getActivity());
		mLoadingDialog.setCancelable(false);
		
		mEdtSearch = (EditText) getView().findViewById(R.id.edt_search);
		mEdtSearch.setText(mQuery);
		mEdtSearch.setHint(mTATranslations.getTranslation("search", "Search").getValue());
		
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
			{
				String strSearch = mEdtSearch.getText().toString().trim();
				// IME_NULL, which a hardware or soft Enter key reports, searches even when the
				// text is blank. The search action needs text: a trimmed length of 0 returns false
				// and leaves the previous results in place.
				if (actionId == EditorInfo.IME_NULL || (actionId == EditorInfo.IME_ACTION_SEARCH && strSearch.length() > 0))
				{
					mQuery = mEdtSearch.getText().toString().trim();
					// The keyboard is hidden before the search runs, so the results are not
					// covered by it.
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(mEdtSearch.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					doSearch();
					return true;
				}

				return false;
			}
		});
		// Posting defers the focus request until the view has been attached and laid out.
		mEdtSearch.post(new Runnable() {

			public void run()
			{
				mEdtSearch.requestFocus();
			}
		});
		
		mBtnStore1 = (Button)getView().findViewById(R.id.btn_store1);
		mBtnStore2 = (Button)getView().findViewById(R.id.btn_store2);
		mBtnStore3 = (Button)getView().findViewById(R.id.btn_store3);
		mBtnNews = (Button)getView().findViewById(R.id.btn_news);
		mBtnEvent = (Button)getView().findViewById(R.id.btn_event);
		mBtnGetAllData = (Button)getView().findViewById(R.id.btn_getall_data);

		// The config value is hex digits with no '#': "FF0000" becomes "#FF0000". parseColor
		// throws IllegalArgumentException if the value is not a valid color; a missing key keeps
		// the layout's text colors.
		String strNavText = mTAConfigs.getConfig("color_nav_text");
		if (strNavText != null)
		{
			int colorId = Color.parseColor("#" + strNavText);
			mBtnStore1.setTextColor(colorId);
			mBtnStore2.setTextColor(colorId);
			mBtnStore3.setTextColor(colorId);
			mBtnNews.setTextColor(colorId);
			mBtnEvent.setTextColor(colorId);
			mBtnGetAllData.setTextColor(colorId);
		}
		
		mBtnGetAllData.setText(mTATranslations.getTranslation("get_all_datas", "Get All Data").getValue());
		
		String strBackground = mTAConfigs.getConfig("color_nav");
		String strActive = mTAConfigs.getConfig("color_active", null);

		// Backgrounds change only when both colors are configured. Each button gets its own
		// IStateListDrawable instance, because a Drawable holds a single callback and a single
		// state.
		if (strBackground != null && strActive != null)
		{
		    // setBackground exists only from API 16; older releases use the deprecated
		    // setBackgroundDrawable, and the NewApi lint suppression covers this branch.
		    if (android.os.Build.VERSION.SDK_INT >= 16)
		    {
				mBtnStore1.setBackground(new IStateListDrawable(strBackground, strActive));
				mBtnStore2.setBackground(new IStateListDrawable(strBackground, strActive));
				mBtnStore3.setBackground(new IStateListDrawable(strBackground, strActive));
				mBtnNews.setBackground(new IStateListDrawable(strBackground, strActive));
				mBtnEvent.setBackground(new IStateListDrawable(strBackground, strActive));
				mBtnGetAllData.setBackground(new IStateListDrawable(strBackground, strActive));
		    } else
		    {
				mBtnStore1.setBackgroundDrawable(new IStateListDrawable(strBackground, strActive));
				mBtnStore2.setBackgroundDrawable(new IStateListDrawable(strBackground, strActive));
				mBtnStore3.setBackgroundDrawable(new IStateListDrawable(strBackground, strActive));
				mBtnNews.setBackgroundDrawable(new IStateListDrawable(strBackground, strActive));
				mBtnEvent.setBackgroundDrawable(new IStateListDrawable(strBackground, strActive));
				mBtnGetAllData.setBackgroundDrawable(new IStateListDrawable(strBackground, strActive));
		    }
		}
		
		// A configured tab name wins; the translated text is only the default. All three store
		// buttons share the same fallback label.
		mBtnStore1.setText(mTAConfigs.getConfig("TabStore", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
		mBtnStore2.setText(mTAConfigs.getConfig("TabStore2", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
		mBtnStore3.setText(mTAConfigs.getConfig("TabStore3", mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()));
		mBtnNews.setText(mTAConfigs.getConfig("TabNews", mTATranslations.getTranslation("menu_news", "menu_news").getValue()));
		mBtnEvent.setText(mTAConfigs.getConfig("TabEvent", mTATranslations.getTranslation("menu_event", "menu_event").getValue()));
		
		mLayoutContent = getView().findViewById(R.id.layout_content);
		mProgressBar = getView().findViewById(R.id.prg_loading);
		
		// parseInt throws NumberFormatException for a configured id that is not numeric; a missing
		// id becomes 0.
		mStore1ID = Integer.parseInt(mTAConfigs.getConfig("StoreId1", "0"));
		mStore2ID = Integer.parseInt(mTAConfigs.getConfig("StoreId2", "0"));
		mStore3ID = Integer.parseInt(mTAConfigs.getConfig("StoreId3", "0"));
		// Comparing from the literal side is null-safe. Only the exact lowercase "true" enables a
		// section; a missing key or "TRUE" leaves it hidden.
		isShowStore1 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag"));
		isShowStore2 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag2"));
		isShowStore3 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag3"));
		isShowNews = "true".equals(mTAConfigs.getConfig("PlaceIsShowNews"));
		isShowEvent = "true".equals(mTAConfigs.getConfig("PlaceIsShowEvent"));
		
		doSearch();
	}
	
	@Override
	protected void addListener()
	{
		mBtnStore1.setOnClickListener(this);
		mBtnStore2.setOnClickListener(this);
		mBtnStore3.setOnClickListener(this);
		mBtnNews.setOnClickListener(this);
		mBtnEvent.setOnClickListener(this);
		mBtnGetAllData.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		// The cart flag is reset on every click. Only the store buttons can set it again, so news
		// and events always open with it false.
		DashboardFragmentActivity.isCard = false;
		switch (v.getId()) 
		{
			case R.id.btn_news:
				intent = new Intent(getActivity(), NewsActivity.class);
				// News results are handed over through a static field rather than the intent,
				// unlike events and store items.
				NewsFragment.NEWS = mNewsList;
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
				
			case R.id.btn_event:
				intent = new Intent(getActivity(), EventsActivity.class);
				// The cast lets the list travel as a Serializable extra; this needs the list
				// returned by the table adapter to be serializable at runtime.
				intent.putExtra("events", (Serializable) mEvents);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			
			case R.id.btn_store1:
			    // The cart flag is true when isShowCart returns anything other than 0 for this
			    // store's configured id.
			    DashboardFragmentActivity.isCard = Utils.isShowCart(getActivity(), mStore1ID) != 0;
				intent = new Intent(getActivity(), StoreItemActivity.class);
				intent.putExtra("items", (Serializable) mStore1Items);
				// The store screen's title is whatever label the button currently shows,
				// configured or translated.
				intent.putExtra("title", mBtnStore1.getText().toString());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
				
			case R.id.btn_store2:
                DashboardFragmentActivity.isCard = Utils.isShowCart(getActivity(), mStore2ID) != 0;
				intent = new Intent(getActivity(), StoreItemActivity.class);
				intent.putExtra("items", (Serializable) mStore2Items);
				intent.putExtra("title", mBtnStore2.getText().toString());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
				
			case R.id.btn_store3:
                DashboardFragmentActivity.isCard = Utils.isShowCart(getActivity(), mStore3ID) != 0  ;
				intent = new Intent(getActivity(), StoreItemActivity.class);
				intent.putExtra("items", (Serializable) mStore3Items);
				intent.putExtra("title", mBtnStore3.getText().toString());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
				
			case R.id.btn_getall_data:
				getAllData(1);
				break;
		}
	}
	
	/**
	 * Queries the local tables for each enabled section, then shows the content area and hides the
	 * progress bar. Because the flags are only set in initComponents, a disabled section's list
	 * stays null and its button stays gone.
	 */
	private void doSearch(){
		if (isShowStore1)
		mStore1Items = mStoreItemTableAdapter.searchStoreItem(mStore1ID, mQuery);
		
		if (isShowStore2)
		mStore2Items = mStoreItemTableAdapter.searchStoreItem(mStore2ID, mQuery);
		
		if (isShowStore3)
		mStore3Items = mStoreItemTableAdapter.searchStoreItem(mStore3ID, mQuery);
		
		if (isShowNews)
		mNewsList = mNewsTableAdapter.searchNews(mQuery);
		
		if (isShowEvent)
		mEvents = mEventTableApdapter.searchEvent(mQuery);
		
		mLayoutContent.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		
		// A null list and an empty one are treated alike. For example, zero matching items in
		// store 2 hides its button, and so does store 2 being disabled.
		if (mStore1Items != null && mStore1Items.size() > 0)
			mBtnStore1.setVisibility(View.VISIBLE);
		else
			mBtnStore1.setVisibility(View.GONE);
		
		if (mStore2Items != null && mStore2Items.size() > 0)
			mBtnStore2.setVisibility(View.VISIBLE);
		else
			mBtnStore2.setVisibility(View.GONE);
		
		if (mStore3Items != null && mStore3Items.size() > 0)
			mBtnStore3.setVisibility(View.VISIBLE);
		else
			mBtnStore3.setVisibility(View.GONE);
		
		if (mNewsList != null && mNewsList.size() > 0)
			mBtnNews.setVisibility(View.VISIBLE);
		else
			mBtnNews.setVisibility(View.GONE);
		
		if (mEvents != null && mEvents.size() > 0)
			mBtnEvent.setVisibility(View.VISIBLE);
		else
			mBtnEvent.setVisibility(View.GONE);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	public void getAllData(int code) 
	{
		// The loading dialog is not cancelable, so it stays up until the task reports either
		// success or an error.
		mLoadingDialog.show();
		DownloadDataTask task = new DownloadDataTask(getActivity(), new DownloadDataTask.DowloadDataListener()
		{
			public void onFinish()
			{
				mLoadingDialog.dismiss();
				// After a successful download, the same query is searched again, so the buttons
				// reflect the new data.
				doSearch();
			}

			public void onError(String errorMsg)
			{
				// On error, only the dialog is closed; the earlier results and buttons remain as
				// they were.
				mLoadingDialog.dismiss();
			}
		});
		task.execute();
	}
}
