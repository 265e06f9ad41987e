// Stand-in for the Dynatrace monitoring agent (not served): only the members the app calls; nothing is recorded.
package com.dynatrace.android.callback;

import android.app.Application;
import android.view.View;

public final class Callback {
    public static void onCreate(Application application) {}
    public static void onClick_enter(View view) {}
    public static void onClick_exit() {}
}
