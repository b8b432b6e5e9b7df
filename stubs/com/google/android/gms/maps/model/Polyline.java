// Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps renderer): a line on the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions mOptions;
    private final Runnable mOnRemove;

    /** onRemove takes the line off its map. */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        mOptions = options;
        mOnRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return mOptions.mPoints;
    }

    public int getColor() {
        return mOptions.mColor;
    }

    public float getWidth() {
        return mOptions.mWidth;
    }

    public void remove() {
        mOnRemove.run();
    }
}
