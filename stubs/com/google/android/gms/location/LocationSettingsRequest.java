// Stand-in for Google Play services location (play-services-location), whose fused provider needs the
// Google Play services program of a device, which is not here: only the members the app calls.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() { }

    public static final class Builder {
        /**
         * The request is dropped here, so the built settings request holds none.
         */
        public Builder addLocationRequest(LocationRequest request) { return this; }

        public LocationSettingsRequest build() { return new LocationSettingsRequest(); }
    }
}
