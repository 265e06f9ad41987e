// Stand-in for the 3-D Secure SDK's event logger (obfuscated names as the SDK code writes them).
package com.cardinalcommerce.a;

import android.util.Log;

public final class setTextMetricsParams {
    private static final setTextMetricsParams INSTANCE = new setTextMetricsParams();

    static setTextMetricsParams getSDKVersion() { return INSTANCE; }

    void init(String screen, String action, String detail) {
        Log.d("CardinalSDK", screen + ": " + action + (detail == null ? "" : " (" + detail + ")"));
    }
}
