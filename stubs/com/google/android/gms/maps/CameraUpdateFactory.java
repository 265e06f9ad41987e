// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services): only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    /**
     * Zoom is capped at 21 everywhere, while the real map's highest zoom depends on the place and
     * the map type.
     */
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(current -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(current -> new CameraPosition(target, current.zoom, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(current -> new CameraPosition(target, zoom, current.bearing));
    }

    /** Centres the bounds and takes the largest zoom at which they fit in width x height less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(current -> {
            double w = width - 2.0 * padding, h = height - 2.0 * padding;
            double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
            double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
            double zoom = Math.min(log2(Math.max(w, 1) / spanX), log2(Math.max(h, 1) / spanY));
            return new CameraPosition(bounds.getCenter(), (float) Math.max(0, Math.min(MAX_ZOOM, zoom)), 0);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
