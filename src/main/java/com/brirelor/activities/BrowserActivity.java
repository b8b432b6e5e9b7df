/*
 * Builds its web view in code and adds it to frame_main. The view's client shows the navigation
 * progress bar from the start of each page load until it finishes.
 */
package com.brirelor.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;

/**
 * In-app browser: shows the page of the "_url" extra under the "_title" extra; links open in the
 * same view and back steps back through the pages first.
 */
public class BrowserActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setNavTitle(getIntent().getStringExtra("_title"));

		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The progress bar turns on in onPageStarted and off in onPageFinished, once for each page
		// the view loads.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showNavProgressBar(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				showNavProgressBar(false);
			}
		});
		((FrameLayout) findViewById(R.id.frame_main)).addView(mWebView);

		String url = getIntent().getStringExtra("_url");
		if (url != null && !url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		if (url != null)
			mWebView.loadUrl(url);
	}

	@Override
	protected void addListener() {
	}

	@Override
	public void onBackPressed() {
		// The null check covers a back press that comes before initComponents has created the
		// view.
		if (mWebView != null && mWebView.canGoBack())
			mWebView.goBack();
		else
			super.onBackPressed();
	}
}
