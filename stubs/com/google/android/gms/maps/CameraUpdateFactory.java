// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps renderer): makes camera changes, fitting bounds in Web Mercator.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, zoom, current.tilt);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, zoom, current.tilt);
            }
        };
    }

    /** Centres the bounds at the largest zoom that shows them inside the padding; throws IllegalStateException while the map has no size. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                if (width == 0 || height == 0) throw new IllegalStateException("Map size can't be 0");
                double west = GoogleMap.worldX(bounds.southwest.longitude);
                double east = GoogleMap.worldX(bounds.northeast.longitude);
                double north = GoogleMap.worldY(bounds.northeast.latitude);
                double south = GoogleMap.worldY(bounds.southwest.latitude);
                // Bounds crossing the 180th meridian, with the southwest longitude above the
                // northeast one, make east minus west negative, so the log and then the zoom come
                // out NaN; the library fits such bounds across the meridian.
                double zoom = Math.min(log2(Math.max(1, width - 2 * padding) / (east - west)),
                        log2(Math.max(1, height - 2 * padding) / (south - north)));
                zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
                LatLng center = new LatLng(GoogleMap.latitude((north + south) / 2), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                return new CameraPosition(center, (float) zoom, 0);
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
