// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps renderer): a marker on the map.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    private final String mId;
    private final MarkerOptions mOptions;

    public Marker(String id, MarkerOptions options) {
        mId = id;
        mOptions = options;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    /** The marker's image, or null for the plain pin. */
    public Bitmap getIcon() {
        return mOptions.mIcon == null ? null : mOptions.mIcon.mBitmap;
    }
}
