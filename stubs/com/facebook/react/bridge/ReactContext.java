// Stand-in for React Native (not served for this JVM): only the members the app calls. There is no
// JavaScript side, so events emitted to it are dropped.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

public class ReactContext extends ContextWrapper {
    private final RCTDeviceEventEmitter emitter = (eventName, data) -> { };
    private Activity currentActivity;

    public ReactContext(Context base) { super(base); }

    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != RCTDeviceEventEmitter.class) throw new IllegalArgumentException(jsInterface.getName());
        return jsInterface.cast(emitter);
    }

    public Activity getCurrentActivity() { return currentActivity; }

    public void setCurrentActivity(Activity activity) { currentActivity = activity; }
}
