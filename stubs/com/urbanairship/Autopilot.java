// Stand-in for com.urbanairship.Autopilot (Urban Airship push service): the app's hook run at take-off.
package com.urbanairship;

import android.content.Context;

public abstract class Autopilot {

    public abstract AirshipConfigOptions createAirshipConfigOptions(Context context);

    public abstract void onAirshipReady(UAirship airship);
}
