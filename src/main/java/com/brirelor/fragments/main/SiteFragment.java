/*
 * Shows a web page inside the fragment's WebView, with JavaScript and DOM storage turned on. A
 * WebViewClient shows the progress bar when a page starts and hides it when the page finishes, and
 * a WebChromeClient moves the bar forward as the page loads. The address comes from getUrl, which
 * subclasses can override; when it is null or empty, no page is loaded and the no-data text is
 * shown instead. Loading is stopped when the view is destroyed.
 */
package com.brirelor.fragments.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * A web site of the app, shown in the page; links open inside it and the bar shows the loading.
 */
public class SiteFragment extends BaseFragment {
    private String mUrl;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int mSiteNumber;
    protected WebView mWebView;
    private ProgressBar mProgressBar;

    public void setUrl(String url) {
        mUrl = url;
    }

    /** Which of the app's configured sites this page shows. */
    public void setSiteNumber(int siteNumber) {
        mSiteNumber = siteNumber;
    }

    public int getSiteNumber() {
        return mSiteNumber;
    }

    /** The address to open; subclasses may take it from the configuration. */
    protected String getUrl() {
        return mUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    protected void initComponents() {
        mWebView = (WebView) getView().findViewById(R.id.webview);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.prg_loading);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient also keeps links the user taps inside this WebView instead of
        // handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which fits a bar whose maximum is 100.
                mProgressBar.setProgress(newProgress);
            }
        });
        String url = getUrl();
        // An empty address leaves the WebView blank and shows the translated no-data text instead.
        if (TextUtils.isEmpty(url)) {
            mProgressBar.setVisibility(View.GONE);
            TextView tvNoData = (TextView) getView().findViewById(R.id.tv_nodata);
            tvNoData.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("no_news", "No data available").getValue());
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onDestroyView() {
        // Stops a page still loading before the view is torn down.
        mWebView.stopLoading();
        super.onDestroyView();
    }
}
