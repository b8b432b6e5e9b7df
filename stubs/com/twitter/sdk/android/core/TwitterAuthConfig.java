// Stand-in for com.twitter.sdk.android.core.TwitterAuthConfig (Twitter kit service): the app's consumer key and secret.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String mConsumerKey;
    private final String mConsumerSecret;

    /**
     * Null keys are kept here, while the kit throws on them.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        mConsumerKey = consumerKey;
        mConsumerSecret = consumerSecret;
    }
}
