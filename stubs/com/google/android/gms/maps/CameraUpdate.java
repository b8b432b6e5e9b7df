// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps renderer): a change of where the map looks.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after this change, for a map of that size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
