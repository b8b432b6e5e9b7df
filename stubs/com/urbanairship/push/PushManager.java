// Stand-in for com.urbanairship.push.PushManager (Urban Airship push service): keeps the push settings; the channel is registered locally (a random id per run) and no message ever arrives.
package com.urbanairship.push;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class PushManager {

    private boolean mPushEnabled;
    private boolean mUserNotificationsEnabled;
    private DefaultNotificationFactory mNotificationFactory;

    public void setPushEnabled(boolean enabled) {
        mPushEnabled = enabled;
    }

    public boolean isPushEnabled() {
        return mPushEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    public void setNotificationFactory(DefaultNotificationFactory factory) {
        mNotificationFactory = factory;
    }

    private final String mChannelId = java.util.UUID.randomUUID().toString();

    /** The id of this device's channel: a local one, as there is no push server here. */
    public String getChannelId() {
        // Never null here, while the service gives null until registered.
        return mChannelId;
    }
}
