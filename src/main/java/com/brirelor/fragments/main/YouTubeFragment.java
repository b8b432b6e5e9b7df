/*
 * Shows the videos of a YouTube channel in a grid, loading them page by page from the YouTube Data
 * API search endpoint. The channel id comes from the "PlaceYTCode" config; initComponents sets up
 * the grid and adapter and starts the first GetYouTubeByChannelId task. Each finished task appends
 * its items to the shared adapter and leaves nextPageToken and isMore for the scroll listener,
 * which starts the next page once the user stops at the bottom of the grid. Tapping an item opens
 * it in the YouTube app, or in a browser when no app handles that link.
 */
package com.brirelor.fragments.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.main.YoutTubeAdapter;
import com.brirelor.objects.YouTubeItem;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouTubeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private YoutTubeAdapter mAdapter;
	private GridView mGridView;
	private ProgressBar mProgressbar;
	private String mYTPageId;

	private GetYouTubeByChannelId mTask;
	private TextView mTvError;

	/**
	 * Page size sent as maxResults and also used to detect the last page.
	 */
	private final int LOAD_ITEM_COUNT = 24;
	/**
	 * Set to false once a page returns fewer than LOAD_ITEM_COUNT items; it is never reset, so
	 * paging stops for the life of this fragment.
	 */
	private boolean isMore = true;
	/**
	 * Written by the background task from each response; null before the first response and after
	 * the last page.
	 */
	private String nextPageToken;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_youtube, container, false);
	}

	@Override
	protected void initComponents() {
		mProgressbar = (ProgressBar) getView().findViewById(R.id.prg_loading);
		mTvError = (TextView) getView().findViewById(R.id.tv_unauthorized);
		mGridView = (GridView) getView().findViewById(R.id.gridview);
		
		// Check orientation
		if (isLandscape()) {
			// Landscape gets three columns and portrait one; onConfigurationChanged applies the
			// same rule after a rotation.
			mGridView.setNumColumns(3);
		} else {
			mGridView.setNumColumns(1);
		}
		
		// Set adapter
		mAdapter = new YoutTubeAdapter(getActivity(), new ArrayList<YouTubeItem>());
		mGridView.setAdapter(mAdapter);

		// Get YouTube page id from configs table
		mYTPageId = ConfigsDataHelper.getInstance(getActivity()).getConfig("PlaceYTCode");

		// Load video
		getVideoList(null);
	}

	private void getVideoList(String token) {
		// With no "PlaceYTCode" config nothing is requested and the grid stays empty. mTask then
		// stays null, which the scroll listener checks for.
		if (!TextUtils.isEmpty(mYTPageId)) {
			mTask = new GetYouTubeByChannelId(token);
			mTask.execute(mYTPageId);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (isLandscape()) {
			mGridView.setNumColumns(3);
		} else {
			mGridView.setNumColumns(1);
		}
		// Setting the same adapter again makes the grid lay out its items with the new column
		// count.
		mGridView.setAdapter(mAdapter);
	}

	public boolean isLandscape() {
		int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
		// Landscape is judged by display rotation, so only 90 and 270 degree rotations count as
		// landscape.
		return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		YouTubeItem item = mAdapter.getItem(position);
		try {
			// Play youtube video
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + item.getId())));
		} catch (ActivityNotFoundException ex) {
			// Reached when no installed app handles the vnd.youtube scheme; the same video id is
			// then opened as a web watch page.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + item.getId())));
		}
	}

	@Override
	protected void addListener() {
		mGridView.setOnItemClickListener(this);

		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// True when the last item is visible; with 24 items loaded, position 23 on
					// screen triggers the next page.
					if (mGridView.getLastVisiblePosition() >= mAdapter.getCount() - 1) {
						// Waits for the previous task to be FINISHED so pages are not requested
						// twice, and needs a token, which is null after the last page.
						if (isMore && mTask != null && mTask.getStatus() == AsyncTask.Status.FINISHED && nextPageToken != null) {
							getVideoList(nextPageToken);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Fetches one page of search results for the channel id passed to execute; the constructor's
	 * token selects which page.
	 */
	private class GetYouTubeByChannelId extends AsyncTask<String, Void, List<YouTubeItem>> {

		private String token;

		public GetYouTubeByChannelId(String token) {
			this.token = token;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The spinner only shows for the first page; later pages load while the grid stays
			// visible.
			if (mAdapter.getCount() == 0) {
				mProgressbar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected List<YouTubeItem> doInBackground(String... params) {
			try {
				// Get YouTube videos of the channel
				String url = String.format("https://www.googleapis.com/youtube/v3/search?part=snippet,id&order=date&channelId=%s&key=%s&maxResults=%d",
						params[0], "YOUR_YOUTUBE_API_KEY", LOAD_ITEM_COUNT);

				// For paging
				if (token != null) {
					// A null token requests the first page, any other value the page after the one
					// that returned it.
					url += "&pageToken=" + token;
				}

				// Send request and get json response
				String response = NetworkUtils.doRequest(url);
				JSONObject jResponse = new JSONObject(response);
				// Get pagetoken for next request, absent on the last page
				nextPageToken = jResponse.isNull("nextPageToken") ? null : jResponse.getString("nextPageToken");

				// Extract youtube items
				JSONArray jItems = jResponse.getJSONArray("items");
				List<YouTubeItem> items = new ArrayList<YouTubeItem>();
				for (int i = 0; i < jItems.length(); i++) {
					items.add(new YouTubeItem(jItems.getJSONObject(i)));
				}

				// Check for end of list
				if (items.size() < LOAD_ITEM_COUNT) {
					// For example a final page of 10 items stops further loads even when a token
					// is present.
					isMore = false;
				}

				return items;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any network or JSON failure lands here and returns null, so onPostExecute adds
			// nothing but still hides the spinner.
			return null;
		}

		@Override
		protected void onPostExecute(List<YouTubeItem> result) {
			super.onPostExecute(result);

			if (result != null) {
				mAdapter.addAll(result);
				mAdapter.notifyDataSetChanged();
			}

			mProgressbar.setVisibility(View.GONE);
		}
	}
}
