// Stand-in for Google Play services location (play-services-location), whose fused provider needs the
// Google Play services program of a device, which is not here: only the members the app calls. The check
// succeeds when the device's location is on (Android's LocationManager), and fails otherwise.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The request is ignored and only Android's location switch is read; a failure here is a plain
     * ApiException with no resolution, unlike the real client's ResolvableApiException.
     */
    public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
        return locationManager.isLocationEnabled() ? Tasks.forResult(null)
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED)));
    }
}
