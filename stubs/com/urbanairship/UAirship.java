// Stand-in for com.urbanairship.UAirship (Urban Airship push service): takes off locally and runs the manifest's autopilot; registers nothing and calls no network.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.urbanairship.push.PushManager;

public class UAirship {

    /** Application meta-data naming the Autopilot subclass to run at take-off. */
    static final String AUTOPILOT_META_DATA = "com.urbanairship.autopilot";

    private static Application sApplication;
    private static UAirship sShared;

    private final PushManager mPushManager = new PushManager();

    private UAirship() {
    }

    /** Creates the shared instance once; an autopilot named in the manifest gets its options read and is told the instance is ready. */
    public static synchronized void takeOff(Application application) {
        if (sShared != null) return;
        sApplication = application;
        sShared = new UAirship();
        Autopilot autopilot = autopilot(application);
        if (autopilot != null) {
            // The options are built and then dropped here, while the service configures itself
            // from them.
            autopilot.createAirshipConfigOptions(application);
            autopilot.onAirshipReady(sShared);
        }
    }

    private static Autopilot autopilot(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String name = metaData == null ? null : metaData.getString(AUTOPILOT_META_DATA);
            return name == null ? null : (Autopilot) Class.forName(name).newInstance();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start the autopilot", e);
        }
    }

    /** Throws IllegalStateException before takeOff. */
    public static UAirship shared() {
        if (sShared == null) throw new IllegalStateException("UAirship.takeOff must be called first");
        return sShared;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public static String getPackageName() {
        return sApplication.getPackageName();
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}
