/*
 * Shows the news list in a NewsFragment fed from the static NewsFragment.NEWS list, which
 * NewsDetailActivity also indexes by position.
 */
package com.brirelor.activities;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.main.NewsFragment;

public class NewsActivity extends BaseActivity {

	@Override
	protected void initComponents() {
		// Back logo
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();			
			}
		});
		// Title
		setNavTitle(mTAConfigs.getConfig("TabNews", mTATranslations.getTranslation("menu_news", "menu_news").getValue()));
		// Replace new page
		NewsFragment newpagefragment = new NewsFragment();
		newpagefragment.setNewsList(NewsFragment.NEWS);
		this.setNewPage(newpagefragment);
	}
	
	
	@Override
	protected void addListener() {

	}

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}
	


}
