// Stand-in for com.urbanairship.push.notifications.DefaultNotificationFactory (Urban Airship push service): keeps the look of push notifications; no push arrives to use it.
package com.urbanairship.push.notifications;

import android.content.Context;
import android.net.Uri;

public class DefaultNotificationFactory {

    private final Context mContext;
    private int mSmallIconId;
    private int mLargeIcon;
    private int mColor;
    private Uri mSound;

    public DefaultNotificationFactory(Context context) {
        mContext = context;
    }

    public void setSmallIconId(int smallIconId) {
        mSmallIconId = smallIconId;
    }

    public void setLargeIcon(int largeIcon) {
        mLargeIcon = largeIcon;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setSound(Uri sound) {
        mSound = sound;
    }
}
