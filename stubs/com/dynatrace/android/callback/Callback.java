// Stand-in for Dynatrace's instrumentation callbacks (no monitoring): the calls do nothing.
package com.dynatrace.android.callback;

import android.app.Application;
import android.view.View;

public final class Callback {
    public static void onCreate(Application application) {}

    public static void onClick_enter(View view) {}

    public static void onClick_exit() {}
}
