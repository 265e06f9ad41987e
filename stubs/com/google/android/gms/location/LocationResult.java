// Stand-in for Google Play services location (play-services-location), whose fused provider needs the
// Google Play services program of a device, which is not here: only the members the app calls.
package com.google.android.gms.location;

import android.location.Location;
import androidx.annotation.Nullable;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) { this.locations = locations; }

    /** The newest of the result's locations. */
    @Nullable
    public Location getLastLocation() { return locations.isEmpty() ? null : locations.get(locations.size() - 1); }
}
