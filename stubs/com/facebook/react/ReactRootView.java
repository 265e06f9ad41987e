// Stand-in for React Native (not served for this JVM): only the members the app calls. Without the
// JavaScript bundle the root view stays empty; what the native side hands the JavaScript side when a
// screen starts (its module name and initial properties) is printed instead.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.facebook.react.bridge.ReactContext;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;

    public ReactRootView(Context context) { super(context); }

    public ReactRootView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        if (manager == null) return;
        // A second start just replaces the manager here; React Native asserts that the view is not
        // already attached.
        reactInstanceManager = manager;
        manager.attachRootView(this);
        System.out.println("RN> start " + moduleName + " " + ReactContext.describe(initialProperties));
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null) reactInstanceManager.detachRootView(this);
        reactInstanceManager = null;
    }
}
