// Stand-in for React Native (not served for this JVM): only the members the app calls.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) { super(context.getApplicationContext()); }
}
