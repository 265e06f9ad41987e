// Stand-in for React Native (not served for this JVM): only the members the app calls.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.common.LifecycleState;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private final List<ReactPackage> packages = new ArrayList<>();
    private Application application;
    private Activity currentActivity;
    private LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) { return this; }
    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) { return this; }
    public ReactInstanceManagerBuilder setApplication(Application application) { this.application = application; return this; }
    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) { packages.add(reactPackage); return this; }
    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) { return this; }
    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) { currentActivity = activity; return this; }
    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) { initialLifecycleState = state; return this; }

    /**
     * This builds even when no application was set, which React Native's builder rejects; here a
     * null application fails only later, in createReactContextInBackground.
     */
    public ReactInstanceManager build() {
        return new ReactInstanceManager(application, packages, currentActivity, initialLifecycleState);
    }
}
