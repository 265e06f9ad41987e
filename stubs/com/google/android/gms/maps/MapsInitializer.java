// Stand-in for the Maps SDK (play-services-maps, which needs Google Play services): there is nothing to load.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** 0: success, as the real initializer answers when Play services are there. */
    public static int initialize(Context context) {
        return 0;
    }
}
