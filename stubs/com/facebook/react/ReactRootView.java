// Stand-in for React Native (not served for this JVM): only the members the app calls. Without the
// JavaScript bundle the root view stays empty.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;

    public ReactRootView(Context context) { super(context); }

    public ReactRootView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        if (manager == null) return;
        reactInstanceManager = manager;
        manager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null) reactInstanceManager.detachRootView(this);
        reactInstanceManager = null;
    }
}
