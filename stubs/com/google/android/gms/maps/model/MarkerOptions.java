// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services): what a new marker is given.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    /**
     * Left null, the marker shows no image in its row, while the real map draws its default pin.
     */
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
