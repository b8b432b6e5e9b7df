/*
 * Holds static state shared across the app: an insertion-ordered string map and a LatLng location.
 */
package com.brirelor.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedHashMap;
import java.util.Map;

public class Commons {

    public static final Map<String, String> sMaintenanceConfig = new LinkedHashMap<>();

    public static LatLng currentLocation;

}
