// Stand-in for React Native (not served for this JVM): only the members the app calls.
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
