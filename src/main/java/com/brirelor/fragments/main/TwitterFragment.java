/*
 * Shows the tweets of one account through Twitter Kit's UserTimeline and TweetTimelineListAdapter.
 * The screen name comes from the "PlaceTWCode" config with every "@" removed. If the name is empty
 * after stripping, no adapter is set and the list stays empty. The progress bar is hidden at
 * start, and addListener and onItemClick do nothing.
 */
package com.brirelor.fragments.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.ConfigsDataHelper;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

public class TwitterFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private TextView mTvError;
    private ListView mListView;
    private ProgressBar mProgressbar;
    private ConfigsDataHelper mTAConfigs;
    private TweetTimelineListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_twitter, container, false);
    }

    @Override
    protected void initComponents() {
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mProgressbar = (ProgressBar) getView().findViewById(
                R.id.prg_loading);
        mProgressbar.setVisibility(View.GONE);
        mTvError = (TextView) getView().findViewById(R.id.tv_unauthorized);
        mListView = (ListView) getView().findViewById(R.id.listview);

        String screenName = mTAConfigs.getConfig("PlaceTWCode");
        // replaceAll removes every "@", so "@abc" becomes "abc".
        screenName = screenName.replaceAll("@", "");
        // An empty name skips building the timeline and the adapter entirely.
        if (!TextUtils.isEmpty(screenName)) {
            UserTimeline userTimeline = new UserTimeline.Builder()
                    .screenName(screenName).build();
            // The adapter fetches the timeline itself; nothing in this fragment updates the
            // progress bar or the error text.
            mAdapter = new TweetTimelineListAdapter.Builder(getActivity())
                    .setTimeline(userTimeline).build();
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
