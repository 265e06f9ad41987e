// Stand-in for React Native (not served for this JVM): only the members the app calls. A package
// gives no modules or view managers unless it overrides these.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.Collections;
import java.util.List;

public interface ReactPackage {
    default List<NativeModule> createNativeModules(ReactApplicationContext reactContext) { return Collections.emptyList(); }

    @SuppressWarnings("rawtypes")
    default List<ViewManager> createViewManagers(ReactApplicationContext reactContext) { return Collections.emptyList(); }
}
