/*
 * Greedy nearest-neighbour ordering: findRoute measures each remaining point from the last stop
 * with Location.distanceBetween and moves the closest one onto the route, which costs about n²
 * distance calls for n points. It then hands the finished list to the callback at once, on the
 * calling thread.
 */
package com.brirelor.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the stops of a route: from the first point, always on to the nearest stop not yet
 * visited.
 */
public class FindRouteHelpers {

    public interface CallBack {
        void onFoundRoute(List<LatLng> points);
    }

    private final List<LatLng> mPoints;

    public FindRouteHelpers(List<LatLng> points) {
        mPoints = points;
    }

    public void findRoute(CallBack callBack) {
        // Works on a copy, so the list given to the constructor is never shortened; an empty list
        // gives an empty route, which is still passed to the callback.
        List<LatLng> left = new ArrayList<>(mPoints);
        List<LatLng> route = new ArrayList<>();
        if (!left.isEmpty()) {
            route.add(left.remove(0));
        }
        while (!left.isEmpty()) {
            LatLng last = route.get(route.size() - 1);
            int nearest = 0;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < left.size(); i++) {
                float[] distance = new float[1];
                Location.distanceBetween(last.latitude, last.longitude, left.get(i).latitude, left.get(i).longitude, distance);
                // Strict less-than keeps the earliest index on ties: if two stops are both 5 m
                // away, the one listed first is taken.
                if (distance[0] < best) {
                    best = distance[0];
                    nearest = i;
                }
            }
            route.add(left.remove(nearest));
        }
        callBack.onFoundRoute(route);
    }
}
