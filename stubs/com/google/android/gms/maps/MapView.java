// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services): a view holding one GoogleMap,
// handed to getMapAsync's callback after the current message, as the real view hands it once loaded. It shows the
// map's markers as rows and the open info window below them (see GoogleMap).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {
    final LinearLayout markerList;
    final FrameLayout infoWindowFrame;
    private final GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE5E3DF);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        markerList = new LinearLayout(context);
        markerList.setOrientation(LinearLayout.VERTICAL);
        infoWindowFrame = new FrameLayout(context);
        content.addView(markerList);
        content.addView(infoWindowFrame);
        addView(content);
        map = new GoogleMap(this);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * The lifecycle calls do nothing, so the map works even if none is forwarded, while the real
     * view must get each of them, onCreate first, to load and draw.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
