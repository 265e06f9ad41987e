// Stand-in for React Native (not served for this JVM): only the members the app calls. Events sent to
// the JavaScript side go to the listeners added here (none without a bundle).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<RCTDeviceEventEmitter> listeners = new CopyOnWriteArrayList<>();
    private final RCTDeviceEventEmitter emitter = (eventName, data) -> {
        for (RCTDeviceEventEmitter listener : listeners) listener.emit(eventName, data);
    };
    private Activity currentActivity;

    public ReactContext(Context base) { super(base); }

    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != RCTDeviceEventEmitter.class) throw new IllegalArgumentException(jsInterface.getName());
        return jsInterface.cast(emitter);
    }

    public void addDeviceEventListener(RCTDeviceEventEmitter listener) { listeners.add(listener); }

    public Activity getCurrentActivity() { return currentActivity; }

    public void setCurrentActivity(Activity activity) { currentActivity = activity; }
}
