// Stand-in for React Native (not served for this JVM): only the members the app calls. There is no
// JavaScript side: events emitted to it are printed, and the native modules that the packages gave
// are found by their class, as the JavaScript side's calls reach them.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final RCTDeviceEventEmitter emitter = (eventName, data) -> System.out.println("RN> event " + eventName + " " + describe(data));
    private final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) { super(base); }

    public <T> T getJSModule(Class<T> jsInterface) {
        // Any other JavaScript module interface throws here, whereas React Native returns a proxy
        // for it.
        if (jsInterface != RCTDeviceEventEmitter.class) throw new IllegalArgumentException(jsInterface.getName());
        return jsInterface.cast(emitter);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) if (moduleInterface.isInstance(module)) return moduleInterface.cast(module);
        return null;
    }

    public void addNativeModules(List<NativeModule> modules) { nativeModules.addAll(modules); }

    public Activity getCurrentActivity() { return currentActivity; }

    public void setCurrentActivity(Activity activity) { currentActivity = activity; }

    /** A bundle as {key=value, ...} (nested bundles likewise), anything else as its string. */
    public static String describe(Object value) {
        if (!(value instanceof Bundle)) return String.valueOf(value);
        Bundle bundle = (Bundle) value;
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (text.length() > 1) text.append(", ");
            text.append(key).append('=').append(describe(bundle.get(key)));
        }
        return text.append('}').toString();
    }
}
