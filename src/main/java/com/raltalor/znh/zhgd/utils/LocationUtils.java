/*
 * Reads a cached location without asking for a new fix and formats it for Dart as
 * "longitude,latitude".
 */
package com.raltalor.znh.zhgd.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * "longitude,latitude" of the last known location of an enabled provider; "0.0,0.0" when none
     * is known. The caller holds the location permission.
     */
    @SuppressLint("MissingPermission")
    public String getLocations(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        double longitude = 0;
        double latitude = 0;
        // Providers are tried in the order getProviders(true) gives. The first with a cached fix
        // wins.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                break;
            }
        }
        // The doubles are joined by string concatenation: 118.5 and 32.25 give "118.5,32.25". With
        // no fix, both stay 0 and the result is "0.0,0.0".
        return longitude + "," + latitude;
    }
}
