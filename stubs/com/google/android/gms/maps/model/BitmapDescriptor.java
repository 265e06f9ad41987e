// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services): a marker's image, a resource or a bitmap.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class BitmapDescriptor {
    private final int resource;
    private final Bitmap bitmap;

    BitmapDescriptor(int resource, Bitmap bitmap) {
        this.resource = resource;
        this.bitmap = bitmap;
    }

    /** The image as the map view draws it beside the marker's label. */
    public Drawable toDrawable(Context context) {
        // Any drawable resource works here, vectors too, while the real descriptor must decode to
        // a bitmap.
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : ContextCompat.getDrawable(context, resource);
    }
}
