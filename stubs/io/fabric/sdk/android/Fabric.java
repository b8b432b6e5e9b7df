// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK services): keeps the kits it is given; starts no service and calls no network.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric sInstance;

    private final List<Kit> mKits;

    private Fabric(Kit[] kits) {
        mKits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) sInstance = new Fabric(kits);
        return sInstance;
    }
}
