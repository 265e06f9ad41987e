// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services): a point in degrees.
package com.google.android.gms.maps.model;

import java.util.Locale;

/**
 * There is no equals or hashCode, so two equal points compare by identity, unlike the real value
 * class.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /** Latitude is clamped to [-90, 90], longitude wrapped to [-180, 180). */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = -180.0 <= longitude && longitude < 180.0 ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "lat/lng: (%s,%s)", latitude, longitude);
    }
}
