// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services): Web Mercator between the map's
// points and its view's pixels, around the camera's target at the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * The camera's bearing is ignored, as if north were always up, while the real projection turns
     * points by the bearing and the tilt.
     */
    public Point toScreenLocation(LatLng location) {
        double scale = Math.pow(2, camera.zoom);
        return new Point((int) Math.round(width / 2.0 + (worldX(location.longitude) - worldX(camera.target.longitude)) * scale),
                (int) Math.round(height / 2.0 + (worldY(location.latitude) - worldY(camera.target.latitude)) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = Math.pow(2, camera.zoom);
        double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / scale;
        double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - y / 128))));
        return new LatLng(latitude, x / 256 * 360 - 180);
    }

    /** Pixels from the west edge of the 256-pixel world at zoom 0. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    /** Pixels from the north edge of the 256-pixel world at zoom 0. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }
}
