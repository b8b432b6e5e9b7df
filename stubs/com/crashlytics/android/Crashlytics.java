// Stand-in for com.crashlytics.android.Crashlytics (crash reporting service): a Fabric kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
