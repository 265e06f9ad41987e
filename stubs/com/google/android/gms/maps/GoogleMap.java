// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services; no tiles are drawn): the map of a
// MapView. It keeps the markers, camera and listeners the app sets and shows each marker as a row of its view, with
// its image and the word "Marker": a tap on a row is a tap on the marker (its listener, then the info
// window and the camera moving to it), a drag of a draggable row drags the marker, a tap on the map elsewhere is a map
// click at the camera's target. Camera moves report move and idle to the listeners after the current message.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleMap implements Marker.Host {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Marker, TextView> markers = new LinkedHashMap<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0);
    private boolean myLocationEnabled;
    private Marker shownInfoWindow;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;
    private OnMapClickListener mapClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerDragListener markerDragListener;

    GoogleMap(MapView view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (shownInfoWindow != null) hideInfoWindow(shownInfoWindow);
            if (mapClickListener != null) mapClickListener.onMapClick(camera.target);
        });
        view.infoWindowFrame.setOnClickListener(v -> {
            if (shownInfoWindow != null && infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(shownInfoWindow);
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only the flag is kept and no location dot or button is drawn, while the real map throws
     * SecurityException when no location permission has been granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Projection getProjection() {
        return new Projection(camera, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera);
        handler.post(() -> {
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    /** Moves at once: the animation's end is what the listeners are told. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Options with no position are taken here, while the real map rejects them with an
     * IllegalArgumentException.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        TextView row = new TextView(view.getContext());
        row.setText("Marker");
        row.setClickable(true);
        row.setOnClickListener(v -> tap(marker));
        row.setOnTouchListener(new Drag(marker));
        markers.put(marker, row);
        view.markerList.addView(row);
        onMarkerChanged(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        view.markerList.removeAllViews();
        view.infoWindowFrame.removeAllViews();
        shownInfoWindow = null;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /** A tap on a marker: its listener, and unless that consumed it, its info window and the camera moving to it. */
    private void tap(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        showInfoWindow(marker);
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        TextView row = markers.get(marker);
        if (row == null || marker.getIcon() == null) return;
        Drawable icon = marker.getIcon().toDrawable(view.getContext());
        if (icon != null) {
            int size = Math.round(24 * view.getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
        }
        row.setCompoundDrawables(icon, null, null, null);
    }

    /** The adapter's window, else its contents; a marker with neither opens no window. */
    @Override
    public void showInfoWindow(Marker marker) {
        if (!markers.containsKey(marker)) return;
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) window = infoWindowAdapter.getInfoContents(marker);
        if (window == null) return;
        if (shownInfoWindow != null && shownInfoWindow != marker) hideInfoWindow(shownInfoWindow);
        view.infoWindowFrame.removeAllViews();
        if (window.getParent() instanceof ViewGroup) ((ViewGroup) window.getParent()).removeView(window);
        // The adapter's view is added live, so its buttons and later changes work, and a click
        // that a child handles never reaches the frame's listener. The real map draws the view
        // once as an image and reports only clicks on the whole window.
        view.infoWindowFrame.addView(window);
        shownInfoWindow = marker;
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (shownInfoWindow != marker) return;
        view.infoWindowFrame.removeAllViews();
        shownInfoWindow = null;
        if (infoWindowCloseListener != null) infoWindowCloseListener.onInfoWindowClose(marker);
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return shownInfoWindow == marker;
    }

    /** A draggable marker's row follows the finger and moves the marker by as many pixels; a touch that does not move taps it. */
    private class Drag implements View.OnTouchListener {
        private final Marker marker;
        private float downX, downY;
        private Point start;
        private boolean dragging;

        Drag(Marker marker) {
            this.marker = marker;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View row, MotionEvent event) {
            if (!marker.isDraggable()) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    start = getProjection().toScreenLocation(marker.getPosition());
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    // A move of 8 pixels starts the drag, while the real map starts it with a long
                    // press on the marker.
                    if (!dragging && Math.hypot(dx, dy) < 8) return true;
                    if (!dragging && markerDragListener != null) markerDragListener.onMarkerDragStart(marker);
                    dragging = true;
                    marker.setPosition(getProjection().fromScreenLocation(new Point(start.x + Math.round(dx), start.y + Math.round(dy))));
                    if (markerDragListener != null) markerDragListener.onMarkerDrag(marker);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging && markerDragListener != null) markerDragListener.onMarkerDragEnd(marker);
                    else if (!dragging) row.performClick();
                    dragging = false;
                    return true;
                default:
                    return true;
            }
        }
    }
}
