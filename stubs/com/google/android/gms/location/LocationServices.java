// Stand-in for Google Play services location (play-services-location), whose fused provider needs the
// Google Play services program of a device, which is not here: only the members the app calls. The fused
// provider hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {
    private LocationServices() { }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) { return new SettingsClient(activity); }
}
