// Stand-in for the Snooper HTTP inspector (not served): only the members the app calls; nothing is recorded.
package com.prateekj.snooper;

import android.app.Application;

public final class AndroidSnooper {
    public static AndroidSnooper init(Application application) { return new AndroidSnooper(); }
}
