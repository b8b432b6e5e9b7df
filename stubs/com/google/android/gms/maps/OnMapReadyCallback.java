// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps renderer): hears that a map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
