// Stand-in for com.twitter.sdk.android.tweetui.TweetTimelineListAdapter (Twitter kit service): the list of a timeline's tweets; no tweets are fetched, so it is empty.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TweetTimelineListAdapter extends BaseAdapter {

    private final UserTimeline mTimeline;

    private TweetTimelineListAdapter(UserTimeline timeline) {
        mTimeline = timeline;
    }

    @Override
    public int getCount() {
        // Always empty, as nothing is fetched; the library's adapter loads the timeline's tweets
        // and counts them.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        throw new IndexOutOfBoundsException("No tweet at " + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new IndexOutOfBoundsException("No tweet at " + position);
    }

    public static class Builder {
        private UserTimeline mTimeline;

        public Builder(Context context) {
        }

        public Builder setTimeline(UserTimeline timeline) {
            mTimeline = timeline;
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(mTimeline);
        }
    }
}
