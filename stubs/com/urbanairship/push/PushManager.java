// Stand-in for com.urbanairship.push.PushManager (Urban Airship push service): keeps the push settings; no channel is ever registered, so the channel id stays null.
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

    /** The id the push server gives this device: null, as there is no server here. */
    public String getChannelId() {
        return null;
    }
}
