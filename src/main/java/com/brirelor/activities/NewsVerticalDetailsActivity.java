/*
 * Shows one item in a single-row ListView, choosing the adapter from the runtime type of the
 * "item" extra. A News item gets NewsDetailVerticalAdapter, whose share callback builds a
 * plain-text share intent. An Event gets EventAdapter. Any other value, or none, leaves the list
 * without an adapter, so the screen is blank under its title.
 */
package com.brirelor.activities;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.EventAdapter;
import com.brirelor.adapters.main.NewsDetailVerticalAdapter;
import com.brirelor.objects.Event;
import com.brirelor.objects.News;

import java.io.Serializable;
import java.util.Collections;

/**
 * One article of the vertical home ("item" extra) in full, with its share button; the vertical
 * events home opens it with an event, which is shown as one. The title comes from "title".
 */
public class NewsVerticalDetailsActivity extends BaseActivity {

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}

	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setNavTitle(getIntent().getStringExtra("title"));
		ListView list = new ListView(this);
		// Read as Serializable and tested with instanceof, so callers can pass either type under
		// the same key.
		Serializable item = getIntent().getSerializableExtra("item");
		if (item instanceof News) {
			list.setAdapter(new NewsDetailVerticalAdapter(this, Collections.singletonList((News) item),
					new NewsDetailVerticalAdapter.OnButtonClickListener() {
						@Override
						public void onShare(News news, int position) {
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("text/plain");
							share.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
							// The text is the title, a newline, then the article URL, or mShareUrl
							// when the URL is null or empty.
							share.putExtra(Intent.EXTRA_TEXT, news.getTitle() + "\n"
									+ (news.getUrl() == null || news.getUrl().isEmpty() ? mShareUrl : news.getUrl()));
							// A chooser, so the user picks the target app each time.
							startActivity(Intent.createChooser(share, mTATranslations.getTranslation("share_with ", "Partager avec").getValue()));
						}
					}));
		} else if (item instanceof Event) {
			// Wrapped in a one-element list so the event renders as a single row.
			list.setAdapter(new EventAdapter(this, Collections.singletonList((Event) item)));
		}
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
