// Stand-in for com.twitter.sdk.android.tweetui.UserTimeline (Twitter kit service): names the account whose tweets to show.
package com.twitter.sdk.android.tweetui;

public class UserTimeline {

    private final String mScreenName;

    private UserTimeline(String screenName) {
        mScreenName = screenName;
    }

    public static class Builder {
        private String mScreenName;

        public Builder screenName(String screenName) {
            mScreenName = screenName;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(mScreenName);
        }
    }
}
