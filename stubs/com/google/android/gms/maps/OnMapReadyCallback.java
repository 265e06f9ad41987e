// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services): only the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
