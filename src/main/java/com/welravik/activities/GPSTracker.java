/*
 * Reads, once in the constructor, the newest last-known fix among the enabled location providers
 * and serves its coordinates; no live updates are requested, so the values never change after
 * construction.
 */
package com.welravik.activities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, sent with each sign-in. Without location permission or a
 * fix, latitude and longitude are 0.
 */
public class GPSTracker {

    private Location mLocation;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp, so an older cached fix from one
                // provider cannot replace a fresher one from another.
                if (location != null && (mLocation == null || location.getTime() > mLocation.getTime())) {
                    mLocation = location;
                }
            }
        } catch (SecurityException e) {
            // Any fix found before the permission failure is dropped, so both getters return 0.
            mLocation = null;
        }
    }

    public double getLatitude() {
        return mLocation != null ? mLocation.getLatitude() : 0;
    }

    public double getLongitude() {
        return mLocation != null ? mLocation.getLongitude() : 0;
    }
}
