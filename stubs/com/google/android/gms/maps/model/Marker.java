// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services): a marker of a map, which keeps its
// position, image, tag and whether its info window shows (the map draws and opens it).
package com.google.android.gms.maps.model;

public final class Marker {
    /** The map that holds the marker. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Host host;
    private LatLng position;
    private BitmapDescriptor icon;
    private final boolean draggable;
    private Object tag;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        position = options.position;
        icon = options.icon;
        draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.onMarkerChanged(this);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.onMarkerChanged(this);
    }

    public boolean isDraggable() {
        return draggable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }
}
